/*
 * Converts a my-ads status badge between JSON and ModelClassifiedStatus with a hand-written
 * streaming loop. Keys are matched by their position in options, and the JSON names "color" and
 * "picto" fill statusColor and statusIcon. Parsing of the colour and the icon is left to whatever
 * adapters Moshi holds for FrontOfficeColor and FrontOfficeOptionsIcon.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon

/** Moshi adapter for [ModelClassifiedStatus]: "label", "color" and "picto", all optional. */
class ModelClassifiedStatusJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label", "color", "picto")

    /**
     * The last argument to moshi.adapter is only the property name Moshi uses in its error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "label")
    private val nullableColorAdapter: JsonAdapter<FrontOfficeColor?> =
        moshi.adapter(FrontOfficeColor::class.java, emptySet(), "statusColor")
    private val nullableIconAdapter: JsonAdapter<FrontOfficeOptionsIcon?> =
        moshi.adapter(FrontOfficeOptionsIcon::class.java, emptySet(), "statusIcon")

    override fun toString(): String = "GeneratedJsonAdapter(ModelClassifiedStatus)"

    override fun fromJson(reader: JsonReader): ModelClassifiedStatus {
        var label: String? = null
        var color: FrontOfficeColor? = null
        var icon: FrontOfficeOptionsIcon? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The -1 branch sits last here, but the order of when branches does not matter; what
            // matters is that each branch number matches its key's position in options.
            when (reader.selectName(options)) {
                0 -> label = nullableStringAdapter.fromJson(reader)
                1 -> color = nullableColorAdapter.fromJson(reader)
                2 -> icon = nullableIconAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelClassifiedStatus(label, color, icon)
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("color")
        nullableColorAdapter.toJson(writer, value_.statusColor)
        // The key written here must stay "picto", the same name options reads, or a written status
        // would not read its icon back.
        writer.name("picto")
        nullableIconAdapter.toJson(writer, value_.statusIcon)
        writer.endObject()
    }
}
