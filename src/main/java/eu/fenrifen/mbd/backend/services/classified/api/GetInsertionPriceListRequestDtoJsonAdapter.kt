/*
 * Reads and writes the insertion price list request as a JSON object, one branch per known key.
 * The name table and the int and string adapters are built once from the Moshi instance and reused
 * on every call. fromJson puts each field in a nullable local as it appears and builds the DTO
 * only after the object closes, so keys may come in any order. All three fields are required, and
 * toJson writes them back in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class GetInsertionPriceListRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetInsertionPriceListRequestDto>() {
    /**
     * selectName returns a position in this list, so branches 0 to 2 below depend on this order.
     */
    private val options: Options =
        Options.of("rubric_id", "classified_type", "activity_domain_id")

    /**
     * Shared by rubricId and activityDomainId.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "rubricId",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "classifiedType")

    override fun toString(): String {
        // Capacity 53 is the exact length: 21 for the prefix, 31 for the class name and 1 for the
        // closing parenthesis.
        return buildString(53) {
            append("GeneratedJsonAdapter(")
            append("GetInsertionPriceListRequestDto")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): GetInsertionPriceListRequestDto {
        var rubricId: Int? = null
        var classifiedType: String? = null
        var activityDomainId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one read wins.
            when (reader.selectName(options)) {
                // A JSON null on a required field fails here at once, before the rest of the
                // object is read.
                0 ->
                    rubricId =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "rubricId",
                            "rubric_id",
                            reader,
                        )

                1 ->
                    classifiedType =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "classifiedType",
                            "classified_type",
                            reader,
                        )

                2 ->
                    activityDomainId =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "activityDomainId",
                            "activity_domain_id",
                            reader,
                        )

                -1,
                -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1 the name has not been consumed, so both the name and its value must be
                    // skipped to keep the reader aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and raises missingProperty here, after
        // the whole object has been read.
        return GetInsertionPriceListRequestDto(
            rubricId = rubricId ?: throw missingProperty("rubricId", "rubric_id", reader),
            classifiedType =
                classifiedType ?: throw missingProperty(
                    "classifiedType",
                    "classified_type",
                    reader,
                ),
            activityDomainId =
                activityDomainId ?: throw missingProperty(
                    "activityDomainId",
                    "activity_domain_id",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        dto: GetInsertionPriceListRequestDto?,
    ) {
        // A null value is refused; callers that need to write null must use the nullSafe wrapper.
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rubric_id")
        intAdapter.toJson(writer, dto.rubricId)
        writer.name("classified_type")
        stringAdapter.toJson(writer, dto.classifiedType)
        writer.name("activity_domain_id")
        intAdapter.toJson(writer, dto.activityDomainId)
        writer.endObject()
    }
}
