package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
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
import java.net.URL

/**
 * Adaptateur JSON qui lit et écrit un objet ModelClassified.
 *
 * @param moshi l'instance Moshi qui fournit les adaptateurs des propriétés
 */
class ModelClassifiedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelClassified>() {
    /**
     * Each name's position in this list is the index selectName returns, and the when branches in
     * fromJson rely on it. Inserting or reordering a name shifts every later branch. Indices 0 to
     * 36 are the snake_case keys passed to the constructor, and 37 to 65 are the "ad..." keys
     * assigned after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "price",
        "display_ht", "vendor_price", "auction_price", "rubric", "type",
        "rental", "flash", "str_properties", "location", "image", "nb_images",
        "favorite", "origin_price", "origin_currency_code", "account",
        "address", "auction", "creation_date", "properties", "images",
        "original_images", "account_users", "focus", "url", "pub",
        "display_picto_refresh", "display_picto_urgent", "xiti",
        "see_other_ads", "is_follower", "transportable", "comparable",
        "partners", "other_ads",
        "adAccount", "adAddress", "adAuction", "adAuctionPrice",
        "adCatalogType", "adComparable", "adContacts", "adDisplayHt",
        "adFavorite", "adFlash", "adFocus", "adId", "adIsFollowing",
        "adNbImages", "adOriginalCurrencyCode", "adOriginalPrice",
        "adParameters", "adPartners", "adPrice", "adPriceVendor",
        "adRental", "adRubric", "adSeeOtherAds", "adShouldDisplayRefreshImage",
        "adShouldDisplayUrgentImage", "adThumbnail", "adTitle", "adTransportable",
        "adUrl")

    /**
     * The last argument is the property name Moshi puts in error messages, not a JSON key. This
     * one adapter also serves "nb_images" and "adId".
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Non-null adapter, used only for "title". A JSON null for it becomes an error in fromJson and
     * is never stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "price")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "displayHt")

    private val modelRubricAdapter: JsonAdapter<ModelRubric> = moshi.adapter(ModelRubric::class.java,
        emptySet(), "rubric")

    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java,
        emptySet(), "type")

    private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
        moshi.adapter(ModelRental::class.java, emptySet(), "rental")

    private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> = moshi.adapter(ModelFlash::class.java,
        emptySet(), "flash")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "subtitle")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
        moshi.adapter(ModelAccount::class.java, emptySet(), "account")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
        moshi.adapter(ModelAddress::class.java, emptySet(), "address")

    private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
        moshi.adapter(ModelAuction::class.java, emptySet(), "auction")

    private val nullableListOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelProperty::class.java),
            emptySet(), "properties")

    private val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageDescriptor::class.java),
            emptySet(), "images")

    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
            emptySet(), "accountUsers")

    private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java,
        emptySet(), "url")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
        moshi.adapter(ModelPartners::class.java, emptySet(), "partnerActions")

    private val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?> =
        moshi.adapter(ModelRelatedClassifieds::class.java, emptySet(),
            "adCalmeNo")
    /**
     * Same type as catalogTypeAdapter, but kept apart so that "adCatalogType" may hold null while
     * "type" may not.
     */
    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
        moshi.adapter(CatalogType::class.java, emptySet(),
            "adCatalogType")

