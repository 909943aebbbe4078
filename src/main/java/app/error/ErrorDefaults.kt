package app.error

object ErrorDefaults {
    /** Reported when a call fails without an error of its own. */
    val defaultError = Error()
}
