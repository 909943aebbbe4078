/*
 * Holds a related classified that the Moshi-generated adapter decodes from JSON, and exposes it
 * through Listing. Only a few getters return data; the rest give null, false or empty lists.
 * Price, url and type are kept in private fields that the matching getters read. writeToParcel and
 * RelatedClassifiedCreator work as a pair: the first writes the fields in a fixed order, with int
 * presence flags for nullable values, and the second reads them back in that same order to rebuild
 * the object.
 */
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
import form.FieldValue
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelRelatedClassified(
    val id: String,
    val title: String,
    price: Float?,
    @Json(name = "display_ht")
    val displayHT: Boolean?,
    @Json(name = "country")
    val location: String,
    @Json(name = "image")
    val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images")
    val nbImages: Int,
    url: URL?,
    @Json(name = "type")
    catalogType: CatalogType?
) : Parcelable, Listing {

    // price, url and catalogType are read through the Listing getters below.
    private val priceValue = price
    private val urlValue = url
    private val catalogTypeValue = catalogType

    override fun getDeposit(): Float? = null

    override fun getCategoryName(): String? = null

    override fun getMinimumPrice(): Float? = null

    override fun getDiscount(): Float? = null

    override fun getCatalogType(): CatalogType? = catalogTypeValue

    override fun getOwnerAccount(): ModelAccount? = null

    override fun getAddress(): ModelAddress? = null

    override fun getRubric(): ModelRubric? = null

    override fun getAuction(): ModelAuction? = null

    override fun getRental(): ModelRental? = null

    override fun getMainImage(): ImageDescriptor? = thumbnail

    override fun getFeatures(): List<ModelProperty> = listOf()

    override fun getImages(): List<ImageDescriptor> = listOf()

    override fun getThumbnails(): List<ImageDescriptor> = listOf()

    override fun getAttributeFilters(): LinkedHashMap<ModelProperty, FieldValue>? = null

    /**
     * nb_images is non-null here, so the count is returned with no fallback.
     */
    override fun getViewCount(): Int = nbImages

    override fun isOnline(): Boolean? = null

    override fun isLocked(): Boolean = false

    override fun getUrl(): URL? = urlValue

    override fun getPublicationParams(): ModelPubParams? = null

    override fun getFlash(): ModelFlash? = null

    override fun isExpired(): Boolean? = null

    override fun isSponsored(): Boolean? = null

    override fun getDescription(): String? = null

    override fun isNegotiable(): Boolean? = null

    override fun isActive(): Boolean? = null

    override fun isHighlighted(): Boolean? = null

    override fun isComparable(): Boolean? = null

    override fun getPartners(): ModelPartners? = null

    override fun getRelatedClassifieds(): ModelRelatedClassifieds? = null

    override fun getUsers(): List<ModelUserWrapper> = listOf()

    /**
     * Parses the String id as an Int: "42" gives 42, while a non-numeric or out-of-range id such
     * as "a42" gives null.
     */
    override fun getPriority(): Int? = id.toIntOrNull()

    override fun getCurrency(): String? = title

    override fun getPrice(): Float? = priceValue

    override fun isFeatured(): Boolean? = displayHT

    /**
     * Source and alternative both point back to this object.
     */
    override fun getSource(): Listing = this

    override fun getAlternative(): Listing = this

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // id, title and location are non-null, so they are written without flags, and the creator
        // asserts them non-null with !!.
        out.writeString(id)
        out.writeString(title)
        if (priceValue == null) out.writeInt(0) else {
            out.writeInt(1)
            // After the 1 flag the Float is written with writeFloat, so the creator must read it
            // with readFloat in the same slot.
            out.writeFloat(priceValue)
        }
        if (displayHT == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (displayHT) 1 else 0)
        }
        out.writeString(location)
        out.writeParcelable(thumbnail, flags)
        // Written as a bare int with no flag because nbImages cannot be null.
        out.writeInt(nbImages)
        // The URL is stored as a Serializable and cast back to URL? when read, so a null URL comes
        // back as null.
        out.writeSerializable(url)
        if (catalogTypeValue == null) out.writeInt(0) else {
            out.writeInt(1)
            // The enum is stored by its name and rebuilt with CatalogType.valueOf. A name that
            // matches no constant makes valueOf throw IllegalArgumentException.
            out.writeString(catalogTypeValue.name)
        }
    }

    private class RelatedClassifiedCreator : Parcelable.Creator<ModelRelatedClassified> {

        /**
         * Arguments are evaluated left to right, so the reads follow writeToParcel's order
         * exactly. Adding or moving a field means changing both methods together.
         */
        override fun createFromParcel(parcel: Parcel) = ModelRelatedClassified(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readParcelable(ModelRelatedClassified::class.java.classLoader),
            parcel.readInt(),
            parcel.readSerializable() as URL?,
            if (parcel.readInt() == 0) null else CatalogType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<ModelRelatedClassified?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelRelatedClassified> = RelatedClassifiedCreator()
    }
}
