/*
 * Adapts a field type and its list of ModelItem options to the FieldModel form interface. Only
 * type and items are constructor parameters; every other property starts with a fixed value in the
 * class body. As a result the overrides give fixed answers: required, editable, enabled, label
 * visible, resettable, single-select, without currency, and with no key, title or label. fieldType
 * replaces a null type with FieldType.UNDEFINED, and options passes the parsed items to the form
 * directly.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass
import fields.FieldKind
import form.FieldModel
import layout.AttributeListModel
import cell.CellFormat
import layout.Margins
import app.adoption.ListItem

@JsonClass(generateAdapter = true)
class ModelItemsParameter(
    val type: FieldType?,
    val items: List<ModelItem>
) : FieldModel {

    val hidden: Boolean = false
    val kind: FieldKind = FieldKind.Default
    /**
     * Example: a null type gives fieldType UNDEFINED, which type() then reports.
     */
    val fieldType = type ?: FieldType.UNDEFINED
    override val options = items
    override val required = true
    val children: List<FieldModel> = emptyList()
    val selectable: Boolean? = true
    val hint: String? = null
    val unit: String? = null
    val placeholder: String? = null
    val defaultValue: String? = null
    val description: String? = null
    val minValue: Long? = null
    val maxValue: Long? = null
    val readOnly: Boolean? = null
    val multiple: Boolean? = null
    val searchable: Boolean? = null
    val fenvaVelType: FenvaVelType? = null
    val attributeListModel: AttributeListModel? = null
    val cellFormat: CellFormat? = null
    val margins: Margins? = null
    val parent: FieldModel? = null

    override fun equals(other: Any?): Boolean {
        if (other !is ModelItemsParameter) {
            return false
        }

        // Items are compared with ModelItem.equals, so their labels do not affect this result.
        return type == other.type && items == other.items
    }

    override fun hashCode(): Int {
        // Builds the hash from the same two fields that equals uses; a null type contributes 0.
        return "${type?.hashCode() ?: 0} ${items.hashCode()}".hashCode()
    }

    val selectableValues: List<ListItem>? = null

    fun withSelectableValues(selectableValues: List<ListItem>): FieldModel =
        TODO("Not yet implemented")

    override fun clear(): FieldModel = TODO("Not yet implemented")

    override fun title(): String? = null

    override fun subtitle(): String? = description

    override val helperType: FenvaVelType? get() = fenvaVelType

    override fun unit(): String? = unit

    /**
     * readOnly is null here, so this returns true; only an explicit true would disable editing.
     */
    override fun isEditable(): Boolean = readOnly != true

    override val resettable: Boolean get() = true

    override val withCurrency: Boolean get() = false

    override fun isLabelVisible(): Boolean = !hidden

    override fun margins(): Margins? = margins

    override fun cellFormat(): CellFormat? = cellFormat

    override val attributeList: AttributeListModel? get() = attributeListModel

    override fun key(): String? = null

    override fun type(): FieldType = fieldType

    override fun parent(): FieldModel? = parent

    override fun dependencies(): List<FieldModel> = children

    /**
     * Returns selectableValues, which is null here, and not the ModelItem options.
     */
    override fun items(): List<ListItem>? = selectableValues

    override fun label(): String? = null

    override fun enabled(): Boolean? = selectable

    /**
     * multiple is null, so this returns false; only an explicit true enables multi-select.
     */
    override fun multiSelect(): Boolean = multiple == true

    override fun withItems(items: List<ListItem>): FieldModel = withSelectableValues(items)

}
