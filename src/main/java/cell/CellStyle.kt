package cell

import android.os.Parcel

/**
 * A cell's size: one number (a text size, or both sides of a square picture) or a picture's width
 * and height.
 */
sealed class CellStyle {
    data class UniformSize(val size: Int) : CellStyle()

    data class WidthHeightSize(val width: Int, val height: Int) : CellStyle()

    /** Writes 0 and the size, or 1 and the width and height; read reads it back. */
    fun write(out: Parcel) = when (this) {
        is UniformSize -> listOf(0, size)
        is WidthHeightSize -> listOf(1, width, height)
    }.forEach { out.writeInt(it) }

    companion object {
        fun read(parcel: Parcel): CellStyle = if (parcel.readInt() == 0) {
            UniformSize(parcel.readInt())
        } else {
            WidthHeightSize(parcel.readInt(), parcel.readInt())
        }

        /**
         * Size 15, the text size of the detail table's cells.
         */
        fun defaultValue(): CellStyle = UniformSize(15)
    }
}
