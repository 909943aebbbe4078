/*
 * Holds an outlined button's resolved text and its border and pressed color resource ids, which
 * are read back through the getters.
 */
package button

class OutlinedButtonStyle(
    private val text: String,
    // Accepted from the attributes but not kept.
    backgroundColor: Int,
    private val borderColor: Int,
    private val pressedColor: Int
) {
    fun getText(): String {
        return text
    }

    fun getPressedColor(): Int {
        return pressedColor
    }

    fun getBorderColor(): Int {
        return borderColor
    }

    companion object
}
