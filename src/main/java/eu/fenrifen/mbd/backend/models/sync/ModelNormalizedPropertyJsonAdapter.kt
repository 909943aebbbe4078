/*
 * Reads and writes a ModelNormalizedProperty, one entry of the synced rubric tree, as a JSON
 * object with eleven keys. fromJson scans the keys in any order into nullable locals and builds
 * the property after endObject. id, code, title and type must be present and non-null, while the
 * other seven become null whether they are missing or explicitly null. toJson writes all eleven
 * keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.FieldType

/** Moshi adapter for [ModelNormalizedProperty]: "id", "code", "title", "type", "currency", "mandatory", "min", "max", "unit", "values", "section_title". */
class ModelNormalizedPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedProperty>() {
    /**
     * The positions here match the when branches in fromJson, from 0 for id to 10 for
     * section_title. Inserting a key shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "title", "type", "currency", "mandatory", "min", "max", "unit", "values", "section_title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Adapters are shared by fields of the same type: code and title, currency and mandatory, min
     * and max, unit and section_title. Each adapter is built once, and the name passed to it is
     * just the first field it serves.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val fieldTypeAdapter: JsonAdapter<FieldType> = moshi.adapter(FieldType::class.java, emptySet(), "type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "currency")

    /**
     * min and max are read as Long, so bounds beyond the Int range still fit.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "min")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "unit")

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "values")

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedProperty)"

    override fun fromJson(reader: JsonReader): ModelNormalizedProperty {
        var id: Int? = null
        var code: String? = null
        var title: String? = null
        var type: FieldType? = null
        var currency: Boolean? = null
        var mandatory: Boolean? = null
        var min: Long? = null
        var max: Long? = null
        var unit: String? = null
        var values: List<Int>? = null
        var sectionTitle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // Any FieldType value, UNDEFINED included, is accepted here; it is toProperty that
                // returns null for UNDEFINED.
                3 -> type = fieldTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // For the optional keys, a JSON null and a missing key both end as null; no
                // default is substituted.
                4 -> currency = nullableBooleanAdapter.fromJson(reader)
                5 -> mandatory = nullableBooleanAdapter.fromJson(reader)
                6 -> min = nullableLongAdapter.fromJson(reader)
                7 -> max = nullableLongAdapter.fromJson(reader)
                8 -> unit = nullableStringAdapter.fromJson(reader)
                // values holds only the ids of property values. toProperty looks them up later, so
                // unknown ids are not checked here.
                9 -> values = nullableListOfIntAdapter.fromJson(reader)
                10 -> sectionTitle = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the four required fields can throw here. For example, an object lacking "title"
        // fails with missingProperty naming title.
        return ModelNormalizedProperty(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            currency = currency,
            mandatory = mandatory,
            min = min,
            max = max,
            unit = unit,
            values = values,
            sectionTitle = sectionTitle
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelNormalizedProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        fieldTypeAdapter.toJson(writer, value_.type)
        // Optional fields are written even when they are null. Whether the writer then emits
        // "currency": null or drops the pair depends on its serializeNulls setting.
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, value_.currency)
        writer.name("mandatory")
        nullableBooleanAdapter.toJson(writer, value_.mandatory)
        writer.name("min")
        nullableLongAdapter.toJson(writer, value_.min)
        writer.name("max")
        nullableLongAdapter.toJson(writer, value_.max)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, value_.unit)
        writer.name("values")
        nullableListOfIntAdapter.toJson(writer, value_.values)
        writer.name("section_title")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.endObject()
    }
}
