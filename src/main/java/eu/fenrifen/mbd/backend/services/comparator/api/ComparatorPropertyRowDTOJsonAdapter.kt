/*
 * Converts ComparatorPropertyRowDTO to and from a JSON object with Moshi, using one key per
 * constructor field. The field adapters are looked up once from the Moshi instance when the
 * adapter is built, and both fromJson and toJson share them. Reading collects each key into a
 * local variable in any order, then builds the DTO after the object closes, failing if a required
 * field is missing or null. Writing emits all eight keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorPropertyRowDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ComparatorPropertyRowDTO>() {

    /**
     * The order of keys here fixes the indexes that selectName returns in fromJson, so adding or
     * moving a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isPrice", "values", "equal", "propertyName", "unitName", "currencySymbol", "currencyCode",
        "decimalNumbers"
    )

    /**
     * Uses the boxed Boolean type, so a JSON null reads back as null instead of failing; the name
     * argument is used for error reporting.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "isPrice"
    )

    /**
     * JSON object keys are strings, so Moshi's map adapter turns a key such as "2" into the Int 2
     * on reading and writes it back as "2".
     */
    private val mapOfIntStringAdapter: JsonAdapter<Map<Int, String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            Integer::class.javaObjectType,
            String::class.java
        ), emptySet(), "values"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "equal"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "propertyName"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "unitName"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Integer::class.javaObjectType,
        emptySet(), "decimalNumbers"
    )

    /**
     * The required fields (values, equal, propertyName) must be present and non-null. The other
     * five default to null whether the key is absent or holds null, so the two cases can't be told
     * apart afterwards.
     */
    override fun fromJson(reader: JsonReader): ComparatorPropertyRowDTO {
        var isPrice: Boolean? = null
        var values: Map<Int, String>? = null
        var equal: Boolean? = null
        var propertyName: String? = null
        var unitName: String? = null
        var currencySymbol: String? = null
        var currencyCode: String? = null
        var decimalNumbers: Int? = null

        reader.beginObject()
        // A key repeated in the input is read each time, and the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isPrice = nullableBooleanAdapter.fromJson(reader)
                }
                1 -> {
                    values = mapOfIntStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("values", "values", reader)
                }
                2 -> {
                    equal = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("equal", "equal", reader)
                }
                3 -> {
                    propertyName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("propertyName", "propertyName", reader)
                }
                4 -> {
                    unitName = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    currencySymbol = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    currencyCode = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    decimalNumbers = nullableIntAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value. Extra keys are therefore ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        // Presence checks run only after the whole object is consumed, so a missing required key
        // is reported once the closing brace has been read.
        reader.endObject()
        return ComparatorPropertyRowDTO(
            isPrice,
            values ?: throw Util.missingProperty("values", "values", reader),
            equal ?: throw Util.missingProperty("equal", "equal", reader),
            propertyName
                ?: throw Util.missingProperty("propertyName", "propertyName", reader),
            unitName,
            currencySymbol,
            currencyCode,
            decimalNumbers
        )
    }

    /**
     * Keys are written in the same order as the options list. Whether a null optional field still
     * appears as a key depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, dto: ComparatorPropertyRowDTO?) {
        dto ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isPrice")
        nullableBooleanAdapter.toJson(writer, dto.isPrice)
        writer.name("values")
        mapOfIntStringAdapter.toJson(writer, dto.values)
        writer.name("equal")
        booleanAdapter.toJson(writer, dto.equal)
        writer.name("propertyName")
        stringAdapter.toJson(writer, dto.propertyName)
        writer.name("unitName")
        nullableStringAdapter.toJson(writer, dto.unitName)
        writer.name("currencySymbol")
        nullableStringAdapter.toJson(writer, dto.currencySymbol)
        writer.name("currencyCode")
        nullableStringAdapter.toJson(writer, dto.currencyCode)
        writer.name("decimalNumbers")
        nullableIntAdapter.toJson(writer, dto.decimalNumbers)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ComparatorPropertyRowDTO" + ")"
    }
}
