/*
 * Reads and writes the alerts-search result: a list of alerts plus the optional tracking object
 * under "xiti", which fills the xitiParams property. fromJson collects both keys in one pass and
 * then picks the constructor. With no "alerts" key it leaves alerts to the constructor's default;
 * otherwise it passes the parsed list. toJson writes both keys every time.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ModelAlertsResults]. An absent "alerts" keeps the empty default; a JSON null
 * there fails the parse.
 */
class ModelAlertsResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlertsResults>() {
    private val options: JsonReader.Options = JsonReader.Options.of("alerts", "xiti")

    /**
     * Moshi's list adapter still hands back null for a JSON null even though the type here is
     * non-null, which is why branch 0 throws.
     */
    private val listOfModelAlertAdapter: JsonAdapter<List<ModelAlert>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelAlert::class.java), emptySet(), "alerts")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    override fun toString(): String = "GeneratedJsonAdapter(ModelAlertsResults)"

    override fun fromJson(reader: JsonReader): ModelAlertsResults {
        var alerts: List<ModelAlert>? = null
        var xitiParams: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> alerts = listOfModelAlertAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alerts", "alerts", reader)
                1 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // alerts stays null only when the key never appeared, since an explicit null has already
        // thrown above. For example, {"xiti": {}} builds the result with the constructor's default
        // list.
        return if (alerts == null) ModelAlertsResults(xitiParams = xitiParams)
        else ModelAlertsResults(alerts, xitiParams)
    }

    override fun toJson(writer: JsonWriter, value_: ModelAlertsResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alerts")
        listOfModelAlertAdapter.toJson(writer, value_.alerts)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
        writer.endObject()
    }
}
