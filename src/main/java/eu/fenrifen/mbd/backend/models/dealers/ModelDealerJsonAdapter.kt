/*
 * Turns a dealer between JSON and ModelDealer, including a nested parent dealer that is read and
 * written by an adapter for the same type. fromJson starts all eighteen fields at null, fills them
 * from the keys it finds, in any order, and skips unknown keys. toJson writes all eighteen keys in
 * the order of options. Five keys differ from the property names: "logo_filename" is logo,
 * "other_addresses" is otherAddresses, "nb_results" is nbResults, "account_users" is users and
 * "is_premium" is isPremium. No key is required, so {} yields a dealer with every field null.
 */
package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/** Moshi adapter for [ModelDealer]: "id", "name", "label", "logo_filename", "location", "activity", "brands", "other_addresses", "nb_results", "address", "lifestyles", "website", "description", "url", "account_users", "xiti", "is_premium", "parent". */
class ModelDealerJsonAdapter(moshi: Moshi) : JsonAdapter<ModelDealer>() {
    /**
     * Each name's position is the index selectName returns: "id" is 0 and "parent" is 17, matching
     * the when branches below. Adding a key therefore needs both a new name here and a new branch
     * with its index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "label", "logo_filename", "location", "activity", "brands", "other_addresses", "nb_results", "address", "lifestyles", "website", "description", "url", "account_users", "xiti", "is_premium", "parent")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * One adapter serves name, label, location, activity, otherAddresses, website, description and
     * url. The field name given to each lookup only labels it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> = moshi.adapter(ImageDescriptor::class.java, emptySet(), "logo")

    /**
     * Shared by brands and lifestyles.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "brands")

    /**
     * nb_results is read as a Double, so a JSON 12 becomes 12.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "nbResults")

    private val nullableModelDealerAddressAdapter: JsonAdapter<ModelDealerAddress?> = moshi.adapter(ModelDealerAddress::class.java, emptySet(), "address")

    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java), emptySet(), "users")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPremium")

    /**
     * Asks Moshi for ModelDealer's own adapter. A parent may carry its own "parent", so reading
     * recurses until a dealer has none or a null one.
     */
    private val nullableModelDealerAdapter: JsonAdapter<ModelDealer?> = moshi.adapter(ModelDealer::class.java, emptySet(), "parent")

    override fun toString(): String = "GeneratedJsonAdapter(ModelDealer)"

    override fun fromJson(reader: JsonReader): ModelDealer {
        var id: Int? = null
        var name: String? = null
        var label: String? = null
        var logo: ImageDescriptor? = null
        var location: String? = null
        var activity: String? = null
        var brands: List<String>? = null
        var otherAddresses: String? = null
        var nbResults: Double? = null
        var address: ModelDealerAddress? = null
        var lifestyles: List<String>? = null
        var website: String? = null
        var description: String? = null
        var url: String? = null
        var users: List<ModelUserWrapper>? = null
        var xiti: ModelXiti? = null
        var isPremium: Boolean? = null
        var parent: ModelDealer? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"id":7,"nb_results":3,"parent":{"id":2}} gives id 7, nbResults 3.0 and
            // a parent with id 2 and every other field null.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> label = nullableStringAdapter.fromJson(reader)
                3 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
                4 -> location = nullableStringAdapter.fromJson(reader)
                5 -> activity = nullableStringAdapter.fromJson(reader)
                6 -> brands = nullableListOfStringAdapter.fromJson(reader)
                7 -> otherAddresses = nullableStringAdapter.fromJson(reader)
                8 -> nbResults = nullableDoubleAdapter.fromJson(reader)
                9 -> address = nullableModelDealerAddressAdapter.fromJson(reader)
                10 -> lifestyles = nullableListOfStringAdapter.fromJson(reader)
                11 -> website = nullableStringAdapter.fromJson(reader)
                12 -> description = nullableStringAdapter.fromJson(reader)
                13 -> url = nullableStringAdapter.fromJson(reader)
                14 -> users = nullableListOfModelUserWrapperAdapter.fromJson(reader)
                15 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                16 -> isPremium = nullableBooleanAdapter.fromJson(reader)
                17 -> parent = nullableModelDealerAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name and its value
                    // are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments keep the many same-typed fields from trading places.
        return ModelDealer(
            id = id,
            name = name,
            label = label,
            logo = logo,
            location = location,
            activity = activity,
            brands = brands,
            otherAddresses = otherAddresses,
            nbResults = nbResults,
            address = address,
            lifestyles = lifestyles,
            website = website,
            description = description,
            url = url,
            users = users,
            xiti = xiti,
            isPremium = isPremium,
            parent = parent
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelDealer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        // The JSON name "logo_filename" is written for logo, so the output reads back through
        // options.
        writer.name("logo_filename")
        nullableImageDescriptorAdapter.toJson(writer, value_.logo)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("activity")
        nullableStringAdapter.toJson(writer, value_.activity)
        writer.name("brands")
        nullableListOfStringAdapter.toJson(writer, value_.brands)
        writer.name("other_addresses")
        nullableStringAdapter.toJson(writer, value_.otherAddresses)
        writer.name("nb_results")
        nullableDoubleAdapter.toJson(writer, value_.nbResults)
        writer.name("address")
        nullableModelDealerAddressAdapter.toJson(writer, value_.address)
        writer.name("lifestyles")
        nullableListOfStringAdapter.toJson(writer, value_.lifestyles)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value_.website)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, value_.users)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xiti)
        writer.name("is_premium")
        nullableBooleanAdapter.toJson(writer, value_.isPremium)
        writer.name("parent")
        // The parent goes through the same-type adapter, so a chain of parents is written as
        // nested objects.
        nullableModelDealerAdapter.toJson(writer, value_.parent)
        writer.endObject()
    }
}
