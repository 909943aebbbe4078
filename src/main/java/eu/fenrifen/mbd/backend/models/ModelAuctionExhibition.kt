/*
 * Holds the start and end texts of an auction's exhibition days, read from JSON by its generated
 * adapter and passed between Android components as a Parcelable.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/** The exhibition days before an auction, as the server's texts. */
@JsonClass(generateAdapter = true)
class ModelAuctionExhibition(
    val start: String?,
    val end: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * start is written before end, and createFromParcel reads them back in that same order;
     * changing the order on only one side would swap the two dates.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(start)
        out.writeString(end)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAuctionExhibition> =
            object : Parcelable.Creator<ModelAuctionExhibition> {
                override fun createFromParcel(parcel: Parcel) =
                    ModelAuctionExhibition(parcel.readString(), parcel.readString())

                override fun newArray(size: Int): Array<ModelAuctionExhibition?> = arrayOfNulls(size)
            }
    }
}
