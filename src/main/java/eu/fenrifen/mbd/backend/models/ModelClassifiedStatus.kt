package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon

/**
 * The status badge of one of the user's ads (the "status" key of a my-ads row): its text, colour
 * and pictogram. The keys are not in the sources: "label", "color" and "picto" as the ad options
 * beside it name theirs.
 */
@JsonClass(generateAdapter = true)
class ModelClassifiedStatus(
    val label: String?,
    val statusColor: FrontOfficeColor?,
    val statusIcon: FrontOfficeOptionsIcon?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeValue(statusColor)
        out.writeValue(statusIcon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedStatus> = object : Parcelable.Creator<ModelClassifiedStatus> {
            override fun createFromParcel(parcel: Parcel): ModelClassifiedStatus {
                val loader = ModelClassifiedStatus::class.java.classLoader
                return ModelClassifiedStatus(
                    parcel.readString(),
                    parcel.readValue(loader) as FrontOfficeColor?,
                    parcel.readValue(loader) as FrontOfficeOptionsIcon?
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedStatus>(size)
        }
    }
}
