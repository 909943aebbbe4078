/*
 * Reads and writes HelperParameterAttributeApiDTO as a JSON object whose five members are all
 * optional. Reading accepts names in any order and leaves each member it never sees null. Writing
 * always emits all five names in a fixed order, using one shared string adapter and one CellStyle
 * adapter.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import cell.CellStyle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterAttributeApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HelperParameterAttributeApiDTO>() {
    /**
     * Each position in this list is the index matched by the when branches in fromJson, so the two
     * must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "picture",
            "content",
            "picture2",
            "content2",
            "size",
        )

    /**
     * This single nullable string adapter serves all four text members.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "picture")
    private val nullableParameterItemPropertySizeAdapter: JsonAdapter<CellStyle?> =
        moshi.adapter(CellStyle::class.java, emptySet(), "size")

    override fun fromJson(reader: JsonReader): HelperParameterAttributeApiDTO {
        reader.beginObject()
        var picture: String? = null
        var content: String? = null
        var picture2: String? = null
        var content2: String? = null
        var size: CellStyle? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No member is required: JSON null and absence both leave the value null, and a
                // repeated name keeps its last value.
                0 -> picture = nullableStringAdapter.fromJson(reader)
                1 -> content = nullableStringAdapter.fromJson(reader)
                2 -> picture2 = nullableStringAdapter.fromJson(reader)
                3 -> content2 = nullableStringAdapter.fromJson(reader)
                4 -> size = nullableParameterItemPropertySizeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HelperParameterAttributeApiDTO(
            picture = picture,
            content = content,
            picture2 = picture2,
            content2 = content2,
            size = size,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HelperParameterAttributeApiDTO?,
    ) {
        // Null input is rejected rather than written; wrap the adapter with nullSafe to allow it.
        val nonNull = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Null members still get their names written, and the writer's serializeNulls setting
        // decides whether the null appears.
        writer.name("picture")
        nullableStringAdapter.toJson(writer, nonNull.picture)
        writer.name("content")
        nullableStringAdapter.toJson(writer, nonNull.content)
        writer.name("picture2")
        nullableStringAdapter.toJson(writer, nonNull.picture2)
        writer.name("content2")
        nullableStringAdapter.toJson(writer, nonNull.content2)
        writer.name("size")
        nullableParameterItemPropertySizeAdapter.toJson(writer, nonNull.size)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HelperParameterAttributeApiDTO)"
}
