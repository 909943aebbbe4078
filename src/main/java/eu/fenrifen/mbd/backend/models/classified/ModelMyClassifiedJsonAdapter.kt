package eu.fenrifen.mbd.backend.models.classified

import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelClassifiedIndicators
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.net.URL
import java.util.Objects

/**
 * This adapter reads and writes ModelMyClassified as one JSON object with 46 keys. Several JSON
 * keys map to properties with different names.
 */
class ModelMyClassifiedJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMyClassified>() {
    /**
     * Each name's position is the index selectName returns. The same index picks the when branch
     * and the mask bit below, so inserting or reordering a name shifts every later branch and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "rubric",
            "str_properties", "nb_images", "creation_date", "end_date", "end_date_title",
            "str_price", "display_ht", "str_discounted_price", "status", "options", "sticky",
            "indicators", "image", "adAccount", "adAddress", "adAuction", "adAuctionPrice",
            "adCatalogType", "adComparable", "adContacts", "adDisplayHt", "adFavorite", "adFlash",
            "adFocus", "adId", "adIsFollowing", "adNbImages", "adOriginalCurrencyCode",
            "adOriginalPrice", "adParameters", "adPartners", "adPrice", "adPriceVendor",
            "adCalmeNo", "adRental", "adRubric", "adSeeOtherAds", "adShouldDisplayRefreshImage",
            "adShouldDisplayUrgentImage", "adThumbnail", "adTitle", "adTransportable", "adUrl")

    /**
     * The third argument is the property name Moshi uses in error messages. javaObjectType
     * requests the boxed Integer adapter, which reads a JSON null as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHt")

    private val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?> =
            moshi.adapter(ModelClassifiedStatus::class.java, emptySet(), "status")

    private val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassifiedOptions::class.java),
                    emptySet(), "options")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sticky")

    private val nullableModelClassifiedIndicatorsAdapter: JsonAdapter<ModelClassifiedIndicators?> =
            moshi.adapter(ModelClassifiedIndicators::class.java, emptySet(), "indicators")

    /**
     * This single adapter serves both the "image" key (thumbnail) and the "adThumbnail" key
     * (mainImage).
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
            moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
            moshi.adapter(ModelAccount::class.java, emptySet(), "adAccount")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
            moshi.adapter(ModelAddress::class.java, emptySet(), "adAddress")

    private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
            moshi.adapter(ModelAuction::class.java, emptySet(), "adAuction")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "adAuctionPrice")

    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
            moshi.adapter(CatalogType::class.java, emptySet(), "adCatalogType")

    private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
                    emptySet(), "adContacts")

    private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> =
            moshi.adapter(ModelFlash::class.java, emptySet(), "adFlash")

    /**
     * Boolean::class.java is the primitive boolean type. Its adapter does not accept a JSON null,
     * unlike the boxed adapter used for the nullable keys.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "adFocus")

    /**
     * Int::class.java is the primitive int type. A JSON null for adNbImages fails instead of
     * producing null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "adNbImages")

    private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
            moshi.adapter(ModelPubParams::class.java, emptySet(), "adParameters")

    private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
            moshi.adapter(ModelPartners::class.java, emptySet(), "adPartners")

    private val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?> =
            moshi.adapter(ModelRelatedClassifieds::class.java, emptySet(), "adCalmeNo")

    private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
            moshi.adapter(ModelRental::class.java, emptySet(), "adRental")

    private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
            moshi.adapter(ModelRubric::class.java, emptySet(), "adRubric")

    private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
            "adUrl")

    /**
     * 39 is exactly the length of "GeneratedJsonAdapter(ModelMyClassified)", so the builder never
     * has to grow.
     */
    override fun toString(): String =
            StringBuilder(39).apply {
                append("GeneratedJsonAdapter(").append("ModelMyClassified").append(')')
            }.toString()

