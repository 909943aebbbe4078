package form

import cell.CellFormat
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

    fun unit(): String?

    fun isEditable(): Boolean

    val resettable: Boolean

    val withCurrency: Boolean

    fun isLabelVisible(): Boolean

    val options: List<OptionPropertyValue>?

    fun margins(): Margins?

    fun cellFormat(): CellFormat?

    val attributeList: AttributeListModel?
}
