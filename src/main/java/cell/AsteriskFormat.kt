package cell

/**
 * The "(*)" shown after a cell's text when enabled, in color (an HTML colour string).
 */
data class AsteriskFormat(val enabled: Boolean, val color: String)
