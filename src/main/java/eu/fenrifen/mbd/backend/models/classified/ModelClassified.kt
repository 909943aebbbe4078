/*
 * Holds one classified ad received as JSON and exposes it through the Listing interface, including
 * Android parcel writing and reading. The constructor values seed private mutable fields ending in
 * Su; the Listing getters read those fields, and the paired setters replace them. The constructor
 * properties themselves keep the values as received. getSource and getAlternative build new
 * instances from those constructor values with one flag inverted. writeToParcel and CREATOR share
 * one fixed field order, in which each nullable value is preceded by a presence int.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import advert.Listing
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import form.FieldValue
import filters.ModelFilterDependencies
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelClassified (
    val id: Int?,
    val title: String,
    price: Float?,
    @Json(name = "display_ht") val displayHt: Boolean?,
    @Json(name = "vendor_price") val vendorPrice: Float?,
    @Json(name = "auction_price") val auctionPrice: Float?,
    rubric: ModelRubric,
    val type: CatalogType,
    rental: ModelRental?,
    flash: ModelFlash?,
    @Json(name = "str_properties") val subtitle: String?,
    val location: String?,
    @Json(name = "image") val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images") val nbImages: Int?,
    @Json(name = "favorite") val isFavorite: Boolean?,
    @Json(name = "origin_price") val originalPrice: Float?,
    @Json(name = "origin_currency_code") val originalCurrencyCode: String?,
    val account: ModelAccount?,
    address: ModelAddress?,
    auction: ModelAuction?,
    @Json(name = "creation_date") val creationDate: String?,
    val properties: List<ModelProperty>?,
    images: List<ImageDescriptor>?,
    @Json(name = "original_images") val originalImages: List<ImageDescriptor>?,
    @Json(name = "account_users") val accountUsers: List<ModelUserWrapper>?,
    val focus: Boolean?,
    url: URL?,
    @Json(name = "pub") val adParams: ModelAdParams?,
    @Json(name = "display_picto_refresh") val displayRefreshImage: Boolean?,
    @Json(name = "display_picto_urgent") val displayUrgentImage: Boolean?,
    @Json(name = "xiti") val xitiParams: ModelXiti?,
    @Json(name = "see_other_ads") val seeOtherAds: String?,
    @Json(name = "is_follower") val isFollowing: Boolean?,
    val transportable: Boolean?,
    val comparable: Boolean?,
    @Json(name = "partners") val partnerActions: ModelPartners?,
    @Json(name = "other_ads") val adCalmeNo: ModelRelatedClassifieds?
) : Listing {

    // Property initializers run in declaration order. catalogType() reads the constructor property
    // type, which is already assigned at this point.
    private var catalogTypeSu = catalogType()

    private var rubricSu = rubric

    private var priceSu = price

    private var displayHtSu = displayHt

    private var vendorPriceSu = vendorPrice

    private var auctionPriceSu = auctionPrice

    private var originalPriceSu = originalPrice

    private var currencyCodeSu = originalCurrencyCode

    // Marked transient at the JVM level. A null images value becomes an empty list, so getImages
    // never returns null.
    @Transient
    private var imagesSu = images ?: emptyList()

    private var idSu = id

    private var titleSu = title

    // A missing nb_images becomes 0. imageCount and getViewCount are typed Int? but read 0 here
    // rather than null, until setImageCount changes the value.
    private var imageCountSu = nbImages ?: 0

    private var favoriteSu = isFavorite

    // Falls back from original_images to images and then to an empty list. For example,
    // original_images null and images [a, b] gives [a, b], while original_images [c] gives [c]
    // whatever images holds.
    @Transient
    private var originalImagesSu = originalImages ?: images ?: emptyList()

    private var thumbnailSu = thumbnail

    private var accountSu = account

    private var rentalSu = rental

    // Only users that carry at least one identifier are kept
    private var accountUsersSu: List<ModelUserWrapper> =
        accountUsers?.filter { it.id != null } ?: ArrayList()

    private var addressSu = address

    private var auctionSu = auction

    // Builds the map in the order of properties, because LinkedHashMap keeps insertion order. A
    // property whose toFieldValue result is null is left out. If two properties are equal as keys,
    // the first position is kept and the later value replaces the earlier one. A null properties
    // list gives an empty map.
    val localizedFeaturesSortedMap by lazy {
        val hashMap = LinkedHashMap<ModelProperty, FieldValue>()
        if (properties != null) {
            for (p in properties)
                // The null branch is deliberately empty, which is how properties without a value
                // are skipped.
                when (val v = ModelFilterDependencies.toFieldValue(p)) {
                    null -> {
                    }
                    else -> hashMap[p] = v
                }
        }
        hashMap
    }

    // A null properties list becomes an empty list for getFeatures. The attribute map above still
    // uses the raw nullable list.
    @Transient
    private var featuresSu = properties ?: emptyList()

    // Reading the lazy property here forces it during construction, so toFieldValue runs for every
    // property as soon as the object is built. This declaration must stay below the lazy property:
    // if moved above it, the delegate would not yet exist when read.
    @Transient
    private var localizedFeaturesSortedMapSu = localizedFeaturesSortedMap

    private var flashSu = flash

    private var urlSu = url

    // Holds only the params inside pub. It is null when pub is absent, and setPublicationParams
    // replaces it without touching adParams.
    private var publicationParamsSu = adParams?.params

    private var displayRefreshImageSu = displayRefreshImage

    private var displayUrgentImageSu = displayUrgentImage

    // Declared val, so unlike the other Su fields it has no setter and always equals the
    // constructor's xiti value.
    private val xitiParamsSu = xitiParams

    private var seeOtherAdsSu = seeOtherAds

    private var isFollowerSu = isFollowing

    private var isTransportableSu = transportable

    private var isComparableSu = comparable

    private var partnerActionsSu = partnerActions

    // Starts false for every new instance. It is neither parceled nor copied by getSource or
    // getAlternative.
    private var adCalmeNoSelected = false

    private fun catalogType() = type

    override fun getFeatures() = featuresSu

    fun getAdCalmeNoSelected() = adCalmeNoSelected

    fun setAdCalmeNoSelected(value: Boolean) {
        adCalmeNoSelected = value
    }

    // Reads displayHtSu, which starts from display_ht and changes only through setDisplayHt2.
    override fun isFeatured() = displayHtSu

    fun setDisplayHt2(value: Boolean?) {
        displayHtSu = value
    }

    // Returns favoriteSu. Because getAlternative flips the constructor's isFavorite, a value set
    // through setFavorite2 is not the one that copy inverts.
    override fun isOnline() = favoriteSu

    fun setFavorite2(value: Boolean?) {
        favoriteSu = value
    }

    override fun getOwnerAccount() = accountSu

    fun setOwnerAccount(value: ModelAccount?) {
        accountSu = value
    }

    override fun getPublicationParams() = publicationParamsSu

    fun setPublicationParams(value: ModelPubParams?) {
        publicationParamsSu = value
    }

    // Returns isFollowerSu. getSource inverts the constructor's isFollowing instead, so a value
    // set through setIsFollower does not affect the copy.
    override fun isNegotiable() = isFollowerSu

    fun setIsFollower(value: Boolean?) {
        isFollowerSu = value
    }

    override fun getUrl() = urlSu

    fun setUrl2(value: URL?) {
        urlSu = value
    }

    override fun getPrice() = priceSu

    fun setPrice2(value: Float?) {
        priceSu = value
    }

    override fun getAuction() = auctionSu

    fun setAuction2(value: ModelAuction?) {
        auctionSu = value
    }

    override fun isHighlighted() = isTransportableSu

    fun setIsTransportable(value: Boolean?) {
        isTransportableSu = value
    }

    override fun getDescription() = seeOtherAdsSu

    fun setSeeOtherAds2(value: String?) {
        seeOtherAdsSu = value
    }

    /** The values the result cells read: rubric, rental, image count, id and flash sale as held now. */
    val rubric2: ModelRubric get() = rubricSu

    val rental2: ModelRental? get() = rentalSu

    val imageCount: Int? get() = imageCountSu

    val classifiedId: Int? get() = idSu

    val flash2: ModelFlash? get() = flashSu

    /** The ad page's contact card: the seller button's text (see other ads), whether the seller is a professional, and the ad's contacts. */
    val chatLabel: String? get() = seeOtherAdsSu

    // Null when no account is held. It follows setOwnerAccount, because it reads accountSu rather
    // than the constructor's account.
    val isProfessional: Boolean? get() = accountSu?.isPro

    // Returns the id-filtered list built at construction, or whatever list setUsers stored later.
    val contacts: List<ModelUserWrapper> get() = accountUsersSu

    override fun getImages() = imagesSu

    override fun getRubric() = rubricSu

    fun setRubric2(value: ModelRubric) {
        rubricSu = value
    }

    override fun getMinimumPrice() = vendorPriceSu

    fun setVendorPrice2(value: Float?) {
        vendorPriceSu = value
    }

    override fun getCategoryName() = currencyCodeSu

    fun setCurrency(value: String?) {
        currencyCodeSu = value
    }

    override fun getViewCount() = imageCountSu

    fun setImageCount(value: Int) {
        imageCountSu = value
    }

    override fun isExpired() = displayRefreshImageSu

    fun setDisplayRefreshImage2(value: Boolean?) {
        displayRefreshImageSu = value
    }

    override fun getDeposit() = originalPriceSu

    fun setOriginalPrice2(value: Float?) {
        originalPriceSu = value
    }

    override fun getDiscount() = auctionPriceSu

    fun setAuctionPrice2(value: Float?) {
        auctionPriceSu = value
    }

    override fun getAddress() = addressSu

    fun setAddress2(value: ModelAddress?) {
        addressSu = value
    }

    override fun getMainImage() = thumbnailSu

    fun setMainImage(value: ImageDescriptor?) {
        thumbnailSu = value
    }

    override fun isComparable() = isComparableSu

    fun setIsComparable(value: Boolean?) {
        isComparableSu = value
    }

    override fun isSponsored() = displayUrgentImageSu

    fun setDisplayUrgentImage2(value: Boolean?) {
        displayUrgentImageSu = value
    }

    override fun getFlash() = flashSu

    fun setFlash2(value: ModelFlash?) {
        flashSu = value
    }

    // Returns the constructor value directly; there is no mutable field and no setter for the
    // related classifieds.
    override fun getRelatedClassifieds() = adCalmeNo

    override fun getRental() = rentalSu

    fun setRental2(value: ModelRental?) {
        rentalSu = value
    }

    override fun getPartners() = partnerActionsSu

    fun setPartners(value: ModelPartners?) {
        partnerActionsSu = value
    }

    override fun getUsers() = accountUsersSu

    // Stores the list as given, without the filter on id that is applied to the constructor list.
    fun setUsers(value: List<ModelUserWrapper>) {
        accountUsersSu = value
    }

    // Returns idSu, which starts as the JSON id and changes only through setId2.
    override fun getPriority() = idSu

    fun setId2(value: Int?) {
        idSu = value
    }

    // The map is computed once at construction and is never refreshed, because no setter touches
    // it or featuresSu.
    override fun getAttributeFilters() = localizedFeaturesSortedMapSu

    override fun getCatalogType() = catalogTypeSu

    fun setCatalogType2(value: CatalogType) {
        catalogTypeSu = value
    }

    // Returns titleSu, which starts as the JSON title and is replaced by setTitle2.
    override fun getCurrency() = titleSu

    fun setTitle2(value: String) {
        titleSu = value
    }

    // Returns the fallback list built at construction: original images, otherwise images,
    // otherwise an empty list.
    override fun getThumbnails() = originalImagesSu

    // A null focus counts as not locked.
    override fun isLocked() = focus ?: false

    // The ad reply carries no such flag.
    override fun isActive(): Boolean? = null

    // Plain accessor for the xiti parameters. It returns the same object as the public xitiParams
    // property.
    fun xitiParams() = xitiParamsSu

    // Copy with the follow state inverted; unchanged when id or follow state is unknown
    override fun getSource(): Listing {
        // The copy rebuilds every private field from the constructor values (price, rubric, rental,
        // flash, images, address, auction and url as their getters return them). Other changes made
        // through the setters are not carried over, and adCalmeNoSelected starts again at false.
        if (id != null && isFollowing != null) {
            return ModelClassified(
                id, title, price, displayHt, vendorPrice, auctionPrice, rubric, type, rental, flash, subtitle,
                location, thumbnail, nbImages, isFavorite, originalPrice, originalCurrencyCode, account, address,
                auction, creationDate, properties, images, originalImages, accountUsers, focus, url, adParams,
                displayRefreshImage, displayUrgentImage, xitiParams, seeOtherAds, !isFollowing, transportable,
                comparable, partnerActions, getRelatedClassifieds()
            )
        }
        // With a null id or a null follow state, the caller receives this same instance and
        // nothing is inverted.
        return this
    }

    // Copy with the favorite state inverted; unchanged when favorite state or id is unknown
    override fun getAlternative(): Listing {
        // As in getSource, other setter changes and adCalmeNoSelected are not carried into the
        // copy.
        if (isFavorite != null && id != null) {
            return ModelClassified(
                id, title, price, displayHt, vendorPrice, auctionPrice, rubric, type, rental, flash, subtitle,
                location, thumbnail, nbImages, !isFavorite, originalPrice, originalCurrencyCode, account, address,
                auction, creationDate, properties, images, originalImages, accountUsers, focus, url, adParams,
                displayRefreshImage, displayUrgentImage, xitiParams, seeOtherAds, isFollowing, transportable,
                comparable, partnerActions, getRelatedClassifieds()
            )
        }
        // With a null favorite state or a null id, this same instance is returned unchanged.
        return this
    }


    // A value of 0 declares that the parcel holds no file descriptors or other special objects.
    override fun describeContents() = 0
    // Only the constructor values are written (price, rubric, rental, flash, images, address,
    // auction and url as their getters return them), in a fixed order that createFromParcel reads
    // back field by field. Other values changed through the setters, and adCalmeNoSelected, are
    // not written, so a parcel round trip rebuilds them from these values.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable value is written as a presence int followed by the value only when
        // present. For example, an id of 42 writes 1 then 42, while a null id writes a single 0.
        when (val it = id) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        // The title is written without a presence flag because it is non-null. createFromParcel
        // reads it back with a non-null assertion.
        dest.writeString(title)
        when (val it = price) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeFloat(it)
            }
        }
        when (val it = displayHt) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                // A Boolean is stored as 1 or 0 after its presence flag. The reader turns it back
                // with 0 != readInt, so true writes 1, 1 and false writes 1, 0.
                dest.writeInt(if (it) 1 else 0)
            }
        }
        when (val it = vendorPrice) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeFloat(it)
            }
        }
        when (val it = auctionPrice) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeFloat(it)
            }
        }
        // The rubric is never null, so it is written with no flag and read straight back by
        // ModelRubric.CREATOR.
        rubric.writeToParcel(dest, flags)
        // The enum is stored by its name. On reading, CatalogType.valueOf throws
        // IllegalArgumentException if no constant has that name.
        dest.writeString(type.name)
        when (val it = rental) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        when (val it = flash) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(subtitle)
        dest.writeString(location)
        // writeParcelable stores the class name before the contents and accepts null. This is why
        // the reader passes a class loader and needs no separate presence flag here.
        dest.writeParcelable(thumbnail, flags)
        when (val it = nbImages) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        when (val it = isFavorite) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        when (val it = originalPrice) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeFloat(it)
            }
        }
        dest.writeString(originalCurrencyCode)
        when (val it = account) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        when (val it = address) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        when (val it = auction) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(creationDate)
        when (val it = properties) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                // The size is written before the elements so the reader knows how many to read. A
                // list of three properties writes 1, 3 and then three entries.
                dest.writeInt(it.size)
                for (e in it) {
                    e.writeToParcel(dest, flags)
                }
            }
        }
        when (val it = images) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(it.size)
                for (e in it) {
                    // Each image is written with its own class name. The reader asserts each
                    // element back as non-null.
                    dest.writeParcelable(e, flags)
                }
            }
        }
        when (val it = originalImages) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(it.size)
                for (e in it) {
                    dest.writeParcelable(e, flags)
                }
            }
        }
        when (val it = accountUsers) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(it.size)
                for (e in it) {
                    e.writeToParcel(dest, flags)
                }
            }
        }
        when (val it = focus) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        // java.net.URL implements Serializable, so it travels as a serialized object. Null is
        // allowed, and the reader casts the result back to URL?.
        dest.writeSerializable(url)
        when (val it = adParams) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        when (val it = displayRefreshImage) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        when (val it = displayUrgentImage) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        when (val it = xitiParams) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(seeOtherAds)
        when (val it = isFollowing) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        when (val it = transportable) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        when (val it = comparable) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        when (val it = partnerActions) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // The related classifieds are written last, matching the final constructor argument in
        // createFromParcel.
        when (val it = adCalmeNo) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelClassified> {
            // Kotlin evaluates arguments left to right, so the reads here consume the parcel in
            // the same order writeToParcel wrote it. An optional value costs one read when absent
            // and two when present. Moving a single argument would shift every later read.
            override fun createFromParcel(source: Parcel) = ModelClassified(
                if (0 == source.readInt()) null else source.readInt(),
                source.readString()!!,
                if (0 == source.readInt()) null else source.readFloat(),
                if (0 == source.readInt()) null else 0 != source.readInt(),
                if (0 == source.readInt()) null else source.readFloat(),
                if (0 == source.readInt()) null else source.readFloat(),
                ModelRubric.CREATOR.createFromParcel(source),
                CatalogType.valueOf(source.readString()!!),
                if (0 == source.readInt()) null else ModelRental.CREATOR.createFromParcel(source),
                if (0 == source.readInt()) null else ModelFlash.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString(),
                source.readParcelable(ModelClassified::class.java.classLoader),
                if (0 == source.readInt()) null else source.readInt(),
                if (0 == source.readInt()) null else 0 != source.readInt(),
                if (0 == source.readInt()) null else source.readFloat(),
                source.readString(),
                if (0 == source.readInt()) null else ModelAccount.CREATOR.createFromParcel(source),
                if (0 == source.readInt()) null else ModelAddress.CREATOR.createFromParcel(source),
                if (0 == source.readInt()) null else ModelAuction.CREATOR.createFromParcel(source),
                source.readString(),
                when (0) {
                    // when(0) compares the presence flag just read with 0. A flag of 0 yields a
                    // null list; otherwise the size is read next. For example, flag 1 and size 2
                    // read exactly two properties.
                    source.readInt() -> null
                    else -> {
                        val size = source.readInt()
                        val list = ArrayList<ModelProperty>(size)
                        for (i in 0 until size) {
                            list.add(ModelProperty.CREATOR.createFromParcel(source))
                        }
                        list
                    }
                },
                when (0) {
                    source.readInt() -> null
                    else -> {
                        val size = source.readInt()
                        val list = ArrayList<ImageDescriptor>(size)
                        for (i in 0 until size) {
                            // Each stored image is read with this class's loader and asserted
                            // non-null, matching the non-null elements that were written.
                            list.add(source.readParcelable<ImageDescriptor?>(ModelClassified::class.java.classLoader)!!)
                        }
                        list
                    }
                },
                when (0) {
                    source.readInt() -> null
                    else -> {
                        val size = source.readInt()
                        val list = ArrayList<ImageDescriptor>(size)
                        for (i in 0 until size) {
                            list.add(source.readParcelable<ImageDescriptor?>(ModelClassified::class.java.classLoader)!!)
                        }
                        list
                    }
                },
                when (0) {
                    source.readInt() -> null
                    else -> {
                        val size = source.readInt()
                        val list = ArrayList<ModelUserWrapper>(size)
                        for (i in 0 until size) {
                            list.add(ModelUserWrapper.CREATOR.createFromParcel(source))
                        }
                        list
                    }
                },
                if (0 == source.readInt()) null else 0 != source.readInt(),
                source.readSerializable() as URL?,
                if (0 == source.readInt()) null else ModelAdParams.CREATOR.createFromParcel(source),
                if (0 == source.readInt()) null else 0 != source.readInt(),
                if (0 == source.readInt()) null else 0 != source.readInt(),
                if (0 == source.readInt()) null else ModelXiti.CREATOR.createFromParcel(source),
                source.readString(),
                if (0 == source.readInt()) null else 0 != source.readInt(),
                if (0 == source.readInt()) null else 0 != source.readInt(),
                if (0 == source.readInt()) null else 0 != source.readInt(),
                if (0 == source.readInt()) null else ModelPartners.CREATOR.createFromParcel(source),
                if (0 == source.readInt()) null else ModelRelatedClassifieds.CREATOR.createFromParcel(source)
            )
            // Supplies typed arrays of nullable slots of the requested size, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int) = arrayOfNulls<ModelClassified>(size)
        }
    }
}
