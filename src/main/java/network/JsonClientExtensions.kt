package network

import app.error.ErrorDefaults
import app.error.resumeWithError
import j8.x_2
import kotlinx.coroutines.suspendCancellableCoroutine
import mj.c0_2
import zj.h_2

fun <T> JsonClient.fromJsonList(type: Class<T>, source: h_2): List<T> {
    // Parses the source as a list whose elements are of the given type. The source is closed
    // afterwards, and a null result throws.
    return MoshiHolder.buildMoshi().d<List<T>>(x_2.j(List::class.java, type)).let { adapter ->
        source.use { source ->
            adapter.c(source)!!
        }
    }
}

suspend fun <T> JsonClient.await(request: c0_2, type: Class<T>): T {
    // Turns the callback-based enqueue into a suspending call that resumes with the value or the
    // error.
    return suspendCancellableCoroutine { cont ->
        enqueue(request, type) { t, error ->
            cont.resumeWithError(t, error)
        }
    }
}

fun <T> JsonClient.enqueue(
    request: c0_2,
    type: Class<T>,
    completion: (T?, Error?) -> Unit,
) {
    enqueueRaw(
        request
    ) { source, error ->
        when {
            error != null -> completion(null, error)
            source != null -> {
                source.use {
                    // Parse failures go to completion instead of being thrown. return@use exits
                    // before the success call, so completion runs only once.
                    val result = try {
                        fromJson(type, source)
                    } catch (error: Error) {
                        completion(null, error)
                        return@use
                    } catch (e: Exception) {
                        completion(null, Error(e))
                        return@use
                    }
                    if (result != null) {
                        completion(result, null)
                    }
                }
            }
            else -> {
                // A response with neither a source nor an error is reported as the default error.
                completion(null, ErrorDefaults.defaultError)
            }
        }
    }
}

fun <T> JsonClient.enqueueList(
    request: c0_2,
    type: Class<T>,
    completion: (List<T>?, Error?) -> Unit,
) {
    enqueueRaw(
        request
    ) { source, error ->
        when {
            error != null -> completion(null, error)
            source != null -> {
                source.use {
                    // Unlike enqueue, only Error is caught here. Any other exception escapes from
                    // the callback without calling completion.
                    val list = try {
                        fromJsonList(type, source)
                    } catch (error: Error) {
                        completion(null, error)
                        return@use
                    }
                    completion(list, null)
                }
            }
            else -> {
                completion(null, ErrorDefaults.defaultError)
            }
        }
    }
}
