package app.failedstate

/**
 * A null field means the value was not given.
 */
class FailedState(
    val message: String?,
    val code: Int?,
) {

    /**
     * This empty companion lets extensions be declared as FailedState.Companion members.
     */
    companion object
}
