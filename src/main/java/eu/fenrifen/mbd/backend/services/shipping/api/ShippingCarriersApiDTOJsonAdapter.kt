/*
 * Reads and writes ShippingCarriersApiDTO as an object with the keys classified_id, carriers and
 * xiti, all optional. fromJson collects the values into locals and builds the DTO after endObject
 * without any required-field checks. An empty object therefore yields a DTO with three nulls. Each
 * carrier element goes through Moshi's adapter for ShippingCarrierApiDTO, so the per-carrier
 * rules, such as the required transport_id, apply inside the list.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ShippingCarriersApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShippingCarriersApiDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("classified_id", "carriers", "xiti")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "classifiedId",
    )

    /**
     * Types.newParameterizedType builds the List<ShippingCarrierApiDTO> type at runtime, because a
     * class literal alone cannot carry the element type.
     */
    private val nullableListOfShippingCarrierApiDTOAdapter:
        JsonAdapter<List<ShippingCarrierApiDTO>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ShippingCarrierApiDTO::class.java,
        ),
        emptySet(),
        "carriers",
    )

    private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> = moshi.adapter(
        XitiApiDTO::class.java,
        emptySet(),
        "xiti",
    )

    override fun fromJson(`reader`: JsonReader): ShippingCarriersApiDTO {
        `reader`.beginObject()
        var classifiedId: Int? = null
        var carriers: List<ShippingCarrierApiDTO>? = null
        var xiti: XitiApiDTO? = null
        while (reader.hasNext()) {
            // Branch numbers follow the key order in options; keys outside it are skipped along
            // with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> classifiedId = nullableIntAdapter.fromJson(reader)
                1 -> carriers = nullableListOfShippingCarrierApiDTOAdapter.fromJson(reader)
                2 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ShippingCarriersApiDTO(
            classifiedId = classifiedId,
            carriers = carriers,
            xiti = xiti,
        )
    }

    override fun toJson(`writer`: JsonWriter, `value`: ShippingCarriersApiDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classified_id")
        nullableIntAdapter.toJson(writer, value.classifiedId)
        writer.name("carriers")
        nullableListOfShippingCarrierApiDTOAdapter.toJson(writer, value.carriers)
        writer.name("xiti")
        nullableXitiApiDTOAdapter.toJson(writer, value.xiti)
        writer.endObject()
    }

    /**
     * 44 is the exact length of the result: 21 for the prefix, 22 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ShippingCarriersApiDTO").append(')')
    }
}
