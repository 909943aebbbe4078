package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The rental terms of a rental ad: the renting company and the rental price as the server formats
 * it (like the "str_price" of an ad row). The JSON keys are not in the sources: "company" and
 * "str_price" are chosen after the neighbouring models.
 */
@JsonClass(generateAdapter = true)
class ModelRental(
    val company: String?,
    @Json(name = "str_price") val price: String?
) : Parcelable {
    fun companyName(): String? = company

    /** The rental price text; empty when the server sent none (the row then hides it). */
    fun formatPrice(): String = price ?: ""

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(company)
        out.writeString(price)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelRental> = object : Parcelable.Creator<ModelRental> {
            override fun createFromParcel(parcel: Parcel) = ModelRental(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<ModelRental>(size)
        }
    }
}
