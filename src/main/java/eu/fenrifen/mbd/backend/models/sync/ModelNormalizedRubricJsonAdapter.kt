/*
 * Converts ModelNormalizedRubric to and from a JSON object with the keys id, parent_id, rubric_id,
 * title and property_catalogs. fromJson reads each recognized key into a nullable local in
 * whatever order the keys arrive, then builds the rubric after endObject and throws a
 * missing-property error for any required field that is absent. Only the catalog list may be
 * absent or null, and the other four fields reject an explicit null as soon as it is read. toJson
 * always emits all five keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class ModelNormalizedRubricJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelNormalizedRubric>() {
    /**
     * These positions are the indices that selectName returns and that the when branches match on;
     * index 2, rubric_id, fills the key property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "parent_id",
        "rubric_id", "title", "property_catalogs")

    /**
     * The shared Int adapter decodes id, parentId and key.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * The type is nullable so that a null or absent property_catalogs gives a null list instead of
     * an error, and decoding of the elements goes to whichever adapter Moshi supplies for
     * ModelNormalizedCatalog.
     */
    private val nullableListOfModelNormalizedCatalogAdapter:
            JsonAdapter<List<ModelNormalizedCatalog>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ModelNormalizedCatalog::class.java), emptySet(), "propertyCatalogs")

    override fun fromJson(reader: JsonReader): ModelNormalizedRubric {
        var id: Int? = null
        var parentId: Int? = null
        var key: Int? = null
        var title: String? = null
        var propertyCatalogs: List<ModelNormalizedCatalog>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> parentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId",
                    "parent_id", reader)
                2 -> key = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key",
                    "rubric_id", reader)
                3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                // Unlike the other branches, this one has no null check, because propertyCatalogs
                // is optional.
                4 -> propertyCatalogs = nullableListOfModelNormalizedCatalogAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelNormalizedRubric(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            parentId = parentId ?: throw Util.missingProperty("parentId", "parent_id", reader),
            key = key ?: throw Util.missingProperty("key", "rubric_id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            propertyCatalogs = propertyCatalogs
        )
    }

    /**
     * A null rubric throws NullPointerException, so callers that need to write nulls must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, rubric: ModelNormalizedRubric?) {
        Objects.requireNonNull(rubric,
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, rubric!!.id)
        writer.name("parent_id")
        intAdapter.toJson(writer, rubric.parentId)
        writer.name("rubric_id")
        intAdapter.toJson(writer, rubric.key)
        writer.name("title")
        stringAdapter.toJson(writer, rubric.title)
        writer.name("property_catalogs")
        nullableListOfModelNormalizedCatalogAdapter.toJson(writer, rubric.propertyCatalogs)
        writer.endObject()
    }


    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("ModelNormalizedRubric").append(')')
        }
    }


}
