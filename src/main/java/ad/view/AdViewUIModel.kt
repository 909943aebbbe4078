/*
 * Holds the data an advert view needs, flattens it into an Android Parcel and rebuilds it from
 * one. The companion's create fills the model from a Listing and picks an AdCategory from the
 * screen argument, while CREATOR reads back what writeToParcel wrote. Both parcel methods walk the
 * fields in constructor order, so adding, removing or reordering a field needs matching edits in
 * the constructor, writeToParcel, createFromParcel, equals, hashCode and toString. equals and
 * hashCode cover every field, so two models built from equal data compare equal and hash alike.
 */
package ad.view

import android.os.Parcel
import android.os.Parcelable
import advert.Listing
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
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds
import eu.fenrifen.mbd.frontend.controllers.advertisement.models.AdCategory
import form.FieldValue
import app.options.OptionsMapper
import java.net.URL
import java.util.LinkedHashMap

/**
 * All state is in immutable private constructor properties, and nullable ones stay nullable
 * through the parcel. The list fields are non-null and written as a size followed by each element.
 * adCategory is the only non-null object field written without a flag.
 */
class AdViewUIModel(
    private val adId: Int?,
    private val adTitle: String?,
    private val adPrice: Float?,
    private val adDisplayHt: Boolean?,
    private val adOriginalPrice: Float?,
    private val adOriginalCurrencyCode: String?,
    private val adPriceVendor: Float?,
    private val adAuctionPrice: Float?,
    private val adCatalogType: CatalogType?,
    private val adContacts: List<ModelUserWrapper>,
    private val adImages: List<ImageDescriptor>,
    private val adOriginalImages: List<ImageDescriptor>,
    private val adAccount: ModelAccount?,
    private val adAddress: ModelAddress?,
    private val adRubric: ModelRubric?,
    private val adAuction: ModelAuction?,
    private val adRental: ModelRental?,
    private val adThumbnail: ImageDescriptor?,
    private val adOrderedProperties: List<ModelProperty>,
    private val adValues: LinkedHashMap<ModelProperty, FieldValue>?,
    private val adNbImages: Int,
    private val adFavorite: Boolean?,
    private val adFocus: Boolean,
    private val adUrl: URL?,
    private val adParameters: ModelPubParams?,
    private val adFlash: ModelFlash?,
    private val adShouldDisplayRefreshImage: Boolean?,
    private val adSeeOtherAds: String?,
    private val adIsFollowing: Boolean?,
    private val adTransportable: Boolean?,
    private val adComparable: Boolean?,
    private val adPartners: ModelPartners?,
    private val adOptions: List<ModelClassifiedOptions>,
    private val adCalmeNo: ModelRelatedClassifieds?,
    private val adCategory: AdCategory
) : Parcelable {

    // Zero is the Parcelable bitmask meaning none of the written values needs special handling,
    // such as a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Compares every field in constructor order and stops at the first difference. Lists and the
    // map are compared by their own equals, so element order counts for the lists, and for the map
    // only its entries count.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdViewUIModel) return false
        if (adId != other.adId) return false
        if (adTitle != other.adTitle) return false
        // The cast to Any? makes the comparison use Float.equals instead of IEEE comparison, which
        // keeps equals consistent with hashCode: NaN equals NaN, while 0.0f and -0.0f differ.
        if ((adPrice as Any?) != other.adPrice) return false
        if (adDisplayHt != other.adDisplayHt) return false
        if ((adOriginalPrice as Any?) != other.adOriginalPrice) return false
        if (adOriginalCurrencyCode != other.adOriginalCurrencyCode) return false
        if ((adPriceVendor as Any?) != other.adPriceVendor) return false
        if ((adAuctionPrice as Any?) != other.adAuctionPrice) return false
        if (adCatalogType != other.adCatalogType) return false
        if (adContacts != other.adContacts) return false
        if (adImages != other.adImages) return false
        if (adOriginalImages != other.adOriginalImages) return false
        if (adAccount != other.adAccount) return false
        if (adAddress != other.adAddress) return false
        if (adRubric != other.adRubric) return false
        if (adAuction != other.adAuction) return false
        if (adRental != other.adRental) return false
        if (adThumbnail != other.adThumbnail) return false
        if (adOrderedProperties != other.adOrderedProperties) return false
        if (adValues != other.adValues) return false
        if (adNbImages != other.adNbImages) return false
        if (adFavorite != other.adFavorite) return false
        if (adFocus != other.adFocus) return false
        if (adUrl != other.adUrl) return false
        if (adParameters != other.adParameters) return false
        if (adFlash != other.adFlash) return false
        if (adShouldDisplayRefreshImage != other.adShouldDisplayRefreshImage) return false
        if (adSeeOtherAds != other.adSeeOtherAds) return false
        if (adIsFollowing != other.adIsFollowing) return false
        if (adTransportable != other.adTransportable) return false
        if (adComparable != other.adComparable) return false
        if (adPartners != other.adPartners) return false
        if (adOptions != other.adOptions) return false
        if (adCalmeNo != other.adCalmeNo) return false
        if (adCategory != other.adCategory) return false
        return true
    }

    // Folds each field in with the usual multiply-by-31 scheme, in the same order as equals. A
    // null field adds 0, and Int overflow just wraps. Example: adId 5 and a null adTitle give 5,
    // then 31 * 5 + 0 = 155 before adPrice is added.
    override fun hashCode(): Int {
        var result = adId?.hashCode() ?: 0
        result = 31 * result + (adTitle?.hashCode() ?: 0)
        result = 31 * result + (adPrice?.hashCode() ?: 0)
        result = 31 * result + (adDisplayHt?.hashCode() ?: 0)
        result = 31 * result + (adOriginalPrice?.hashCode() ?: 0)
        result = 31 * result + (adOriginalCurrencyCode?.hashCode() ?: 0)
        result = 31 * result + (adPriceVendor?.hashCode() ?: 0)
        result = 31 * result + (adAuctionPrice?.hashCode() ?: 0)
        result = 31 * result + (adCatalogType?.hashCode() ?: 0)
        result = 31 * result + adContacts.hashCode()
        result = 31 * result + adImages.hashCode()
        result = 31 * result + adOriginalImages.hashCode()
        result = 31 * result + (adAccount?.hashCode() ?: 0)
        result = 31 * result + (adAddress?.hashCode() ?: 0)
        result = 31 * result + (adRubric?.hashCode() ?: 0)
        result = 31 * result + (adAuction?.hashCode() ?: 0)
        result = 31 * result + (adRental?.hashCode() ?: 0)
        result = 31 * result + (adThumbnail?.hashCode() ?: 0)
        result = 31 * result + adOrderedProperties.hashCode()
        result = 31 * result + (adValues?.hashCode() ?: 0)
        // adNbImages is already an Int, so it is added as it is rather than through hashCode; for
        // Int the two give the same number.
        result = 31 * result + adNbImages
        result = 31 * result + (adFavorite?.hashCode() ?: 0)
        // The non-null Boolean adds 1 or 0 instead of its hashCode, which is a different number
        // but still separates the two values.
        result = 31 * result + (if (adFocus) 1 else 0)
        result = 31 * result + (adUrl?.hashCode() ?: 0)
        result = 31 * result + (adParameters?.hashCode() ?: 0)
        result = 31 * result + (adFlash?.hashCode() ?: 0)
        result = 31 * result + (adShouldDisplayRefreshImage?.hashCode() ?: 0)
        result = 31 * result + (adSeeOtherAds?.hashCode() ?: 0)
        result = 31 * result + (adIsFollowing?.hashCode() ?: 0)
        result = 31 * result + (adTransportable?.hashCode() ?: 0)
        result = 31 * result + (adComparable?.hashCode() ?: 0)
        result = 31 * result + (adPartners?.hashCode() ?: 0)
        result = 31 * result + adOptions.hashCode()
        result = 31 * result + (adCalmeNo?.hashCode() ?: 0)
        result = 31 * result + adCategory.hashCode()
        return result
    }

    // Lists every field by name and nests the toString of each contained model, so its output can
    // be long for an advert with many images or properties.
    override fun toString(): String {
        return "AdViewUIModel(adId=$adId, adTitle=$adTitle, adPrice=$adPrice, adDisplayHt=$adDisplayHt, adOriginalPrice=$adOriginalPrice, adOriginalCurrencyCode=$adOriginalCurrencyCode, adPriceVendor=$adPriceVendor, adAuctionPrice=$adAuctionPrice, adCatalogType=$adCatalogType, adContacts=$adContacts, adImages=$adImages, adOriginalImages=$adOriginalImages, adAccount=$adAccount, adAddress=$adAddress, adRubric=$adRubric, adAuction=$adAuction, adRental=$adRental, adThumbnail=$adThumbnail, adOrderedProperties=$adOrderedProperties, adValues=$adValues, adNbImages=$adNbImages, adFavorite=$adFavorite, adFocus=$adFocus, adUrl=$adUrl, adParameters=$adParameters, adFlash=$adFlash, adShouldDisplayRefreshImage=$adShouldDisplayRefreshImage, adSeeOtherAds=$adSeeOtherAds, adIsFollowing=$adIsFollowing, adTransportable=$adTransportable, adComparable=$adComparable, adPartners=$adPartners, adOptions=$adOptions, adCalmeNo=$adCalmeNo, adCategory=$adCategory)"
    }

    // Each nullable value is written as an Int presence flag, 0 for null or 1 followed by the
    // value, and Booleans are written as Int 1 or 0. Example: adPrice 12.5f writes 1 then 12.5,
    // while a null adPrice writes only 0. The order here must match createFromParcel exactly, or
    // every later read is shifted.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // adId is smart-cast to Int in the else branch because it is a private val, so writeInt
        // gets a non-null value.
        when (adId) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(adId)
            }
        }
        dest.writeString(adTitle)
        when (adPrice) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeFloat(adPrice)
            }
        }
        when (adDisplayHt) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (adDisplayHt) 1 else 0)
            }
        }
        when (adOriginalPrice) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeFloat(adOriginalPrice)
            }
        }
        dest.writeString(adOriginalCurrencyCode)
        when (adPriceVendor) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeFloat(adPriceVendor)
            }
        }
        when (adAuctionPrice) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeFloat(adAuctionPrice)
            }
        }
        when (adCatalogType) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                // The enum goes in by name and comes back through CatalogType.valueOf, so renaming
                // a constant breaks reading of parcels written with the old name.
                dest.writeString(adCatalogType.name)
            }
        }
        // The element count comes first so the reader can build a list of the right size. Contacts
        // are written with their own writeToParcel and no class name, which matches the reader
        // calling ModelUserWrapper.CREATOR directly.
        dest.writeInt(adContacts.size)
        adContacts.forEach { contact ->
            contact.writeToParcel(dest, flags)
        }
        // Images use writeParcelable, which also writes the class name and handles a null element
        // itself, unlike the contact list above.
        dest.writeInt(adImages.size)
        adImages.forEach { image ->
            dest.writeParcelable(image, flags)
        }
        dest.writeInt(adOriginalImages.size)
        adOriginalImages.forEach { image ->
            dest.writeParcelable(image, flags)
        }
        when (adAccount) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adAccount.writeToParcel(dest, flags)
            }
        }
        when (adAddress) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adAddress.writeToParcel(dest, flags)
            }
        }
        when (adRubric) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adRubric.writeToParcel(dest, flags)
            }
        }
        when (adAuction) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adAuction.writeToParcel(dest, flags)
            }
        }
        when (adRental) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adRental.writeToParcel(dest, flags)
            }
        }
        // No presence flag here: writeParcelable records a null thumbnail by itself, and
        // readParcelable turns it back into null.
        dest.writeParcelable(adThumbnail, flags)
        dest.writeInt(adOrderedProperties.size)
        adOrderedProperties.forEach { property ->
            property.writeToParcel(dest, flags)
        }
        // The map gets a flag for null, then the entry count, then each key and value in iteration
        // order. A LinkedHashMap iterates in insertion order, and the reader puts entries back in
        // that order.
        when (adValues) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(adValues.size)
                // Keys are written with ModelProperty's own writeToParcel, and values with
                // writeParcelable, which also writes null values.
                adValues.entries.forEach { (property, fieldValue) ->
                    property.writeToParcel(dest, flags)
                    dest.writeParcelable(fieldValue, flags)
                }
            }
        }
        dest.writeInt(adNbImages)
        when (adFavorite) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (adFavorite) 1 else 0)
            }
        }
        dest.writeInt(if (adFocus) 1 else 0)
        // The URL goes in through Java serialization and is cast back to URL? when read.
        // writeSerializable also accepts null.
        dest.writeSerializable(adUrl)
        when (adParameters) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adParameters.writeToParcel(dest, flags)
            }
        }
        when (adFlash) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adFlash.writeToParcel(dest, flags)
            }
        }
        when (adShouldDisplayRefreshImage) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (adShouldDisplayRefreshImage) 1 else 0)
            }
        }
        dest.writeString(adSeeOtherAds)
        when (adIsFollowing) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (adIsFollowing) 1 else 0)
            }
        }
        when (adTransportable) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (adTransportable) 1 else 0)
            }
        }
        when (adComparable) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (adComparable) 1 else 0)
            }
        }
        when (adPartners) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adPartners.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(adOptions.size)
        adOptions.forEach { option ->
            option.writeToParcel(dest, flags)
        }
        when (adCalmeNo) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                adCalmeNo.writeToParcel(dest, flags)
            }
        }
        // adCategory is written last and without a flag, so the reader's last step is
        // AdCategory.CREATOR.
        adCategory.writeToParcel(dest, flags)
    }

    // Only eleven fields have getters; the rest are reachable from outside the class only through
    // equals, hashCode, toString and the parcel.
    fun getAdImages(): List<ImageDescriptor> = adImages

    fun getAdOriginalImages(): List<ImageDescriptor> = adOriginalImages

    fun getAdAddress(): ModelAddress? = adAddress

    fun getAdOrderedProperties(): List<ModelProperty> = adOrderedProperties

    // Returns the same mutable map the model holds, so a caller that changes it also changes this
    // model's equals and hashCode.
    fun getAdValues(): LinkedHashMap<ModelProperty, FieldValue>? = adValues

    fun getAdNbImages(): Int = adNbImages

    fun getAdParameters(): ModelPubParams? = adParameters

    fun getAdTransportable(): Boolean? = adTransportable

    fun getAdPartners(): ModelPartners? = adPartners

    fun getAdCalmeNo(): ModelRelatedClassifieds? = adCalmeNo

    fun getAdCategory(): AdCategory = adCategory

    companion object {
        /**
         * Passes Listing getters to the constructor by position, so each call lands in the
         * parameter at the same place in the list. The options list comes from OptionsMapper.map
         * rather than a Listing getter.
         */
        fun <T> create(ad: Listing, screen: T) =
            AdViewUIModel(
                ad.getPriority(),
                ad.getCurrency(),
                ad.getPrice(),
                ad.isFeatured(),
                ad.getDeposit(),
                ad.getCategoryName(),
                ad.getMinimumPrice(),
                ad.getDiscount(),
                ad.getCatalogType(),
                ad.getUsers(),
                ad.getImages(),
                ad.getThumbnails(),
                ad.getOwnerAccount(),
                ad.getAddress(),
                ad.getRubric(),
                ad.getAuction(),
                ad.getRental(),
                ad.getMainImage(),
                ad.getFeatures(),
                ad.getAttributeFilters(),
                ad.getViewCount(),
                ad.isOnline(),
                ad.isLocked(),
                ad.getUrl(),
                ad.getPublicationParams(),
                ad.getFlash(),
                ad.isExpired(),
                ad.getDescription(),
                ad.isNegotiable(),
                ad.isHighlighted(),
                ad.isComparable(),
                ad.getPartners(),
                OptionsMapper.map(ad),
                ad.getRelatedClassifieds(),
                when (screen) {
                    // The when compares screen with each Class object by equality, so a category
                    // is chosen only when screen is one of these class literals. Any other value,
                    // including an instance of one of these classes, falls to AdCategory.All.
                    // Passing ModelMyClassified::class.java gives MyAds.
                    ModelClassified::class.java -> AdCategory.All
                    ModelClassifiedDraft::class.java -> AdCategory.Preview
                    ModelMyClassifiedDetails::class.java, ModelMyClassified::class.java -> AdCategory.MyAds
                    else -> AdCategory.All
                }
            )

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdViewUIModel> {
            // Parcelled elements are taken as read, without rejecting nulls.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): AdViewUIModel {
                // Kotlin evaluates the constructor arguments left to right, so each expression
                // here consumes the parcel in the order writeToParcel wrote it. The thumbnail
                // argument, read after the rental, uses readParcelable with no flag.
                return AdViewUIModel(
                    when (source.readInt()) {
                        // Any nonzero flag counts as present, although the writer only ever writes
                        // 0 or 1.
                        0 -> null
                        else -> source.readInt()
                    },
                    source.readString(),
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readFloat()
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readInt() != 0
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readFloat()
                    },
                    source.readString(),
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readFloat()
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readFloat()
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> CatalogType.valueOf(source.readString()!!)
                    },
                    MutableList(source.readInt()) {
                        ModelUserWrapper.CREATOR.createFromParcel(source)
                    },
                    MutableList(source.readInt()) {
                        // readParcelable may return null, and the unchecked cast lets such a list
                        // pass as List<ImageDescriptor>. The model's own class loader is used to
                        // look up the class name stored by writeParcelable.
                        source.readParcelable<ImageDescriptor>(AdViewUIModel::class.java.classLoader)
                    } as List<ImageDescriptor>,
                    MutableList(source.readInt()) {
                        source.readParcelable<ImageDescriptor>(AdViewUIModel::class.java.classLoader)
                    } as List<ImageDescriptor>,
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelAccount.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelAddress.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelRubric.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelAuction.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelRental.CREATOR.createFromParcel(source)
                    },
                    source.readParcelable(AdViewUIModel::class.java.classLoader),
                    MutableList(source.readInt()) {
                        ModelProperty.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        // The map is built with nullable values because readParcelable can return
                        // null, and it is then cast to the declared type without checking.
                        0 -> null
                        else -> LinkedHashMap<ModelProperty, FieldValue?>().apply {
                            // Reads as many entries as the stored count. Each key is read before
                            // its value, because Kotlin evaluates put's arguments left to right.
                            repeat(source.readInt()) {
                                // If two read keys are equal under ModelProperty's equals, the
                                // later put replaces the earlier one, and the rebuilt map is
                                // smaller than the stored count.
                                put(
                                    ModelProperty.CREATOR.createFromParcel(source),
                                    source.readParcelable(AdViewUIModel::class.java.classLoader)
                                )
                            }
                        } as LinkedHashMap<ModelProperty, FieldValue>
                    },
                    source.readInt(),
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readInt() != 0
                    },
                    source.readInt() != 0,
                    source.readSerializable() as URL?,
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelPubParams.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelFlash.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readInt() != 0
                    },
                    source.readString(),
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readInt() != 0
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readInt() != 0
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> source.readInt() != 0
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelPartners.CREATOR.createFromParcel(source)
                    },
                    MutableList(source.readInt()) {
                        ModelClassifiedOptions.CREATOR.createFromParcel(source)
                    },
                    when (source.readInt()) {
                        0 -> null
                        else -> ModelRelatedClassifieds.CREATOR.createFromParcel(source)
                    },
                    AdCategory.CREATOR.createFromParcel(source)
                )
            }

            // Gives Android an empty typed array of the requested size for reading arrays of this
            // model; the array is filled afterwards.
            override fun newArray(size: Int): Array<AdViewUIModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
