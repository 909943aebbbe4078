/*
 * Maps ComparatorApiDTO to and from a JSON object with the keys "classifieds", "xiti" and "pub".
 * Each key has its own nullable adapter, looked up once from the Moshi instance at construction.
 * fromJson fills local variables as keys arrive and then calls the constructor. toJson writes the
 * three keys in the same fixed order.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * [JsonAdapter] for [ComparatorApiDTO].
 */
class ComparatorApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ComparatorApiDTO>() {
    /**
     * Position in this list is the index matched in fromJson: "classifieds" is 0, "xiti" is 1 and
     * "pub" is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifieds", "xiti", "pub")

    /**
     * The three adapters are nullable, so an explicit JSON null for any key simply stores null.
     */
    private val nullableComparatorClassifiedsDTOAdapter: JsonAdapter<ComparatorClassifiedsDTO?> =
        moshi.adapter(ComparatorClassifiedsDTO::class.java, emptySet(), "classifieds")

    private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
        moshi.adapter(XitiApiDTO::class.java, emptySet(), "xiti")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "pub")

    /**
     * Absent keys stay null, and a key that appears twice keeps its later value.
     */
    override fun fromJson(reader: JsonReader): ComparatorApiDTO {
        reader.beginObject()
        var classifieds: ComparatorClassifiedsDTO? = null
        var xiti: XitiApiDTO? = null
        var pub: ModelAdParams? = null
        while (reader.hasNext()) {
            // Unknown keys need both skipName and skipValue so the reader lands on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip unknown properties
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> classifieds = nullableComparatorClassifiedsDTOAdapter.fromJson(reader)
                1 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
                2 -> pub = nullableModelAdParamsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are positional, so their order must follow the constructor's (classifieds,
        // xiti, pub).
        return ComparatorApiDTO(classifieds, xiti, pub)
    }

    /**
     * All three names are always written. Whether a name with a null value appears in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ComparatorApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifieds")
        nullableComparatorClassifiedsDTOAdapter.toJson(
            writer, value_.classifieds
        )
        writer.name("xiti")
        nullableXitiApiDTOAdapter.toJson(writer, value_.xiti)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value_.pub)
        writer.endObject()
    }

    /**
     * 38 is the exact result length: 21 for the prefix, 16 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ComparatorApiDTO").append(')')
    }
}
