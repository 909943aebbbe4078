/*
 * Reads and writes ModelUserWrapper as a JSON object with the keys id and user. The id is optional
 * and nullable, while user is required. A JSON null for user fails immediately, and an absent user
 * fails after the object ends. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelUserWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ModelUserWrapper>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "user")

    /**
     * The boxed Integer type lets "id": null decode to null rather than failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val modelContactAdapter: JsonAdapter<ModelContact> =
            moshi.adapter(ModelContact::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): ModelUserWrapper {
        reader.beginObject()
        var id: Int? = null
        var user: ModelContact? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> user = modelContactAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("user", "user", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves unmatched names unread, so both the name and the value are
                    // consumed here before the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelUserWrapper(
                id = id,
                user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelUserWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are written every time, and a null id is passed to the writer as a null value.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("user")
        modelContactAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelUserWrapper)"
    }

}
