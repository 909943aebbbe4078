/*
 * Reads and writes an ad's view, phone-click and message counts through the shared
 * readSameTypeFields and writeSameTypeFields helpers. One nullable Int adapter serves all three
 * keys.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.adapters.readSameTypeFields
import eu.fenrifen.mbd.backend.models.adapters.writeSameTypeFields

/**
 * Moshi adapter for [ModelClassifiedIndicators]. A count whose key is absent keeps its default 0;
 * an explicit JSON null gives null.
 */
class ModelClassifiedIndicatorsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedIndicators>() {
    private val options: JsonReader.Options = JsonReader.Options.of("viewCount", "clickPhoneCount", "messageCount")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "viewCount")

    override fun toString(): String = "GeneratedJsonAdapter(ModelClassifiedIndicators)"

    override fun fromJson(reader: JsonReader): ModelClassifiedIndicators {
        // The defaults array and the returned values are indexed like options: values[0] is
        // viewCount, values[1] is clickPhoneCount and values[2] is messageCount.
        val values = reader.readSameTypeFields(options, nullableIntAdapter, arrayOf<Int?>(0, 0, 0))
        return ModelClassifiedIndicators(values[0], values[1], values[2])
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedIndicators?) =
        writer.writeSameTypeFields(options, nullableIntAdapter, value_) { value_!!.run { listOf(viewCount, clickPhoneCount, messageCount) } }
}
