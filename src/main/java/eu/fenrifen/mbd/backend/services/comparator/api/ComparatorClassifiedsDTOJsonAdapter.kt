/*
 * Reads and writes ComparatorClassifiedsDTO as JSON, where two properties use different key names:
 * headers is "headerInfos" and containsCommonProperties is "existPropertyEqual". Four fields are
 * nullable and default to null when their key is missing. nbDeleted is required: reading fails if
 * its key is missing or holds an explicit null. Parsed values wait in local variables until
 * endObject, and only then are the required-field check and the constructor call made.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ComparatorClassifiedsDTO].
 */
class ComparatorClassifiedsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ComparatorClassifiedsDTO>() {
    /**
     * These are JSON key names, not Kotlin names, and their order gives the indexes 0 to 4 used in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "headerInfos",
        "properties",
        "classifiedIds",
        "existPropertyEqual",
        "nbDeleted"
    )

    /**
     * Types.newParameterizedType keeps the generic key and value types, so map values are decoded
     * as ComparatorHeaderDTO rather than as untyped objects.
     */
    private val nullableMapOfStringComparatorHeaderDTOAdapter: JsonAdapter<Map<String, ComparatorHeaderDTO>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, ComparatorHeaderDTO::class.java),
        emptySet(), "headers"
    )

    private val nullableMapOfStringComparatorPropertyRowDTOAdapter: JsonAdapter<Map<String, ComparatorPropertyRowDTO>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, ComparatorPropertyRowDTO::class.java),
        emptySet(), "properties"
    )

    /**
     * javaObjectType gives boxed Integer elements, because a List cannot hold primitives.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "classifiedIds"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "containsCommonProperties"
    )

    /**
     * This adapter uses the primitive Int type, unlike the boxed Boolean above, because nbDeleted
     * is non-null in the DTO.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "nbDeleted"
    )

    override fun fromJson(reader: JsonReader): ComparatorClassifiedsDTO {
        reader.beginObject()

        var headers: Map<String, ComparatorHeaderDTO>? = null
        var properties: Map<String, ComparatorPropertyRowDTO>? = null
        var classifiedIds: List<Int>? = null
        var containsCommonProperties: Boolean? = null
        // Kept nullable here, although the DTO field is not, so that "key never seen" can be told
        // apart from a real value.
        var nbDeleted: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip unknown properties
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> headers = nullableMapOfStringComparatorHeaderDTOAdapter.fromJson(reader)
                1 -> properties = nullableMapOfStringComparatorPropertyRowDTOAdapter.fromJson(reader)
                2 -> classifiedIds = nullableListOfIntAdapter.fromJson(reader)
                3 -> containsCommonProperties = nullableBooleanAdapter.fromJson(reader)
                // An explicit "nbDeleted": null is rejected at once with Util.unexpectedNull,
                // which names both the property and the JSON key.
                4 -> {
                    nbDeleted = intAdapter.fromJson(reader)
                    if (nbDeleted == null) {
                        throw Util.unexpectedNull(
                            "nbDeleted", "nbDeleted", reader
                        )
                    }
                }
            }
        }

        reader.endObject()

        // Runs after endObject, so the whole object has been consumed. Input such as
        // {"properties":{}} with no nbDeleted fails here.
        if (nbDeleted == null) {
            throw Util.missingProperty("nbDeleted", "nbDeleted", reader)
        }

        return ComparatorClassifiedsDTO(
            headers = headers,
            properties = properties,
            classifiedIds = classifiedIds,
            containsCommonProperties = containsCommonProperties,
            nbDeleted = nbDeleted
        )
    }

    /**
     * Names are written with their JSON spellings, so the output keys match what fromJson accepts.
     */
    override fun toJson(writer: JsonWriter, value_: ComparatorClassifiedsDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("headerInfos")
        nullableMapOfStringComparatorHeaderDTOAdapter.toJson(writer, value_.headers)
        writer.name("properties")
        nullableMapOfStringComparatorPropertyRowDTOAdapter.toJson(writer, value_.properties)
        writer.name("classifiedIds")
        nullableListOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.name("existPropertyEqual")
        nullableBooleanAdapter.toJson(writer, value_.containsCommonProperties)
        writer.name("nbDeleted")
        intAdapter.toJson(writer, value_.nbDeleted)
        writer.endObject()
    }

    /**
     * 46 is the exact length: a 21-character prefix, 24 characters of class name and the closing
     * parenthesis.
     */
    override fun toString(): String {
        val className = "ComparatorClassifiedsDTO"
        return buildString(46) {
            append("GeneratedJsonAdapter(").append(className).append(')')
        }
    }
}
