/*
 * Reads and writes a ModelNormalizedCatalog as {"type": Int, "properties": [Int]}, the shape that
 * ModelNormalizedRubric.toRubric later resolves through the classified types and a property map.
 * Both keys are required. fromJson accepts them in any order and ignores any other key.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Moshi adapter for [ModelNormalizedCatalog]: "type", "properties". */
class ModelNormalizedCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedCatalog>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "properties")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "properties")

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedCatalog)"

    override fun fromJson(reader: JsonReader): ModelNormalizedCatalog {
        var type: Int? = null
        var properties: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // type is kept here as the plain classified type id; turning it into a CatalogType
                // happens in toRubric.
                0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // An empty properties array is kept as an empty list. An element that cannot be
                // read as an Int makes the list adapter fail.
                1 -> properties = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails here. For example, {"type": 2} on its own throws missingProperty for
        // properties.
        return ModelNormalizedCatalog(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
        )
    }

    /**
     * A null catalog throws NullPointerException. The object is written type first, then
     * properties.
     */
    override fun toJson(writer: JsonWriter, value_: ModelNormalizedCatalog?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("properties")
        listOfIntAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }
}
