/*
 * Converts a list of brands to property values one by one, keeping their order.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ModelBrand
import eu.fenrifen.mbd.backend.models.ModelPropertyValue

fun List<ModelBrand>.toPropertyValues(): List<ModelPropertyValue> {
    return this.map { it.toPropertyValue() }
}
