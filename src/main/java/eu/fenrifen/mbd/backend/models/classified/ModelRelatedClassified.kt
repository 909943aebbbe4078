package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import advert.Listing
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import fields.FieldValue
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelRelatedClassified(
    val id: String,
    val title: String,
    val price: Float?,
    @Json(name = "display_ht")
    val displayHT: Boolean?,
    @Json(name = "country")
    val location: String,
    @Json(name = "image")
    val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images")
    val nbImages: Int,
    val url: URL?,
    @Json(name = "type")
    val catalogType: CatalogType?
) : Parcelable, Listing {

    @Transient
    override val deposit: Float? = null

    @Transient
    override val categoryName: String? = null

    @Transient
    override val minimumPrice: Float? = null

    @Transient
    override val discount: Float? = null

    @Transient
    override val listingType: CatalogType? = catalogType

    @Transient
    override val ownerAccount: ModelAccount? = null

    @Transient
    override val address: ModelAddress? = null
    @Transient
    override val category: ModelRubric? = null

    @Transient
    override val auction: ModelAuction? = null
    @Transient
    override val rental: ModelRental? = null

    @Transient
    override val mainImage: ImageDescriptor? = thumbnail
    @Transient
    override val features: List<ModelProperty> = listOf()

    @Transient
    override val images: List<ImageDescriptor> = listOf()

    @Transient
    override val thumbnails: List<ImageDescriptor> = listOf()
    @Transient
    override val attributeFilters: LinkedHashMap<ModelProperty, FieldValue>? = null

    @Transient
    override val imageCount: Int = nbImages

    @Transient
    override val isOnline: Boolean? = null

    @Transient
    override val isPublished: Boolean = false

    @Transient
    override val pageUrl: URL? = null
    @Transient
    override val publicationParams: ModelPubParams? = null

    @Transient
    override val flash: ModelFlash? = null

    @Transient
    override val isExpired: Boolean? = null

    @Transient
    override val isSponsored: Boolean? = null

    @Transient
    override val description: String? = null

    @Transient
    override val isNegotiable: Boolean? = null

    @Transient
    override val isActive: Boolean? = null

    @Transient
    override val isHighlighted: Boolean? = null

    @Transient
    override val partners: ModelPartners? = null
    @Transient
    override val relatedClassifieds: ModelRelatedClassifieds? = null
    @Transient
    override val users: List<ModelUserWrapper> = listOf()

    /**
     * The id arrives as a string. "42" gives 42, while non-numeric or out-of-range text such as
     * "3000000000" gives null.
     */
    @Transient
    override val classifiedId: Int? = id.toIntOrNull()
    @Transient
    override val displayTitle: String? = title
    /**
     * The price already arrives as a Float, so no string parsing is needed.
     */
    @Transient
    override val parsedPrice: Float? = price

    @Transient
    override val isFeatured: Boolean? = displayHT

    override val source: Listing
        get() = this

    override val alternative: Listing
        get() = this

    override fun describeContents() = 0

    /**
     * The read order in createFromParcel must stay identical to this write order. Nullable price,
     * displayHT and catalogType are preceded by a 0/1 presence flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        if (price == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(price)
        }
        if (displayHT == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (displayHT) 1 else 0)
        }
        out.writeString(location)
        out.writeParcelable(thumbnail, flags)
        // nbImages is non-null, so it is written without a flag.
        out.writeInt(nbImages)
        // java.net.URL is Serializable, so it travels through writeSerializable and is cast back
        // on read.
        out.writeSerializable(url)
        if (catalogType == null) out.writeInt(0) else {
            out.writeInt(1)
            // The enum is stored by constant name and rebuilt with valueOf. The name must match a
            // constant when read, or valueOf throws.
            out.writeString(catalogType.name)
        }
    }

    private class RelatedClassifiedCreator : Parcelable.Creator<ModelRelatedClassified> {

        override fun createFromParcel(parcel: Parcel) = ModelRelatedClassified(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readParcelable(ModelRelatedClassified::class.java.classLoader),
            parcel.readInt(),
            parcel.readSerializable() as URL?,
            if (parcel.readInt() == 0) null else CatalogType.valueOf(parcel.readString())
        )

        override fun newArray(size: Int): Array<ModelRelatedClassified?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelRelatedClassified> = RelatedClassifiedCreator()
    }
}
