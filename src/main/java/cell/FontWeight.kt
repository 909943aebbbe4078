package cell

/**
 * value is the weight's name in the server's cell properties.
 */
enum class FontWeight(val value: String) {
    Normal("normal"),
    Bold("bold");

    companion object {
        fun defaultValue() = Normal
    }
}
