/*
 * Turns a classified-type count between JSON and ModelClassifiedTypeDetail. fromJson collects the
 * three keys into nullable locals and builds the detail only after the object closes. It fails
 * when label or count is null or never appears, so no half-filled detail is built. toJson writes
 * all three keys.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.MyAdType

/** Moshi adapter for [ModelClassifiedTypeDetail]: label and count are required, typeCode is not. */
class ModelClassifiedTypeDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedTypeDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label", "count", "typeCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

    /**
     * Looked up for Int::class.java, the primitive int, unlike the boxed types the nullable
     * adapters use.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    private val nullableMyAdTypeAdapter: JsonAdapter<MyAdType?> =
        moshi.adapter(MyAdType::class.java, emptySet(), "typeCode")

    override fun toString(): String = "GeneratedJsonAdapter(ModelClassifiedTypeDetail)"

    override fun fromJson(reader: JsonReader): ModelClassifiedTypeDetail {
        var label: String? = null
        var count: Int? = null
        var typeCode: MyAdType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A label read as null fails here at once, with the key in the error. A label that
                // never appears is caught by the check after the loop.
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                // typeCode may be null or missing; the detail then has no type.
                2 -> typeCode = nullableMyAdTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"label":"Cars","count":3} gives label "Cars", count 3 and typeCode null.
        // Without "count" it throws missingProperty instead of building a detail.
        return ModelClassifiedTypeDetail(
            label ?: throw Util.missingProperty("label", "label", reader),
            count ?: throw Util.missingProperty("count", "count", reader),
            typeCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedTypeDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("typeCode")
        // typeCode is written even when it is null.
        nullableMyAdTypeAdapter.toJson(writer, value_.typeCode)
        writer.endObject()
    }
}