    /**
     * This builds the object in two stages. The 16 leading keys go through the constructor. Then
     * each ad key overwrites the matching property only when the key appeared, or, for the three
     * required keys, when a value was read.
     */
    override fun fromJson(reader: JsonReader): ModelMyClassified {
        var adNbImages_: Int? = null
        var adContacts_: List<ModelUserWrapper>? = null
        var adFocus_: Boolean? = null
        var id: Int? = null
        var title: String? = null
        var rubric: String? = null
        var properties: String? = null
        var nbImages: Int? = null
        var creationDate: String? = null
        var endDate: String? = null
        var endDateTitle: String? = null
        var price: String? = null
        var displayHt: Boolean? = null
        var discountedPrice: String? = null
        var status: ModelClassifiedStatus? = null
        var options: List<ModelClassifiedOptions>? = null
        var sticky: List<String>? = null
        var indicators: ModelClassifiedIndicators? = null
        var thumbnail: ImageDescriptor? = null
        var adAccount_: ModelAccount? = null
        var adAddress_: ModelAddress? = null
        var adAuction_: ModelAuction? = null
        var adAuctionPrice_: Float? = null
        var adCatalogType_: CatalogType? = null
        var adComparable_: Boolean? = null
        var adDisplayHt_: Boolean? = null
        var adFavorite_: Boolean? = null
        var adFlash_: ModelFlash? = null
        var adId_: Int? = null
        var adIsFollowing_: Boolean? = null
        var adOriginalCurrencyCode_: String? = null
        var adOriginalPrice_: Float? = null
        var adParameters_: ModelPubParams? = null
        var adPartners_: ModelPartners? = null
        var adPrice_: Float? = null
        var adPriceVendor_: Float? = null
        var adCalmeNo_: ModelRelatedClassifieds? = null
        var adRental_: ModelRental? = null
        var adRubric_: ModelRubric? = null
        var adSeeOtherAds_: String? = null
        var adShouldDisplayRefreshImage_: Boolean? = null
        var adShouldDisplayUrgentImage_: Boolean? = null
        var adThumbnail_: ImageDescriptor? = null
        var adTitle_: String? = null
        var adTransportable_: Boolean? = null
        var adUrl_: URL? = null
        // A cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        var mask1 = -1
        // beginObject throws if the next token is not an object. A key repeated in the JSON is
        // read again and the last value wins, while its mask bit stays cleared.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableIntAdapter.fromJson(reader)
                1 -> title = this.nullableStringAdapter.fromJson(reader)
                2 -> rubric = this.nullableStringAdapter.fromJson(reader)
                3 -> properties = this.nullableStringAdapter.fromJson(reader)
                4 -> nbImages = this.nullableIntAdapter.fromJson(reader)
                5 -> creationDate = this.nullableStringAdapter.fromJson(reader)
                6 -> endDate = this.nullableStringAdapter.fromJson(reader)
                7 -> endDateTitle = this.nullableStringAdapter.fromJson(reader)
                8 -> price = this.nullableStringAdapter.fromJson(reader)
                9 -> displayHt = this.nullableBooleanAdapter.fromJson(reader)
                10 -> discountedPrice = this.nullableStringAdapter.fromJson(reader)
                11 -> status = this.nullableModelClassifiedStatusAdapter.fromJson(reader)
                12 -> options = this.nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
                13 -> sticky = this.nullableListOfStringAdapter.fromJson(reader)
                14 -> indicators = this.nullableModelClassifiedIndicatorsAdapter.fromJson(reader)
                15 -> thumbnail = this.nullableImageDescriptorAdapter.fromJson(reader)
                16 -> {
                    adAccount_ = this.nullableModelAccountAdapter.fromJson(reader)
                    // Option index 16 maps to bit 16 of mask0. -65537 is ~(1 shl 16), i.e.
                    // 0xFFFEFFFF, so only that bit is cleared. Indices 16 to 31 use bits 16 to 31
                    // of mask0, and indices 32 to 45 use bits 0 to 13 of mask1.
                    mask0 = mask0 and -65537
                    continue
                }

                17 -> {
                    adAddress_ = this.nullableModelAddressAdapter.fromJson(reader)
                    mask0 = mask0 and -131073
                    continue
                }

                18 -> {
                    adAuction_ = this.nullableModelAuctionAdapter.fromJson(reader)
                    mask0 = mask0 and -262145
                    continue
                }

                19 -> {
                    adAuctionPrice_ = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and -524289
                    continue
                }

                20 -> {
                    adCatalogType_ = this.nullableCatalogTypeAdapter.fromJson(reader)
                    mask0 = mask0 and -1048577
                    continue
                }

                21 -> {
                    adComparable_ = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -2097153
                    continue
                }

                22 -> {
                    adContacts_ = this.listOfModelUserWrapperAdapter.fromJson(reader)
                    // adContacts has no mask bit, and bit 22 of mask0 is never cleared. A JSON
                    // null fails here with a JsonDataException naming the path. A missing key
                    // leaves adContacts_ null, so the constructor's value is kept below.
                    if (adContacts_ == null) {
                        throw Util.unexpectedNull("adContacts", "adContacts", reader)
                    }
                }

                23 -> {
                    adDisplayHt_ = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -8388609
                    continue
                }

                24 -> {
                    adFavorite_ = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -16777217
                    continue
                }

                25 -> {
                    adFlash_ = this.nullableModelFlashAdapter.fromJson(reader)
                    mask0 = mask0 and -33554433
                    continue
                }

                26 -> {
                    adFocus_ = this.booleanAdapter.fromJson(reader)
                    // This follows the same rule as adContacts. Bit 26 of mask0 is never cleared,
                    // a JSON null fails, and an absent key keeps the constructor's value.
                    if (adFocus_ == null) {
                        throw Util.unexpectedNull("adFocus", "adFocus", reader)
                    }
                }

                27 -> {
                    adId_ = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -134217729
                    continue
                }

                28 -> {
                    adIsFollowing_ = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -268435457
                    continue
                }

                29 -> {
                    adNbImages_ = this.intAdapter.fromJson(reader)
                    // This follows the same rule as adContacts. Bit 29 of mask0 is never cleared,
                    // a JSON null fails, and an absent key keeps the constructor's value.
                    if (adNbImages_ == null) {
                        throw Util.unexpectedNull("adNbImages", "adNbImages", reader)
                    }
                }

                30 -> {
                    adOriginalCurrencyCode_ = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -1073741825
                    continue
                }

                31 -> {
                    adOriginalPrice_ = this.nullableFloatAdapter.fromJson(reader)
                    // Int.MAX_VALUE is 0x7FFFFFFF, so this clears only bit 31, the sign bit, for
                    // option index 31. The matching test below uses Int.MIN_VALUE.
                    mask0 = mask0 and Int.MAX_VALUE
                    continue
                }

                32 -> {
                    adParameters_ = this.nullableModelPubParamsAdapter.fromJson(reader)
                    // Index 32 starts over at bit 0 of mask1, since -2 is ~1. The last key, adUrl
                    // at index 45, clears bit 13 (-8193 is ~8192).
                    mask1 = mask1 and -2
                    continue
                }

                33 -> {
                    adPartners_ = this.nullableModelPartnersAdapter.fromJson(reader)
                    mask1 = mask1 and -3
                    continue
                }

                34 -> {
                    adPrice_ = this.nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and -5
                    continue
                }

                35 -> {
                    adPriceVendor_ = this.nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and -9
                    continue
                }

                36 -> {
                    adCalmeNo_ = this.nullableModelRelatedClassifiedsAdapter.fromJson(reader)
                    mask1 = mask1 and -17
                    continue
                }

                37 -> {
                    adRental_ = this.nullableModelRentalAdapter.fromJson(reader)
                    mask1 = mask1 and -33
                    continue
                }

                38 -> {
                    adRubric_ = this.nullableModelRubricAdapter.fromJson(reader)
                    mask1 = mask1 and -65
                    continue
                }

                39 -> {
                    adSeeOtherAds_ = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and -129
                    continue
                }

                40 -> {
                    adShouldDisplayRefreshImage_ = this.nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and -257
                    continue
                }

                41 -> {
                    adShouldDisplayUrgentImage_ = this.nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and -513
                    continue
                }

                42 -> {
                    adThumbnail_ = this.nullableImageDescriptorAdapter.fromJson(reader)
                    mask1 = mask1 and -1025
                    continue
                }

                43 -> {
                    adTitle_ = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and -2049
                    continue
                }

                44 -> {
                    adTransportable_ = this.nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and -4097
                    continue
                }

                45 -> {
                    adUrl_ = this.nullableURLAdapter.fromJson(reader)
                    mask1 = mask1 and -8193
                    continue
                }

                -1 -> {
                    // selectName returned -1 without consuming the name, so the name is skipped
                    // first and then its value. Keys not in the options list are dropped this way
                    // instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The first 16 keys go straight into the constructor. Any of them missing from the JSON is
        // passed as null rather than keeping a default.
        val property = ModelMyClassified(id, title, rubric, properties, nbImages, creationDate,
                endDate, endDateTitle, price, displayHt, discountedPrice, status, options, sticky,
                indicators, thumbnail)
        // Properties missing from the JSON keep the values the constructor gave them
        property.adAccount = (mask0 and 65536).let { bit ->
            if (bit == 0) adAccount_ else property.adAccount
        }
        // A cleared bit means the key was present, so an explicit JSON null replaces the
        // constructor's value with null. Only an absent key keeps it. For example, when adAddress
        // is present, mask0 and 131072 (1 shl 17) is 0.
        property.adAddress = (mask0 and 131072).let { bit ->
            if (bit == 0) adAddress_ else property.adAddress
        }
        property.adAuction = (mask0 and 262144).let { bit ->
            if (bit == 0) adAuction_ else property.adAuction
        }
        property.adAuctionPrice = (mask0 and 524288).let { bit ->
            if (bit == 0) adAuctionPrice_ else property.adAuctionPrice
        }
        property.adCatalogType = (mask0 and 1048576).let { bit ->
            if (bit == 0) adCatalogType_ else property.adCatalogType
        }
        // The JSON key adComparable is stored in reserved, and toJson writes reserved back under
        // adComparable. The other ad keys with differently named properties are paired the same
        // way in both directions, so a round trip keeps each value in place.
        property.reserved = (mask0 and 2097152).let { bit ->
            if (bit == 0) adComparable_ else property.reserved
        }
        // This uses a null check instead of a mask test. adContacts_ can only be null here when
        // the key was absent, because a present null has already thrown.
        property.adContacts = adContacts_ ?: property.adContacts
        property.displayFlag = (mask0 and 8388608).let { bit ->
            if (bit == 0) adDisplayHt_ else property.displayFlag
        }
        property.highlighted = (mask0 and 16777216).let { bit ->
            if (bit == 0) adFavorite_ else property.highlighted
        }
        property.adFlash = (mask0 and 33554432).let { bit ->
            if (bit == 0) adFlash_ else property.adFlash
        }
        property.adFocus = adFocus_ ?: property.adFocus
        property.classifiedId = (mask0 and 134217728).let { bit ->
            if (bit == 0) adId_ else property.classifiedId
        }
        property.favorite = (mask0 and 268435456).let { bit ->
            if (bit == 0) adIsFollowing_ else property.favorite
        }
        property.adNbImages = adNbImages_ ?: property.adNbImages
        property.summary = (mask0 and 1073741824).let { bit ->
            if (bit == 0) adOriginalCurrencyCode_ else property.summary
        }
        // The key adOriginalPrice fills rating. Int.MIN_VALUE is the single bit 31 (0x80000000).
        property.rating = (mask0 and Int.MIN_VALUE).let { bit ->
            if (bit == 0) adOriginalPrice_ else property.rating
        }
        property.adParameters = (mask1 and 1).let { bit ->
            if (bit == 0) adParameters_ else property.adParameters
        }
        property.adPartners = (mask1 and 2).let { bit ->
            if (bit == 0) adPartners_ else property.adPartners
        }
        property.parsedPrice = (mask1 and 4).let { bit ->
            if (bit == 0) adPrice_ else property.parsedPrice
        }
        property.originalPrice = (mask1 and 8).let { bit ->
            if (bit == 0) adPriceVendor_ else property.originalPrice
        }
        property.adCalmeNo = (mask1 and 16).let { bit ->
            if (bit == 0) adCalmeNo_ else property.adCalmeNo
        }
        property.adRental = (mask1 and 32).let { bit ->
            if (bit == 0) adRental_ else property.adRental
        }
        property.adRubric = (mask1 and 64).let { bit ->
            if (bit == 0) adRubric_ else property.adRubric
        }
        property.contactName = (mask1 and 128).let { bit ->
            if (bit == 0) adSeeOtherAds_ else property.contactName
        }
        property.boosted = (mask1 and 256).let { bit ->
            if (bit == 0) adShouldDisplayRefreshImage_ else property.boosted
        }
        property.negotiable = (mask1 and 512).let { bit ->
            if (bit == 0) adShouldDisplayUrgentImage_ else property.negotiable
        }
        property.mainImage = (mask1 and 1024).let { bit ->
            if (bit == 0) adThumbnail_ else property.mainImage
        }
        property.displayTitle = (mask1 and 2048).let { bit ->
            if (bit == 0) adTitle_ else property.displayTitle
        }
        property.sold = (mask1 and 4096).let { bit ->
            if (bit == 0) adTransportable_ else property.sold
        }
        property.adUrl = (mask1 and 8192).let { bit ->
            if (bit == 0) adUrl_ else property.adUrl
        }
        return property
    }

    override fun toJson(writer: JsonWriter, value_: ModelMyClassified?) {
        // A null value is rejected with a NullPointerException. Callers that need to write null
        // must wrap this adapter with nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        // This lets value_ be read as non-null for all the property accesses below.
        checkNotNull(value_)
        // Every key is written, including keys whose value is null. Whether a null is emitted or
        // dropped together with its name depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("rubric")
        this.nullableStringAdapter.toJson(writer, value_.rubric)
        writer.name("str_properties")
        this.nullableStringAdapter.toJson(writer, value_.properties)
        writer.name("nb_images")
        this.nullableIntAdapter.toJson(writer, value_.nbImages)
        writer.name("creation_date")
        this.nullableStringAdapter.toJson(writer, value_.creationDate)
        writer.name("end_date")
        // end_date and end_date_title are written from expirationDate and expirationDateTitle.
        // fromJson passes those keys to the constructor in the endDate and endDateTitle positions.
        this.nullableStringAdapter.toJson(writer, value_.expirationDate)
        writer.name("end_date_title")
        this.nullableStringAdapter.toJson(writer, value_.expirationDateTitle)
        writer.name("str_price")
        this.nullableStringAdapter.toJson(writer, value_.price)
        writer.name("display_ht")
        this.nullableBooleanAdapter.toJson(writer, value_.displayHt)
        writer.name("str_discounted_price")
        this.nullableStringAdapter.toJson(writer, value_.discountedPrice)
        writer.name("status")
        this.nullableModelClassifiedStatusAdapter.toJson(writer, value_.status)
        writer.name("options")
        this.nullableListOfModelClassifiedOptionsAdapter.toJson(writer, value_.options)
        writer.name("sticky")
        this.nullableListOfStringAdapter.toJson(writer, value_.sticky)
        writer.name("indicators")
        this.nullableModelClassifiedIndicatorsAdapter.toJson(writer, value_.indicators)
        writer.name("image")
        this.nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
        writer.name("adAccount")
        this.nullableModelAccountAdapter.toJson(writer, value_.adAccount)
        writer.name("adAddress")
        this.nullableModelAddressAdapter.toJson(writer, value_.adAddress)
        writer.name("adAuction")
        this.nullableModelAuctionAdapter.toJson(writer, value_.adAuction)
        writer.name("adAuctionPrice")
        this.nullableFloatAdapter.toJson(writer, value_.adAuctionPrice)
        writer.name("adCatalogType")
        this.nullableCatalogTypeAdapter.toJson(writer, value_.adCatalogType)
        writer.name("adComparable")
        this.nullableBooleanAdapter.toJson(writer, value_.reserved)
        writer.name("adContacts")
        this.listOfModelUserWrapperAdapter.toJson(writer, value_.adContacts)
        writer.name("adDisplayHt")
        this.nullableBooleanAdapter.toJson(writer, value_.displayFlag)
        writer.name("adFavorite")
        this.nullableBooleanAdapter.toJson(writer, value_.highlighted)
        writer.name("adFlash")
        this.nullableModelFlashAdapter.toJson(writer, value_.adFlash)
        writer.name("adFocus")
        this.booleanAdapter.toJson(writer, value_.adFocus)
        writer.name("adId")
        this.nullableIntAdapter.toJson(writer, value_.classifiedId)
        writer.name("adIsFollowing")
        this.nullableBooleanAdapter.toJson(writer, value_.favorite)
        writer.name("adNbImages")
        this.intAdapter.toJson(writer, value_.adNbImages)
        writer.name("adOriginalCurrencyCode")
        this.nullableStringAdapter.toJson(writer, value_.summary)
        writer.name("adOriginalPrice")
        this.nullableFloatAdapter.toJson(writer, value_.rating)
        writer.name("adParameters")
        this.nullableModelPubParamsAdapter.toJson(writer, value_.adParameters)
        writer.name("adPartners")
        this.nullableModelPartnersAdapter.toJson(writer, value_.adPartners)
        writer.name("adPrice")
        this.nullableFloatAdapter.toJson(writer, value_.parsedPrice)
        writer.name("adPriceVendor")
        this.nullableFloatAdapter.toJson(writer, value_.originalPrice)
        writer.name("adCalmeNo")
        this.nullableModelRelatedClassifiedsAdapter.toJson(writer, value_.adCalmeNo)
        writer.name("adRental")
        this.nullableModelRentalAdapter.toJson(writer, value_.adRental)
        writer.name("adRubric")
        this.nullableModelRubricAdapter.toJson(writer, value_.adRubric)
        writer.name("adSeeOtherAds")
        this.nullableStringAdapter.toJson(writer, value_.contactName)
        writer.name("adShouldDisplayRefreshImage")
        this.nullableBooleanAdapter.toJson(writer, value_.boosted)
        writer.name("adShouldDisplayUrgentImage")
        this.nullableBooleanAdapter.toJson(writer, value_.negotiable)
        writer.name("adThumbnail")
        this.nullableImageDescriptorAdapter.toJson(writer, value_.mainImage)
        writer.name("adTitle")
        this.nullableStringAdapter.toJson(writer, value_.displayTitle)
        writer.name("adTransportable")
        this.nullableBooleanAdapter.toJson(writer, value_.sold)
        writer.name("adUrl")
        this.nullableURLAdapter.toJson(writer, value_.adUrl)
        writer.endObject()
    }
}
