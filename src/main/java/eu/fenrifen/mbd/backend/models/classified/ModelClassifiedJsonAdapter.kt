/*
 * Converts a classified ad between a JSON object with snake_case keys and the ModelClassified
 * model, using Moshi. The constructor asks the Moshi instance once for one adapter per property
 * type, and fromJson and toJson both pass each value to those shared adapters. Reading walks the
 * object key by key, matches each name against options to get an index, and keeps the values in
 * locals until the end, when it builds the model in one constructor call. Only title, rubric and
 * type are required; every other property may be absent or null. Writing emits the same keys and
 * maps each property back to its JSON name.
 */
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
     * 36 are the snake_case keys passed to the constructor.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "price",
        "display_ht", "vendor_price", "auction_price", "rubric", "type",
        "rental", "flash", "str_properties", "location", "image", "nb_images",
        "favorite", "origin_price", "origin_currency_code", "account",
        "address", "auction", "creation_date", "properties", "images",
        "original_images", "account_users", "focus", "url", "pub",
        "display_picto_refresh", "display_picto_urgent", "xiti",
        "see_other_ads", "is_follower", "transportable", "comparable",
        "partners", "other_ads")

    /**
     * The last argument is the property name Moshi puts in error messages, not a JSON key. This
     * one adapter also serves "nb_images".
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Only title uses this adapter. fromJson still checks its result for null, so an explicit JSON
     * null for title fails at the value itself rather than at the constructor.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * Shared by price, vendor_price, auction_price and origin_price. javaObjectType asks for the
     * boxed Float, so a JSON null can come back as null; the primitive float type would get an
     * adapter that rejects null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "price")

    /**
     * Shared by eight keys: display_ht, favorite, focus, display_picto_refresh,
     * display_picto_urgent, is_follower, transportable and comparable.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "displayHt")

    /**
     * Used only for rubric, one of the three required properties, so fromJson throws on a JSON
     * null here or on a missing key.
     */
    private val modelRubricAdapter: JsonAdapter<ModelRubric> = moshi.adapter(ModelRubric::class.java,
        emptySet(), "rubric")

    /**
     * Used only for type, which is required in the same way as title and rubric.
     */
    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java,
        emptySet(), "type")

    private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
        moshi.adapter(ModelRental::class.java, emptySet(), "rental")

    private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> = moshi.adapter(ModelFlash::class.java,
        emptySet(), "flash")

    /**
     * Shared by str_properties, location, origin_currency_code, creation_date and see_other_ads.
     * creation_date stays a raw string, since no date parsing happens in this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "subtitle")

    /**
     * Reads the single image key only; lists of descriptors go through the list adapter below.
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
        moshi.adapter(ModelAccount::class.java, emptySet(), "account")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
        moshi.adapter(ModelAddress::class.java, emptySet(), "address")

    private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
        moshi.adapter(ModelAuction::class.java, emptySet(), "auction")

    /**
     * Types.newParameterizedType builds the List<ModelProperty> type at runtime, because a Kotlin
     * class literal cannot carry the element type. Moshi then supplies a collection adapter that
     * reads each element as a ModelProperty.
     */
    private val nullableListOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelProperty::class.java),
            emptySet(), "properties")

    /**
     * Shared by images and original_images, which are read into separate locals.
     */
    private val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageDescriptor::class.java),
            emptySet(), "images")

    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
            emptySet(), "accountUsers")

    /**
     * Turning the url text into a java.net.URL is left entirely to the adapter that the Moshi
     * instance supplies for URL.
     */
    private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java,
        emptySet(), "url")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    /**
     * Reads the xiti key, which fromJson stores in xitiParams.
     */
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    /**
     * Reads the partners key. fromJson keeps the value in partners2 and passes it to the
     * constructor as partnerActions.
     */
    private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
        moshi.adapter(ModelPartners::class.java, emptySet(), "partnerActions")

    private val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?> =
        moshi.adapter(ModelRelatedClassifieds::class.java, emptySet(),
            "adCalmeNo")
    /**
     * Donne une version objet du flux JSON en entrée.
     */
    override fun fromJson(reader: JsonReader): ModelClassified {
        // Every local starts at null so the code can tell after the loop which keys never
        // appeared. For title, rubric and type, null at the end can only mean a missing key,
        // because an explicit null has already thrown inside the loop.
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
        // beginObject throws if the next token is not an object, so an array or a bare value fails
        // before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the current name with options and consumes it on a match. For
            // example, the key "nb_images" sits at index 13, so branch 13 stores its value in
            // nbImages.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects and arrays included, so
                    // unknown keys of any shape are passed over. If the reader has failOnUnknown
                    // set, the skipName call just before this throws instead.
                    reader.skipValue()
                }
                // A repeated key is read again and the last value wins, because each branch simply
                // overwrites its local.
                0 -> id = nullableIntAdapter.fromJson(reader)
                // An explicit null fails here through Util.unexpectedNull, which reports the
                // reader's path. An absent title fails only after the loop, through
                // Util.missingProperty.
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
                // nb_images is read on its own terms; nothing here checks it against the size of
                // the images list.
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
                // Uses the same adapter as images, so both lists must hold the same descriptor
                // shape.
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
                // The partners value is kept under the local name partners2 and reaches the model
                // as partnerActions.
                35 -> partners2 = nullableModelPartnersAdapter.fromJson(reader)
                36 -> relatedClassifieds =
                    nullableModelRelatedClassifiedsAdapter.fromJson(reader)
            }
        }
        // The loop stops only when hasNext reports no further names, so the reader is at the
        // closing brace that endObject consumes.
        reader.endObject()
        // Several snake_case keys fill properties with other names: "str_properties" fills
        // subtitle, "image" fills thumbnail, "pub" fills adParams and "other_ads" fills adCalmeNo.
        return ModelClassified(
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
            nbImages = nbImages,
            isFavorite = favorite,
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
            isFollowing = following,
            transportable = transportable,
            comparable = comparable,
            partnerActions = partners2,
            adCalmeNo = relatedClassifieds,
        )
    }

    /**
     * Écrit la version JSON de l'annonce dans le flux en sortie.
     */
    override fun toJson(writer: JsonWriter, value_: ModelClassified?) {
        // The check runs before beginObject, so nothing reaches the writer when value_ is null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property under its key, in the same order as the options list. With the
        // writer's serializeNulls off, a null value drops its name too, so the key is missing from
        // the output.
        writer.beginObject()
        // Each key written here must match its entry in options exactly. If the spelling changes
        // on one side only, a written value comes back as an unknown key and is skipped on
        // reading.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)

        writer.name("title")
        // title, rubric and type go through the adapters that fromJson treats as required, so a
        // model that was read successfully always has all three to write.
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
        nullableIntAdapter.toJson(writer, value_.nbImages)

        writer.name("favorite")
        // Properties that were renamed on reading are renamed back here: isFavorite as favorite,
        // originalPrice as origin_price, isFollowing as is_follower and partnerActions as
        // partners.
        nullableBooleanAdapter.toJson(writer, value_.isFavorite)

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
        // A null list follows the writer's null handling described above, while an empty list is
        // written as [].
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
        // The URL is written by the same adapter that parsed it, so its textual form depends on
        // that adapter.
        nullableURLAdapter.toJson(writer, value_.url)

        // adParams goes back out under pub, the key that fromJson reads it from.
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
        nullableBooleanAdapter.toJson(writer, value_.isFollowing)

        writer.name("transportable")
        nullableBooleanAdapter.toJson(writer, value_.transportable)

        writer.name("comparable")
        nullableBooleanAdapter.toJson(writer, value_.comparable)

        writer.name("partners")
        nullableModelPartnersAdapter.toJson(writer, value_.partnerActions)

        writer.name("other_ads")
        // other_ads is the last key written, holding the value that the model keeps as adCalmeNo.
        nullableModelRelatedClassifiedsAdapter.toJson(writer, value_.adCalmeNo)

        writer.endObject()
    }

    /**
     * Décrit l'adaptateur.
     *
     * @return une chaine de caractère précisant l'adaptateur utilisé
     */
    override fun toString(): String = buildString (capacity = 37) {
        // The capacity of 37 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 15 for "ModelClassified" and 1 for the closing parenthesis.
        append("GeneratedJsonAdapter(").append("ModelClassified").append(')')
    }
}
