package app.error

/** The error reported when a request ends with neither a result nor an error of its own. */
object ErrorDefaults {
    val defaultError: Error = Error("Response not available")
}
