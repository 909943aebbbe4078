/*
 * Carries an optional name and an optional ButtonColorScheme through an Android Parcel.
 * writeToParcel writes the name, then a presence flag, then the scheme, and
 * CREATOR.createFromParcel reads them back in exactly that order.
 */
package app.addoptions

import android.os.Parcel
import android.os.Parcelable
import button.ButtonColorScheme

class AddOption(name: String?, details: ButtonColorScheme?) : Parcelable {

    fun getDetails(): ButtonColorScheme? {
        return details
    }

    fun getName(): String? {
        return name
    }

    private val name: String? = name
    private val details: ButtonColorScheme? = details

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // The 0/1 flag lets createFromParcel tell a null scheme from a written one, so the write
        // and the read must stay in step.
        if (this.details == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.details.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<AddOption> {

        fun empty(): AddOption {
            return AddOption(
                    null, null)
        }

        override fun createFromParcel(parcel: Parcel): AddOption {
            return AddOption(
                    parcel.readString(),
                    (if (parcel.readInt() == 0) null else ButtonColorScheme.CREATOR.createFromParcel(parcel)))
        }

        override fun newArray(size: Int): Array<AddOption?> {
            return arrayOfNulls(size)
        }
    }
}
