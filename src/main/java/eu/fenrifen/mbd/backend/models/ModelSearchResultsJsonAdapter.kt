/*
 * Converts ModelSearchResults to and from JSON with Moshi, mapping the JSON names in options to
 * the model's properties. fromJson reads the keys in any order into locals and records in mask0
 * which of offset, limit and sorts were seen. It then builds the object through the plain
 * constructor, or, when any of those three is absent, through a reflected default-filling
 * constructor cached in constructorRef. toJson writes the nine properties in a fixed order with
 * the same per-type adapters, all resolved once from the Moshi instance when the adapter is built.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class ModelSearchResultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelSearchResults>() {
    /**
     * selectName returns the index of a matched name in this list, so this order fixes the numbers
     * in the when branches of fromJson; xiti and pub are the JSON names for xitiParams and
     * adParams.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offset",
        "limit",
        "classifieds",
        "xiti",
        "sorts",
        "nb_results",
        "nb_classifieds",
        "create_alert",
        "pub")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "offset")

    private val listOfModelClassifiedAdapter: JsonAdapter<List<ModelClassified>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassified::class.java), emptySet(),
            "classifieds")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java,
        emptySet(), "xitiParams")

    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java), emptySet(),
            "sorts")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "nbResults")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "createAlert")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")

    @Volatile
    private var constructorRef: Constructor<ModelSearchResults>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ModelSearchResults").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelSearchResults {
        var offset: Int = 0
        var limit: Int = 0
        var classifieds: List<ModelClassified>? = null
        var xitiParams: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var nbResults: Int? = null
        var nbClassifieds: Int? = null
        var createAlert: Boolean? = null
        var adParams: ModelAdParams? = null
        // A cleared bit marks a defaulted constructor parameter that was read from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                        "offset", reader)
                    // 0x1.inv() clears only bit 0; reading only offset leaves mask0 at -2, so the
                    // default path below fills limit and sorts.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit",
                        "limit", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                // classifieds has no mask bit: a JSON null fails here, and an absent key fails
                // after the loop with missingProperty.
                2 -> classifieds =
                    listOfModelClassifiedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifieds",
                        "classifieds", reader)

                // xiti accepts null and clears no bit, so a JSON null and a missing key both leave
                // xitiParams null.
                3 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                4 -> {
                    sorts =
                        listOfModelSortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sorts",
                            "sorts", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                // A JSON null and a missing key both leave these counts null; a repeated key keeps
                // the last value read.
                5 -> nbResults = nullableIntAdapter.fromJson(reader)
                6 -> nbClassifieds = nullableIntAdapter.fromJson(reader)
                7 -> createAlert = nullableBooleanAdapter.fromJson(reader)
                8 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -20: offset, limit and sorts were all present, so no default value is needed.
        if (mask0 == -20) {
            // The cast holds here because bit 0x10 is cleared only after sorts received a non-null
            // list.
            return ModelSearchResults(offset = offset,
                limit = limit,
                classifieds = classifieds ?: throw Util.missingProperty("classifieds", "classifieds",
                    reader),
                xitiParams = xitiParams,
                sorts = sorts as List<ModelSort>,
                nbResults = nbResults,
                nbClassifieds = nbClassifieds,
                createAlert = createAlert,
                adParams = adParams)
        }
        // Otherwise go through the synthetic constructor that fills in the defaults.
        val localConstructor: Constructor<ModelSearchResults> = this.constructorRef
            ?: ModelSearchResults::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, List::class.java, ModelXiti::class.java, List::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                ModelAdParams::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the looked-up signature: the nine property values, then mask0 in the
        // extra Int slot and null in the marker slot; set bits make the constructor use defaults
        // for those parameters.
        return localConstructor.newInstance(offset,
            limit,
            classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader),
            xitiParams,
            sorts,
            nbResults,
            nbClassifieds,
            createAlert,
            adParams,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value: ModelSearchResults?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All nine names are written in a fixed order; with Moshi's default writer settings a name
        // whose value is null is dropped from the output.
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value.limit)
        writer.name("classifieds")
        listOfModelClassifiedAdapter.toJson(writer, value.classifieds)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xitiParams)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, value.sorts)
        writer.name("nb_results")
        nullableIntAdapter.toJson(writer, value.nbResults)
        writer.name("nb_classifieds")
        nullableIntAdapter.toJson(writer, value.nbClassifieds)
        writer.name("create_alert")
        nullableBooleanAdapter.toJson(writer, value.createAlert)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value.adParams)
        writer.endObject()
    }
}
