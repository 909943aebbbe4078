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
import java.net.URL

/**
 * Reads and writes ModelMyClassifiedDetails as a JSON object. Every child adapter is looked up
 * once from the given Moshi instance when this adapter is built, not on each call.
 */
class ModelMyClassifiedDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMyClassifiedDetails>() {

    /**
     * selectName returns the position of a matched name in this list, and the branches in fromJson
     * are numbered by that position. For example, "title" at position 1 goes to branch 1 and
     * "adUrl" at position 66 goes to branch 66. Inserting, removing or reordering a name shifts
     * every later index, so the branches must be renumbered in the same change.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "price", "display_ht", "origin_price", "origin_currency_code",
        "vendor_price", "auction_price", "rubric", "type", "account", "see_other_ads", "address",
        "creation_date", "properties", "images", "original_images", "image", "nb_images", "account_users",
        "focus", "display_picto_refresh", "display_picto_urgent", "flash", "rental", "auction", "url",
        "active_tool_bar", "no_option", "no_price", "no_image", "status", "options", "sticky", "pub", "xiti",
        "is_follower", "adAccount", "adAddress", "adAuction", "adAuctionPrice", "adCatalogType", "adComparable",
        "adContacts", "adDisplayHt", "adFavorite", "adFlash", "adFocus", "adId", "adIsFollowing", "adNbImages",
        "adOriginalCurrencyCode", "adOriginalPrice", "adParameters", "adPartners", "adPrice", "adPriceVendor",
        "adCalmeNo", "adRental", "adRubric", "adSeeOtherAds", "adShouldDisplayRefreshImage",
        "adShouldDisplayUrgentImage", "adThumbnail", "adTitle", "adTransportable", "adUrl"
    )

    /**
     * A boxed class such as Integer makes Moshi return an adapter that accepts JSON null. The last
     * argument only names the property in lookup error messages. This one instance also serves
     * "nb_images" and "adId".
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "price")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "originalCurrencyCode")

    private val modelRubricAdapter: JsonAdapter<ModelRubric> =
        moshi.adapter(ModelRubric::class.java, emptySet(), "rubric")

    private val catalogTypeAdapter: JsonAdapter<CatalogType> =
        moshi.adapter(CatalogType::class.java, emptySet(), "type")

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
        moshi.adapter(ModelAccount::class.java, emptySet(), "account")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
        moshi.adapter(ModelAddress::class.java, emptySet(), "address")

    private val nullableListOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelProperty::class.java), emptySet(), "properties")

    private val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageDescriptor::class.java), emptySet(), "images")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java), emptySet(), "accountUsers")

    private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> =
        moshi.adapter(ModelFlash::class.java, emptySet(), "flash")

    private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
        moshi.adapter(ModelRental::class.java, emptySet(), "rental")

    private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
        moshi.adapter(ModelAuction::class.java, emptySet(), "auction")

    private val nullableURLAdapter: JsonAdapter<URL?> =
        moshi.adapter(URL::class.java, emptySet(), "url")

    /**
     * The primitive class is used here, so this adapter does not accept JSON null the way the
     * boxed ones above do. It is shared by "active_tool_bar", "is_follower" and "adFocus".
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "activeToolBar")

    /**
     * One instance serves "no_option", "no_price" and "no_image", since all three have the same
     * type.
     */
    private val modelTextButtonAdapter: JsonAdapter<ModelTextButton> =
        moshi.adapter(ModelTextButton::class.java, emptySet(), "noOption")

    private val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?> =
        moshi.adapter(ModelClassifiedStatus::class.java, emptySet(), "status")

