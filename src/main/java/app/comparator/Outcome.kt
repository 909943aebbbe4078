/*
 * Parcelable result type with two cases: the singleton Idle and Toggled, which carries an on/off
 * flag.
 */
package app.comparator

import android.os.Parcel
import android.os.Parcelable

sealed class Outcome : Parcelable {

    object Idle : Outcome(){
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a marker int that createFromParcel reads back, keeping reads and writes in
            // step.
            parcel.writeInt(1)
        }
        override fun describeContents()= 0

            @JvmField
            val CREATOR = object : Parcelable.Creator<Idle> {
                // Returns the existing singleton rather than a new instance, so identity checks
                // against Idle still hold after unparcelling.
                override fun createFromParcel(parcel: Parcel) = Idle.apply {
                    parcel.readInt()
                }
                override fun newArray(size: Int): Array<Idle?> {
                    return arrayOfNulls(size)
                }
            }
    }

    class Toggled(val isEnabled: Boolean): Outcome() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isEnabled) 1 else 0)
        }
        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Toggled> {
                // Any non-zero int reads as enabled; writeToParcel only writes 1 or 0.
                override fun createFromParcel(parcel: Parcel) = Toggled(parcel.readInt() != 0)
                override fun newArray(size: Int): kotlin.Array<Toggled?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
