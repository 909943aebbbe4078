package app.failedstate

/**
 * A null field means the value was not given.
 */
class FailedState(
    val message: String?,
    val code: Int?,
) {

    /** A message with its icon's drawable id. */
    constructor(text: String, iconDrawableId: Int) : this(message = text, code = iconDrawableId)

    /**
     * This empty companion lets extensions be declared as FailedState.Companion members.
     */
    companion object
}
