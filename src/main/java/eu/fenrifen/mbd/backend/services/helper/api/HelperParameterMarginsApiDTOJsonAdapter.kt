/*
 * Reads and writes HelperParameterMarginsApiDTO as a JSON object with four optional integer
 * members that share one boxed Int adapter. Reading accepts members in any order, skips unknown
 * names and leaves absent sides null for toModel to default. Writing emits all four names in a
 * fixed order.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterMarginsApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HelperParameterMarginsApiDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "top",
            "bottom",
            "left",
            "right",
        )

    /**
     * javaObjectType requests the boxed Integer type, whose adapter accepts JSON null where an
     * adapter for primitive int would fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "top")

    override fun fromJson(reader: JsonReader): HelperParameterMarginsApiDTO {
        reader.beginObject()
        var topValue: Int? = null
        var bottomValue: Int? = null
        var leftValue: Int? = null
        var rightValue: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each side accepts null or absence. A repeated name overwrites the earlier value,
                // so the last one wins.
                0 -> topValue = nullableIntAdapter.fromJson(reader)
                1 -> bottomValue = nullableIntAdapter.fromJson(reader)
                2 -> leftValue = nullableIntAdapter.fromJson(reader)
                3 -> rightValue = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unmatched names are skipped along with their values to keep the reader
                    // aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HelperParameterMarginsApiDTO(
            top = topValue,
            bottom = bottomValue,
            left = leftValue,
            right = rightValue,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HelperParameterMarginsApiDTO?,
    ) {
        // Null input throws instead of being written as null, so nullable top-level values need
        // nullSafe.
        val nonNull = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("top")
        nullableIntAdapter.toJson(writer, nonNull.top)
        writer.name("bottom")
        nullableIntAdapter.toJson(writer, nonNull.bottom)
        writer.name("left")
        nullableIntAdapter.toJson(writer, nonNull.left)
        writer.name("right")
        nullableIntAdapter.toJson(writer, nonNull.right)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HelperParameterMarginsApiDTO)"
}
