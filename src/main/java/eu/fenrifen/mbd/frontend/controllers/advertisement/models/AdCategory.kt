package eu.fenrifen.mbd.frontend.controllers.advertisement.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Which screen an ad is shown from: the public listing, the insertion preview or the seller's own
 * ads. Parcelled as its name.
 */
enum class AdCategory : Parcelable {
    All,
    Preview,
    MyAds;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdCategory> {
            override fun createFromParcel(source: Parcel): AdCategory = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<AdCategory?> = arrayOfNulls(size)
        }
    }
}
