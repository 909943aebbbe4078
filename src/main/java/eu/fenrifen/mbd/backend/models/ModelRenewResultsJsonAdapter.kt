package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Moshi adapter for [ModelRenewResults]: "done", "offset" and "statusIndex", all optional. */
class ModelRenewResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRenewResults>() {
    private val options: JsonReader.Options = JsonReader.Options.of("done", "offset", "statusIndex")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "done")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "offset")

    override fun toString(): String = "GeneratedJsonAdapter(ModelRenewResults)"

    override fun fromJson(reader: JsonReader): ModelRenewResults {
        var done: Boolean? = null
        var offset: Int? = null
        var statusIndex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> done = nullableBooleanAdapter.fromJson(reader)
                1 -> offset = nullableIntAdapter.fromJson(reader)
                2 -> statusIndex = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelRenewResults(done, offset, statusIndex)
    }

    override fun toJson(writer: JsonWriter, value_: ModelRenewResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("done")
        nullableBooleanAdapter.toJson(writer, value_.done)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value_.offset)
        writer.name("statusIndex")
        nullableIntAdapter.toJson(writer, value_.statusIndex)
        writer.endObject()
    }
}
