/*
 * Turns one renewal page between JSON and ModelRenewResults. fromJson starts every field at null,
 * fills those whose keys it finds, in any order, and skips the rest. toJson writes all four keys
 * in a fixed order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Moshi adapter for [ModelRenewResults]: "done", "offset", "statusIndex" and "warnings", all optional. */
class ModelRenewResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRenewResults>() {
    private val options: JsonReader.Options = JsonReader.Options.of("done", "offset", "statusIndex", "warnings")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "done")

    /**
     * Shared by offset and statusIndex; "offset" only names the lookup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "offset")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "warnings")

    override fun toString(): String = "GeneratedJsonAdapter(ModelRenewResults)"

    override fun fromJson(reader: JsonReader): ModelRenewResults {
        var done: Boolean? = null
        var offset: Int? = null
        var statusIndex: Int? = null
        var warnings: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order of options: 0 is done, 1 offset, 2 statusIndex, 3
            // warnings. For example, {"done":false,"offset":20,"statusIndex":1} yields done false,
            // offset 20, statusIndex 1 and warnings null, so another page is still to be asked for
            // from offset 20.
            when (reader.selectName(options)) {
                0 -> done = nullableBooleanAdapter.fromJson(reader)
                1 -> offset = nullableIntAdapter.fromJson(reader)
                2 -> statusIndex = nullableIntAdapter.fromJson(reader)
                3 -> warnings = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so it is skipped here
                    // together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // warnings is passed even when its key is absent, as null, the same value as the
        // constructor's default.
        return ModelRenewResults(done, offset, statusIndex, warnings)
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
        writer.name("warnings")
        // A null warnings list is handed to the list adapter like the other null fields.
        nullableListOfStringAdapter.toJson(writer, value_.warnings)
        writer.endObject()
    }
}
