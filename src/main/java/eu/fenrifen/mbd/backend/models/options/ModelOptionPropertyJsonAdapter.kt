/*
 * Converts ModelOptionProperty to and from a JSON object, using the key dependency_property for
 * dependencyProperty. Reading fills local nullable variables field by field, then builds the
 * object once the closing brace has been reached. Writing always emits all eight keys in a fixed
 * order. Sub-adapters are fetched from the Moshi instance once and reused. The nested dependency
 * property is handled by a ModelOptionProperty adapter from the same Moshi instance, so nested
 * objects are parsed recursively.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.models.OptionPropertyType

class ModelOptionPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionProperty>() {

    /**
     * selectName returns the position of a name in this list, so the order here must match the
     * numbered branches in fromJson.
     */
    private val options = JsonReader.Options.of("code", "title", "type", "mandatory", "currency",
    "dependency_property", "values", "editable")

    /**
     * One String adapter serves both code and title. The last argument only names the property for
     * Moshi.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "code")

    private val nullableOptionPropertyTypeAdapter = moshi.adapter<OptionPropertyType>(OptionPropertyType::class.java, emptySet(), "type")

    /**
     * javaObjectType selects the boxed Boolean adapter, so a JSON null can become a null field
     * rather than failing as a primitive would.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "mandatory")

    /**
     * Resolved from Moshi by type, which lets a nested object parse with the same rules as its
     * parent.
     */
    private val nullableModelOptionPropertyAdapter = moshi.adapter<ModelOptionProperty>(ModelOptionProperty::class.java, emptySet(), "dependencyProperty")

    private val nullableListOfModelOptionPropertyValueAdapter = moshi.adapter<List<ModelOptionPropertyValue>>(Types.newParameterizedType(List::class.java,
        ModelOptionPropertyValue::class.java
    ), emptySet(), "values")

    /**
     * Any key that is absent stays null, because every field here is nullable and none is
     * required. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ModelOptionProperty {
        reader.beginObject()
        var code: String? = null
        var title: String? = null
        var type: OptionPropertyType? = null
        var mandatory: Boolean? = null
        var currency: Boolean? = null
        var dependencyProperty: ModelOptionProperty? = null
        var values: List<ModelOptionPropertyValue>? = null
        var editable: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped along with its value, so the reader moves on to
                    // the next pair instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableOptionPropertyTypeAdapter.fromJson(reader)
                3 -> mandatory = nullableBooleanAdapter.fromJson(reader)
                4 -> currency = nullableBooleanAdapter.fromJson(reader)
                5 -> dependencyProperty = nullableModelOptionPropertyAdapter.fromJson(reader)
                6 -> values = nullableListOfModelOptionPropertyValueAdapter.fromJson(reader)
                7 -> editable = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Named arguments tie each local variable to its constructor parameter, so the parameter
        // order does not matter here.
        return ModelOptionProperty(
            code = code,
            title = title,
            type = type,
            mandatory = mandatory,
            currency = currency,
            dependencyProperty = dependencyProperty,
            values = values,
            editable = editable
        )
    }

    /**
     * All eight names are written even when their values are null. Whether JSON nulls actually
     * appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ModelOptionProperty?) {
        if (value_ == null) {
            // A null top-level value is rejected. Callers wanting null output must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        nullableOptionPropertyTypeAdapter.toJson(writer, value_.type)
        writer.name("mandatory")
        nullableBooleanAdapter.toJson(writer, value_.mandatory)
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, value_.currency)
        writer.name("dependency_property")
        nullableModelOptionPropertyAdapter.toJson(writer, value_.dependencyProperty)
        writer.name("values")
        nullableListOfModelOptionPropertyValueAdapter.toJson(writer, value_.values)
        writer.name("editable")
        nullableBooleanAdapter.toJson(writer, value_.editable)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length of "GeneratedJsonAdapter(ModelOptionProperty)": 21 plus 19 plus
        // 1.
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("ModelOptionProperty").append(')')
        return sb.toString()
    }
}
