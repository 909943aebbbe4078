/*
 * Converts ModelDealersResults to and from JSON objects, mapping wire keys such as nb_results,
 * xiti and pub onto its properties. Reading walks the object once: it matches each key against a
 * fixed option table and hands the value to a per-type adapter built from the supplied Moshi
 * instance, skipping unknown keys. offset, limit, dealers and nb_results must be present and
 * non-null. sorts may be absent, in which case it takes the class's default through a reflective
 * constructor that is looked up once and then cached. Writing emits all eight keys in a fixed
 * order.
 */
package eu.fenrifen.mbd.backend.models.dealers

import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelXiti
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelDealersResultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelDealersResults>() {

    /**
     * The position of each name is the index that selectName returns, so the order here must match
     * the when branches in fromJson (0 is offset, 7 is pub).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offset", "limit", "dealers", "nb_results",
        "nb_results_label", "xiti", "sorts", "pub")

    /**
     * A single Int adapter serves offset, limit and nb_results alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")

    private val listOfModelDealerAdapter: JsonAdapter<List<ModelDealer>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, ModelDealer::class.java), emptySet(), "dealers")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "nbResultsLabel")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(),
        "xitiParams")

    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, ModelSort::class.java), emptySet(), "sorts")

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> = moshi.adapter(ModelAdParams::class.java,
        emptySet(), "adParams")

    // Cached synthetic constructor that fills in default values.
    @Volatile
    private var constructorRef: Constructor<ModelDealersResults>? = null

    override fun fromJson(reader: JsonReader): ModelDealersResults {
        var offset: Int? = null
        var limit: Int? = null
        var dealers: List<ModelDealer>? = null
        var nbResults: Int? = null
        var nbResultsLabel: String? = null
        var xitiParams: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var adParams: ModelAdParams? = null
        // One bit per defaulted parameter; a cleared bit means the value was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws unexpectedNull at once. An absent key leaves
                // the local null, and that is reported later by missingProperty.
                0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
                    reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
                2 -> dealers = listOfModelDealerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealers",
                    "dealers", reader)
                3 -> nbResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbResults",
                    "nb_results", reader)
                // Nullable fields accept JSON null and stay null when absent, so they need no mask
                // bit.
                4 -> nbResultsLabel = nullableStringAdapter.fromJson(reader)
                5 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
                6 -> {
                    sorts = listOfModelSortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sorts", "sorts",
                        reader)
                    // Clearing bit 6 (0x40) records that sorts, the seventh constructor parameter,
                    // was supplied.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> adParams = nullableModelAdParamsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -65 is -1 with only 0x40 cleared, so this holds exactly when sorts was read; a body
        // without "sorts" keeps the mask at -1 and falls through.
        if (mask0 == -65) {
            // All defaulted parameters were read, call the constructor directly.
            return ModelDealersResults(
                offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
                limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
                dealers = dealers ?: throw Util.missingProperty("dealers", "dealers", reader),
                nbResults = nbResults ?: throw Util.missingProperty("nbResults", "nb_results", reader),
                nbResultsLabel = nbResultsLabel,
                xitiParams = xitiParams,
                sorts = sorts as List<ModelSort>,
                adParams = adParams
            )
        }
        // Otherwise go through the synthetic constructor so missing values take their defaults.
        val localConstructor: Constructor<ModelDealersResults> = this.constructorRef
            ?: ModelDealersResults::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                String::class.java, ModelXiti::class.java, List::class.java, ModelAdParams::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing mask tells the constructor which parameters to default: here bit 6 set
        // means sorts is replaced by its default even though null is passed. The final null fills
        // the marker parameter. Required fields still throw if absent on this path.
        return localConstructor.newInstance(
            offset ?: throw Util.missingProperty("offset", "offset", reader),
            limit ?: throw Util.missingProperty("limit", "limit", reader),
            dealers ?: throw Util.missingProperty("dealers", "dealers", reader),
            nbResults ?: throw Util.missingProperty("nbResults", "nb_results", reader),
            nbResultsLabel,
            xitiParams,
            sorts,
            adParams,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected rather than written; callers needing nullable output must wrap this
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ModelDealersResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The keys written mirror the names in options, so output from here reads back through
        // fromJson unchanged.
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("dealers")
        listOfModelDealerAdapter.toJson(writer, value_.dealers)
        writer.name("nb_results")
        intAdapter.toJson(writer, value_.nbResults)
        writer.name("nb_results_label")
        // Nullable properties are passed to their adapters even when null; whether the key then
        // appears depends on the writer's null handling.
        nullableStringAdapter.toJson(writer, value_.nbResultsLabel)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, value_.sorts)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value_.adParams)
        writer.endObject()
    }

    override fun toString(): String {
        // This fixed label identifies the adapter when it is printed, for example in error
        // messages.
        return "GeneratedJsonAdapter(ModelDealersResults)"
    }

}
