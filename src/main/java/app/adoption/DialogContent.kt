/*
 * Carries a dialog's optional code and its title, message and button text across Android Parcel
 * boundaries. writeToParcel and the CREATOR handle the fields in one fixed order, with an int flag
 * written before the nullable code.
 */
package app.adoption

import android.os.Parcel
import android.os.Parcelable

class DialogContent(val code: Int?, val title: String, val message: String, val buttonText: String) : Parcelable {



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading flag tells whether the optional code follows.
        if (code == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(code)
        }
        out.writeString(title)
        out.writeString(message)
        out.writeString(buttonText)
    }

    companion object CREATOR : Parcelable.Creator<DialogContent> {
        /**
         * Reads in exactly the write order: a flag of 0 yields a null code, and any other flag
         * reads the code, so writing 1 then 42 restores code 42.
         */
        override fun createFromParcel(parcel: Parcel): DialogContent {
            return DialogContent(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DialogContent?> {
            return arrayOfNulls(size)
        }
    }
}
