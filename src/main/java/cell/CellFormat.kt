package cell

import android.os.Parcel
import android.os.Parcelable

/**
 * How a text or picture cell is drawn. content is the text (HTML) or the picture's URL; color is a
 * colour int. Parcel layout: the size (0 uniform, 1 width and height, then its numbers), the weight
 * and alignment names, the content, a flag int for the asterisk (0 means none) and its fields, the
 * colour.
 */
data class CellFormat(
    val style: CellStyle,
    val fontWeight: FontWeight,
    val alignment: TextAlignment,
    val content: String?,
    val asterisk: AsteriskFormat? = null,
    val color: Int = DEFAULT_COLOR,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        style.write(out)
        out.writeString(fontWeight.name)
        out.writeString(alignment.name)
        out.writeString(content)
        if (asterisk == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (asterisk.enabled) 1 else 0)
            out.writeString(asterisk.color)
        }
        out.writeInt(color)
    }

    companion object CREATOR : Parcelable.Creator<CellFormat> {

        /**
         * Opaque 0x45586A, the colour of cell text that names no colour.
         */
        const val DEFAULT_COLOR = 0xFF45586A.toInt()

        override fun createFromParcel(parcel: Parcel): CellFormat {
            // Reads in the write order.
            val style = CellStyle.read(parcel)
            val fontWeight = FontWeight.valueOf(parcel.readString()!!)
            val alignment = TextAlignment.valueOf(parcel.readString()!!)
            val content = parcel.readString()
            val asterisk = if (parcel.readInt() == 0) {
                null
            } else {
                AsteriskFormat(parcel.readInt() == 1, parcel.readString()!!)
            }
            return CellFormat(style, fontWeight, alignment, content, asterisk, parcel.readInt())
        }

        override fun newArray(size: Int): Array<CellFormat?> = arrayOfNulls(size)
    }
}
