/*
 * Turns a JSON object with "id" and "type" into a ModelClassifiedType and back. fromJson accepts
 * the keys in any order, collects each into a nullable local, and builds the object only after the
 * closing brace, so both keys must appear.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.CatalogType

/** Moshi adapter for [ModelClassifiedType]: "id", "type". */
class ModelClassifiedTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedType>() {
    /**
     * The positions of these keys are the numbers the when in fromJson matches: 0 is id and 1 is
     * type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java, emptySet(), "catalogType")

    override fun toString(): String = "GeneratedJsonAdapter(ModelClassifiedType)"

    override fun fromJson(reader: JsonReader): ModelClassifiedType {
        var id: Int? = null
        var catalogType: CatalogType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null fails at once. A duplicate key simply overwrites
                // the earlier value.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> catalogType = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalogType", "type", reader)
                -1 -> {
                    // An unknown key is skipped, both name and value, so extra fields in the reply
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen fails here with missingProperty, which names both the Kotlin
        // field and the JSON key, for example catalogType and type.
        return ModelClassifiedType(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            catalogType = catalogType ?: throw Util.missingProperty("catalogType", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        catalogTypeAdapter.toJson(writer, value_.catalogType)
        writer.endObject()
    }
}
