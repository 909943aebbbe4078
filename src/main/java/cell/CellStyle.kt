package cell

/**
 * A cell's size: one number (a text size, or both sides of a square picture) or a picture's width
 * and height.
 */
sealed class CellStyle {
    data class UniformSize(val size: Int) : CellStyle()

    data class WidthHeightSize(val width: Int, val height: Int) : CellStyle()

    companion object {
        /**
         * Size 15, the text size of the detail table's cells.
         */
        fun defaultValue(): CellStyle = UniformSize(15)
    }
}
