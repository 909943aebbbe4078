/*
 * Maps ModelItem to and from a JSON object with the keys id, option_type_id, code and label. The
 * options table fixes the index of each key, and each when branch assigns the matching local;
 * unknown keys are skipped. id, optionTypeId and label are required and must not be null, while
 * code may be absent or null. Writing always emits all four keys in the same order, with code
 * written through the nullable adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ModelItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "option_type_id",
            "code", "label")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Both string adapters come from the same Moshi lookup; they differ in that this one's null
     * result is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "label")

    override fun fromJson(reader: JsonReader): ModelItem {
        var id: Int? = null
        var optionTypeId: Int? = null
        var code: String? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> optionTypeId = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "optionTypeId", "option_type_id", reader)
                // A JSON null here leaves code null, and a repeated key simply overwrites the
                // earlier value.
                2 -> code = nullableStringAdapter.fromJson(reader)
                3 -> label = stringAdapter.fromJson(reader) ?: throw unexpectedNull("label", "label",
                    reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":1,"option_type_id":2,"label":"x"} builds ModelItem(1, 2, null, "x"),
        // because code was never set.
        return ModelItem(id ?: throw missingProperty("id", "id", reader), optionTypeId ?:
        throw missingProperty("optionTypeId", "option_type_id", reader),
            code, label ?: throw missingProperty("label", "label", reader))
    }

    override fun toJson(writer: JsonWriter, value: ModelItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("option_type_id")
        intAdapter.toJson(writer, value.optionTypeId)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelItem)"
}
