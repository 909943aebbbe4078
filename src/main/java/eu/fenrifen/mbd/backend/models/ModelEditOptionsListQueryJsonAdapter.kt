/*
 * Maps a ModelEditOptionsListQuery to and from a JSON object in which only "classifiedIds" is
 * required. The other two members, "filters" (a string-to-string object) and "all" (a boolean),
 * may be absent or null. fromJson reads the members in any order, keeps the last of any duplicates
 * and checks the required member only after the object closes. toJson writes all three names in a
 * fixed order, including the optional ones when they are null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ModelEditOptionsListQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditOptionsListQuery>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("classifiedIds", "filters", "all")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "classifiedIds")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "filters")

    /**
     * The boxed Boolean type lets a JSON null read as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "all")

    override fun fromJson(reader: JsonReader): ModelEditOptionsListQuery {
        reader.beginObject()
        var classifiedIds: List<Int>? = null
        var filters: Map<String, String>? = null
        var all: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> classifiedIds =
                        listOfIntAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
                // An absent member and an explicit null both leave filters null, so a caller
                // cannot tell them apart.
                1 -> filters = nullableMapOfStringStringAdapter.fromJson(reader)
                2 -> all = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"classifiedIds":[],"all":true}, the result has an empty id list, null filters and
        // all set to true; an empty array is accepted.
        return ModelEditOptionsListQuery(
                classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds", "classifiedIds",
                        reader),
                filters = filters,
                all = all
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditOptionsListQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.name("filters")
        nullableMapOfStringStringAdapter.toJson(writer, value_.filters)
        writer.name("all")
        nullableBooleanAdapter.toJson(writer, value_.all)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ModelEditOptionsListQuery" + ")"
    }
}
