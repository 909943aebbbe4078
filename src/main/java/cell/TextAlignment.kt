package cell

/**
 * value is the alignment's name in the server's cell properties.
 */
enum class TextAlignment(val value: String) {
    Left("left"),
    Center("center"),
    Right("right");

    companion object {
        fun defaultValue() = Left
    }
}
