/*
 * Reads and writes ModelHomeRubrics as a JSON object with the keys "top" and "latest". Both keys
 * share one Moshi adapter for List<ModelRubric>, because their values have the same type. Reading
 * loops over the names, fills each list by its options index, and skips unknown keys. Both lists
 * are required once the object ends. Writing emits top before latest.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ModelHomeRubricsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelHomeRubrics>() {
    private val options: JsonReader.Options = JsonReader.Options.of("top", "latest")

    /**
     * The same instance serves both fields; "top" is only the field name passed to Moshi.
     */
    private val listOfModelRubricAdapter: JsonAdapter<List<ModelRubric>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, ModelRubric::class.java),
            emptySet(), "top")

    override fun fromJson(reader: JsonReader): ModelHomeRubrics {
        var top: List<ModelRubric>? = null
        var latest: List<ModelRubric>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails here at once, not at the end of
                // the object.
                0 -> top = listOfModelRubricAdapter.fromJson(reader) ?: throw unexpectedNull("top",
                    "top", reader)
                1 -> latest = listOfModelRubricAdapter.fromJson(reader) ?: throw unexpectedNull("latest",
                    "latest", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"top": []} with no "latest" reaches this line with latest still null, so it
        // throws missingProperty for latest.
        return ModelHomeRubrics(top ?: throw missingProperty("top", "top", reader), latest ?:
        throw missingProperty("latest", "latest", reader))
    }

    override fun toJson(writer: JsonWriter, value: ModelHomeRubrics?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("top")
        listOfModelRubricAdapter.toJson(writer, value.top)
        writer.name("latest")
        listOfModelRubricAdapter.toJson(writer, value.latest)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelHomeRubrics)"
}
