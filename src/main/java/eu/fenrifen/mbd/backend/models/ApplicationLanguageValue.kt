/*
 * Holds a language response value as text or a boolean; Adapter keeps JSON strings and booleans as
 * they are and stores anything else as text, so a JSON number 2, which Moshi reads as a Double,
 * becomes "2.0".
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

sealed class ApplicationLanguageValue {
    class StringValue(val value: String) : ApplicationLanguageValue()
    class BooleanValue(val value: Boolean) : ApplicationLanguageValue()

    class Adapter {
        @FromJson
        fun fromJson(value: Any) = when (value) {
            is String -> StringValue(value)
            is Boolean -> BooleanValue(value)
            else -> StringValue("$value")
        }

        @ToJson
        fun toJson(model: ApplicationLanguageValue) = when (model) {
            is StringValue -> model.value
            is BooleanValue -> model.value
            else -> StringValue("$model")
        }
    }
}
