/*
 * Converts ModelEditClassified to and from JSON with Moshi; Moshi finds it for the
 * @JsonClass(generateAdapter = true) model by its name. fromJson matches each key against a fixed
 * options table and collects values into nullable locals. It skips keys it does not know. After
 * the object closes, it builds the model and throws if any non-nullable field never appeared. The
 * child adapters are created once from the Moshi instance given to the constructor and are shared
 * by both directions. toJson writes every field under the same keys in the table's order.
 */
package eu.fenrifen.mbd.backend.models.classified

import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelIntOrString
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.options.ModelOptionEdition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ModelEditClassifiedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditClassified>() {

    /**
     * selectName returns the position of a key in this list, so the indices in fromJson's when
     * must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "rubric_id",
        "tree_id",
        "count_images",
        "images",
        "properties",
        "account_users",
        "type",
        "address_id",
        "options",
        "allow_to_modify_rubric",
        "xiti"
    )

    /**
     * One Int adapter serves id, rubricId, rubricTreeId and addressId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val modelIntOrStringAdapter: JsonAdapter<ModelIntOrString> =
        moshi.adapter(ModelIntOrString::class.java, emptySet(), "countImages")

    private val listOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>> = moshi.adapter(
        newParameterizedType(List::class.java, ImageDescriptor::class.java), emptySet(), "images"
    )

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(
        newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "properties"
    )

    /**
     * The list element type must be the boxed Integer class, because parameterized types cannot
     * use primitives.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        newParameterizedType(List::class.java, Integer::class.java), emptySet(), "accountUsers"
    )

    /**
     * type, options and xitiParams are the only fields allowed to stay null, so their adapters'
     * results are stored without a null check.
     */
    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
        moshi.adapter(CatalogType::class.java, emptySet(), "type")

    private val nullableListOfModelOptionEditionAdapter: JsonAdapter<List<ModelOptionEdition>?> =
        moshi.adapter(
            newParameterizedType(List::class.java, ModelOptionEdition::class.java), emptySet(), "options"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "allowToModifyRubric")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    override fun fromJson(reader: JsonReader): ModelEditClassified {
        // Every local starts as null, so a key that never appeared can be told apart from one that
        // was read.
        var id: Int? = null
        var rubricId: Int? = null
        var rubricTreeId: Int? = null
        var countImages: ModelIntOrString? = null
        var images: List<ImageDescriptor>? = null
        var properties: Map<String, Any>? = null
        var accountUsers: List<Int>? = null
        var type: CatalogType? = null
        var addressId: Int? = null
        var options: List<ModelOptionEdition>? = null
        var allowToModifyRubric: Boolean? = null
        var xitiParams: ModelXiti? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The local var named options shadows the key table, hence this.options. If a key
            // appears twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {

                // An explicit JSON null for a required field throws at once, naming both the
                // property and the JSON key.
                0 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> rubricId = intAdapter.fromJson(reader) ?: throw unexpectedNull("rubricId", "rubric_id", reader)
                2 -> rubricTreeId = intAdapter.fromJson(reader) ?: throw unexpectedNull("rubricTreeId", "tree_id", reader)
                3 -> countImages = modelIntOrStringAdapter.fromJson(reader) ?: throw unexpectedNull("countImages", "count_images", reader)
                4 -> images = listOfImageDescriptorAdapter.fromJson(reader) ?: throw unexpectedNull("images", "images", reader)
                5 -> properties = mapOfStringAnyAdapter.fromJson(reader) ?: throw unexpectedNull("properties", "properties", reader)
                6 -> accountUsers = listOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("accountUsers", "account_users", reader)
                // For nullable fields, an explicit null and an absent key both end as null.
                7 -> type = nullableCatalogTypeAdapter.fromJson(reader)
                8 -> addressId = intAdapter.fromJson(reader) ?: throw unexpectedNull("addressId", "address_id", reader)
                9 -> options = nullableListOfModelOptionEditionAdapter.fromJson(reader)
                10 -> allowToModifyRubric = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("allowToModifyRubric", "allow_to_modify_rubric", reader)
                11 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required-field checks, so a missing field is reported
        // only after the whole object has been read.
        reader.endObject()

        // Any required field still null here was absent from the JSON, and missingProperty throws
        // for it.
        return ModelEditClassified(
            id = id ?: throw missingProperty("id", "id", reader),
            rubricId = rubricId ?: throw missingProperty("rubricId", "rubric_id", reader),
            rubricTreeId = rubricTreeId ?: throw missingProperty("rubricTreeId", "tree_id", reader),
            countImages = countImages ?: throw missingProperty("countImages", "count_images", reader),
            images = images ?: throw missingProperty("images", "images", reader),
            properties = properties ?: throw missingProperty("properties", "properties", reader),
            accountUsers = accountUsers ?: throw missingProperty("accountUsers", "account_users", reader),
            type = type,
            addressId = addressId ?: throw missingProperty("addressId", "address_id", reader),
            options = options,
            allowToModifyRubric = allowToModifyRubric ?: throw missingProperty("allowToModifyRubric", "allow_to_modify_rubric", reader),
            xitiParams = xitiParams
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditClassified?) {
        if (value_ == null) {
            // A null model is rejected; wrapping the adapter with nullSafe() lets null be written
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null-valued optional fields appear in the output is decided by the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("rubric_id")
        intAdapter.toJson(writer, value_.rubricId)
        writer.name("tree_id")
        intAdapter.toJson(writer, value_.rubricTreeId)
        writer.name("count_images")
        modelIntOrStringAdapter.toJson(writer, value_.countImages)
        writer.name("images")
        listOfImageDescriptorAdapter.toJson(writer, value_.images)
        writer.name("properties")
        mapOfStringAnyAdapter.toJson(writer, value_.properties)
        writer.name("account_users")
        listOfIntAdapter.toJson(writer, value_.accountUsers)
        writer.name("type")
        nullableCatalogTypeAdapter.toJson(writer, value_.type)
        writer.name("address_id")
        intAdapter.toJson(writer, value_.addressId)
        writer.name("options")
        nullableListOfModelOptionEditionAdapter.toJson(writer, value_.options)
        writer.name("allow_to_modify_rubric")
        booleanAdapter.toJson(writer, value_.allowToModifyRubric)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 equals the length of the result: 20 characters for
        // "GeneratedJsonAdapter", 2 for the parentheses and 19 for "ModelEditClassified".
        return buildString(41) {
            append("GeneratedJsonAdapter").append('(').append("ModelEditClassified").append(')')
        }
    }
}
