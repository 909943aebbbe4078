package filters

import android.net.Uri
import app.adoption.ListItem
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelProperty
import form.FieldModel
import form.FieldValue
import parameter.defaultValue

/**
 * Reads the values that filters and properties carry in their own value lists: a filter's chosen
 * item sent with it, and a classified property's value as a form value.
 */
object ModelFilterDependencies {

    /**
     * The chosen item a filter carries (the first of its values), or null when it carries none.
     */
    fun findDependency(filter: ModelFilter): ListItem? = filter.values()?.firstOrNull()

    /**
     * The value a classified's property holds, by the property's type: a list property its picked
     * items, a number its parsed value beside the text shown, a link its URI; null without values.
     */
    fun toFieldValue(property: ModelProperty): FieldValue? {
        val values = property.values?.takeIf { it.isNotEmpty() } ?: return null
        val first = values.first()
        return when (property.type) {
            FieldType.LIST_UNIQUE -> FieldValue.SingleValue(first)
            FieldType.LIST_MULTIPLE, FieldType.LIST_MULTIPLE_INLINE -> FieldValue.MultipleValue(values)
            FieldType.INTEGER -> FieldValue.LongValue(first.value.toLongOrNull(), first.title)
            FieldType.FLOAT -> FieldValue.StringValue(first.value.toFloatOrNull(), first.title)
            FieldType.BOOLEAN -> FieldValue.BooleanValue(first.value == "1" || first.value.toBoolean())
            FieldType.URL -> FieldValue.UriValue(Uri.parse(first.value), first.title)
            else -> FieldValue.Text(first.value, first.title)
        }
    }

    /** The value a search filter holds by itself (its defaultValue); null when it holds none. */
    fun toFieldValue(filter: ModelFilter): FieldValue? = filter.defaultValue

    /**
     * Whether a field that hangs under another one shows: only once its parent holds a value to
     * send ([parentValue] is the parent's current value).
     */
    fun isSatisfied(field: FieldModel, parentValue: FieldValue?): Boolean =
        field.parent() != null && parentValue?.isSet() == true

    /**
     * The value a form field comes with (the server's selected value): for a list its item of
     * that value, for a rubric field the rubric, for a box whether it is 1; null when none is set.
     */
    fun valueFor(field: app.adoption.FormField): FieldValue? {
        val selected = field.getSortOrder() ?: return null
        val item = field.getItems()?.firstOrNull { it.value == selected.toString() }
        return when (field.type()) {
            FieldType.LIST_CATEGORY -> FieldValue.RubricValue(item?.title, selected)
            FieldType.BOOLEAN -> FieldValue.BooleanValue(selected == 1)
            else -> if (item != null) FieldValue.SingleValue(item) else FieldValue.Text(selected.toString(), selected.toString())
        }
    }
}
