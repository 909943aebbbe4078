/*
 * Reads and writes a CarrierApiDTO as a JSON object with the keys "transport_id" and
 * "description". Each value goes through a nullable adapter that is fetched from the Moshi
 * instance once, at construction. fromJson matches each name against the options table by index
 * and leaves any absent field at null. toJson names both keys in a fixed order, whatever their
 * values.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CarrierApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CarrierApiDTO>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is transport_id and 1 is
     * description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transport_id", "description")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "transportId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): CarrierApiDTO {
        reader.beginObject()

        var transportId: Int? = null
        var description: String? = null

        // If a key appears twice in the input, the later value overwrites the earlier one, so the
        // last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> transportId = nullableIntAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for any name outside the options table. Both that name
                    // and its whole value are skipped, so unknown keys never fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CarrierApiDTO(
            transportId = transportId,
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, dto: CarrierApiDTO?) {
        // A null DTO is refused. To write null, callers must wrap this adapter with nullSafe().
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("transport_id")
        nullableIntAdapter.toJson(writer, dto.transportId)
        writer.name("description")
        nullableStringAdapter.toJson(writer, dto.description)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 35 is the exact result length: 21 characters of prefix, 13 for the class
        // name and 1 for the closing parenthesis.
        val s = StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("CarrierApiDTO")
            .append(')')
            .toString()
        return s
    }
}
