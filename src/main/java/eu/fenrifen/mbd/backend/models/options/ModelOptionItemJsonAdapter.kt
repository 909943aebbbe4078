/*
 * Converts ModelOptionItem to and from a JSON object with fifteen snake_case keys. Five adapters
 * taken from Moshi are shared by all fields of matching type: a required Int for id, a required
 * String for label, and nullable String, Boolean and Int adapters for the rest. fromJson collects
 * each field into a local variable while scanning the object, then checks the two required fields
 * and passes all fifteen values to the constructor. toJson writes the fields in the same key order
 * as the options table.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionItemJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionItem>() {
    /**
     * Each position here is the index that selectName returns, so cases 0 through 14 in fromJson
     * follow this exact order; inserting a key shifts every later case.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "code",
            "label",
            "for_pro",
            "for_not_pro",
            "for_creation",
            "for_edition",
            "for_rule",
            "duration",
            "frequency_value",
            "frequency_unit",
            "credit",
            "price",
            "price_init",
            "cost"
        )
    /**
     * Used only for id; every other integer field goes through nullableIntAdapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(), "id"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "code"
        )
    /**
     * Used only for label, the one required string; code, frequency_unit and cost share
     * nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "label"
    )
    /**
     * javaObjectType asks for the boxed Boolean type, so this adapter can return null; all five
     * for_ flags share it.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType,
            emptySet(),
            "forPro"
        )
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(
            Int::class.javaObjectType,
            emptySet(), "duration"
        )

    override fun toJson(writer: JsonWriter, value_: ModelOptionItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("for_pro")
        nullableBooleanAdapter.toJson(writer, value_.forPro)
        writer.name("for_not_pro")
        nullableBooleanAdapter.toJson(writer, value_.forNotPro)
        writer.name("for_creation")
        nullableBooleanAdapter.toJson(writer, value_.forCreation)
        writer.name("for_edition")
        nullableBooleanAdapter.toJson(writer, value_.forEdition)
        writer.name("for_rule")
        nullableBooleanAdapter.toJson(writer, value_.forRule)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("frequency_value")
        nullableIntAdapter.toJson(writer, value_.frequencyValue)
        writer.name("frequency_unit")
        nullableStringAdapter.toJson(writer, value_.frequencyUnit)
        writer.name("credit")
        nullableIntAdapter.toJson(writer, value_.credit)
        writer.name("price")
        nullableIntAdapter.toJson(writer, value_.price)
        writer.name("price_init")
        nullableIntAdapter.toJson(writer, value_.priceInit)
        writer.name("cost")
        nullableStringAdapter.toJson(writer, value_.cost)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ModelOptionItem {
        var id: Int? = null
        var code: String? = null
        var label: String? = null
        var forPro: Boolean? = null
        var forNotPro: Boolean? = null
        var forCreation: Boolean? = null
        var forEdition: Boolean? = null
        var forRule: Boolean? = null
        var duration: Int? = null
        var frequencyValue: Int? = null
        var frequencyUnit: String? = null
        var credit: Int? = null
        var price: Int? = null
        var priceInit: Int? = null
        var cost: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.intAdapter.fromJson(reader)
                    // An explicit null id fails at once, while an id that never appears is caught
                    // after endObject as a missing property.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    code = this.nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    label = this.stringAdapter.fromJson(reader)
                    // label follows the same rule as id: the result is still checked for null, so
                    // a JSON null label fails here.
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }

                3 -> {
                    // Optional fields accept JSON null and also stay null when their key is
                    // absent, so the item cannot tell a missing flag from an explicit null.
                    forPro = this.nullableBooleanAdapter.fromJson(reader)
                }

                4 -> {
                    forNotPro = this.nullableBooleanAdapter.fromJson(reader)
                }

                5 -> {
                    forCreation = this.nullableBooleanAdapter.fromJson(reader)
                }

                6 -> {
                    forEdition = this.nullableBooleanAdapter.fromJson(reader)
                }

                7 -> {
                    forRule = this.nullableBooleanAdapter.fromJson(reader)
                }

                8 -> {
                    // Counts and amounts are Ints, so a fractional value such as 1.5 is rejected
                    // by the Int adapter.
                    duration = this.nullableIntAdapter.fromJson(reader)
                }

                9 -> {
                    frequencyValue = this.nullableIntAdapter.fromJson(reader)
                }

                10 -> {
                    frequencyUnit = this.nullableStringAdapter.fromJson(reader)
                }

                11 -> {
                    credit = this.nullableIntAdapter.fromJson(reader)
                }

                12 -> {
                    price = this.nullableIntAdapter.fromJson(reader)
                }

                13 -> {
                    priceInit = this.nullableIntAdapter.fromJson(reader)
                }

                14 -> {
                    // cost is read as a string, unlike price and price_init; a numeric cost such
                    // as 12 arrives as the string "12".
                    cost = this.nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown keys are skipped along with their values, and a key repeated in the
                    // input overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (label == null) {
            throw Util.missingProperty("label", "label", reader)
        } else {
            // Arguments are passed by position, so their order must follow the constructor's
            // parameter list; the checks above smart-cast id and label to non-null.
            return ModelOptionItem(
                id, code, label, forPro, forNotPro, forCreation, forEdition, forRule,
                duration, frequencyValue, frequencyUnit, credit, price, priceInit, cost,
            )
        }
    }

    override fun toString(): String {
        // 37 is the exact length of the result: 21 characters for the prefix, 15 for the class
        // name and 1 for the closing parenthesis.
        val builder = StringBuilder(37)
        builder.append("GeneratedJsonAdapter(").append("ModelOptionItem").append(')')
        return builder.toString()
    }
}
