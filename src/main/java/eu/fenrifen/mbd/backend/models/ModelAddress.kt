package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * An address of an account, an ad or an auction. The constructor order is the one
 * ModelAddressJsonAdapter calls; every field may be absent from the JSON.
 */
@JsonClass(generateAdapter = true)
class ModelAddress(
    val id: Int?,
    val street: String?,
    val zipCode: String?,
    val town: String?,
    val state: String?,
    val country: String?,
    val countryCode: String?,
    val company: String?,
    val street2: String?,
    val latitude: Double?,
    val longitude: Double?,
    val logo: ImageDescriptor?,
    val photoFilename: ImageDescriptor?,
    val showPicto: Boolean?,
    val description: String?,
    val shortDescription: String?,
    val siret: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /** Nullable boxed values go through writeValue, which records their presence itself. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(id)
        out.writeString(street)
        out.writeString(zipCode)
        out.writeString(town)
        out.writeString(state)
        out.writeString(country)
        out.writeString(countryCode)
        out.writeString(company)
        out.writeString(street2)
        out.writeValue(latitude)
        out.writeValue(longitude)
        out.writeParcelable(logo, flags)
        out.writeParcelable(photoFilename, flags)
        out.writeValue(showPicto)
        out.writeString(description)
        out.writeString(shortDescription)
        out.writeString(siret)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAddress> = object : Parcelable.Creator<ModelAddress> {
            override fun createFromParcel(parcel: Parcel): ModelAddress {
                val loader = ModelAddress::class.java.classLoader
                return ModelAddress(
                    parcel.readValue(loader) as Int?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(loader) as Double?,
                    parcel.readValue(loader) as Double?,
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readValue(loader) as Boolean?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ModelAddress?> = arrayOfNulls(size)
        }
    }

    /** The first line the ad page's contact card shows: the company, else the short description. */
    val summary: String? get() = company ?: shortDescription

    /** Postcode and town on one line, as the contact card shows them under the company. */
    val city: String? get() = listOfNotNull(zipCode, town).joinToString(" ").ifEmpty { null }

    /** The auction place's second street part, written after the street. */
    val streetNumber: String? get() = street2

    /** The town of the auction place, written after the postcode. */
    val locality: String? get() = town

    /** The contact section's address lines: company (line), postcode and town (line2), country (line3). */
    val line: String? get() = summary

    val line2: String? get() = city

    val line3: String? get() = country
}
