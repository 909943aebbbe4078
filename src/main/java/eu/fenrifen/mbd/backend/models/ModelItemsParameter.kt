package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass
import fields.FieldKind
import fields.FieldModel
import layout.AttributeListModel
import layout.CellFormat
import layout.Margins
import app.adoption.ListItem

/**
 * Only type and items come from JSON, and every other FieldModel member is a fixed constant.
 */
@JsonClass(generateAdapter = true)
class ModelItemsParameter(
    val type: FieldType?,
    val items: List<ModelItem>
) : FieldModel {

    override val hidden: Boolean = false
    override val kind: FieldKind = FieldKind.NONE
    /**
     * A null or absent type falls back to FieldType.UNDEFINED.
     */
    override val fieldType = type ?: FieldType.UNDEFINED
    /**
     * The items double as the field's option list.
     */
    override val options = items
    override val required = true
    override val children: List<FieldModel> = emptyList()
    override val selectable: Boolean? = true
    override val hint: String? = null
    override val unit: String? = null
    override val placeholder: String? = null
    override val defaultValue: String? = null
    override val description: String? = null
    override val minValue: Long? = null
    override val maxValue: Long? = null
    override val readOnly: Boolean? = null
    override val multiple: Boolean? = null
    override val searchable: Boolean? = null
    override val fenvaVelType: FenvaVelType? = null
    override val attributeListModel: AttributeListModel? = null
    override val cellFormat: CellFormat? = null
    override val margins: Margins? = null
    override val parent: FieldModel? = null

    override fun equals(other: Any?): Boolean {
        if (other !is ModelItemsParameter) {
            return false
        }

        return hashCode() == other.hashCode()
    }

    /**
     * List hashCode depends on order, so the same items in a different order produce a different
     * hash.
     */
    override fun hashCode(): Int {
        return "${type?.hashCode() ?: 0} ${items.hashCode()}".hashCode()
    }

    override val selectableValues: List<ListItem>? = null

    override fun withSelectableValues(selectableValues: List<ListItem>): FieldModel =
        TODO("Not yet implemented")

    override fun clear(): FieldModel = TODO("Not yet implemented")
}
