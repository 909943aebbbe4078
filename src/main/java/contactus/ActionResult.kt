/*
 * Models the outcome of an action as a Parcelable, so it can be passed through Android parcels:
 * success, cancellation, or an error carrying an integer code.
 */
package contactus

import android.os.Parcel
import android.os.Parcelable

sealed class ActionResult : Parcelable {
    /**
     * Success and Cancelled are singletons: writeToParcel writes a placeholder 1, and
     * createFromParcel reads and discards it before returning the same object, so identity checks
     * still hold after unparceling.
     */
    object Success : ActionResult() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                parcel.readInt()
                return Success
            }

            override fun newArray(size: Int): Array<Success?> { return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }

        override fun describeContents(): Int { return 0 }
    }

    object Cancelled : ActionResult() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Cancelled> {
            override fun createFromParcel(parcel: Parcel): Cancelled {
                parcel.readInt()
                return Cancelled
            }

            override fun newArray(size: Int): Array<Cancelled?> { return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }

        override fun describeContents(): Int { return 0 }
    }

    /**
     * The code is the only payload; it is written as one int and read back into a new instance,
     * and since equals is not overridden, two instances are unequal even when their codes match.
     */
    class ErrorCode(private val code: Int) : ActionResult() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ErrorCode> {
                override fun createFromParcel(parcel: Parcel): ErrorCode {
                    return ErrorCode(parcel.readInt())
                }

                override fun newArray(size: Int): Array<ErrorCode?> { return arrayOfNulls(size)
                }
            }
        }
    }

}
