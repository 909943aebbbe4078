/*
 * Moshi adapter converting between ModelFilter and its wire form ModelFilterJSON. Reading copies
 * fields by position; writing looks up the filter's dependency and sends its value as the only
 * entry in the values list.
 */
package eu.fenrifen.mbd.backend.models.adapters

import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.ArrayList
import filters.ModelFilterDependencies

class ModelFilterAdapter {

    /**
     * Arguments are positional, so their order must match ModelFilter's constructor; a missing
     * title becomes "N/A" and dependency always starts null, leaving dependencyId as the only
     * link.
     */
    @FromJson
    fun fromJson(modelJson: ModelFilterJSON) = ModelFilter(
        modelJson.id,
        modelJson.type,
        modelJson.values,
        modelJson.advanced,
        modelJson.reload,
        modelJson.editable,
        modelJson.currency,
        modelJson.title ?: "N/A",
        modelJson.min,
        modelJson.max,
        modelJson.dependencyId,
        dependency = null,
        modelJson.selected,
        modelJson.autocomplete,
        modelJson.autocompleteUrl,
        modelJson.sectionTitle
    )

    @ToJson
    fun toJson(model: ModelFilter): ModelFilterJSON {

        // The list stays null unless a dependency is found and has a non-null value; then it holds
        // one entry, the filter's title paired with that value.
        val dependency = ModelFilterDependencies.findDependency(model)
        val dependencyValue = dependency?.value
        val dependencyValues =
            if (dependency == null || dependencyValue == null) null
            else ArrayList<ModelPropertyValue>().apply {
                add(ModelPropertyValue(model.title, dependencyValue, null))
            }

        val modelJson = ModelFilterJSON(
            model.id,
            model.type,
            dependencyValues,
            model.negated,
            model.exclusive,
            model.enabled,
            model.hidden,
            model.title,
            model.minValue,
            model.maxValue,
            model.unit,
            model.expanded,
            model.visible,
            model.placeholder,
            model.groupKey
        )

        return modelJson
    }
}
