/*
 * Converts ModelOptionPropertyValue to and from a JSON object with the keys id, value and title.
 * Reading collects the fields into local variables and then builds the object. Only id is
 * required. value and title may be absent or null. Writing always emits all three keys in that
 * order.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionPropertyValueJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionPropertyValue>() {

    private val options = JsonReader.Options.of("id", "value", "title")

    /**
     * Int::class.java is the primitive int adapter, so an explicit JSON null for id returns null,
     * and the branch below turns that into an error.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    /**
     * One String adapter serves both value and title.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): ModelOptionPropertyValue {
        reader.beginObject()
        var id: Int? = null
        var value: String? = null
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present id with a null value fails immediately through unexpectedNull, naming
                // the id property.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If the id key never appeared, id is still null and missingProperty is thrown. Missing
        // value and title simply stay null.
        id?.let {
            return ModelOptionPropertyValue(
                id = it,
                value = value,
                title = title
            )
        } ?: throw Util.missingProperty("id", "id", reader)
    }

    /**
     * Passing null throws, so writing a nullable value requires nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ModelOptionPropertyValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String {
        // 46 is the length of "GeneratedJsonAdapter(ModelOptionPropertyValue)": 21 plus 24 plus 1.
        val sb = StringBuilder(46)
        sb.append("GeneratedJsonAdapter(").append("ModelOptionPropertyValue").append(')')
        return sb.toString()
    }
}
