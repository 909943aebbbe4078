/*
 * Adds typed and coroutine layers over JsonClient.enqueueRaw: the raw body is parsed with the
 * shared Moshi into one object or a list, and the outcome is handed to a callback. The callback
 * receives the transport error if there is one, else the parsed value or the parse failure, else
 * ErrorDefaults.defaultError when neither a body nor an error arrived.
 */
package network

import app.error.ErrorDefaults
import app.error.resumeWithError
import com.squareup.moshi.Types
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import okio.BufferedSource

fun <T> JsonClient.fromJsonList(type: Class<T>, source: BufferedSource): List<T> {
    // Types.newParameterizedType builds List<T> at run time, so Moshi gets a list adapter despite
    // erasure; for example, type = Foo::class.java yields List<Foo>.
    return MoshiHolder.instance.moshi().adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).let { adapter ->
        source.use { source ->
            adapter.fromJson(source)!!
        }
    }
}

suspend fun <T> JsonClient.await(request: Request, type: Class<T>): T {
    // Suspends until the callback-based enqueue below answers; resumeWithError receives both the
    // value and the error.
    return suspendCancellableCoroutine { cont ->
        enqueue(request, type) { t, error ->
            cont.resumeWithError(t, error)
        }
    }
}

fun <T> JsonClient.enqueue(
    request: Request,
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
                completion(null, ErrorDefaults.defaultError)
            }
        }
    }
}

fun <T> JsonClient.enqueueList(
    request: Request,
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
                    // As in enqueue, parse failures go to completion instead of being thrown.
                    // return@use exits before the success call, so completion runs only once.
                    val list = try {
                        fromJsonList(type, source)
                    } catch (error: Error) {
                        completion(null, error)
                        return@use
                    } catch (e: Exception) {
                        completion(null, Error(e))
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
