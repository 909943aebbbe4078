/*
 * Carries a partner link's feature name, link label and URL, decodable from JSON and passable
 * between Android components as a Parcelable.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelPartnerType(
    @Json(name="feature_name")
    val featureName: String?,
    @Json(name="name_link")
    val nameLink: String?,
    @Json(name="url")
    val urlLink: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order; changing one side without the other swaps the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(featureName)
        out.writeString(nameLink)
        out.writeString(urlLink)
    }

    companion object CREATOR : Parcelable.Creator<ModelPartnerType> {
        override fun createFromParcel(parcel: Parcel) = ModelPartnerType(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ModelPartnerType>(size)
    }

    /** The partner's page the ad page opens. */
    val url: String? get() = urlLink
}
