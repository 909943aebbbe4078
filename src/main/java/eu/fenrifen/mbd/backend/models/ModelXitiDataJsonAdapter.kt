/*
 * Reads and writes ModelXitiData as a flat JSON object whose keys are the strings 5 through 20.
 * fromJson keeps one local per key, fills it when selectName matches and builds the model from all
 * sixteen after endObject. Every field is optional, so a missing or null key simply stays null.
 * toJson emits the keys in the same ascending order, using one shared nullable string adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class ModelXitiDataJsonAdapter(moshi: Moshi) : JsonAdapter<ModelXitiData>() {

    /**
     * Each name's position here is the index that fromJson switches on: "5" is index 0 and "20" is
     * index 15. Inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "5",
        "6",
        "7",
        "8",
        "9",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
        "18",
        "19",
        "20"
    )

    /**
     * One adapter serves all sixteen fields because they share the type String?. The x5 passed
     * here only names the field in Moshi's messages if building the adapter fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "x5")

    override fun fromJson(reader: JsonReader): ModelXitiData {
        reader.beginObject()
        var x5: String? = null
        var x6: String? = null
        var x7: String? = null
        var x8: String? = null
        var x9: String? = null
        var x10: String? = null
        var x11: String? = null
        var x12: String? = null
        var x13: String? = null
        var x14: String? = null
        var x15: String? = null
        var x16: String? = null
        var x17: String? = null
        var x18: String? = null
        var x19: String? = null
        var x20: String? = null
        while (reader.hasNext()) {
            // A matched key is read with the nullable adapter, so JSON null is accepted. Keys
            // outside 5 to 20 return -1 and are skipped along with their values. A duplicate key
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> x5 = nullableStringAdapter.fromJson(reader)
                1 -> x6 = nullableStringAdapter.fromJson(reader)
                2 -> x7 = nullableStringAdapter.fromJson(reader)
                3 -> x8 = nullableStringAdapter.fromJson(reader)
                4 -> x9 = nullableStringAdapter.fromJson(reader)
                // Index 5 is key "10", not key "5", because the index counts from the start of
                // options, which begins at "5".
                5 -> x10 = nullableStringAdapter.fromJson(reader)
                6 -> x11 = nullableStringAdapter.fromJson(reader)
                7 -> x12 = nullableStringAdapter.fromJson(reader)
                8 -> x13 = nullableStringAdapter.fromJson(reader)
                9 -> x14 = nullableStringAdapter.fromJson(reader)
                10 -> x15 = nullableStringAdapter.fromJson(reader)
                11 -> x16 = nullableStringAdapter.fromJson(reader)
                12 -> x17 = nullableStringAdapter.fromJson(reader)
                13 -> x18 = nullableStringAdapter.fromJson(reader)
                14 -> x19 = nullableStringAdapter.fromJson(reader)
                15 -> x20 = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelXitiData(
            x5 = x5,
            x6 = x6,
            x7 = x7,
            x8 = x8,
            x9 = x9,
            x10 = x10,
            x11 = x11,
            x12 = x12,
            x13 = x13,
            x14 = x14,
            x15 = x15,
            x16 = x16,
            x17 = x17,
            x18 = x18,
            x19 = x19,
            x20 = x20
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelXitiData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, but with Moshi's default writer a null value also drops its
        // pending name. So a model with only x7 set writes just the key 7, unless serializeNulls
        // is on.
        writer.beginObject()
        writer.name("5")
        nullableStringAdapter.toJson(writer, value.x5)
        writer.name("6")
        nullableStringAdapter.toJson(writer, value.x6)
        writer.name("7")
        nullableStringAdapter.toJson(writer, value.x7)
        writer.name("8")
        nullableStringAdapter.toJson(writer, value.x8)
        writer.name("9")
        nullableStringAdapter.toJson(writer, value.x9)
        writer.name("10")
        nullableStringAdapter.toJson(writer, value.x10)
        writer.name("11")
        nullableStringAdapter.toJson(writer, value.x11)
        writer.name("12")
        nullableStringAdapter.toJson(writer, value.x12)
        writer.name("13")
        nullableStringAdapter.toJson(writer, value.x13)
        writer.name("14")
        nullableStringAdapter.toJson(writer, value.x14)
        writer.name("15")
        nullableStringAdapter.toJson(writer, value.x15)
        writer.name("16")
        nullableStringAdapter.toJson(writer, value.x16)
        writer.name("17")
        nullableStringAdapter.toJson(writer, value.x17)
        writer.name("18")
        nullableStringAdapter.toJson(writer, value.x18)
        writer.name("19")
        nullableStringAdapter.toJson(writer, value.x19)
        writer.name("20")
        nullableStringAdapter.toJson(writer, value.x20)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("ModelXitiData").append(
            ')'
        )
            .toString()
    }
}
