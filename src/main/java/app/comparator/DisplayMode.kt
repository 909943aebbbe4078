/*
 * Makes the two display modes parcelable by writing the constant's name and restoring it with
 * valueOf.
 */
package app.comparator

import android.os.Parcel
import android.os.Parcelable

enum class DisplayMode : Parcelable {
    Embedded,
    Fullscreen;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisplayMode> {
            // A null string fails on !! and an unknown name makes valueOf throw.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<out DisplayMode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
