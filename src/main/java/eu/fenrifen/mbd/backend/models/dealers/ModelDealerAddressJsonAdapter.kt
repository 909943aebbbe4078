/*
 * Turns a dealer address between JSON and ModelDealerAddress. Three keys differ from the property
 * names: "street" is addressLine, "zip_code" is postalCode and "state" is region. fromJson fills
 * nullable locals from whichever keys appear and skips the rest. toJson writes all seven keys
 * under the same JSON names, so a written address reads back to the same values.
 */
package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Moshi adapter for [ModelDealerAddress]: "id", "street", "zip_code", "town", "state", "latitude", "longitude". */
class ModelDealerAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ModelDealerAddress>() {
    /**
     * Each name's position is the index selectName returns and the when branch below uses.
     * Reordering the names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "street", "zip_code", "town", "state", "latitude", "longitude")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by the four string fields; nullableDoubleAdapter is likewise shared by latitude and
     * longitude.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "addressLine")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    override fun toString(): String = "GeneratedJsonAdapter(ModelDealerAddress)"

    override fun fromJson(reader: JsonReader): ModelDealerAddress {
        var id: Int? = null
        var addressLine: String? = null
        var postalCode: String? = null
        var town: String? = null
        var region: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"zip_code":"12345","town":"X","latitude":45} gives postalCode "12345",
            // town "X", latitude 45.0 and null for the other four. A repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> addressLine = nullableStringAdapter.fromJson(reader)
                2 -> postalCode = nullableStringAdapter.fromJson(reader)
                3 -> town = nullableStringAdapter.fromJson(reader)
                4 -> region = nullableStringAdapter.fromJson(reader)
                5 -> latitude = nullableDoubleAdapter.fromJson(reader)
                6 -> longitude = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched name is not consumed by selectName, so it is skipped here with
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments keep the same-typed strings and doubles from being swapped.
        return ModelDealerAddress(
            id = id,
            addressLine = addressLine,
            postalCode = postalCode,
            town = town,
            region = region,
            latitude = latitude,
            longitude = longitude
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelDealerAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        // The JSON names, not the property names, are written, matching options.
        writer.name("street")
        nullableStringAdapter.toJson(writer, value_.addressLine)
        writer.name("zip_code")
        nullableStringAdapter.toJson(writer, value_.postalCode)
        writer.name("town")
        nullableStringAdapter.toJson(writer, value_.town)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.region)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }
}
