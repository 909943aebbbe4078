package eu.fenrifen.mbd.backend.models.sync

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.CatalogType

/**
 * A classified type of the synced catalog: its id (as rubrics and brands name it) and its catalog
 * type ("type", as the ads name theirs).
 */
@JsonClass(generateAdapter = true)
class ModelClassifiedType(
    val id: Int,
    @Json(name = "type") val catalogType: CatalogType
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(catalogType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedType> = object : Parcelable.Creator<ModelClassifiedType> {
            override fun createFromParcel(parcel: Parcel) =
                ModelClassifiedType(parcel.readInt(), CatalogType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedType>(size)
        }
    }
}
