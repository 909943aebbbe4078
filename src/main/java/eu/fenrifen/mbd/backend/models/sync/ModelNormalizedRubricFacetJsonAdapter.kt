/*
 * Reads and writes ModelNormalizedRubricFacet as a JSON object with the keys rubric_id, title,
 * property_code and value. Decoding reads the keys in any order and stores each one in a nullable
 * local. The object is built only after the JSON object ends, so a missing key fails with a
 * missing-property error, while an explicit null fails as soon as it is read. The Int and String
 * adapters are taken from the Moshi instance once, at construction, and each is shared by the two
 * fields of its type.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class ModelNormalizedRubricFacetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelNormalizedRubricFacet>() {
    /**
     * The positions here are the indices that selectName returns, so reordering these names breaks
     * the matching branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "title",
        "property_code", "value")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "rubricId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    override fun fromJson(reader: JsonReader): ModelNormalizedRubricFacet {
        var rubricId: Int? = null
        var title: String? = null
        var propertyCode: String? = null
        var value: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and keys not listed in options return
            // -1 and are skipped.
            when (reader.selectName(options)) {
                0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
                    "rubric_id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                2 -> propertyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "propertyCode", "property_code", reader)
                3 -> value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                    "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelNormalizedRubricFacet(
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            propertyCode = propertyCode ?: throw Util.missingProperty("propertyCode",
                "property_code", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * Keys are always written in this fixed order, and a null argument throws NullPointerException
     * through requireNonNull.
     */
    override fun toJson(writer: JsonWriter, value_: ModelNormalizedRubricFacet?) {
        Objects.requireNonNull(value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("rubric_id")
        intAdapter.toJson(writer, value_!!.rubricId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("property_code")
        stringAdapter.toJson(writer, value_.propertyCode)
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.endObject()
    }


    /**
     * Gives a readable adapter name when the adapter is printed; 48 is only the builder's initial
     * capacity.
     */
    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("ModelNormalizedRubricFacet").append(')')
        }
    }


}
