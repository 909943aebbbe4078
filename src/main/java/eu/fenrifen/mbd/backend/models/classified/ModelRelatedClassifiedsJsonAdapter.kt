/*
 * Converts ModelRelatedClassifieds to and from a JSON object with the keys title and classifieds.
 * The list goes through a Moshi adapter for List<ModelRelatedClassified>, which hands each element
 * to whatever adapter Moshi has for ModelRelatedClassified. Reading collects both values before
 * building the model, and writing emits them in the same key order.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelRelatedClassifiedsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRelatedClassifieds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "classifieds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi builds an adapter for a list of
     * classifieds rather than for a raw List.
     */
    private val listOfModelRelatedClassifiedAdapter: JsonAdapter<List<ModelRelatedClassified>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ModelRelatedClassified::class.java), emptySet(), "classifieds")

    override fun fromJson(reader: JsonReader): ModelRelatedClassifieds {
        var title: String? = null
        var classifieds: List<ModelRelatedClassified>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is title and 1 is classifieds, following the options order. Other keys are
            // skipped, and a JSON null for either known key throws at once.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> classifieds = listOfModelRelatedClassifiedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifieds", "classifieds", reader)
            }
        }
        reader.endObject()
        // A key that never appeared throws only after endObject, and the error names the missing
        // property.
        return ModelRelatedClassifieds(title ?: throw Util.missingProperty("title", "title", reader),
                classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader))
    }

    override fun toJson(writer: JsonWriter, classifieds: ModelRelatedClassifieds?) {
        if (classifieds == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("title")
            stringAdapter.toJson(writer, classifieds.title)
            writer.name("classifieds")
            listOfModelRelatedClassifiedAdapter.toJson(writer, classifieds.classifieds)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 45 is 21 prefix characters, 23 for the type name and 1 for the
        // parenthesis.
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(").append("ModelRelatedClassifieds").append(')')
        return sb.toString()
    }
}
