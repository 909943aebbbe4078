package layout

import android.os.Parcel
import android.os.Parcelable
import attribute.AttributeModel
import attribute.AttributeValue
import cell.CellStyle

/**
 * The rows of a detail table, in display order. Parcel layout: the row count, then per row its
 * left value, left style and right value. A value is a kind int (0 picture, 1 text) and its
 * string; a style is a flag int (0 none) and the style's own layout.
 */
class AttributeListModel(val items: List<AttributeModel>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(items.size)
        items.forEach {
            writeValue(out, it.leftValue)
            out.writeInt(if (it.leftStyle == null) 0 else 1)
            it.leftStyle?.write(out)
            writeValue(out, it.rightValue)
        }
    }

    private fun writeValue(out: Parcel, value: AttributeValue) {
        out.writeInt(if (value is AttributeValue.PictureContent) 0 else 1)
        out.writeString(
            when (value) {
                is AttributeValue.PictureContent -> value.url
                is AttributeValue.TextContent -> value.text
            }
        )
    }

    companion object CREATOR : Parcelable.Creator<AttributeListModel> {
        override fun createFromParcel(parcel: Parcel): AttributeListModel =
            AttributeListModel(List(parcel.readInt()) {
                val left = readValue(parcel)
                val style = if (parcel.readInt() == 0) null else CellStyle.read(parcel)
                AttributeModel(left, style, readValue(parcel))
            })

        private fun readValue(parcel: Parcel): AttributeValue =
            if (parcel.readInt() == 0) AttributeValue.PictureContent(parcel.readString()!!)
            else AttributeValue.TextContent(parcel.readString()!!)

        override fun newArray(size: Int): Array<AttributeListModel?> = arrayOfNulls(size)
    }
}
