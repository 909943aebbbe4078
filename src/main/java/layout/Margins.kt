package layout

import android.os.Parcel
import android.os.Parcelable

/**
 * A field's outer margins in dp, given as whole numbers and read as the floats the views convert
 * to pixels. Parcelled as the four whole numbers, top, bottom, left, right.
 */
class Margins(top: Int, bottom: Int, left: Int, right: Int) : Parcelable {
    val top: Float = top.toFloat()
    val bottom: Float = bottom.toFloat()
    val left: Float = left.toFloat()
    val right: Float = right.toFloat()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        listOf(top, bottom, left, right).forEach { out.writeInt(it.toInt()) }
    }

    companion object CREATOR : Parcelable.Creator<Margins> {
        override fun createFromParcel(parcel: Parcel): Margins =
            Margins(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<Margins?> = arrayOfNulls(size)
    }
}
