package util

import app.adoption.ListItem
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import form.FieldModel
import form.FieldValue

/**
 * Turns chosen filter values into filters that carry them, and finds chosen values by filter id.
 */
object FilterUtils {

    /**
     * Copies of the filters with the chosen value baked in, in map order: picks become the filter's
     * values, a range its min/max bounds, any other value one item holding its text and request
     * value. parameter.defaultValue reads them back.
     */
    fun cloneFilters(filters: Map<ModelFilter, FieldValue>): List<ModelFilter> =
        filters.map { (filter, value) ->
            val items: List<ListItem> = when (value) {
                is FieldValue.ItemValue -> listOf(value.item())
                is FieldValue.SingleValue -> listOf(value.item)
                is FieldValue.ListValue -> value.items()
                is FieldValue.MultipleValue -> value.items
                is FieldValue.RangeValue -> emptyList()
                else -> listOf(ModelPropertyValue(value.toString(), value.apiValue() ?: "", null))
            }
            val range = value as? FieldValue.RangeValue
            ModelFilter(
                id = filter.id,
                type = filter.type,
                values = items,
                negated = filter.negated,
                exclusive = filter.exclusive,
                enabled = filter.enabled,
                hidden = filter.hidden,
                title = filter.title,
                minValue = range?.let { it.min?.toLong() } ?: filter.minValue,
                maxValue = range?.let { it.max?.toLong() } ?: filter.maxValue,
                unit = filter.unit,
                dependency = filter.dependency,
                expanded = filter.expanded,
                visible = filter.visible,
                placeholder = filter.placeholder,
                groupKey = filter.groupKey,
            )
        }

    /** The value chosen for the filter with the id [idType], or null when none is. */
    fun find(values: Map<out FieldModel, FieldValue>, idType: ModelFilter.IdType): FieldValue? =
        values.entries.firstOrNull { (it.key as? ModelFilter)?.id == idType.code }?.value

    /** Drops the value chosen for the filter with the id [idType]; nothing happens when none is. */
    fun <K : FieldModel> removeValue(values: MutableMap<K, FieldValue>, idType: ModelFilter.IdType) {
        values.keys.firstOrNull { (it as? ModelFilter)?.id == idType.code }?.let { values.remove(it) }
    }
}
