/*
 * Converts ModelClassifiedType to and from a JSON object whose four hyphenated keys each hold a
 * nested ModelClassifiedTypeDetail. Both directions share one detail adapter that Moshi supplies
 * when the adapter is constructed. Reading matches names through a prebuilt options table in a
 * single pass, and writing emits the same four keys in the same fixed order.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelClassifiedTypeJsonAdapter constructor(
    moshi: Moshi
) : JsonAdapter<ModelClassifiedType>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson depend
     * on that order: 0 is direct, 1 research, 2 auction and 3 location. Reordering the list
     * without reordering the branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classified-direct",
        "classified-research", "classified-auction", "classified-location")

    /**
     * One adapter serves all four keys because they share a type. The last argument is only the
     * name Moshi uses in its error messages.
     */
    private val nullableModelClassifiedTypeDetailAdapter: JsonAdapter<ModelClassifiedTypeDetail?> =
        moshi.adapter(eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail::class.java,
            emptySet(), "classifiedDirect")

    /**
     * A key missing from the input leaves its field null. If a key appears twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ModelClassifiedType {
        var _reader: JsonReader = reader
        var classifiedDirect: ModelClassifiedTypeDetail? = null
        var classifiedResearch: ModelClassifiedTypeDetail? = null
        var classifiedAuction: ModelClassifiedTypeDetail? = null
        var classifiedLocation: ModelClassifiedTypeDetail? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // classified-direct
                    classifiedDirect = nullableModelClassifiedTypeDetailAdapter.fromJson(_reader)
                }
                1 -> {
                    // classified-research
                    classifiedResearch = nullableModelClassifiedTypeDetailAdapter.fromJson(_reader)
                }
                2 -> {
                    // classified-auction
                    classifiedAuction = nullableModelClassifiedTypeDetailAdapter.fromJson(_reader)
                }
                3 -> {
                    // classified-location
                    classifiedLocation = nullableModelClassifiedTypeDetailAdapter.fromJson(_reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // Both the name and its value must be skipped so the next hasNext and
                    // selectName calls start at the next member. This lets unrecognized keys pass
                    // without failing the parse.
                    _reader.skipValue()
                }
            }
        }
        // Consumes the closing brace that matches beginObject above, leaving the reader positioned
        // after this object.
        _reader.endObject()
        return ModelClassifiedType(
            classifiedDirect = classifiedDirect,
            classifiedResearch = classifiedResearch,
            classifiedAuction = classifiedAuction,
            classifiedLocation = classifiedLocation,
            )
    }

    /**
     * Writes all four keys in every case, and a null field is handed to the detail adapter as is.
     */
    override fun toJson(writer: JsonWriter, value: ModelClassifiedType?) {
        var _writer: JsonWriter = writer
        if (value == null) {
            // A null top-level value cannot be written here; callers who need to write null must
            // wrap the adapter in nullSafe() first.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("classified-direct")
        nullableModelClassifiedTypeDetailAdapter.toJson(_writer, value.classifiedDirect)
        _writer.name("classified-research")
        nullableModelClassifiedTypeDetailAdapter.toJson(_writer, value.classifiedResearch)
        _writer.name("classified-auction")
        nullableModelClassifiedTypeDetailAdapter.toJson(_writer, value.classifiedAuction)
        _writer.name("classified-location")
        nullableModelClassifiedTypeDetailAdapter.toJson(_writer, value.classifiedLocation)
        _writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ModelClassifiedType" + ")"
}
