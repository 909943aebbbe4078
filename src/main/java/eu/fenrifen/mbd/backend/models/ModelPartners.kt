/*
 * Carries an ad's finance and insurance partner entries between Android components as a Parcel.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The finance and insurance partners an ad page links to (the ad's "partners" key); either may be
 * absent.
 */
@JsonClass(generateAdapter = true)
class ModelPartners(
    val finance: ModelPartnerType?,
    val insurance: ModelPartnerType?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // finance goes first and insurance second, and createFromParcel relies on that order. A
        // null partner writes only a null marker and reads back as null.
        out.writeParcelable(finance, flags)
        out.writeParcelable(insurance, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelPartners> = object : Parcelable.Creator<ModelPartners> {
            override fun createFromParcel(parcel: Parcel): ModelPartners {
                // The model's class loader lets readParcelable find the partner type's CREATOR.
                val loader = ModelPartners::class.java.classLoader
                return ModelPartners(parcel.readParcelable(loader), parcel.readParcelable(loader))
            }

            override fun newArray(size: Int) = arrayOfNulls<ModelPartners>(size)
        }
    }
}
