package form

import app.adoption.ListItem
import cell.CellFormat
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.FenvaVelType
import layout.AttributeListModel
import layout.Margins

/**
 * What a form field view reads off its field: the title and subtitle beside the value, the required
 * marker, the help dialog (helperType), the unit, whether the value can be edited, reset or carries
 * the account's currency, whether the label shows, the choices, and the layout of detail cells.
 */
interface FieldModel {
    fun title(): String?

    fun subtitle(): String?

    val required: Boolean?

    val helperType: FenvaVelType?

    /** A change of this field runs the search at once (the filter's "reload" flag); null counts as no. */
    val triggersSearch: Boolean? get() = null

    fun unit(): String?

    fun isEditable(): Boolean

    val resettable: Boolean

    val withCurrency: Boolean

    fun isLabelVisible(): Boolean

    val options: List<OptionPropertyValue>?

    fun margins(): Margins?

    fun cellFormat(): CellFormat?

    val attributeList: AttributeListModel?

    /** The name the server knows the field by (a filter's id, a form field's key). */
    fun key(): String?

    /** The kind of field; it picks the row view and how a value is edited. */
    fun type(): FieldType

    /** The field whose value decides whether this one shows; null at the top level. */
    fun parent(): FieldModel?

    /** Fields that must hold one of their items as value before this one shows. */
    fun dependencies(): List<FieldModel>

    /** The choices a value is picked from; null when the field has none. */
    fun items(): List<ListItem>?

    fun label(): String?

    /** Whether the field can be used; null when the server says nothing. */
    fun enabled(): Boolean?

    /** Whether several choices can be picked at once. */
    fun multiSelect(): Boolean

    /** A copy offering [items] as its choices. */
    fun withItems(items: List<ListItem>): FieldModel

    /** A copy with its chosen values dropped. */
    fun clear(): FieldModel

    /** The text of the field's help dialog. */
    fun message(): String? = subtitle()
}
