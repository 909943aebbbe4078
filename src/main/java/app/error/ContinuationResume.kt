/*
 * Resumes a continuation from a callback's value and error pair. An error wins and is thrown as an
 * Exception. Otherwise a non-null value resumes normally, and if both are null the coroutine fails
 * with "Response not available".
 */
package app.error

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun <T> Continuation<T>.resumeWithError(
    obj : T?,
    error : Error?
){
    when{
        error != null -> resumeWithException(Exception(error))
        obj != null -> resume(obj)
        else -> resumeWithException(Exception("Response not available"))
    }
}

fun <T> Continuation<T>.resumeWithException(obj: T?, e: Exception?){
    when{
        e != null -> resumeWithException(e)
        obj != null -> resume(obj)
        else -> resumeWithException(Exception("Response not available"))
    }
}
