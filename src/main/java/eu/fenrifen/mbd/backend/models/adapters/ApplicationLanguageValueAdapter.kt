/*
 * Moshi adapter pair that lets ApplicationLanguageValue be read from and written as its
 * ApplicationLanguageValueJson wrapper.
 */
package eu.fenrifen.mbd.backend.models.adapters

import app.json.ApplicationLanguageValueJson
import eu.fenrifen.mbd.backend.models.ApplicationLanguageValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ApplicationLanguageValueAdapter {

    /**
     * Returns the wrapped value unchanged whichever subtype it is; the branches only make the
     * match over both subtypes explicit.
     */
    @FromJson
    fun fromJson(modelJson: ApplicationLanguageValueJson) = when(val value = modelJson.value) {
        is ApplicationLanguageValue.BooleanValue -> modelJson.value
        is ApplicationLanguageValue.StringValue -> modelJson.value
    }

    @ToJson
    fun toJson(model: ApplicationLanguageValue) = when(model) {
        is ApplicationLanguageValue.BooleanValue -> ApplicationLanguageValueJson(model)
        is ApplicationLanguageValue.StringValue -> ApplicationLanguageValueJson(model)
    }
}
