/*
 * Holds the details of one classified ad, built by Moshi from JSON or rebuilt from an Android
 * Parcel, and exposes them through the Listing getters. Constructor values flow into public
 * properties or private copies, and a few derived values are computed from them: the filtered
 * users list, the defaulted image list and a lazily built property-to-value map. writeToParcel
 * writes only the constructor inputs in a fixed order, and CREATOR reads them back in that same
 * order and calls the constructor again, so the derived values are rebuilt on the receiving side.
 * The two sides must always be changed together.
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
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelTextButton
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

import form.FieldValue
import filters.ModelFilterDependencies

import java.net.URL

@JsonClass(generateAdapter = true)
class ModelMyClassifiedDetails(val id:Int?,
                               val title:String,
                               price:Float?,
                               @Json(name = "display_ht") val displayHt:Boolean?,
                               @Json(name = "origin_price") val originalPrice:Float?,
                               @Json(name = "origin_currency_code") val originalCurrencyCode:String?,
                               @Json(name = "vendor_price") val vendorPrice:Float?,
                               @Json(name = "auction_price") val auctionPrice:Float?,
                               rubric:ModelRubric,
                               val type:CatalogType,
                               val account:ModelAccount?,
                               @Json(name = "see_other_ads") val seeOtherAds:String?,
                               address:ModelAddress?,
                               @Json(name = "creation_date") val creationDate:String?,
                               val properties:List<ModelProperty>?,
                               images:List<ImageDescriptor>?,
                               @Json(name = "original_images") val originalImages:List<ImageDescriptor>?,
                               @Json(name = "image") val thumbnail:ImageDescriptor?,
                               @Json(name = "nb_images") val nbImages:Int?,
                               @Json(name = "account_users") val accountUsers:List<ModelUserWrapper>?,
                               val focus:Boolean?,
                               @Json(name = "display_picto_refresh") val displayRefreshImage:Boolean?,//el flag puede ser nulo
                               @Json(name = "display_picto_urgent") val displayUrgentImage:Boolean?,//el flag puede ser nulo
                               flash:ModelFlash?,
                               rental:ModelRental?,
                               auction:ModelAuction?,
                               url:URL?,
                               @Json(name = "active_tool_bar") val activeToolBar:Boolean,
                               @Json(name = "no_option") val noOption:ModelTextButton,
                               @Json(name = "no_price") val noPrice:ModelTextButton,
                               @Json(name = "no_image") val noImage:ModelTextButton,
                               val status: ModelClassifiedStatus?,
                               val options: List<ModelClassifiedOptions>?,
                               @Json(name = "sticky") val adActionsBarOptions:List<String>?,
                               @Json(name = "pub") val adParams:ModelAdParams?,
                               @Json(name = "xiti") val xitiParams:ModelXiti?,
                               @Json(name = "is_follower") val isFollowing:Boolean): Listing {


    // These values are copied once at construction; the Listing getters below return them.
    private val currentPrice: Float? = price
    private val currentAddress: ModelAddress? = address
    private val currentRubric: ModelRubric = rubric
    private val currentAuction: ModelAuction? = auction
    private val currentRental: ModelRental? = rental
    private val currentUrl: URL? = url
    private val currentFlash: ModelFlash? = flash
    // A missing images array becomes an empty list, so getImages never returns null.
    private val imageList: List<ImageDescriptor> = images ?: emptyList()

    // Several Listing getters below return a constructor value stored under another name; for
    // example getPriority gives the id, getCurrency the title and getDeposit the original price.
    override fun getPriority(): Int? = id
    override fun getCurrency(): String? = title

    // The catalog type always comes from the constructor.
    override fun getCatalogType(): CatalogType = type
    override fun getPrice(): Float? = currentPrice
    // There is no constructor value for this, so it is null.
    override fun isActive(): Boolean? = null
    override fun isFeatured(): Boolean? = displayHt
    override fun getDeposit(): Float? = originalPrice
    override fun getCategoryName(): String? = originalCurrencyCode
    override fun getMinimumPrice(): Float? = vendorPrice
    override fun getDiscount(): Float? = auctionPrice
    // The next four getters have no backing value and always return null.
    override fun isHighlighted(): Boolean? = null
    override fun isComparable(): Boolean? = null
    override fun getRelatedClassifieds(): ModelRelatedClassifieds? = null
    override fun getPartners(): ModelPartners? = null
    // getSource and getAlternative both return this same instance.
    override fun getSource(): Listing = this

    override fun getAlternative(): Listing = this

    // Only users that have an email or a phone are kept.
    private val users: MutableList<ModelUserWrapper> = accountUsers?.filterTo(mutableListOf()) {
        !(it.user.email == null && it.user.phone == null)
    } ?: mutableListOf()

    // The filtered list is exposed as a read-only List view of the MutableList built at
    // construction.
    override fun getUsers(): List<ModelUserWrapper> = users

    override fun getImages(): List<ImageDescriptor> = imageList

    // Thumbnails come from the original_images array and are empty when it is absent.
    override fun getThumbnails(): List<ImageDescriptor> = originalImages ?: emptyList()

    override fun getOwnerAccount(): ModelAccount? = account

    override fun getAddress(): ModelAddress? = currentAddress

    override fun getRubric(): ModelRubric = currentRubric

    override fun getAuction(): ModelAuction? = currentAuction

    override fun getRental(): ModelRental? = currentRental

    // The main image is the single descriptor parsed from the JSON key image.
    override fun getMainImage(): ImageDescriptor? = thumbnail

    // The map is built on the first read and cached. Keys keep the order of properties, and if a
    // key repeats it keeps its first position and takes the later value. Every read returns the
    // same map instance, so a change made by one caller is seen by later callers.
    val lazyPropertyMap: LinkedHashMap<ModelProperty, FieldValue> by lazy {
        val listPropt = properties
        if (listPropt != null) {
            val mapProperty = LinkedHashMap<ModelProperty, FieldValue>()

            listPropt.forEach {
                // A property for which toFieldValue returns null is left out of this map but still
                // appears in getFeatures.
                ModelFilterDependencies.toFieldValue(it)?.let { value -> mapProperty[it] = value }
            }
            return@lazy mapProperty
        } else {
            return@lazy LinkedHashMap<ModelProperty, FieldValue>()
        }
    }

    override fun getFeatures(): List<ModelProperty> = properties ?: emptyList()

    override fun getAttributeFilters(): LinkedHashMap<ModelProperty, FieldValue> = lazyPropertyMap
    // The count comes from nb_images; null gives 0.
    override fun getViewCount(): Int = nbImages ?: 0
    // This is false regardless of the parsed data.
    override fun isOnline(): Boolean? = false
    // A null focus flag counts as false.
    override fun isLocked(): Boolean = focus ?: false

    override fun getUrl(): URL? = currentUrl

    // Null when the pub object is absent; otherwise its params, which may themselves be null.
    override fun getPublicationParams(): ModelPubParams? = adParams?.params

    override fun getFlash(): ModelFlash? = currentFlash

    // Both flags pass their null through unchanged, so callers see three states.
    override fun isExpired(): Boolean? = displayRefreshImage
    override fun isSponsored(): Boolean? = displayUrgentImage

    // The description is the see_other_ads string.
    override fun getDescription(): String? = seeOtherAds

    // Negotiability is the non-null is_follower flag.
    override fun isNegotiable(): Boolean? = isFollowing

    // 0 means no special contents flags, such as CONTENTS_FILE_DESCRIPTOR, are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Field order here is the wire format. createFromParcel must read the same fields in the same
    // order, and adding, removing or reordering a field has to be done in both places. Only
    // constructor values are written, so derived values such as users are rebuilt from them on
    // the other side.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable number is written as a presence int: 0 alone for null, or 1 followed by
        // the value. For id 42 this writes 1 then 42, and createFromParcel reads the marker first
        // to decide whether a value follows.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        // The title is non-null, so it has no marker, and the reader uses readString()!!.
        out.writeString(title)
        if (currentPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(currentPrice)
        }
        // A nullable Boolean takes two ints: false writes 1 then 0, true writes 1 then 1, and null
        // writes just 0.
        if (displayHt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (displayHt) 1 else 0)
        }
        if (originalPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(originalPrice)
        }
        // writeString stores null itself, so nullable strings need no separate marker; the same
        // holds for seeOtherAds and creationDate.
        out.writeString(originalCurrencyCode)
        if (vendorPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(vendorPrice)
        }
        if (auctionPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(auctionPrice)
        }
        // The rubric is non-null and is written with no marker, so the reader calls
        // ModelRubric.CREATOR directly.
        currentRubric.writeToParcel(out, flags)
        // The enum travels as its name and is read back with valueOf, which throws
        // IllegalArgumentException if the name matches no constant.
        out.writeString(type.name)
        if (account == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            account.writeToParcel(out, flags)
        }
        out.writeString(seeOtherAds)
        if (currentAddress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currentAddress.writeToParcel(out, flags)
        }
        out.writeString(creationDate)
        // A list is written as a marker, its size, then each element; three properties write 1, 3
        // and three entries. An empty non-null list writes 1, 0 and reads back as an empty list.
        if (properties == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(properties.size)
            for (p in properties) {
                p.writeToParcel(out, flags)
            }
        }
        // An empty image list and a missing one both write 0, read back as null, and become an
        // empty list again in the constructor.
        if (imageList.isEmpty()) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(imageList.size)
            for (p in imageList) {
                // writeParcelable stores the class name with the data, and the reader resolves it
                // with this class's class loader. Elements written with their own writeToParcel
                // are instead read through the matching CREATOR.
                out.writeParcelable(p, flags)
            }
        }
        if (originalImages == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(originalImages.size)
            for (p in originalImages) {
                out.writeParcelable(p, flags)
            }
        }
        // writeParcelable records a null thumbnail itself, so no presence marker is needed.
        out.writeParcelable(thumbnail, flags)
        if (nbImages == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(nbImages)
        }
        // The raw account_users list is written unfiltered, and the constructor filter runs again
        // when the parcel is read.
        if (accountUsers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(accountUsers.size)
            for (p in accountUsers) {
                p.writeToParcel(out, flags)
            }
        }
        if (focus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (focus) 1 else 0)
        }
        if (displayRefreshImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (displayRefreshImage) 1 else 0)
        }
        if (displayUrgentImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (displayUrgentImage) 1 else 0)
        }
        if (currentFlash == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currentFlash.writeToParcel(out, flags)
        }
        if (currentRental == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currentRental.writeToParcel(out, flags)
        }
        if (currentAuction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currentAuction.writeToParcel(out, flags)
        }
        // URL is Serializable, so it goes through writeSerializable, including null, and is cast
        // back to URL? on reading.
        out.writeSerializable(currentUrl)
        // activeToolBar is non-null and takes a single 1 or 0 int with no marker.
        out.writeInt(if (activeToolBar) 1 else 0)
        // The three text buttons are non-null, so they have no markers and are read back in the
        // same order: noOption, noPrice, noImage.
        noOption.writeToParcel(out, flags)
        noPrice.writeToParcel(out, flags)
        noImage.writeToParcel(out, flags)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            status.writeToParcel(out, flags)
        }
        if (options == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(options.size)
            for (p in options) {
                p.writeToParcel(out, flags)
            }
        }
        // writeStringList writes -1 for null, and createStringArrayList turns that back into null.
        out.writeStringList(adActionsBarOptions)
        if (adParams == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adParams.writeToParcel(out, flags)
        }
        if (xitiParams == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            xitiParams.writeToParcel(out, flags)
        }
        // isFollowing is the last field written, so the reader must consume it last.
        out.writeInt(if (isFollowing) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModelMyClassifiedDetails> = object : Parcelable.Creator<ModelMyClassifiedDetails> {
            override fun createFromParcel(`in`: Parcel): ModelMyClassifiedDetails {
                // Kotlin evaluates arguments left to right, so each inline read runs in
                // constructor-parameter order. That order matches the write order only while the
                // two stay aligned; a misplaced read shifts every later value.
                return ModelMyClassifiedDetails(if (`in`.readInt() == 0) null else `in`.readInt(), `in`.readString()!!, if (`in`.readInt() == 0) null else `in`.readFloat(), if (`in`.readInt() == 0) null else `in`.readInt() != 0, if (`in`.readInt() == 0) null else `in`.readFloat(), `in`.readString(), if (`in`.readInt() == 0) null else `in`.readFloat(), if (`in`.readInt() == 0) null else `in`.readFloat(), ModelRubric.CREATOR.createFromParcel(`in`), CatalogType.valueOf(`in`.readString()!!), if (`in`.readInt() == 0) null else ModelAccount.CREATOR.createFromParcel(`in`), `in`.readString(), if (`in`.readInt() == 0) null else ModelAddress.CREATOR.createFromParcel(`in`), `in`.readString(), if (`in`.readInt() == 0) null else {
                    val properties_size: Int = `in`.readInt()
                    val propertiesList = ArrayList<ModelProperty>(properties_size)
                    // With size 0 the range 0..-1 is empty, so no element is read.
                    for (i in 0..properties_size - 1) {
                        propertiesList.add(ModelProperty.CREATOR.createFromParcel(`in`))
                    }
                    propertiesList
                }, if (`in`.readInt() == 0) null else {
                    val images_size: Int = `in`.readInt()
                    val imagesList = ArrayList<ImageDescriptor>(images_size)
                    for (i in 0..images_size - 1) {
                        // The class loader lets readParcelable resolve the class name stored by
                        // writeParcelable.
                        imagesList.add(`in`.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.getClassLoader())!!)
                    }
                    imagesList
                }, if (`in`.readInt() == 0) null else {
                    val originalimages_size: Int = `in`.readInt()
                    val originalImagesList = ArrayList<ImageDescriptor>(originalimages_size)
                    for (i in 0..originalimages_size - 1) {
                        originalImagesList.add(`in`.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.getClassLoader())!!)
                    }
                    originalImagesList
                }, `in`.readParcelable(ModelMyClassifiedDetails::class.java.getClassLoader()), if (`in`.readInt() == 0) null else `in`.readInt(), if (`in`.readInt() == 0) null else {
                    val accountsuserswrappers_size: Int = `in`.readInt()
                    val accountsuserswrappersList = ArrayList<ModelUserWrapper>(accountsuserswrappers_size)
                    for (i in 0..accountsuserswrappers_size - 1) {
                        accountsuserswrappersList.add(ModelUserWrapper.CREATOR.createFromParcel(`in`))
                    }
                    accountsuserswrappersList
                }, if (`in`.readInt() == 0) null else `in`.readInt() != 0, if (`in`.readInt() == 0) null else `in`.readInt() != 0, if (`in`.readInt() == 0) null else `in`.readInt() != 0, if (`in`.readInt() == 0) null else ModelFlash.CREATOR.createFromParcel(`in`), if (`in`.readInt() == 0) null else ModelRental.CREATOR.createFromParcel(`in`), if (`in`.readInt() == 0) null else ModelAuction.CREATOR.createFromParcel(`in`), `in`.readSerializable() as URL?, `in`.readInt() != 0, ModelTextButton.CREATOR.createFromParcel(`in`), ModelTextButton.CREATOR.createFromParcel(`in`), ModelTextButton.CREATOR.createFromParcel(`in`), if (`in`.readInt() == 0) null else ModelClassifiedStatus.CREATOR.createFromParcel(`in`), if (`in`.readInt() == 0) null else {
                    val options_size: Int = `in`.readInt()
                    val optionsList = ArrayList<ModelClassifiedOptions>(options_size)
                    for (i in 0..options_size - 1) {
                        optionsList.add(ModelClassifiedOptions.CREATOR.createFromParcel(`in`))
                    }
                    optionsList
                }, `in`.createStringArrayList(), if (`in`.readInt() == 0) null else ModelAdParams.CREATOR.createFromParcel(`in`), if (`in`.readInt() == 0) null else ModelXiti.CREATOR.createFromParcel(`in`), `in`.readInt() != 0)
            }

            // Android uses this to size arrays of parcelled objects; slots start as null.
            override fun newArray(size: Int): Array<ModelMyClassifiedDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /** The boost bar (sticky options) shows when the server activates the tool bar. */
    val isBoostable: Boolean get() = activeToolBar

    // The same list as sticky, or null when the key was absent.
    val boostOptions: List<String>? get() = adActionsBarOptions
}
