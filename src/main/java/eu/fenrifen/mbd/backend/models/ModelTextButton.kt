/*
 * A pair of text and button label that can be passed through an Android Parcel. writeToParcel and
 * createFromParcel must keep the same order, text then button. A null string read from the parcel
 * throws from the !! in createFromParcel.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelTextButton(
        val text: String,
        val button: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(button)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelTextButton> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ModelTextButton> {
        override fun createFromParcel(parcel: Parcel) = ModelTextButton(parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<ModelTextButton?> = arrayOfNulls(size)
    }
}