    private val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassifiedOptions::class.java), emptySet(), "options")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "adActionsBarOptions")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
        moshi.adapter(CatalogType::class.java, emptySet(), "adCatalogType")

    private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java), emptySet(), "adContacts")

    /**
     * This is the primitive adapter for "adNbImages". The boxed adapter above is kept separate for
     * the nullable Int fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "adNbImages")

    private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
        moshi.adapter(ModelPubParams::class.java, emptySet(), "adParameters")

    private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
        moshi.adapter(ModelPartners::class.java, emptySet(), "adPartners")

    private val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?> =
        moshi.adapter(ModelRelatedClassifieds::class.java, emptySet(), "adCalmeNo")

    private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
        moshi.adapter(ModelRubric::class.java, emptySet(), "adRubric")

    /**
     * Reads one JSON object. Unknown names are skipped. Eight names must be present with non-null
     * values: title, rubric, type, active_tool_bar, no_option, no_price, no_image and is_follower.
     * If one is missing, or any of them or adContacts, adFocus or adNbImages holds null, a
     * JsonDataException is thrown. If a name appears twice, the later value replaces the earlier
     * one. A later null still throws for a required name, even after a valid earlier value.
     */
    override fun fromJson(reader: JsonReader): ModelMyClassifiedDetails? {
        reader.beginObject()
        var id: Int? = null
        var title: String? = null
        var price: Float? = null
        var displayHt: Boolean? = null
        var originPrice: Float? = null
        var originCurrencyCode: String? = null
        var vendorPrice: Float? = null
        var auctionPrice: Float? = null
        var rubric: ModelRubric? = null
        var type: CatalogType? = null
        var account: ModelAccount? = null
        var seeOtherAds: String? = null
        var address: ModelAddress? = null
        var creationDate: String? = null
        var properties: List<ModelProperty?>? = null
        var images: List<ImageDescriptor?>? = null
        var originalImages: List<ImageDescriptor?>? = null
        var thumbnail: ImageDescriptor? = null
        var imageCount: Int? = null
        var accountUsers: List<ModelUserWrapper?>? = null
        var focus: Boolean? = null
        var displayRefreshImage: Boolean? = null
        var displayUrgentImage: Boolean? = null
        var flash: ModelFlash? = null
        var rental: ModelRental? = null
        var auction: ModelAuction? = null
        var url: URL? = null
        var activeToolBar: Boolean? = null
        var noOption: ModelTextButton? = null
        var noPrice: ModelTextButton? = null
        var noImage: ModelTextButton? = null
        var status: ModelClassifiedStatus? = null
        var classifiedOptions: List<ModelClassifiedOptions?>? = null
        var adActionsBarOptions: List<String?>? = null
        var adParams: ModelAdParams? = null
        var xitiParams: ModelXiti? = null
        var isFollowing: Boolean? = null
        var adAccount: ModelAccount? = null
        var adAddress: ModelAddress? = null
        var adAuction: ModelAuction? = null
        var adAuctionPrice: Float? = null
        var adCatalogType: CatalogType? = null
        var adComparable: Boolean? = null
        var adContacts: List<ModelUserWrapper>? = null
        var adDisplayHt: Boolean? = null
        var adFavorite: Boolean? = null
        var adFlash: ModelFlash? = null
        var adFocus: Boolean? = null
        var adId: Int? = null
        var adIsFollowing: Boolean? = null
        var adNbImages: Int? = null
        var adOriginalCurrencyCode: String? = null
        var adOriginalPrice: Float? = null
        var adParameters: ModelPubParams? = null
        var adPartners: ModelPartners? = null
        var adPrice: Float? = null
        var adPriceVendor: Float? = null
        var adCalmeNo: ModelRelatedClassifieds? = null
        var adRental: ModelRental? = null
        var adRubric: ModelRubric? = null
        var adSeeOtherAds: String? = null
        var adShouldDisplayRefreshImage: Boolean? = null
        var adShouldDisplayUrgentImage: Boolean? = null
        var adThumbnail: ImageDescriptor? = null
        var adTitle: String? = null
        var adTransportable: Boolean? = null
        var adUrl: URL? = null
        // These flags record that a name was present, even when its value was null. The null local
        // alone cannot tell "absent" from "explicitly null", and the two must be handled
        // differently when the properties outside the constructor are applied below.
        var adAccountSet = false
        var adAddressSet = false
        var adAuctionSet = false
        var adAuctionPriceSet = false
        var adCatalogTypeSet = false
        var adComparableSet = false
        var adDisplayHtSet = false
        var adFavoriteSet = false
        var adFlashSet = false
        var adIdSet = false
        var adIsFollowingSet = false
        var adOriginalCurrencyCodeSet = false
        var adOriginalPriceSet = false
        var adParametersSet = false
        var adPartnersSet = false
        var adPriceSet = false
        var adPriceVendorSet = false
        var adCalmeNoSet = false
        var adRentalSet = false
        var adRubricSet = false
        var adSeeOtherAdsSet = false
        var adShouldDisplayRefreshImageSet = false
        var adShouldDisplayUrgentImageSet = false
        var adThumbnailSet = false
        var adTitleSet = false
        var adTransportableSet = false
        var adUrlSet = false
        while (reader.hasNext()) {
            // A name that is not in options yields -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed. Otherwise the next hasNext or selectName would read from
                    // the middle of the skipped value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        // An explicit JSON null fails here, at the reader's current path. A
                        // missing name is caught only after endObject.
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                2 -> price = nullableFloatAdapter.fromJson(reader)
                3 -> displayHt = nullableBooleanAdapter.fromJson(reader)
                4 -> originPrice = nullableFloatAdapter.fromJson(reader)
                5 -> originCurrencyCode = nullableStringAdapter.fromJson(reader)
                6 -> vendorPrice = nullableFloatAdapter.fromJson(reader)
                7 -> auctionPrice = nullableFloatAdapter.fromJson(reader)
                8 -> {
                    rubric = modelRubricAdapter.fromJson(reader)
                    if (rubric == null) {
                        throw Util.unexpectedNull("rubric", "rubric", reader)
                    }
                }

                9 -> {
                    type = catalogTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                10 -> account = nullableModelAccountAdapter.fromJson(reader)
                11 -> seeOtherAds = nullableStringAdapter.fromJson(reader)
                12 -> address = nullableModelAddressAdapter.fromJson(reader)
                13 -> creationDate = nullableStringAdapter.fromJson(reader)
                14 -> properties = nullableListOfModelPropertyAdapter.fromJson(reader)
                15 -> images = nullableListOfImageDescriptorAdapter.fromJson(reader)
                16 -> originalImages = nullableListOfImageDescriptorAdapter.fromJson(reader)
                17 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
                18 -> imageCount = nullableIntAdapter.fromJson(reader)
                19 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
                20 -> focus = nullableBooleanAdapter.fromJson(reader)
                21 -> displayRefreshImage = nullableBooleanAdapter.fromJson(reader)
                22 -> displayUrgentImage = nullableBooleanAdapter.fromJson(reader)
                23 -> flash = nullableModelFlashAdapter.fromJson(reader)
                24 -> rental = nullableModelRentalAdapter.fromJson(reader)
                25 -> auction = nullableModelAuctionAdapter.fromJson(reader)
                26 -> url = nullableURLAdapter.fromJson(reader)
                27 -> {
                    activeToolBar = booleanAdapter.fromJson(reader)
                    if (activeToolBar == null) {
                        throw Util.unexpectedNull("activeToolBar", "active_tool_bar", reader)
                    }
                }

                28 -> {
                    noOption = modelTextButtonAdapter.fromJson(reader)
                    if (noOption == null) {
                        throw Util.unexpectedNull("noOption", "no_option", reader)
                    }
                }

                29 -> {
                    noPrice = modelTextButtonAdapter.fromJson(reader)
                    if (noPrice == null) {
                        throw Util.unexpectedNull("noPrice", "no_price", reader)
                    }
                }

                30 -> {
                    noImage = modelTextButtonAdapter.fromJson(reader)
                    if (noImage == null) {
                        throw Util.unexpectedNull("noImage", "no_image", reader)
                    }
                }

                31 -> status = nullableModelClassifiedStatusAdapter.fromJson(reader)
                32 -> classifiedOptions = nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
                33 -> adActionsBarOptions = nullableListOfStringAdapter.fromJson(reader)
                34 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                35 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                36 -> {
                    isFollowing = booleanAdapter.fromJson(reader)
                    if (isFollowing == null) {
                        throw Util.unexpectedNull("isFollowing", "is_follower", reader)
                    }
                }

                // The flag is set even when the value is null, so {"adAccount": null} clears a
                // non-null default. Leaving the name out keeps the default.
                37 -> {
                    adAccount = nullableModelAccountAdapter.fromJson(reader)
                    adAccountSet = true
                }

                38 -> {
                    adAddress = nullableModelAddressAdapter.fromJson(reader)
                    adAddressSet = true
                }

                39 -> {
                    adAuction = nullableModelAuctionAdapter.fromJson(reader)
                    adAuctionSet = true
                }

                40 -> {
                    adAuctionPrice = nullableFloatAdapter.fromJson(reader)
                    adAuctionPriceSet = true
                }

                41 -> {
                    adCatalogType = nullableCatalogTypeAdapter.fromJson(reader)
                    adCatalogTypeSet = true
                }

                42 -> {
                    adComparable = nullableBooleanAdapter.fromJson(reader)
                    adComparableSet = true
                }

                43 -> {
                    // No flag is needed for adContacts, adFocus or adNbImages. A JSON null throws
                    // before the assignment completes, so a null local can only mean the name was
                    // absent.
                    adContacts = listOfModelUserWrapperAdapter.fromJson(reader)
                    if (adContacts == null) {
                        throw Util.unexpectedNull("adContacts", "adContacts", reader)
                    }
                }

                44 -> {
                    adDisplayHt = nullableBooleanAdapter.fromJson(reader)
                    adDisplayHtSet = true
                }

                45 -> {
                    adFavorite = nullableBooleanAdapter.fromJson(reader)
                    adFavoriteSet = true
                }

                46 -> {
                    adFlash = nullableModelFlashAdapter.fromJson(reader)
                    adFlashSet = true
                }

                47 -> {
                    adFocus = booleanAdapter.fromJson(reader)
                    if (adFocus == null) {
                        throw Util.unexpectedNull("adFocus", "adFocus", reader)
                    }
                }

                48 -> {
                    adId = nullableIntAdapter.fromJson(reader)
                    adIdSet = true
                }

                49 -> {
                    adIsFollowing = nullableBooleanAdapter.fromJson(reader)
                    adIsFollowingSet = true
                }

                50 -> {
                    adNbImages = intAdapter.fromJson(reader)
                    if (adNbImages == null) {
                        throw Util.unexpectedNull("adNbImages", "adNbImages", reader)
                    }
                }

                51 -> {
                    adOriginalCurrencyCode = nullableStringAdapter.fromJson(reader)
                    adOriginalCurrencyCodeSet = true
                }

                52 -> {
                    adOriginalPrice = nullableFloatAdapter.fromJson(reader)
                    adOriginalPriceSet = true
                }

                53 -> {
                    adParameters = nullableModelPubParamsAdapter.fromJson(reader)
                    adParametersSet = true
                }

                54 -> {
                    adPartners = nullableModelPartnersAdapter.fromJson(reader)
                    adPartnersSet = true
                }

                55 -> {
                    adPrice = nullableFloatAdapter.fromJson(reader)
                    adPriceSet = true
                }

                56 -> {
                    adPriceVendor = nullableFloatAdapter.fromJson(reader)
                    adPriceVendorSet = true
                }

                57 -> {
                    adCalmeNo = nullableModelRelatedClassifiedsAdapter.fromJson(reader)
                    adCalmeNoSet = true
                }

                58 -> {
                    adRental = nullableModelRentalAdapter.fromJson(reader)
                    adRentalSet = true
                }

                59 -> {
                    adRubric = nullableModelRubricAdapter.fromJson(reader)
                    adRubricSet = true
                }

                60 -> {
                    adSeeOtherAds = nullableStringAdapter.fromJson(reader)
                    adSeeOtherAdsSet = true
                }

                61 -> {
                    adShouldDisplayRefreshImage = nullableBooleanAdapter.fromJson(reader)
                    adShouldDisplayRefreshImageSet = true
                }

                62 -> {
                    adShouldDisplayUrgentImage = nullableBooleanAdapter.fromJson(reader)
                    adShouldDisplayUrgentImageSet = true
                }

                63 -> {
                    adThumbnail = nullableImageDescriptorAdapter.fromJson(reader)
                    adThumbnailSet = true
                }

                64 -> {
                    adTitle = nullableStringAdapter.fromJson(reader)
                    adTitleSet = true
                }

                65 -> {
                    adTransportable = nullableBooleanAdapter.fromJson(reader)
                    adTransportableSet = true
                }

                66 -> {
                    adUrl = nullableURLAdapter.fromJson(reader)
                    adUrlSet = true
                }
            }
        }
        reader.endObject()
        // These checks run after the whole object is consumed, so a missing required name is
        // reported only once the closing brace has been read.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (rubric == null) {
            throw Util.missingProperty("rubric", "rubric", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (activeToolBar == null) {
            throw Util.missingProperty("activeToolBar", "active_tool_bar", reader)
        }
        if (noOption == null) {
            throw Util.missingProperty("noOption", "no_option", reader)
        }
        if (noPrice == null) {
            throw Util.missingProperty("noPrice", "no_price", reader)
        }
        if (noImage == null) {
            throw Util.missingProperty("noImage", "no_image", reader)
        }
        if (isFollowing == null) {
            throw Util.missingProperty("isFollowing", "is_follower", reader)
        }
        // The arguments are positional and must stay in the order of the ModelMyClassifiedDetails
        // primary constructor. A swap between two parameters of the same type, such as the Float
        // prices or the ModelTextButton fields, would still compile but put values in the wrong
        // fields.
        val result: ModelMyClassifiedDetails = ModelMyClassifiedDetails(
            id,
            title,
            price,
            displayHt,
            originPrice,
            originCurrencyCode,
            vendorPrice,
            auctionPrice,
            rubric,
            type,
            account,
            seeOtherAds,
            address,
            creationDate,
            properties,
            images,
            originalImages,
            thumbnail,
            imageCount,
            accountUsers,
            focus,
            displayRefreshImage,
            displayUrgentImage,
            flash,
            rental,
            auction,
            url,
            activeToolBar,
            noOption,
            noPrice,
            noImage,
            status,
            classifiedOptions,
            adActionsBarOptions,
            adParams,
            xitiParams,
            isFollowing,
        )

        // Properties outside the constructor keep their defaults unless the JSON supplied them
        result.run {
            // Inside run, the local variables take precedence over the receiver's members of the
            // same name. So a bare adAccount is the parsed value, and this.adAccount is the
            // property on result. Removing the "this." prefix would turn each line into a
            // self-assignment of the local.
            this.adAccount = if (adAccountSet) adAccount else this.adAccount
            this.adAddress = if (adAddressSet) adAddress else this.adAddress
            this.adAuction = if (adAuctionSet) adAuction else this.adAuction
            this.adAuctionPrice = if (adAuctionPriceSet) adAuctionPrice else this.adAuctionPrice
            this.adCatalogType = if (adCatalogTypeSet) adCatalogType else this.adCatalogType
            this.adComparable = if (adComparableSet) adComparable else this.adComparable
            // Here null can only mean the name was absent, because explicit nulls were rejected
            // during reading. The default is therefore kept.
            this.adContacts = if (adContacts == null) this.adContacts else adContacts
            this.adDisplayHt = if (adDisplayHtSet) adDisplayHt else this.adDisplayHt
            this.adFavorite = if (adFavoriteSet) adFavorite else this.adFavorite
            this.adFlash = if (adFlashSet) adFlash else this.adFlash
            // The !! cannot fail, because this branch runs only when adFocus is non-null.
            this.adFocus = if (adFocus == null) this.adFocus else adFocus!!
            this.adId = if (adIdSet) adId else this.adId
            this.adIsFollowing = if (adIsFollowingSet) adIsFollowing else this.adIsFollowing
            this.adNbImages = if (adNbImages == null) this.adNbImages else adNbImages!!
            this.adOriginalCurrencyCode = if (adOriginalCurrencyCodeSet) adOriginalCurrencyCode else this.adOriginalCurrencyCode
            this.adOriginalPrice = if (adOriginalPriceSet) adOriginalPrice else this.adOriginalPrice
            this.adParameters = if (adParametersSet) adParameters else this.adParameters
            this.adPartners = if (adPartnersSet) adPartners else this.adPartners
            this.adPrice = if (adPriceSet) adPrice else this.adPrice
            this.adPriceVendor = if (adPriceVendorSet) adPriceVendor else this.adPriceVendor
            this.adCalmeNo = if (adCalmeNoSet) adCalmeNo else this.adCalmeNo
            this.adRental = if (adRentalSet) adRental else this.adRental
            this.adRubric = if (adRubricSet) adRubric else this.adRubric
            this.adSeeOtherAds = if (adSeeOtherAdsSet) adSeeOtherAds else this.adSeeOtherAds
            this.adShouldDisplayRefreshImage = if (adShouldDisplayRefreshImageSet) adShouldDisplayRefreshImage else this.adShouldDisplayRefreshImage
            this.adShouldDisplayUrgentImage = if (adShouldDisplayUrgentImageSet) adShouldDisplayUrgentImage else this.adShouldDisplayUrgentImage
            this.adThumbnail = if (adThumbnailSet) adThumbnail else this.adThumbnail
            this.adTitle = if (adTitleSet) adTitle else this.adTitle
            this.adTransportable = if (adTransportableSet) adTransportable else this.adTransportable
            this.adUrl = if (adUrlSet) adUrl else this.adUrl
        }

        return result
    }

    /**
     * Writes every property, including the adX properties outside the constructor. Null values go
     * through the nullable adapters, so whether those names appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelMyClassifiedDetails?) {
        if (value == null) {
            // A null top-level value is rejected instead of written as JSON null. Callers that
            // need null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names written here must match the names in options. Otherwise a written object will
        // not read back into the same fields.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("price")
        nullableFloatAdapter.toJson(writer, value.price)
        writer.name("display_ht")
        nullableBooleanAdapter.toJson(writer, value.displayHt)
        writer.name("origin_price")
        // The JSON name is "origin_price". The reader stores it as originPrice and passes it to
        // the constructor in that position.
        nullableFloatAdapter.toJson(writer, value.originalPrice)
        writer.name("origin_currency_code")
        nullableStringAdapter.toJson(writer, value.originalCurrencyCode)
        writer.name("vendor_price")
        nullableFloatAdapter.toJson(writer, value.vendorPrice)
        writer.name("auction_price")
        nullableFloatAdapter.toJson(writer, value.auctionPrice)
        writer.name("rubric")
        modelRubricAdapter.toJson(writer, value.rubric)
        writer.name("type")
        catalogTypeAdapter.toJson(writer, value.type)
        writer.name("account")
        nullableModelAccountAdapter.toJson(writer, value.account)
        writer.name("see_other_ads")
        nullableStringAdapter.toJson(writer, value.seeOtherAds)
        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value.address)
        writer.name("creation_date")
        nullableStringAdapter.toJson(writer, value.creationDate)
        writer.name("properties")
        nullableListOfModelPropertyAdapter.toJson(writer, value.properties)
        writer.name("images")
        nullableListOfImageDescriptorAdapter.toJson(writer, value.images)
        writer.name("original_images")
        nullableListOfImageDescriptorAdapter.toJson(writer, value.originalImages)
        writer.name("image")
        // thumbnail is written under "image" and read back from "image" at options index 17.
        nullableImageDescriptorAdapter.toJson(writer, value.thumbnail)
        writer.name("nb_images")
        nullableIntAdapter.toJson(writer, value.imageCount)
        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, value.accountUsers)
        writer.name("focus")
        nullableBooleanAdapter.toJson(writer, value.focus)
        writer.name("display_picto_refresh")
        nullableBooleanAdapter.toJson(writer, value.displayRefreshImage)
        writer.name("display_picto_urgent")
        nullableBooleanAdapter.toJson(writer, value.displayUrgentImage)
        writer.name("flash")
        nullableModelFlashAdapter.toJson(writer, value.flash)
        writer.name("rental")
        nullableModelRentalAdapter.toJson(writer, value.rental)
        writer.name("auction")
        nullableModelAuctionAdapter.toJson(writer, value.auction)
        writer.name("url")
        nullableURLAdapter.toJson(writer, value.url)
        writer.name("active_tool_bar")
        booleanAdapter.toJson(writer, value.activeToolBar)
        writer.name("no_option")
        modelTextButtonAdapter.toJson(writer, value.noOption)
        writer.name("no_price")
        modelTextButtonAdapter.toJson(writer, value.noPrice)
        writer.name("no_image")
        modelTextButtonAdapter.toJson(writer, value.noImage)
        writer.name("status")
        nullableModelClassifiedStatusAdapter.toJson(writer, value.status)
        writer.name("options")
        // value.options holds what fromJson read from "options" into classifiedOptions.
        nullableListOfModelClassifiedOptionsAdapter.toJson(writer, value.options)
        writer.name("sticky")
        // adActionsBarOptions is written under "sticky", the name at options index 33.
        nullableListOfStringAdapter.toJson(writer, value.adActionsBarOptions)
        writer.name("pub")
        // adParams is written under "pub" and xitiParams under "xiti", matching options indexes 34
        // and 35.
        nullableModelAdParamsAdapter.toJson(writer, value.adParams)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xitiParams)
        writer.name("is_follower")
        // isFollowing is written under "is_follower", the name its read branch checks for.
        booleanAdapter.toJson(writer, value.isFollowing)
        writer.name("adAccount")
        nullableModelAccountAdapter.toJson(writer, value.adAccount)
        writer.name("adAddress")
        nullableModelAddressAdapter.toJson(writer, value.adAddress)
        writer.name("adAuction")
        nullableModelAuctionAdapter.toJson(writer, value.adAuction)
        writer.name("adAuctionPrice")
        nullableFloatAdapter.toJson(writer, value.adAuctionPrice)
        writer.name("adCatalogType")
        nullableCatalogTypeAdapter.toJson(writer, value.adCatalogType)
        writer.name("adComparable")
        nullableBooleanAdapter.toJson(writer, value.adComparable)
        writer.name("adContacts")
        // This adapter is the non-nullable one, and adContacts is read only through it, so null is
        // not accepted for this name on reading.
        listOfModelUserWrapperAdapter.toJson(writer, value.adContacts)
        writer.name("adDisplayHt")
        nullableBooleanAdapter.toJson(writer, value.adDisplayHt)
        writer.name("adFavorite")
        nullableBooleanAdapter.toJson(writer, value.adFavorite)
        writer.name("adFlash")
        nullableModelFlashAdapter.toJson(writer, value.adFlash)
        writer.name("adFocus")
        booleanAdapter.toJson(writer, value.adFocus)
        writer.name("adId")
        nullableIntAdapter.toJson(writer, value.adId)
        writer.name("adIsFollowing")
        nullableBooleanAdapter.toJson(writer, value.adIsFollowing)
        writer.name("adNbImages")
        intAdapter.toJson(writer, value.adNbImages)
        writer.name("adOriginalCurrencyCode")
        nullableStringAdapter.toJson(writer, value.adOriginalCurrencyCode)
        writer.name("adOriginalPrice")
        nullableFloatAdapter.toJson(writer, value.adOriginalPrice)
        writer.name("adParameters")
        nullableModelPubParamsAdapter.toJson(writer, value.adParameters)
        writer.name("adPartners")
        nullableModelPartnersAdapter.toJson(writer, value.adPartners)
        writer.name("adPrice")
        nullableFloatAdapter.toJson(writer, value.adPrice)
        writer.name("adPriceVendor")
        nullableFloatAdapter.toJson(writer, value.adPriceVendor)
        writer.name("adCalmeNo")
        nullableModelRelatedClassifiedsAdapter.toJson(writer, value.adCalmeNo)
        writer.name("adRental")
        nullableModelRentalAdapter.toJson(writer, value.adRental)
        writer.name("adRubric")
        nullableModelRubricAdapter.toJson(writer, value.adRubric)
        writer.name("adSeeOtherAds")
        nullableStringAdapter.toJson(writer, value.adSeeOtherAds)
        writer.name("adShouldDisplayRefreshImage")
        nullableBooleanAdapter.toJson(writer, value.adShouldDisplayRefreshImage)
        writer.name("adShouldDisplayUrgentImage")
        nullableBooleanAdapter.toJson(writer, value.adShouldDisplayUrgentImage)
        writer.name("adThumbnail")
        nullableImageDescriptorAdapter.toJson(writer, value.adThumbnail)
        writer.name("adTitle")
        nullableStringAdapter.toJson(writer, value.adTitle)
        writer.name("adTransportable")
        nullableBooleanAdapter.toJson(writer, value.adTransportable)
        writer.name("adUrl")
        nullableURLAdapter.toJson(writer, value.adUrl)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the model type, with no property values included.
     */
    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("ModelMyClassifiedDetails")
        sb.append(')')
        return sb.toString()
    }
}
