/*
 * Holds one of the user's own classifieds as the Moshi-generated adapter decodes it from JSON, and
 * presents it through the Listing interface so it can be handled like other listings. Most Listing
 * getters return null or an empty list, and the rest read a constructor field. The price string is
 * parsed into a Float once, when the object is built. Between Android components the object
 * travels as a Parcel: writeToParcel writes the constructor fields, and ClassifiedCreator reads
 * them back in the same order into a new instance, which parses the price again.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.content.ContentValues.TAG
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import advert.Listing
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelClassifiedIndicators
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import form.FieldValue
import app.livedata.CurrencyFormats
import java.net.URL
import java.text.ParseException

@JsonClass(generateAdapter = true)
class ModelMyClassified(
    val id: Int?,
    val title: String?,
    val rubric: String?,
    @Json(name = "str_properties")
    val properties: String?,
    @Json(name = "nb_images")
    val nbImages: Int?,
    @Json(name = "creation_date")
    val creationDate: String?,
    @Json(name = "end_date")
    val expirationDate: String?,
    @Json(name = "end_date_title")
    val expirationDateTitle: String?,
    @Json(name = "str_price")
    val price: String?,
    @Json(name = "display_ht")
    val displayHt: Boolean?,
    @Json(name = "str_discounted_price")
    val discountedPrice: String?,
    val status: ModelClassifiedStatus?,
    val options: List<ModelClassifiedOptions>?,
    val sticky: List<String>?,
    val indicators: ModelClassifiedIndicators?,
    @Json(name = "image") val thumbnail: ImageDescriptor?,
) : Listing {

    /**
     * This runs during construction, after the constructor properties are set, so parsePrice can
     * read price. getPrice returns this cached value instead of parsing on each call.
     */
    private val parsedPrice: Float? = parsePrice()

    override fun getDeposit(): Float? = null

    override fun getCategoryName(): String? = null

    override fun getMinimumPrice(): Float? = null

    override fun getDiscount(): Float? = null

    override fun getCatalogType(): CatalogType? = null

    override fun getOwnerAccount(): ModelAccount? = null

    override fun getAddress(): ModelAddress? = null

    override fun getRubric(): ModelRubric? = null

    override fun getAuction(): ModelAuction? = null

    override fun getRental(): ModelRental? = null

    /**
     * The row's thumbnail.
     */
    override fun getMainImage(): ImageDescriptor? = thumbnail

    override fun getFeatures(): List<ModelProperty> = listOf()

    override fun getImages(): List<ImageDescriptor> = listOf()

    override fun getThumbnails(): List<ImageDescriptor> = listOf()

    override fun getAttributeFilters(): LinkedHashMap<ModelProperty, FieldValue>? = null

    /**
     * Returns the image count from nb_images, or 0 when that field was absent.
     */
    override fun getViewCount(): Int = nbImages ?: 0

    override fun isOnline(): Boolean? = null

    override fun isLocked(): Boolean = false

    override fun getUrl(): URL? = null

    override fun getPublicationParams(): ModelPubParams? = null

    override fun getFlash(): ModelFlash? = null

    override fun isExpired(): Boolean? = null

    override fun isSponsored(): Boolean? = null

    override fun isNegotiable(): Boolean? = null

    override fun getDescription(): String? = null

    override fun isActive(): Boolean? = null

    override fun isHighlighted(): Boolean? = null

    override fun isComparable(): Boolean? = null

    override fun getPartners(): ModelPartners? = null

    override fun getRelatedClassifieds(): ModelRelatedClassifieds? = null

    override fun getUsers(): List<ModelUserWrapper> = listOf()

    /**
     * getPriority, getCurrency and isFeatured pass id, title and displayHt through unchanged, so
     * each is null whenever its field is.
     */
    override fun getPriority(): Int? = id

    override fun getCurrency(): String? = title

    override fun getPrice(): Float? = parsedPrice

    override fun isFeatured(): Boolean? = displayHt

    /**
     * Returns null when price is null or when the formatter throws a ParseException, which is
     * logged rather than thrown on. Otherwise the parsed number is narrowed to Float.
     */
    private fun parsePrice(): Float? {
        val price = price ?: return null
        var result: Float? = null
        val formatter = CurrencyFormats.plainFormat
        try {
            val number = formatter.parse(price)
            result = number.toFloat()
        } catch (e: ParseException) {
            Log.e(TAG, e.toString())
        }
        return result
    }

    /**
     * Both source and alternative are this row itself.
     */
    override fun getSource(): Listing = this

    override fun getAlternative(): Listing = this

    /**
     * 0 because no file descriptors are written to the Parcel.
     */
    override fun describeContents() = 0

    /**
     * Only constructor values are written; the Listing getters derive from them again after
     * unparcelling. The write order must match createFromParcel exactly. Each nullable non-String
     * field is preceded by an int flag: 0 for null, otherwise 1 followed by the value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(title)
        out.writeString(rubric)
        out.writeString(properties)
        if (nbImages == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(nbImages)
        }
        out.writeString(creationDate)
        out.writeString(expirationDate)
        out.writeString(expirationDateTitle)
        out.writeString(price)
        if (displayHt == null) out.writeInt(0) else {
            out.writeInt(1)
            // After its presence flag, the Boolean is stored as an int: 1 for true and 0 for
            // false. The creator turns any non-zero int back into true.
            out.writeInt(if (displayHt) 1 else 0)
        }
        out.writeString(discountedPrice)
        if (status == null) out.writeInt(0) else {
            out.writeInt(1)
            status.writeToParcel(out, flags)
        }
        if (options == null) out.writeInt(0) else {
            out.writeInt(1)
            // The size goes first so the creator knows how many elements to read. For two options
            // the parcel holds 1, then 2, then both options in list order.
            out.writeInt(options.size)
            for (o in options) o.writeToParcel(out, flags)
        }
        // writeStringList has its own null marker, so sticky needs no flag, and
        // createStringArrayList on the read side returns null for it.
        out.writeStringList(sticky)
        if (indicators == null) out.writeInt(0) else {
            out.writeInt(1)
            indicators.writeToParcel(out, flags)
        }
        // writeParcelable records the class name, or a null marker, ahead of the data, and
        // readParcelable needs it to rebuild the thumbnail with the given class loader.
        out.writeParcelable(thumbnail, flags)
    }

    private class ClassifiedCreator : Parcelable.Creator<ModelMyClassified> {

        /**
         * Kotlin evaluates constructor arguments left to right, so each read consumes the parcel
         * in the order writeToParcel wrote it. For each flagged field the flag is read first, and
         * the value is read only when the flag is non-zero.
         */
        override fun createFromParcel(parcel: Parcel) = ModelMyClassified(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else ModelClassifiedStatus.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                // Runs once per index, so exactly the written count of options is read, in order.
                ModelClassifiedOptions.CREATOR.createFromParcel(parcel)
            },
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else ModelClassifiedIndicators.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(ModelMyClassified::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<ModelMyClassified?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModelMyClassified> = ClassifiedCreator()
    }
}
