/*
 * ModelXitiData carries sixteen optional strings whose JSON keys are the numbers 5 through 20,
 * mapped by @Json to the properties x5 to x20. It is Parcelable: writeToParcel writes the fields
 * in ascending order, and CREATOR reads them back in that same order. The two lists must stay
 * aligned whenever a field is added, removed or reordered.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelXitiData(
    @Json(name = "5")
    val x5: String?,
    @Json(name = "6")
    val x6: String?,
    @Json(name = "7")
    val x7: String?,
    @Json(name = "8")
    val x8: String?,
    @Json(name = "9")
    val x9: String?,
    @Json(name = "10")
    val x10: String?,
    @Json(name = "11")
    val x11: String?,
    @Json(name = "12")
    val x12: String?,
    @Json(name = "13")
    val x13: String?,
    @Json(name = "14")
    val x14: String?,
    @Json(name = "15")
    val x15: String?,
    @Json(name = "16")
    val x16: String?,
    @Json(name = "17")
    val x17: String?,
    @Json(name = "18")
    val x18: String?,
    @Json(name = "19")
    val x19: String?,
    @Json(name = "20")
    val x20: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each field is written as a nullable string, so a null comes back as null. Unlike ModelXiti,
     * no presence flag is needed, because writeString itself records null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(x5)
        out.writeString(x6)
        out.writeString(x7)
        out.writeString(x8)
        out.writeString(x9)
        out.writeString(x10)
        out.writeString(x11)
        out.writeString(x12)
        out.writeString(x13)
        out.writeString(x14)
        out.writeString(x15)
        out.writeString(x16)
        out.writeString(x17)
        out.writeString(x18)
        out.writeString(x19)
        out.writeString(x20)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelXitiData> =
            object : Parcelable.Creator<ModelXitiData> {
                // Named arguments tie each read to its property, but the reads still consume the
                // parcel in sequence. The tenth read therefore yields whatever was written tenth,
                // which is x14.
                override fun createFromParcel(parcel: Parcel): ModelXitiData =
                    ModelXitiData(
                        x5 = parcel.readString(),
                        x6 = parcel.readString(),
                        x7 = parcel.readString(),
                        x8 = parcel.readString(),
                        x9 = parcel.readString(),
                        x10 = parcel.readString(),
                        x11 = parcel.readString(),
                        x12 = parcel.readString(),
                        x13 = parcel.readString(),
                        x14 = parcel.readString(),
                        x15 = parcel.readString(),
                        x16 = parcel.readString(),
                        x17 = parcel.readString(),
                        x18 = parcel.readString(),
                        x19 = parcel.readString(),
                        x20 = parcel.readString()
                    )

                // Allocates a null-filled array of the requested size for the Parcelable
                // framework.
                override fun newArray(size: Int): Array<ModelXitiData?> = arrayOfNulls(size)
            }
    }
}
