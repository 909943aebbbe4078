/*
 * Three-state grant setting stored as an integer in JSON; the nested Adapter maps 0, 1 and 2 to
 * Disabled, Denied and Allowed, and back.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false)
enum class ClassifiedInsertionGrantType {
    Disabled,
    Denied,
    Allowed;

    class Adapter {
        @FromJson
        fun fromJson(intValue: Int) = when (intValue) {
            0 -> Disabled
            1 -> Denied
            2 -> Allowed
            else -> null
        }

        @ToJson
        fun toJson(type: ClassifiedInsertionGrantType) = when (type) {
            Disabled -> 0
            Denied -> 1
            Allowed -> 2
        }
    }
}
