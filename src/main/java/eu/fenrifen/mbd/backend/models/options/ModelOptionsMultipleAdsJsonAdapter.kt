/*
 * Maps ModelOptionsMultipleAds to and from a JSON object with Moshi, holding one nested adapter
 * per field, each obtained from the Moshi instance when this adapter is built. fromJson reads
 * names in any order, dispatches on their index in a six-entry name table, skips unknown ones and
 * requires only page_info; the other five fields stay null when they are absent or null. Each
 * entry of options_to_disable is read by the ModelOptionToDisable adapter that Moshi supplies for
 * that type. toJson writes all six names in table order after rejecting a null value.
 */
package eu.fenrifen.mbd.backend.models.options

import eu.fenrifen.mbd.backend.models.ModelXiti
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

/**
 * @see ModelOptionsMultipleAds
 */
@Suppress("unused")
class ModelOptionsMultipleAdsJsonAdapter(moshi: Moshi) :
        JsonAdapter<ModelOptionsMultipleAds>() {

    /**
     * Indexes 0 to 5 here must line up with the when branches in fromJson; inserting a name in the
     * middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page_info",
            "options_to_disable",
            "options",
            "remaining_credits",
            "remaining_credits_label",
            "xiti")

    private val modelOptionsMultipleAdsPageInfoAdapter: JsonAdapter<ModelOptionsMultipleAdsPageInfo> =
            moshi.adapter(ModelOptionsMultipleAdsPageInfo::class.java, emptySet(), "pageInfo")

    /**
     * Keys of options_to_disable arrive as JSON object names and are parsed as integers, so a key
     * such as "7" becomes 7.
     */
    private val nullableMapOfIntModelOptionToDisableAdapter:
            JsonAdapter<Map<Int, ModelOptionToDisable>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
                    Int::class.javaObjectType, ModelOptionToDisable::class.java),
                    emptySet(), "optionsToDisable")

    private val nullableListOfModelOptionAdapter: JsonAdapter<List<ModelOption>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ModelOption::class.java), emptySet(), "options")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "remainingCredits")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "remainingCreditsLabel")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
            moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

    override fun fromJson(reader: JsonReader): ModelOptionsMultipleAds {
        var pageInfo: ModelOptionsMultipleAdsPageInfo? = null
        var optionsToDisable: Map<Int, ModelOptionToDisable>? = null
        var options: List<ModelOption>? = null
        var remainingCredits: Int? = null
        var remainingCreditsLabel: String? = null
        var xiti: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // this.options is the name table; the plain name options inside this method is the
            // local list declared above.
            when (reader.selectName(this.options)) {
                0 -> {
                    pageInfo = modelOptionsMultipleAdsPageInfoAdapter.fromJson(reader)
                    // Only a literal null for page_info reaches this check; a missing key is
                    // caught after the loop.
                    if (pageInfo == null) {
                        throw Util.unexpectedNull("pageInfo",
                                "page_info", reader)
                    }
                }
                1 -> optionsToDisable = nullableMapOfIntModelOptionToDisableAdapter.fromJson(reader)
                2 -> options = nullableListOfModelOptionAdapter.fromJson(reader)
                3 -> remainingCredits = nullableIntAdapter.fromJson(reader)
                4 -> remainingCreditsLabel = nullableStringAdapter.fromJson(reader)
                5 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // page_info was absent from the object: the error carries both the property name pageInfo
        // and the JSON key page_info.
        if (pageInfo == null) {
            throw Util.missingProperty("pageInfo",
                    "page_info", reader)
        }
        return ModelOptionsMultipleAds(pageInfo,
                optionsToDisable,
                options,
                remainingCredits,
                remainingCreditsLabel,
                xiti
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelOptionsMultipleAds?) {
        if (value_ == null) {
            // This adapter accepts no null; callers must wrap it with nullSafe() when the value
            // may be missing.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page_info")
        modelOptionsMultipleAdsPageInfoAdapter.toJson(writer, value_.pageInfo)
        writer.name("options_to_disable")
        nullableMapOfIntModelOptionToDisableAdapter.toJson(writer, value_.optionsToDisable)
        writer.name("options")
        nullableListOfModelOptionAdapter.toJson(writer, value_.options)
        writer.name("remaining_credits")
        nullableIntAdapter.toJson(writer, value_.remainingCredits)
        writer.name("remaining_credits_label")
        nullableStringAdapter.toJson(writer, value_.remainingCreditsLabel)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xiti)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelOptionsMultipleAds)"
    }
}
