/*
 * Defines a parcelable choice type whose nested variant NoneChoice is a singleton exposed as NONE.
 */
package app.order

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

sealed class SelectionChoice : Parcelable {
    class NoneChoice private constructor() : SelectionChoice() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // One marker int is written here; createFromParcel reads and discards it, then returns
            // NONE, so unparceling keeps the single shared instance.
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val NONE = NoneChoice()

            @JvmField val CREATOR: Creator<NoneChoice> = object : Creator<NoneChoice> {
                override fun createFromParcel(source: Parcel): NoneChoice {
                    source.readInt()
                    return NONE
                }

                override fun newArray(size: Int): Array<NoneChoice?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }
}
