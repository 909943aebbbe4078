/*
 * Reads and writes ModelOptionToDisable as a JSON object with Moshi, using one shared String
 * adapter for both title and description and a map adapter for classifieds. fromJson matches names
 * by their index in a fixed table and skips unknown names with their values. It insists on
 * classifieds: an explicit null fails inside the loop, and an absent key fails once the object is
 * closed. toJson always writes all three names in table order and refuses a null value unless the
 * adapter is wrapped with nullSafe().
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

/**
 * @see ModelOptionToDisable
 */
@Suppress("unused")
internal class ModelOptionToDisableJsonAdapter(moshi: Moshi) :
        JsonAdapter<ModelOptionToDisable>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "description","classifieds")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * JSON object keys are strings, so Moshi's map adapter reads each key through the Integer
     * adapter: {"12": 3} becomes the entry 12 to 3.
     */
    private val mapOfIntIntAdapter: JsonAdapter<Map<Int, Int>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType), emptySet(), "classifieds")


    override fun fromJson(reader: JsonReader): ModelOptionToDisable {
        var title: String? = null
        var description: String? = null
        var classifieds: Map<Int, Int>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> {
                    classifieds = mapOfIntIntAdapter.fromJson(reader)
                    if (classifieds == null) {
                        throw Util.unexpectedNull(
                                "classifieds",
                                "classifieds",
                                reader
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached when the classifieds key never appeared, since the check inside the loop only
        // covers a null that is present; the error names both the Kotlin property and the JSON
        // key, which are the same word here.
        if (classifieds == null) {
            throw Util.missingProperty(
                    "classifieds",
                    "classifieds",
                    reader
            )
        }
        return ModelOptionToDisable(
                title = title,
                description = description,
                classifieds = classifieds
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelOptionToDisable?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("classifieds")
        mapOfIntIntAdapter.toJson(writer, value_.classifieds)
        writer.endObject()
    }

    /**
     * 42 is the exact output length: 21 characters for the prefix, 20 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String =
            StringBuilder(42).apply { append("GeneratedJsonAdapter(").append("ModelOptionToDisable").append(')') }.toString()
}
