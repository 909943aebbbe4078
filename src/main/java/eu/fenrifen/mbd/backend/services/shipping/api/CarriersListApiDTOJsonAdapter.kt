/*
 * Converts CarriersListApiDTO to and from a JSON object with one "carriers" key. The list adapter
 * is requested from Moshi for the parameterized type List<CarrierApiDTO>, so each element is
 * handled by whatever adapter Moshi resolves for CarrierApiDTO. Unknown keys are skipped, and a
 * missing key leaves carriers null.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class CarriersListApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CarriersListApiDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("carriers")

    /**
     * newParameterizedType passes Moshi the element type as well as List. A raw List type would
     * give Moshi no way to build CarrierApiDTO elements.
     */
    private val nullableListOfCarrierApiDTOAdapter: JsonAdapter<List<CarrierApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CarrierApiDTO::class.java
            ), emptySet(), "carriers"
        )

    override fun fromJson(reader: JsonReader): CarriersListApiDTO {
        reader.beginObject()

        var carriers: List<CarrierApiDTO>? = null

        while (reader.hasNext()) {
            // Only index 0 exists in the table, so any other name falls through to the -1 branch
            // and is skipped.
            when (reader.selectName(options)) {
                0 -> carriers = nullableListOfCarrierApiDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CarriersListApiDTO(
            carriers = carriers
        )
    }

    override fun toJson(writer: JsonWriter, dto: CarriersListApiDTO?) {
        // A null DTO is refused here; null output needs nullSafe() around this adapter.
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("carriers")
        nullableListOfCarrierApiDTOAdapter.toJson(writer, dto.carriers)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 = 21 characters of prefix + 18 for "CarriersListApiDTO" + 1 for the parenthesis.
        val s = StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("CarriersListApiDTO")
            .append(')')
            .toString()
        return s
    }
}