    /**
     * Unlike "account_users", the "adContacts" list is never stored as null. An explicit null
     * fails, and an absent key keeps the default.
     */
    private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
            emptySet(), "adContacts")

    /**
     * Used for "adFocus" both ways, so that property is never read or written as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "adFocus")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "adNbImages")

    private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
        moshi.adapter(ModelPubParams::class.java, emptySet(),
            "adParameters")

    private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
        moshi.adapter(ModelRubric::class.java, emptySet(),
            "adRubric")

    /**
     * Donne une version objet du flux JSON en entrée.
     * Les propriétés "ad..." absentes du flux gardent la valeur par défaut de l'annonce.
     */
    override fun fromJson(reader: JsonReader): ModelClassified {
        // All locals start null, so after the loop null means either an absent key or a JSON null.
        // For required and non-null fields the throws inside the loop settle which one it was.
        var id: Int? = null
        var title: String? = null
        var price: Float? = null
        var displayHt: Boolean? = null
        var vendorPrice: Float? = null
        var auctionPrice: Float? = null
        var rubric: ModelRubric? = null
        var type: CatalogType? = null
        var rental: ModelRental? = null
        var flash: ModelFlash? = null
        var strProperties: String? = null
        var location: String? = null
        var image: ImageDescriptor? = null
        var nbImages: Int? = null
        var favorite: Boolean? = null
        var originPrice: Float? = null
        var originCurrencyCode: String? = null
        var account: ModelAccount? = null
        var address: ModelAddress? = null
        var auction: ModelAuction? = null
        var creationDate: String? = null
        var properties: List<ModelProperty>? = null
        var images: List<ImageDescriptor>? = null
        var originalImages: List<ImageDescriptor>? = null
        var accountUsers: List<ModelUserWrapper>? = null
        var focus: Boolean? = null
        var url: URL? = null
        var adParams: ModelAdParams? = null
        var displayRefreshImage: Boolean? = null
        var displayUrgentImage: Boolean? = null
        var xitiParams: ModelXiti? = null
        var seeOtherAds: String? = null
        var following: Boolean? = null
        var transportable: Boolean? = null
        var comparable: Boolean? = null
        var partners2: ModelPartners? = null
        var relatedClassifieds: ModelRelatedClassifieds? = null
        var ownerAccount: ModelAccount? = null
        var address2: ModelAddress? = null
        var auction2: ModelAuction? = null
        var discount: Float? = null
        var catalogType: CatalogType? = null
        var isHighlighted: Boolean? = null
        var users: List<ModelUserWrapper>? = null
        var isFeatured: Boolean? = null
        var isOnline: Boolean? = null
        var flash2: ModelFlash? = null
        var isLocked: Boolean?  = null
        var priority: Int? = null
        var isNegotiable: Boolean? = null
        var viewCount: Int? = null
        var categoryName: String? = null
        var deposit: Float? = null
        var publicationParams: ModelPubParams? = null
        var partners: ModelPartners? = null
        var adPrice: Float? = null
        var minimumPrice: Float? = null
        var rental2: ModelRental? = null
        var rubric2: ModelRubric? = null
        var description: String?  = null
        var isExpired: Boolean? = null
        var isSponsored: Boolean? = null
        var mainImage: ImageDescriptor? = null
        var currency: String? = null
        var isActive: Boolean? = null
        var url2: URL? = null

        // One flag per nullable "ad..." property, set whenever its key is read, even if the value
        // is null. Without the flags an explicit null could not be told apart from an absent key,
        // and a JSON null would silently keep the default.
        var nullableOwnerAccountUsed: Boolean = false
        var nullableAddressUsed: Boolean = false
        var nullableAuctionUsed: Boolean = false
        var nullableDiscountUsed: Boolean = false
        var nullableCatalogTypeUsed: Boolean = false
        var nullableIsHighlightedUsed: Boolean = false
        var nullableIsFeaturedUsed: Boolean = false
        var nullableIsOnlineUsed: Boolean = false
        var nullableFlash2Used: Boolean = false
        var nullablePriorityUsed: Boolean = false
        var nullableIsNegotiableUsed: Boolean = false
        var nullableCategoryNameUsed: Boolean = false
        var nullableDepositUsed: Boolean = false
        var nullablePublicationParamsUsed: Boolean = false
        var nullablePartnersUsed: Boolean = false
        var nullableAdPriceUsed: Boolean = false
        var nullableMinimumPriceUsed: Boolean = false
        var nullableRental2Used: Boolean = false
        var nullableRubric2Used: Boolean = false
        var nullableDescriptionUsed: Boolean = false
        var nullableIsExpiredUsed: Boolean = false
        var nullableIsSponsoredUsed: Boolean = false
        var nullableMainImageUsed: Boolean = false
        var nullableCurrencyUsed: Boolean = false
        var nullableIsActiveUsed: Boolean = false
        var nullableUrl2Used: Boolean = false
        // A duplicate key is read again and the later value wins, because each branch simply
        // reassigns.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, nested objects included, are dropped, so
                    // unknown keys do not fail parsing.
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                // An explicit null for title, rubric or type fails here with unexpectedNull. An
                // absent key fails later, with missingProperty.
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                2 -> price = nullableFloatAdapter.fromJson(reader)
                3 -> displayHt = nullableBooleanAdapter.fromJson(reader)
                4 -> vendorPrice = nullableFloatAdapter.fromJson(reader)
                5 -> auctionPrice = nullableFloatAdapter.fromJson(reader)
                6 -> rubric = modelRubricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubric",
                    "rubric", reader)
                7 -> type = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                8 -> rental = nullableModelRentalAdapter.fromJson(reader)
                9 -> flash = nullableModelFlashAdapter.fromJson(reader)
                10 -> strProperties = nullableStringAdapter.fromJson(reader)
                11 -> location = nullableStringAdapter.fromJson(reader)
                12 -> image = nullableImageDescriptorAdapter.fromJson(reader)
                13 -> nbImages = nullableIntAdapter.fromJson(reader)
                14 -> favorite = nullableBooleanAdapter.fromJson(reader)
                15 -> originPrice = nullableFloatAdapter.fromJson(reader)
                16 -> originCurrencyCode = nullableStringAdapter.fromJson(reader)
                17 -> account = nullableModelAccountAdapter.fromJson(reader)
                18 -> address = nullableModelAddressAdapter.fromJson(reader)
                19 -> auction = nullableModelAuctionAdapter.fromJson(reader)
                20 -> creationDate = nullableStringAdapter.fromJson(reader)
                21 -> properties = nullableListOfModelPropertyAdapter.fromJson(reader)
                22 -> images = nullableListOfImageDescriptorAdapter.fromJson(reader)
                23 -> originalImages = nullableListOfImageDescriptorAdapter.fromJson(reader)
                24 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
                25 -> focus = nullableBooleanAdapter.fromJson(reader)
                26 -> url = nullableURLAdapter.fromJson(reader)
                27 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                28 -> displayRefreshImage = nullableBooleanAdapter.fromJson(reader)
                29 -> displayUrgentImage = nullableBooleanAdapter.fromJson(reader)
                30 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                31 -> seeOtherAds = nullableStringAdapter.fromJson(reader)
                32 -> following = nullableBooleanAdapter.fromJson(reader)
                33 -> transportable = nullableBooleanAdapter.fromJson(reader)
                34 -> comparable = nullableBooleanAdapter.fromJson(reader)
                35 -> partners2 = nullableModelPartnersAdapter.fromJson(reader)
                36 -> relatedClassifieds =
                    nullableModelRelatedClassifiedsAdapter.fromJson(reader)
                // The flag is set even if the account read is null, so that null replaces the
                // default below.
                37 -> {
                    ownerAccount = nullableModelAccountAdapter.fromJson(reader)
                    nullableOwnerAccountUsed = true
                }
                38 -> {
                    address2 = nullableModelAddressAdapter.fromJson(reader)
                    nullableAddressUsed = true
                }
                39 -> {
                    auction2 = nullableModelAuctionAdapter.fromJson(reader)
                    nullableAuctionUsed = true
                }
                40 -> {
                    discount = nullableFloatAdapter.fromJson(reader)
                    nullableDiscountUsed = true
                }
                41 -> {
                    catalogType = nullableCatalogTypeAdapter.fromJson(reader)
                    nullableCatalogTypeUsed = true
                }
                42 -> {
                    isHighlighted = nullableBooleanAdapter.fromJson(reader)
                    nullableIsHighlightedUsed = true
                }
                // This key has no flag because the read either returns a non-null list or throws.
                // A non-null users after the loop therefore always means the key was present.
                43 -> users = listOfModelUserWrapperAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("adContacts", "adContacts", reader)
                44 -> {
                    isFeatured = nullableBooleanAdapter.fromJson(reader)
                    nullableIsFeaturedUsed = true
                }
                45 -> {
                    isOnline = nullableBooleanAdapter.fromJson(reader)
                    nullableIsOnlineUsed = true
                }
                46 -> {
                    flash2 = nullableModelFlashAdapter.fromJson(reader)
                    nullableFlash2Used = true
                }
                // isLocked carries the "adFocus" value into result.adFocus. The error names come
                // from the JSON key, not from the local.
                47 -> isLocked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adFocus",
                    "adFocus", reader)
                48 -> {
                    priority = nullableIntAdapter.fromJson(reader)
                    nullablePriorityUsed = true
                }
                49 -> {
                    isNegotiable = nullableBooleanAdapter.fromJson(reader)
                    nullableIsNegotiableUsed = true
                }
                // viewCount carries "adNbImages" into result.adNbImages. A JSON null throws here
                // instead of falling back to the default.
                50 -> viewCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("adNbImages", "adNbImages", reader)
                51 -> {
                    categoryName = nullableStringAdapter.fromJson(reader)
                    nullableCategoryNameUsed = true
                }
                52 -> {
                    deposit = nullableFloatAdapter.fromJson(reader)
                    nullableDepositUsed = true
                }
                53 -> {
                    publicationParams = nullableModelPubParamsAdapter.fromJson(reader)
                    nullablePublicationParamsUsed = true
                }
                54 -> {
                    partners = nullableModelPartnersAdapter.fromJson(reader)
                    nullablePartnersUsed = true
                }
                55 -> {
                    adPrice = nullableFloatAdapter.fromJson(reader)
                    nullableAdPriceUsed = true
                }
                56 -> {
                    minimumPrice = nullableFloatAdapter.fromJson(reader)
                    nullableMinimumPriceUsed = true
                }
                57 -> {
                    rental2 = nullableModelRentalAdapter.fromJson(reader)
                    nullableRental2Used = true
                }
                58 -> {
                    rubric2 = nullableModelRubricAdapter.fromJson(reader)
                    nullableRubric2Used = true
                }
                59 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    nullableDescriptionUsed = true
                }
                60 -> {
                    isExpired = nullableBooleanAdapter.fromJson(reader)
                    nullableIsExpiredUsed = true
                }
                61 -> {
                    isSponsored = nullableBooleanAdapter.fromJson(reader)
                    nullableIsSponsoredUsed = true
                }
                62 -> {
                    mainImage = nullableImageDescriptorAdapter.fromJson(reader)
                    nullableMainImageUsed = true
                }
                63 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    nullableCurrencyUsed = true
                }
                64 -> {
                    isActive = nullableBooleanAdapter.fromJson(reader)
                    nullableIsActiveUsed = true
                }
                65 -> {
                    url2 = nullableURLAdapter.fromJson(reader)
                    nullableUrl2Used = true
                }

            }
        }
        // Every key is consumed before the required-property checks, so a missing title is only
        // reported once the whole object has been read.
        reader.endObject()
        // The "ad..." properties are not constructor parameters. The object is built first so that
        // their initial values can be read back for keys that were absent. Several snake_case keys
        // fill properties with other names: "str_properties" fills subtitle, "image" fills
        // thumbnail, "nb_images" fills imageCount, "pub" fills adParams and "other_ads" fills
        // adCalmeNo.
        val result = ModelClassified(
            id = id,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            price = price,
            displayHt = displayHt,
            vendorPrice = vendorPrice,
            auctionPrice = auctionPrice,
            rubric = rubric ?: throw Util.missingProperty("rubric", "rubric",
                reader),
            type = type ?: throw Util.missingProperty("type", "type",
                reader),
            rental = rental,
            flash = flash,
            subtitle = strProperties,
            location = location,
            thumbnail = image,
            imageCount = nbImages,
            favorite = favorite,
            originalPrice = originPrice,
            originalCurrencyCode = originCurrencyCode,
            account = account,
            address = address,
            auction = auction,
            creationDate = creationDate,
            properties = properties,
            images = images,
            originalImages = originalImages,
            accountUsers = accountUsers,
            focus = focus,
            url = url,
            adParams = adParams,
            displayRefreshImage = displayRefreshImage,
            displayUrgentImage = displayUrgentImage,
            xitiParams = xitiParams,
            seeOtherAds = seeOtherAds,
            following = following,
            transportable = transportable,
            comparable = comparable,
            partnerActions = partners2,
            adCalmeNo = relatedClassifieds,
        )
        // Each line takes the parsed value when the key was present, even if it is null, and
        // otherwise keeps the value ModelClassified already gave the property. For example,
        // {"adAccount": null} sets adAccount to null, while no "adAccount" key leaves it
        // unchanged. The branch indices and these assignments decide which key fills which
        // property, not the local names: discount holds "adAuctionPrice" and priority holds
        // "adId".
        result.adAccount = if (nullableOwnerAccountUsed) ownerAccount else result.adAccount
        result.adAddress = if (nullableAddressUsed) address2 else result.adAddress
        result.adAuction = if (nullableAuctionUsed) auction2 else result.adAuction
        result.adAuctionPrice = if (nullableDiscountUsed) discount else result.adAuctionPrice
        result.adCatalogType = if (nullableCatalogTypeUsed) catalogType else result.adCatalogType
        result.adComparable = if (nullableIsHighlightedUsed) isHighlighted else result.adComparable
        // users, isLocked and viewCount can only be null here when their key was absent, so the
        // elvis does the work a flag would.
        result.adContacts = users ?: result.adContacts
        result.adDisplayHt = if (nullableIsFeaturedUsed) isFeatured else result.adDisplayHt
        result.adFavorite = if (nullableIsOnlineUsed) isOnline else result.adFavorite
        result.adFlash = if (nullableFlash2Used) flash2 else result.adFlash
        result.adFocus = isLocked ?: result.adFocus
        result.adId = if (nullablePriorityUsed) priority else result.adId
        result.adIsFollowing = if (nullableIsNegotiableUsed) isNegotiable else result.adIsFollowing
        result.adNbImages = viewCount ?: result.adNbImages
        result.adOriginalCurrencyCode = if (nullableCategoryNameUsed) categoryName else result.adOriginalCurrencyCode
        result.adOriginalPrice = if (nullableDepositUsed) deposit else result.adOriginalPrice
        result.adParameters = if (nullablePublicationParamsUsed) publicationParams else result.adParameters
        result.adPartners = if (nullablePartnersUsed) partners else result.adPartners
        result.adPrice = if (nullableAdPriceUsed) adPrice else result.adPrice
        result.adPriceVendor = if (nullableMinimumPriceUsed) minimumPrice else result.adPriceVendor
        result.adRental = if (nullableRental2Used) rental2 else result.adRental
        result.adRubric = if (nullableRubric2Used) rubric2 else result.adRubric
        result.adSeeOtherAds = if (nullableDescriptionUsed) description else result.adSeeOtherAds
        result.adShouldDisplayRefreshImage = if (nullableIsExpiredUsed) isExpired else result.adShouldDisplayRefreshImage
        result.adShouldDisplayUrgentImage = if (nullableIsSponsoredUsed) isSponsored else result.adShouldDisplayUrgentImage
        result.adThumbnail = if (nullableMainImageUsed) mainImage else result.adThumbnail
        result.adTitle = if (nullableCurrencyUsed) currency else result.adTitle
        result.adTransportable = if (nullableIsActiveUsed) isActive else result.adTransportable
        result.adUrl = if (nullableUrl2Used) url2 else result.adUrl
        return result
    }

    /**
     * Écrit la version JSON de l'annonce dans le flux en sortie.
     */
    override fun toJson(writer: JsonWriter, value_: ModelClassified?) {
        // A nullable ModelClassified must go through nullSafe(), because this adapter never writes
        // a bare null itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property under its key, the snake_case ones first and then the "ad..."
        // ones, in the same order as the options list. With the writer's serializeNulls off, a
        // null value drops its name too, so the key is missing from the output.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("price")
        nullableFloatAdapter.toJson(writer, value_.price)

        writer.name("display_ht")
        nullableBooleanAdapter.toJson(writer, value_.displayHt)

        writer.name("vendor_price")
        nullableFloatAdapter.toJson(writer, value_.vendorPrice)

        writer.name("auction_price")
        nullableFloatAdapter.toJson(writer, value_.auctionPrice)

        writer.name("rubric")
        modelRubricAdapter.toJson(writer, value_.rubric)

        writer.name("type")
        catalogTypeAdapter.toJson(writer, value_.type)

        writer.name("rental")
        nullableModelRentalAdapter.toJson(writer, value_.rental)

        writer.name("flash")
        nullableModelFlashAdapter.toJson(writer, value_.flash)

        writer.name("str_properties")
        nullableStringAdapter.toJson(writer, value_.subtitle)

        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)

        writer.name("image")
        nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)

        writer.name("nb_images")
        nullableIntAdapter.toJson(writer, value_.imageCount)

        writer.name("favorite")
        nullableBooleanAdapter.toJson(writer, value_.favorite)

        writer.name("origin_price")
        nullableFloatAdapter.toJson(writer, value_.originalPrice)

        writer.name("origin_currency_code")
        nullableStringAdapter.toJson(writer, value_.originalCurrencyCode)

        writer.name("account")
        nullableModelAccountAdapter.toJson(writer, value_.account)

        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value_.address)

        writer.name("auction")
        nullableModelAuctionAdapter.toJson(writer, value_.auction)

        writer.name("creation_date")
        nullableStringAdapter.toJson(writer, value_.creationDate)

        writer.name("properties")
        nullableListOfModelPropertyAdapter.toJson(writer, value_.properties)

        writer.name("images")
        nullableListOfImageDescriptorAdapter.toJson(writer, value_.images)

        writer.name("original_images")
        nullableListOfImageDescriptorAdapter.toJson(writer, value_.originalImages)

        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, value_.accountUsers)

        writer.name("focus")
        nullableBooleanAdapter.toJson(writer, value_.focus)

        writer.name("url")
        nullableURLAdapter.toJson(writer, value_.url)

        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value_.adParams)

        writer.name("display_picto_refresh")
        nullableBooleanAdapter.toJson(writer, value_.displayRefreshImage)

        writer.name("display_picto_urgent")
        nullableBooleanAdapter.toJson(writer, value_.displayUrgentImage)

        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)

        writer.name("see_other_ads")
        nullableStringAdapter.toJson(writer, value_.seeOtherAds)

        writer.name("is_follower")
        nullableBooleanAdapter.toJson(writer, value_.following)

        writer.name("transportable")
        nullableBooleanAdapter.toJson(writer, value_.transportable)

        writer.name("comparable")
        nullableBooleanAdapter.toJson(writer, value_.comparable)

        writer.name("partners")
        nullableModelPartnersAdapter.toJson(writer, value_.partnerActions)

        writer.name("other_ads")
        nullableModelRelatedClassifiedsAdapter.toJson(writer, value_.adCalmeNo)

        // Both key sets are written, so reading this output back marks every written "ad..." key
        // as present. With serializeNulls on, a written null then overrides the default instead of
        // restoring it.
        writer.name("adAccount")
        nullableModelAccountAdapter.toJson(writer, value_.adAccount)

        writer.name("adAddress")
        nullableModelAddressAdapter.toJson(writer, value_.adAddress)

        writer.name("adAuction")
        nullableModelAuctionAdapter.toJson(writer, value_.adAuction)

        writer.name("adAuctionPrice")
        nullableFloatAdapter.toJson(writer, value_.adAuctionPrice)

        writer.name("adCatalogType")
        nullableCatalogTypeAdapter.toJson(writer, value_.adCatalogType)

        writer.name("adComparable")
        nullableBooleanAdapter.toJson(writer, value_.adComparable)

        writer.name("adContacts")
        listOfModelUserWrapperAdapter.toJson(writer, value_.adContacts)

        writer.name("adDisplayHt")
        nullableBooleanAdapter.toJson(writer, value_.adDisplayHt)

        writer.name("adFavorite")
        nullableBooleanAdapter.toJson(writer, value_.adFavorite)

        writer.name("adFlash")
        nullableModelFlashAdapter.toJson(writer, value_.adFlash)

        writer.name("adFocus")
        // adFocus and adNbImages go through non-null adapters, so they always carry a value in the
        // output.
        booleanAdapter.toJson(writer, value_.adFocus)

        writer.name("adId")
        nullableIntAdapter.toJson(writer, value_.adId)

        writer.name("adIsFollowing")
        nullableBooleanAdapter.toJson(writer, value_.adIsFollowing)

        writer.name("adNbImages")
        intAdapter.toJson(writer, value_.adNbImages)

        writer.name("adOriginalCurrencyCode")
        nullableStringAdapter.toJson(writer, value_.adOriginalCurrencyCode)

        writer.name("adOriginalPrice")
        nullableFloatAdapter.toJson(writer, value_.adOriginalPrice)

        writer.name("adParameters")
        nullableModelPubParamsAdapter.toJson(writer, value_.adParameters)

        writer.name("adPartners")
        nullableModelPartnersAdapter.toJson(writer, value_.adPartners)

        writer.name("adPrice")
        nullableFloatAdapter.toJson(writer, value_.adPrice)

        writer.name("adPriceVendor")
        nullableFloatAdapter.toJson(writer, value_.adPriceVendor)

        writer.name("adRental")
        nullableModelRentalAdapter.toJson(writer, value_.adRental)

        writer.name("adRubric")
        nullableModelRubricAdapter.toJson(writer, value_.adRubric)

        writer.name("adSeeOtherAds")
        nullableStringAdapter.toJson(writer, value_.adSeeOtherAds)

        writer.name("adShouldDisplayRefreshImage")
        nullableBooleanAdapter.toJson(writer, value_.adShouldDisplayRefreshImage)

        writer.name("adShouldDisplayUrgentImage")
        nullableBooleanAdapter.toJson(writer, value_.adShouldDisplayUrgentImage)

        writer.name("adThumbnail")
        nullableImageDescriptorAdapter.toJson(writer, value_.adThumbnail)

        writer.name("adTitle")
        nullableStringAdapter.toJson(writer, value_.adTitle)

        writer.name("adTransportable")
        nullableBooleanAdapter.toJson(writer, value_.adTransportable)

        writer.name("adUrl")
        nullableURLAdapter.toJson(writer, value_.adUrl)

        writer.endObject()
    }

    /**
     * Décrit l'adaptateur.
     *
     * @return une chaine de caractère précisant l'adaptateur utilisé
     */
    override fun toString(): String = buildString (capacity = 37) {
        // Capacity 37 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 15 for
        // "ModelClassified" and 1 for ")".
        append("GeneratedJsonAdapter(").append("ModelClassified").append(')')
    }
}
