/*
 * Lists three fixed failure kinds as singletons, plus WrappedError, which is built around another
 * Exception.
 */
package app.adoption

sealed class AppException: Exception() {
    object Unauthorized: AppException()
    object Timeout: AppException()
    object NoInternet: AppException()
    class WrappedError(exception: Exception): AppException()
}
