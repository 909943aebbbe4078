/*
 * Moshi JSON adapter for ModelFilterJSON, reading and writing its fifteen fields under their JSON
 * names. Reading walks the object once, matching each key by its position in options and handing
 * the value to a per-type child adapter; id and type must be present and non-null, and the rest
 * may be null or absent. A bit mask records whether depend_of was seen, which decides between
 * calling the constructor directly and calling the reflective default-argument constructor so
 * dependencyId falls back to its default. Writing emits every key in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.adapters

import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [ModelFilterJSON].
 */
class ModelFilterJSONJsonAdapter(moshi: Moshi) : JsonAdapter<ModelFilterJSON>() {
    /**
     * selectName returns the index of the matched key in this list, so the order here must match
     * the numbered branches in fromJson; index 10, depend_of, is also the mask bit for
     * dependencyId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "values",
            "advanced", "reload", "editable", "currency", "title", "min", "max", "depend_of",
            "selected", "autocomplete", "api_url", "section_title")
    /**
     * Child adapters are fetched once per instance and shared by every field of the same type; the
     * last argument names a field only for error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")
    private val propertyTypeAdapter: JsonAdapter<FieldType> =
            moshi.adapter(FieldType::class.java, emptySet(), "type")
    private val nullableListOfModelPropertyValueAdapter: JsonAdapter<List<ModelPropertyValue>?> =
            moshi.adapter<List<ModelPropertyValue>?>(Types.newParameterizedType(List::class.java,
            ModelPropertyValue::class.java), emptySet(), "values")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "advanced")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "title")
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "min")

    @Volatile
    private var constructorRef: Constructor<ModelFilterJSON>? = null

    override fun fromJson(reader: JsonReader): ModelFilterJSON? {
        reader.beginObject()
        // All bits set means no defaulted parameter was supplied; only bit 10 is ever cleared,
        // when depend_of appears.
        var mask0 = -1
        var id: String? = null
        var type: FieldType? = null
        var values: List<ModelPropertyValue>? = null
        var advanced: Boolean? = null
        var reload: Boolean? = null
        var editable: Boolean? = null
        var currency: Boolean? = null
        var title: String? = null
        var min: Long? = null
        var max: Long? = null
        var dependencyId: String? = null
        var selected: Boolean? = null
        var autocomplete: Boolean? = null
        var autocompleteUrl: String? = null
        var sectionTitle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for id or type throws at once rather than waiting for the
                    // missing-property check after the loop.
                    id = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = propertyTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)

                }
                2 -> values = nullableListOfModelPropertyValueAdapter.fromJson(reader)

                3 -> advanced = nullableBooleanAdapter.fromJson(reader)

                4 -> reload = nullableBooleanAdapter.fromJson(reader)

                5 -> editable = nullableBooleanAdapter.fromJson(reader)

                6 -> currency = nullableBooleanAdapter.fromJson(reader)

                7 -> title = nullableStringAdapter.fromJson(reader)

                8 -> min = nullableLongAdapter.fromJson(reader)

                9 -> max = nullableLongAdapter.fromJson(reader)

                10 -> {
                    dependencyId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 10: -1 and 0xfffffbff gives -1025, marking dependencyId as
                    // supplied even when its JSON value is null.
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> selected = nullableBooleanAdapter.fromJson(reader)

                12 -> autocomplete = nullableBooleanAdapter.fromJson(reader)

                13 -> autocompleteUrl = nullableStringAdapter.fromJson(reader)

                14 -> sectionTitle = nullableStringAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        // -1025 means depend_of was present, so every argument is known and the primary
        // constructor can be called without reflection.
        if (mask0 == -1025) {
            @Suppress("UNCHECKED_CAST")
            return ModelFilterJSON(id = id ?: throw Util.missingProperty("id", "id", reader),
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    values = values, advanced = advanced, reload = reload, editable = editable,
                    currency = currency, title = title, min = min, max = max,
                    dependencyId = dependencyId, selected = selected, autocomplete = autocomplete,
                    autocompleteUrl = autocompleteUrl, sectionTitle = sectionTitle)
        }
        // When depend_of was absent, the synthetic constructor taking an extra Int mask and
        // DefaultConstructorMarker is used; with bit 10 still set it substitutes the declared
        // default null for dependencyId.
        val localConstructor = this.constructorRef
                ?: ModelFilterJSON::class.java.getDeclaredConstructor(String::class.java,
                FieldType::class.java, List::class.java, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java, Long::class.javaObjectType,
                Long::class.javaObjectType, String::class.java,
                Boolean::class.javaObjectType,  Boolean::class.javaObjectType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // id or type missing from the object throws missingProperty; mask0 is passed so the
        // constructor knows which defaults to apply, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader), values, advanced,
                reload, editable, currency, title, min, max, dependencyId,
                selected, autocomplete, autocompleteUrl, sectionTitle, mask0, null)
    }

    override fun toJson(writer: JsonWriter, json: ModelFilterJSON?) {
        // A null model is rejected; callers writing nullable values need the nullSafe wrapper
        // named in the message.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even for null fields; whether those nulls reach the output depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, json.id)
        writer.name("type")
        propertyTypeAdapter.toJson(writer, json.type)
        writer.name("values")
        nullableListOfModelPropertyValueAdapter.toJson(writer, json.values)
        writer.name("advanced")
        nullableBooleanAdapter.toJson(writer, json.advanced)
        writer.name("reload")
        nullableBooleanAdapter.toJson(writer, json.reload)
        writer.name("editable")
        nullableBooleanAdapter.toJson(writer, json.editable)
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, json.currency)
        writer.name("title")
        nullableStringAdapter.toJson(writer, json.title)
        writer.name("min")
        nullableLongAdapter.toJson(writer, json.min)
        writer.name("max")
        nullableLongAdapter.toJson(writer, json.max)
        writer.name("depend_of")
        nullableStringAdapter.toJson(writer, json.dependencyId)
        writer.name("selected")
        nullableBooleanAdapter.toJson(writer, json.selected)
        writer.name("autocomplete")
        nullableBooleanAdapter.toJson(writer, json.autocomplete)
        writer.name("api_url")
        nullableStringAdapter.toJson(writer, json.autocompleteUrl)
        writer.name("section_title")
        nullableStringAdapter.toJson(writer, json.sectionTitle)
        writer.endObject()
    }

    override fun toString(): String {
        // Label used in debugging output to identify this adapter.
        return StringBuilder(37).apply { append("GeneratedJsonAdapter(") }.append("ModelFilterJSON")
                .append(')').toString()
    }
}
