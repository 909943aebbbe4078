/*
 * Converts the ad-server format object between JSON and ModelAdServerFormat.JsonModel with Moshi's
 * streaming reader and writer. The options table fixes each key's position. fromJson dispatches on
 * the position that selectName returns, and toJson writes the same keys back in the same order, so
 * each JSON name stays paired with the property it fills in both directions. Three child adapters,
 * taken from the Moshi instance once at construction, convert the values.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [ModelAdServerFormat.JsonModel]. Every key is optional; an absent key or a JSON
 * null gives null.
 */
class ModelAdServerFormat_JsonModelJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAdServerFormat.JsonModel>() {
    /**
     * Each key's position here is its branch number in fromJson, so inserting or reordering a key
     * means renumbering those branches. The JSON names differ from the properties: "code" fills
     * adUnitId, "formatSizes" fills adFormatSizes and "adserverSasTarget" fills customTarget.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "formatSizes",
        "adserverSasTarget", "starts", "step")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "adUnitId")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "customTarget")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, so starts and step can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "starts")

    override fun toString(): String = "GeneratedJsonAdapter(ModelAdServerFormat.JsonModel)"

    override fun fromJson(reader: JsonReader): ModelAdServerFormat.JsonModel {
        var adUnitId: String? = null
        var adFormatSizes: String? = null
        var customTarget: Map<String, String>? = null
        var starts: Int? = null
        var step: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // On -1 the name is not in options and has not been consumed yet, hence skipName
            // before skipValue. A key that appears twice in the object overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> adUnitId = nullableStringAdapter.fromJson(reader)
                1 -> adFormatSizes = nullableStringAdapter.fromJson(reader)
                2 -> customTarget = nullableMapOfStringStringAdapter.fromJson(reader)
                3 -> starts = nullableIntAdapter.fromJson(reader)
                4 -> step = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelAdServerFormat.JsonModel(adUnitId, adFormatSizes, customTarget, starts, step)
    }

    override fun toJson(writer: JsonWriter, value_: ModelAdServerFormat.JsonModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.adUnitId)
        writer.name("formatSizes")
        nullableStringAdapter.toJson(writer, value_.adFormatSizes)
        writer.name("adserverSasTarget")
        nullableMapOfStringStringAdapter.toJson(writer, value_.customTarget)
        writer.name("starts")
        // The writer's serializeNulls setting decides whether a null property is written as null
        // or its key is dropped.
        nullableIntAdapter.toJson(writer, value_.starts)
        writer.name("step")
        nullableIntAdapter.toJson(writer, value_.step)
        writer.endObject()
    }
}
