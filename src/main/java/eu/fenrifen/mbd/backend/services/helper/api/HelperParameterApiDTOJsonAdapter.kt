/*
 * Reads and writes HelperParameterApiDTO as a JSON object, handing each member to an adapter taken
 * from the supplied Moshi instance at construction. Reading walks the object's names in any order
 * and matches them against a fixed option list. The DTO is built only after the closing brace,
 * once the required type and properties can be checked. Writing emits the four names in a fixed
 * order.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class HelperParameterApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HelperParameterApiDTO>() {
    /**
     * The order here defines the indices that selectName returns, so any reordering must be
     * matched in the when branches of fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "properties",
            "margins",
            "attributes",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")
    private val helperParameterPropertiesApiDTOAdapter: JsonAdapter<HelperParameterPropertiesApiDTO> =
        moshi.adapter(HelperParameterPropertiesApiDTO::class.java, emptySet(), "properties")
    private val nullableHelperParameterMarginsApiDTOAdapter: JsonAdapter<HelperParameterMarginsApiDTO?> =
        moshi.adapter(HelperParameterMarginsApiDTO::class.java, emptySet(), "margins")
    /**
     * Uses a parameterized List type so that Moshi resolves the element adapter for
     * HelperParameterAttributeApiDTO.
     */
    private val nullableListOfHelperParameterAttributeApiDTOAdapter: JsonAdapter<List<HelperParameterAttributeApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                HelperParameterAttributeApiDTO::class.java,
            ),
            emptySet(),
            "attributes",
        )

    override fun fromJson(reader: JsonReader): HelperParameterApiDTO {
        reader.beginObject()
        var typeValue: String? = null
        var propertiesInner: HelperParameterPropertiesApiDTO? = null
        var marginsValue: HelperParameterMarginsApiDTO? = null
        var attributesValue: List<HelperParameterAttributeApiDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A type that is present but null fails here with unexpectedNull. A repeated name
                // overwrites the earlier value, so the last occurrence wins.
                0 ->
                    typeValue =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)

                1 ->
                    propertiesInner =
                        helperParameterPropertiesApiDTOAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("properties", "properties", reader)

                // Margins and attributes accept both JSON null and absence, and either one leaves
                // the variable null.
                2 ->
                    marginsValue = nullableHelperParameterMarginsApiDTOAdapter.fromJson(reader)
                3 -> attributesValue = nullableListOfHelperParameterAttributeApiDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing type or properties member is detected only here, after the whole object has
        // been read, and is reported as missingProperty.
        val typeOut = typeValue ?: throw Util.missingProperty("type", "type", reader)
        val propertiesOut: HelperParameterPropertiesApiDTO =
            propertiesInner ?: throw Util.missingProperty("properties", "properties", reader)
        return HelperParameterApiDTO(
            type = typeOut,
            properties = propertiesOut,
            margins = marginsValue,
            attributes = attributesValue,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HelperParameterApiDTO?,
    ) {
        // A null top-level value is rejected; callers that need null support must wrap this
        // adapter with nullSafe.
        val nonNull = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, nonNull.type)
        writer.name("properties")
        helperParameterPropertiesApiDTOAdapter.toJson(writer, nonNull.properties)
        // A null margins or attributes value still has its name written, and the writer's
        // serializeNulls setting decides whether the null appears.
        writer.name("margins")
        nullableHelperParameterMarginsApiDTOAdapter.toJson(writer, nonNull.margins)
        writer.name("attributes")
        nullableListOfHelperParameterAttributeApiDTOAdapter.toJson(writer, nonNull.attributes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HelperParameterApiDTO)"
}
