package eu.fenrifen.mbd.backend.models

import app.error.recordThrowable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * A custom [PropertyType] type converter.
 * Matches the backend's strings to [PropertyType.code] regardless of case.
 */
class PropertyTypeAdapter {
    /**
     * Maps a raw value from a JSON string to a suitable [PropertyType] member,
     * or [PropertyType.UNDEFINED] if there is none.
     */
    @FromJson
    fun fromJson(data: String?): PropertyType {
        if (data != null) {
            // Both sides are lowercased, so "list" and "LIST" match the same code.
            PropertyType.values().firstOrNull { it.code.lowercase() == data.lowercase() }
                ?.let { return it }
            // An unknown or missing value is recorded, not thrown. Parsing then continues with
            // UNDEFINED.
            recordThrowable(Throwable("Unknown PropertyType sent: $data"))
        } else {
            recordThrowable(Throwable("PropertyType not sent"))
        }
        return PropertyType.UNDEFINED
    }

    /**
     * Maps a [PropertyType] into a raw string.
     */
    @ToJson
    fun toJson(type: PropertyType) = type.code
}
