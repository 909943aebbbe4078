package eu.fenrifen.mbd.backend.models

import app.error.recordThrowable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * A custom [FieldType] type converter.
 * Matches the backend's strings to [FieldType.code] regardless of case.
 */
class PropertyTypeAdapter {
    /**
     * Maps a raw value from a JSON string to a suitable [FieldType] member,
     * or [FieldType.UNDEFINED] if there is none.
     */
    @FromJson
    fun fromJson(data: String?): FieldType {
        if (data != null) {
            // Both sides are lowercased, so "list" and "LIST" match the same code.
            FieldType.values().firstOrNull { it.code.lowercase() == data.lowercase() }
                ?.let { return it }
            // An unknown or missing value is recorded, not thrown. Parsing then continues with
            // UNDEFINED.
            recordThrowable(Throwable("Unknown PropertyType sent: $data"))
        } else {
            recordThrowable(Throwable("PropertyType not sent"))
        }
        return FieldType.UNDEFINED
    }

    /**
     * Maps a [FieldType] into a raw string.
     */
    @ToJson
    fun toJson(type: FieldType) = type.code
}
