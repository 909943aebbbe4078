/*
 * Converts ModelOptionEdition to and from a JSON object with the keys option_type_id, item_id and
 * config. Reading walks the object once and matches each name against a fixed options table. The
 * instance is built only after the whole object has been consumed, so missing required fields are
 * reported at the end. Writing emits all three keys in a fixed order, using the same Int and map
 * adapters that reading uses.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionEditionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionEdition>() {
    /**
     * selectName returns the index of a name in this list, so cases 0, 1 and 2 in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("option_type_id", "item_id", "config")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "optionTypeId"
    )
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter<Map<String, Any?>?>(
        Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java, Any::class.java
        ), emptySet(), "config"
    )

    override fun toJson(writer: JsonWriter, value_: ModelOptionEdition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("option_type_id")
        intAdapter.toJson(writer, value_.optionTypeId)
        writer.name("item_id")
        intAdapter.toJson(writer, value_.itemId)
        writer.name("config")
        mapOfStringAnyAdapter.toJson(writer, value_.config)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ModelOptionEdition {
        var optionTypeId: Int? = null
        var itemId: Int? = null
        var config: Map<String, Any?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    optionTypeId = this.intAdapter.fromJson(reader)
                    // An explicit JSON null for a required id fails here at once, while an absent
                    // key is caught after endObject as a missing property.
                    if (optionTypeId == null) {
                        throw Util.unexpectedNull("optionTypeId", "option_type_id", reader)
                    }
                }

                1 -> {
                    itemId = this.intAdapter.fromJson(reader)
                    if (itemId == null) {
                        throw Util.unexpectedNull("itemId", "item_id", reader)
                    }
                }

                2 -> {
                    // config may be null or absent, and both give a null map; if a key repeats,
                    // the last value read wins.
                    config = this.mapOfStringAnyAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (optionTypeId == null) {
            throw Util.missingProperty("optionTypeId", "option_type_id", reader)
        } else if (itemId == null) {
            throw Util.missingProperty("itemId", "item_id", reader)
        } else {
            return ModelOptionEdition(optionTypeId, itemId, config)
        }
    }

    override fun toString(): String {
        // The capacity of 40 is the exact length of the result: 21 characters for the prefix, 18
        // for the class name and 1 for the closing parenthesis.
        val builder = StringBuilder(40)
        builder.append("GeneratedJsonAdapter(").append("ModelOptionEdition").append(')')
        return builder.toString()
    }
}
