package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.net.URL
import java.util.Date

/**
 * An auction sale an ad belongs to. Read by ModelAuctionJsonAdapter; id, name and type are
 * required there.
 */
@JsonClass(generateAdapter = true)
class ModelAuction(
    val id: Int,
    val name: String,
    val address: ModelAddress?,
    val startDate: Date?,
    val endDate: Date?,
    val exhibitionDates: ModelAuctionExhibition?,
    val phone: String?,
    val fax: String?,
    val type: AuctionType,
    val hasReservePrice: Boolean?,
    val onlineAuction: Boolean?,
    val url: URL?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeParcelable(address, flags)
        out.writeValue(startDate?.time)
        out.writeValue(endDate?.time)
        out.writeParcelable(exhibitionDates, flags)
        out.writeString(phone)
        out.writeString(fax)
        out.writeString(type.name)
        out.writeValue(hasReservePrice)
        out.writeValue(onlineAuction)
        out.writeSerializable(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAuction> = object : Parcelable.Creator<ModelAuction> {
            override fun createFromParcel(parcel: Parcel): ModelAuction {
                val loader = ModelAuction::class.java.classLoader
                return ModelAuction(
                    id = parcel.readInt(),
                    name = parcel.readString()!!,
                    address = parcel.readParcelable(loader),
                    startDate = (parcel.readValue(loader) as Long?)?.let { Date(it) },
                    endDate = (parcel.readValue(loader) as Long?)?.let { Date(it) },
                    exhibitionDates = parcel.readParcelable(loader),
                    phone = parcel.readString(),
                    fax = parcel.readString(),
                    type = AuctionType.valueOf(parcel.readString()!!),
                    hasReservePrice = parcel.readValue(loader) as Boolean?,
                    onlineAuction = parcel.readValue(loader) as Boolean?,
                    url = parcel.readSerializable() as URL?
                )
            }

            override fun newArray(size: Int): Array<ModelAuction?> = arrayOfNulls(size)
        }
    }

    /** The exhibition before the sale as the ad page writes it: its days, then the sale's town. */
    class Exhibition(val dates: String, val location: String?)

    /** Null when the server sends no exhibition days. */
    val exhibition: Exhibition?
        get() = exhibitionDates?.let { days ->
            Exhibition(listOfNotNull(days.start, days.end).joinToString(" - "), address?.town)
        }

    /** The sale's reference on the ad page: its name. */
    val reference: String? get() = name

    /** How to reach the sale (phone, fax, site), one a line; null when none is known. */
    val information: String?
        get() = listOfNotNull(phone, fax, url?.toString()).joinToString("\n").ifEmpty { null }

    /** An online sale shows the countdown to its end. */
    val isOnline: Boolean? get() = onlineAuction
}
