package button

import android.os.Parcel
import android.os.Parcelable

/**
 * A button's label and its colors as color resource ids; a null color leaves the button's tint as
 * it is. Parcel layout: the label, then each color as a flag int (0 means null) and its value.
 */
class ButtonColorScheme(
    val label: String?,
    val normalColor: Int?,
    val pressedColor: Int?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        writeColor(out, normalColor)
        writeColor(out, pressedColor)
    }

    private fun writeColor(out: Parcel, color: Int?) {
        if (color == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(color)
        }
    }

    companion object CREATOR : Parcelable.Creator<ButtonColorScheme> {

        /**
         * No label and no colors.
         */
        fun createEmpty() = ButtonColorScheme(null, null, null)

        override fun createFromParcel(parcel: Parcel): ButtonColorScheme {
            // Reads in the write order.
            val label = parcel.readString()
            val normalColor = if (parcel.readInt() == 0) null else parcel.readInt()
            val pressedColor = if (parcel.readInt() == 0) null else parcel.readInt()
            return ButtonColorScheme(label, normalColor, pressedColor)
        }

        override fun newArray(size: Int): Array<ButtonColorScheme?> = arrayOfNulls(size)
    }
}
