/*
 * Reads and writes a ModelDeactivateOptionsQuery as a JSON object with a single required member,
 * "classified_options", which is an array of objects mapping integer keys to integer values. The
 * list-of-maps adapter is built once from the Moshi instance and does all the nested work.
 * fromJson only locates the member, and toJson only wraps it in an object.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelDeactivateOptionsQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelDeactivateOptionsQuery>() {

    private val options: JsonReader.Options = JsonReader.Options.of("classified_options")

    /**
     * JSON object names are strings, so the map adapter turns each name into an Int: [{"12":3}]
     * reads as one map from 12 to 3 and is written back with the name "12".
     */
    private val listOfMapOfIntIntAdapter: JsonAdapter<List<Map<Int, Int>>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, Int::class.javaObjectType)), emptySet(), "classifiedOptions")

    override fun fromJson(reader: JsonReader): ModelDeactivateOptionsQuery {
        reader.beginObject()
        var classifiedOptions: List<Map<Int, Int>>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> classifiedOptions =
                        listOfMapOfIntIntAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("classifiedOptions", "classified_options", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent member throws here; unknown members were skipped and do not count toward this
        // check.
        return ModelDeactivateOptionsQuery(classifiedOptions = classifiedOptions
            ?: throw Util.missingProperty("classifiedOptions", "classified_options", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ModelDeactivateOptionsQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classified_options")
        listOfMapOfIntIntAdapter.toJson(writer, value_.classifiedOptions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ModelDeactivateOptionsQuery" + ")"
    }
}
