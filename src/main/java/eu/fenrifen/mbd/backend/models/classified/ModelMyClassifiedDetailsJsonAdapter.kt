/*
 * Converts between JSON objects and ModelMyClassifiedDetails with Moshi, using the 37 snake_case
 * names listed in options. The constructor looks up one child adapter per value type from the
 * given Moshi instance, and fromJson and toJson pass every value through those children. fromJson
 * maps each name to its index in options and stores the value in a local variable. It then checks
 * the required values and builds the object by constructor position, while toJson writes the same
 * names in the same order. Several JSON names differ from the property names, such as "image" for
 * thumbnail and "sticky" for adActionsBarOptions, so renaming a JSON name means changing both
 * methods.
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
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelTextButton
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import java.net.URL

/**
 * All fields are vals set once from moshi, and each fromJson or toJson call keeps its working
 * values in local variables. Each moshi.adapter lookup runs once, here at construction, so a type
 * with no usable adapter fails when this class is created rather than during parsing.
 */
class ModelMyClassifiedDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMyClassifiedDetails>() {

    /**
     * selectName returns the position of a matched name in this list, and the branches in fromJson
     * are numbered by that position. For example, "title" at position 1 goes to branch 1 and
     * "is_follower" at position 36 goes to branch 36. Inserting, removing or reordering a name shifts
     * every later index, so the branches must be renumbered in the same change.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "price", "display_ht", "origin_price", "origin_currency_code",
        "vendor_price", "auction_price", "rubric", "type", "account", "see_other_ads", "address",
        "creation_date", "properties", "images", "original_images", "image", "nb_images", "account_users",
        "focus", "display_picto_refresh", "display_picto_urgent", "flash", "rental", "auction", "url",
        "active_tool_bar", "no_option", "no_price", "no_image", "status", "options", "sticky", "pub", "xiti",
        "is_follower"
    )

    /**
     * A boxed class such as Integer makes Moshi return an adapter that accepts JSON null. The last
     * argument only names the property in lookup error messages. This one instance also serves
     * "nb_images".
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Declared non-null, yet fromJson still checks each result for null and turns a null into a
     * JsonDataException naming title.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Shared by the four price names: price, origin_price, vendor_price and auction_price, none of
     * which is required.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "price")

    /**
     * Shared by display_ht, focus, display_picto_refresh and display_picto_urgent, all of which
     * may be absent or null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHt")

    /**
     * Typed String? and shared by origin_currency_code, see_other_ads and creation_date, none of
     * which fromJson checks for null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "originalCurrencyCode")

    /**
     * Rubric, like type below, is required: fromJson throws if it reads as null or never appears.
     */
    private val modelRubricAdapter: JsonAdapter<ModelRubric> =
        moshi.adapter(ModelRubric::class.java, emptySet(), "rubric")

    private val catalogTypeAdapter: JsonAdapter<CatalogType> =
        moshi.adapter(CatalogType::class.java, emptySet(), "type")

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
        moshi.adapter(ModelAccount::class.java, emptySet(), "account")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
        moshi.adapter(ModelAddress::class.java, emptySet(), "address")

