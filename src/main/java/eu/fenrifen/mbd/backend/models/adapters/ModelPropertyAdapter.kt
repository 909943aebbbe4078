/*
 * Moshi adapter pair for ModelProperty: reading copies every ModelPropertyJSON field into the
 * constructor by position, while writing emits only the id.
 */
package eu.fenrifen.mbd.backend.models.adapters

import eu.fenrifen.mbd.backend.models.ModelProperty
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ModelPropertyAdapter {

    @FromJson
    fun fromJson(modelJson: ModelPropertyJSON) = ModelProperty(
        modelJson.id,
        modelJson.code,
        modelJson.title,
        modelJson.type,
        modelJson.currency,
        modelJson.mandatory,
        modelJson.reload,
        modelJson.min,
        modelJson.max,
        modelJson.unit,
        modelJson.dependencyProperty,
        modelJson.values,
        modelJson.sectionTitle,
        modelJson.helpType,
        modelJson.helpText,
        modelJson.helpName
    )

    /**
     * Writing a ModelProperty produces its id alone, possibly null, not an object with the fields
     * fromJson reads.
     */
    @ToJson
    fun toJson(model: ModelProperty) = model.id

}
