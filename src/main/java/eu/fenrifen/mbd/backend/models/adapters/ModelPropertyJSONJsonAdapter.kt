/*
 * Converts ModelPropertyJSON to and from a JSON object with Moshi. fromJson walks the object's
 * keys, matches each against the options table by position, and hands each value to an adapter
 * stored in a field; those adapters are looked up once from the Moshi instance when this adapter
 * is built. It then builds the result, requiring code and title. toJson writes every property, in
 * the same order as the options table, through the same shared adapters.
 */
package eu.fenrifen.mbd.backend.models.adapters

import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import eu.fenrifen.mbd.backend.models.FieldType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelPropertyJSONJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelPropertyJSON>() {
    /**
     * The position of each key here is the number matched in fromJson, so key order and the when
     * cases must change together; for example, "unit" is 9. The JSON keys mix snake_case
     * ("dependency_property", "section_title") and camelCase ("helpType"), and toJson writes the
     * same spellings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "title", "type",
        "currency", "mandatory", "reload", "min", "max", "unit", "dependency_property", "values",
        "section_title", "helpType", "helpText", "helpName")

    
    /**
     * One adapter serves every property of its type, so id is the only user of this Int adapter,
     * while min and max share the Long adapter below.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    
    /**
     * This adapter is non-nullable and serves both code and title, the two properties the result
     * requires.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    
    private val nullablePropertyTypeAdapter: JsonAdapter<FieldType?> = moshi.adapter(FieldType::class.java,
        emptySet(), "type")

    
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "currency")

    
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "min")

    
    /**
     * This nullable String adapter is shared by unit, sectionTitle, helpText and helpName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "unit")

    
    private val nullableModelPropertyAdapter: JsonAdapter<ModelProperty?> = moshi.adapter(ModelProperty::class.java,
        emptySet(), "dependencyProperty")

    
    private val nullableListOfModelPropertyValueAdapter: JsonAdapter<List<ModelPropertyValue>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java, ModelPropertyValue::class.java), emptySet(), "values")

    
    private val nullableFenvaVelTypeAdapter: JsonAdapter<FenvaVelType?> = moshi.adapter(FenvaVelType::class.java,
        emptySet(), "helpType")

    /**
     * Every local starts as null, so a key that never appears stays null; if a key appears twice,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ModelPropertyJSON {
        var id: Int? = null
        var code: String? = null
        var title: String? = null
        var type: FieldType? = null
        var currency: Boolean? = null
        var mandatory: Boolean? = null
        var reload: Boolean? = null
        var min: Long? = null
        var max: Long? = null
        var unit: String? = null
        var dependencyProperty: ModelProperty? = null
        var values: List<ModelPropertyValue>? = null
        var sectionTitle: String? = null
        var helpType: FenvaVelType? = null
        var helpText: String? = null
        var helpName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                // An explicit JSON null for code fails here with unexpectedNull, which is a
                // different error from a code key that is absent altogether.
                1 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> type = nullablePropertyTypeAdapter.fromJson(reader)
                4 -> currency = nullableBooleanAdapter.fromJson(reader)
                5 -> mandatory = nullableBooleanAdapter.fromJson(reader)
                6 -> reload = nullableBooleanAdapter.fromJson(reader)
                7 -> min = nullableLongAdapter.fromJson(reader)
                8 -> max = nullableLongAdapter.fromJson(reader)
                9 -> unit = nullableStringAdapter.fromJson(reader)
                10 -> dependencyProperty = nullableModelPropertyAdapter.fromJson(reader)
                11 -> values = nullableListOfModelPropertyValueAdapter.fromJson(reader)
                12 -> sectionTitle = nullableStringAdapter.fromJson(reader)
                13 -> helpType = nullableFenvaVelTypeAdapter.fromJson(reader)
                14 -> helpText = nullableStringAdapter.fromJson(reader)
                15 -> helpName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only code and title raise missingProperty when absent; every other property is passed
        // through as null.
        return ModelPropertyJSON(
            id = id,
            code = code ?: throw Util.missingProperty("code", "code", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            type = type,
            currency = currency,
            mandatory = mandatory,
            reload = reload,
            min = min,
            max = max,
            unit = unit,
            dependencyProperty = dependencyProperty,
            values = values,
            sectionTitle = sectionTitle,
            helpType = helpType,
            helpText = helpText,
            helpName = helpName
        )
    }

    /**
     * A null argument is rejected rather than written as JSON null; callers that need nulls must
     * wrap this adapter.
     */
    override fun toJson(writer: JsonWriter, json: ModelPropertyJSON?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options. Whether a property holding null still
        // shows up depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, json.id)
        writer.name("code")
        stringAdapter.toJson(writer, json.code)
        writer.name("title")
        stringAdapter.toJson(writer, json.title)
        writer.name("type")
        nullablePropertyTypeAdapter.toJson(writer, json.type)
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, json.currency)
        writer.name("mandatory")
        nullableBooleanAdapter.toJson(writer, json.mandatory)
        writer.name("reload")
        nullableBooleanAdapter.toJson(writer, json.reload)
        writer.name("min")
        nullableLongAdapter.toJson(writer, json.min)
        writer.name("max")
        nullableLongAdapter.toJson(writer, json.max)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, json.unit)
        writer.name("dependency_property")
        nullableModelPropertyAdapter.toJson(writer, json.dependencyProperty)
        writer.name("values")
        nullableListOfModelPropertyValueAdapter.toJson(writer, json.values)
        writer.name("section_title")
        nullableStringAdapter.toJson(writer, json.sectionTitle)
        writer.name("helpType")
        nullableFenvaVelTypeAdapter.toJson(writer, json.helpType)
        writer.name("helpText")
        nullableStringAdapter.toJson(writer, json.helpText)
        writer.name("helpName")
        nullableStringAdapter.toJson(writer, json.helpName)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 17 for "ModelPropertyJSON", and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ModelPropertyJSON").append(')')
    }
}
