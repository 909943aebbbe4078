package app.error

/**
 * An Error that carries only a description as its message, with no cause.
 */
class DescriptiveError(description : String) : Error(description)