    /**
     * Types.newParameterizedType builds List<ModelProperty> at runtime because a class literal
     * alone loses the element type; the other list adapters are built the same way.
     */
    private val nullableListOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelProperty::class.java), emptySet(), "properties")

    /**
     * Serves both images and original_images.
     */
    private val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageDescriptor::class.java), emptySet(), "images")

    /**
     * Bound to the JSON name image, whose value fills thumbnail.
     */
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
     * boxed ones above do. It is shared by "active_tool_bar" and "is_follower".
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "activeToolBar")

    /**
     * Serves no_option, no_price and no_image, each of them required and non-null.
     */
    private val modelTextButtonAdapter: JsonAdapter<ModelTextButton> =
        moshi.adapter(ModelTextButton::class.java, emptySet(), "noOption")

    private val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?> =
        moshi.adapter(ModelClassifiedStatus::class.java, emptySet(), "status")

    /**
     * Fills the local classifiedOptions from the JSON name options; this is separate from the
     * options name table at the top.
     */
    private val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassifiedOptions::class.java), emptySet(), "options")

    /**
     * Bound to the JSON name sticky, which fills adActionsBarOptions.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "adActionsBarOptions")

    /**
     * Bound to the JSON name pub.
     */
    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    /**
     * Bound to the JSON name xiti.
     */
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    /**
     * Reads one JSON object. Unknown names are skipped. Eight names must be present with non-null
     * values: title, rubric, type, active_tool_bar, no_option, no_price, no_image and is_follower.
     * If one is missing, or any of them holds null, a JsonDataException is thrown. If a name appears twice, the later value replaces the earlier
     * one. A later null still throws for a required name, even after a valid earlier value.
     */
    override fun fromJson(reader: JsonReader): ModelMyClassifiedDetails? {
        // Throws if the next token is not an object, JSON null included, so this method does not
        // return null even though its return type allows it.
        reader.beginObject()
        // Every local starts as null. After the loop, null means either never seen or, for
        // optional names, explicitly null, and the two cases are not told apart.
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
        var properties: List<ModelProperty>? = null
        var images: List<ImageDescriptor>? = null
        var originalImages: List<ImageDescriptor>? = null
        var thumbnail: ImageDescriptor? = null
        var imageCount: Int? = null
        var accountUsers: List<ModelUserWrapper>? = null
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
        var classifiedOptions: List<ModelClassifiedOptions>? = null
        var adActionsBarOptions: List<String>? = null
        var adParams: ModelAdParams? = null
        var xitiParams: ModelXiti? = null
        var isFollowing: Boolean? = null
        // Runs once per name/value pair. Each branch must consume exactly one value, or the next
        // selectName would start on the wrong token.
        while (reader.hasNext()) {
            // On a match selectName consumes the name as well as returning its index.
            when (reader.selectName(options)) {
                -1 -> {
                    // On no match selectName leaves the name unread, so both the name and its
                    // value must be skipped. skipValue also skips a whole nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }

                // id is optional; a missing id and a JSON null both leave it null.
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> {
                    // Checked straight away, so the error carries the reader's path at the null
                    // value instead of being reported after the loop as a missing property.
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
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
                // nb_images lands in imageCount, which the object exposes as nbImages, as toJson
                // shows.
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
                    // Same immediate check as title; the message pairs the property name
                    // activeToolBar with the JSON name active_tool_bar.
                    activeToolBar = booleanAdapter.fromJson(reader)
                    if (activeToolBar == null) {
                        throw Util.unexpectedNull("activeToolBar", "active_tool_bar", reader)
                    }
                }

                28 -> {
                    // no_option, no_price and no_image share one adapter, so each branch needs its
                    // own null check naming the right property.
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
                // The JSON name options fills classifiedOptions.
                32 -> classifiedOptions = nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
                // The JSON name sticky fills adActionsBarOptions; pub and xiti below fill adParams
                // and xitiParams.
                33 -> adActionsBarOptions = nullableListOfStringAdapter.fromJson(reader)
                34 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                35 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                36 -> {
                    isFollowing = booleanAdapter.fromJson(reader)
                    if (isFollowing == null) {
                        throw Util.unexpectedNull("isFollowing", "is_follower", reader)
                    }
                }

            }
        }
        // Consumes the closing brace. The required checks come after it, so a missing name is
        // found only once the whole object has been read.
        reader.endObject()
        // These checks run in a fixed order and stop at the first failure. For example, an object
        // lacking both type and is_follower fails with the type message only. Each check also
        // smart-casts its local to non-null for the constructor call.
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
        // Arguments are passed by position, so their order must match the constructor's
        // parameters. Swapping two values of the same type, such as price and originPrice, would
        // still compile.
        return ModelMyClassifiedDetails(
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

    }

    /**
     * Writes every constructor property. Null values go
     * through the nullable adapters, so whether those names appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelMyClassifiedDetails?) {
        // Moshi's nullSafe wrapper deals with null before reaching this adapter, so a direct call
        // with null is treated as a caller error.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options, so reading this output back visits the
        // fromJson branches in ascending order.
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
        // The property originalPrice is written under origin_price, the name fromJson reads into
        // originPrice.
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
        // thumbnail goes out as image and nbImages as nb_images, the names fromJson expects.
        nullableImageDescriptorAdapter.toJson(writer, value.thumbnail)
        writer.name("nb_images")
        nullableIntAdapter.toJson(writer, value.nbImages)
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
        nullableListOfModelClassifiedOptionsAdapter.toJson(writer, value.options)
        writer.name("sticky")
        // adActionsBarOptions, adParams and xitiParams are written under sticky, pub and xiti.
        nullableListOfStringAdapter.toJson(writer, value.adActionsBarOptions)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value.adParams)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xitiParams)
        writer.name("is_follower")
        booleanAdapter.toJson(writer, value.isFollowing)
        writer.endObject()
    }

    /**
     * Returns the fixed text GeneratedJsonAdapter(ModelMyClassifiedDetails) and reads no state.
     */
    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("ModelMyClassifiedDetails")
        sb.append(')')
        return sb.toString()
    }
}
