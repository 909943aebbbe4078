package parameter

import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelFilter
import form.FieldValue

/**
 * The value a filter holds by itself (the values it was built or sent with): one pick for a
 * single-choice filter, all of them for a multiple-choice one (an empty list gives an empty pick),
 * the min/max bounds for a range, the first value's text otherwise; null when it holds none.
 */
val ModelFilter.defaultValue: FieldValue?
    get() {
        val items = values()
        val first = items?.firstOrNull()
        return when (type) {
            FieldType.LIST_UNIQUE -> first?.let { FieldValue.ItemValue(it) }
            FieldType.LIST_MULTIPLE, FieldType.LIST_MULTIPLE_INLINE ->
                items?.let { FieldValue.ListValue(it) }
            FieldType.INTEGER_RANGE, FieldType.FLOAT_RANGE ->
                if (minValue == null && maxValue == null) null
                else FieldValue.RangeValue(minValue, maxValue, minValue?.toString() ?: "", maxValue?.toString() ?: "")
            FieldType.BOOLEAN -> first?.let { FieldValue.BooleanValue(it.value == "1" || it.value.toBoolean()) }
            else -> first?.let { FieldValue.Text(it.value, it.title) }
        }
    }
