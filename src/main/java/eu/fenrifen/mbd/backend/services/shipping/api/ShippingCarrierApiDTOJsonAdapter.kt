/*
 * Reads and writes ShippingCarrierApiDTO as a JSON object with thirteen snake_case keys. fromJson
 * scans the object and holds each value in a local until endObject, then builds the DTO. Only
 * transport_id must be present and non-null; the other twelve fields stay null when absent. toJson
 * writes all thirteen keys in the same order as the options table. Three delegate adapters come
 * from Moshi at construction: one for the Int id, one for the logo, and one string adapter shared
 * by the eleven text fields.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.mbd.backend.models.ImageDescriptor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShippingCarrierApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShippingCarrierApiDTO>() {
    /**
     * Each key's index is its branch number in fromJson, from 0 for transport_id to 12 for
     * web_site, so the two lists must stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "transport_id",
            "logo",
            "description",
            "street",
            "street2",
            "zip_code",
            "town",
            "country",
            "transported_material",
            "geographical_area",
            "short_information",
            "long_information",
            "web_site",
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "transportId",
    )

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(
            ImageDescriptor::class.java,
            emptySet(),
            "logo",
        )

    /**
     * A single adapter serves all eleven optional string fields. The property name passed here is
     * only that of the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description",
    )

    override fun fromJson(`reader`: JsonReader): ShippingCarrierApiDTO {
        `reader`.beginObject()
        // transportId is held as Int? so that an absent key can be told apart from a real value
        // once the loop ends.
        var transportId: Int? = null
        var logo: ImageDescriptor? = null
        var description: String? = null
        var street: String? = null
        var street2: String? = null
        var zipCode: String? = null
        var town: String? = null
        var country: String? = null
        var transportedMaterial: String? = null
        var geographicalArea: String? = null
        var shortInformation: String? = null
        var longInformation: String? = null
        var webSite: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for transport_id fails here, and the error names both the
                // Kotlin property and the JSON key.
                0 -> transportId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("transportId", "transport_id", reader)

                // logo is decoded by whatever adapter Moshi has for ImageDescriptor; a null there
                // leaves the field null.
                1 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> street = nullableStringAdapter.fromJson(reader)
                4 -> street2 = nullableStringAdapter.fromJson(reader)
                5 -> zipCode = nullableStringAdapter.fromJson(reader)
                6 -> town = nullableStringAdapter.fromJson(reader)
                7 -> country = nullableStringAdapter.fromJson(reader)
                8 -> transportedMaterial = nullableStringAdapter.fromJson(reader)
                9 -> geographicalArea = nullableStringAdapter.fromJson(reader)
                10 -> shortInformation = nullableStringAdapter.fromJson(reader)
                11 -> longInformation = nullableStringAdapter.fromJson(reader)
                12 -> webSite = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing transport_id surfaces here, when the DTO is built. For example, {"town":"X"}
        // gets through the loop and then fails with missingProperty.
        return ShippingCarrierApiDTO(
            transportId = transportId ?: throw Util.missingProperty(
                "transportId",
                "transport_id",
                reader,
            ),
            logo = logo,
            description = description,
            street = street,
            street2 = street2,
            zipCode = zipCode,
            town = town,
            country = country,
            transportedMaterial = transportedMaterial,
            geographicalArea = geographicalArea,
            shortInformation = shortInformation,
            longInformation = longInformation,
            webSite = webSite,
        )
    }

    override fun toJson(`writer`: JsonWriter, `value`: ShippingCarrierApiDTO?) {
        // Passing a null DTO throws. As the message says, a caller that needs null output must
        // wrap this adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transport_id")
        intAdapter.toJson(writer, value.transportId)
        writer.name("logo")
        nullableImageDescriptorAdapter.toJson(writer, value.logo)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("street2")
        nullableStringAdapter.toJson(writer, value.street2)
        writer.name("zip_code")
        nullableStringAdapter.toJson(writer, value.zipCode)
        writer.name("town")
        nullableStringAdapter.toJson(writer, value.town)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("transported_material")
        nullableStringAdapter.toJson(writer, value.transportedMaterial)
        writer.name("geographical_area")
        nullableStringAdapter.toJson(writer, value.geographicalArea)
        writer.name("short_information")
        nullableStringAdapter.toJson(writer, value.shortInformation)
        writer.name("long_information")
        nullableStringAdapter.toJson(writer, value.longInformation)
        writer.name("web_site")
        nullableStringAdapter.toJson(writer, value.webSite)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact length of the result: 21 characters of prefix, 21 of type name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ShippingCarrierApiDTO").append(')')
    }
}
