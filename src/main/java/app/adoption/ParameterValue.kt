/*
 * Adapts a coded parameter to the FieldModel form interface and makes it Parcelable. The code,
 * field type, margins, cell format and attribute list come from the constructor, and they are the
 * only state written to a parcel. The other attributes are private vars with null, false or empty
 * defaults, read through Java-style getters. The FieldModel overrides forward to those getters, so
 * forms see label, description, options and selection state through one path.
 */
package app.adoption

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.FenvaVelType
import form.FieldLayout
import form.FieldModel
import form.OptionPropertyValue
import layout.AttributeListModel
import cell.CellFormat
import layout.Margins

class ParameterValue(
           code: String,
    private val parameterType: FieldType,
    private val margins: Margins?,
    private val cellFormat: CellFormat?,
    private val attributeListModel: AttributeListModel?
) :
    FieldModel, Parcelable {

    /**
     * Only true hides the label: isLabelVisible is true for both null and false.
     */
    private var hidden: Boolean? = null

    /**
     * Fixed at construction from code; key() returns it, and it is the first value parcelled.
     */
    val value: String = code

    /**
     * Writes value, then the type's enum name, then for each nullable part an int flag (0 absent,
     * 1 present) followed by that part's own data; createFromParcel reads in this same order.
     * Attributes such as required or label are not written, so a restored copy has their defaults.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
        out.writeString(parameterType.name)
        if (margins == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            margins.writeToParcel(out, flags)
        }
        if (cellFormat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cellFormat.writeToParcel(out, flags)
        }
        if (attributeListModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            attributeListModel.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the same instance without resetting any attribute.
     */
    override fun clear(): FieldModel {
        return this
    }

    /**
     * Ignores the given list and returns this, so items() still reports the stored
     * selectableValues; withItems goes through here.
     */
    fun withSelectableValues(selectableValues: List<ListItem>): FieldModel {
        return this
    }

    fun getParameterType(): FieldType {
        return parameterType
    }

    fun isFilterable(): Boolean? {
        return filterable
    }

    fun getChildren(): List<FieldModel> {
        return children
    }

    fun getCellFormat(): CellFormat? {
        return cellFormat
    }

    fun getLabel(): String? {
        return label
    }

    fun getFenvaVelType(): FenvaVelType? {
        return fenvaVelType
    }

    fun getHint(): String? {
        return hint
    }

    fun getMargins(): Margins? {
        return margins
    }

    fun getMaxValue(): Long? {
        return maxValue
    }

    fun isMultiple(): Boolean {
        return multiple
    }

    fun isSelected(): Boolean {
        return selected
    }

    fun getMinValue(): Long? {
        return minValue
    }

    /**
     * A null editable counts as not editable, whereas enabled() passes the nullable value through.
     */
    override fun isEditable(): Boolean {
        return editable == true
    }

    fun getPlaceholder(): String? {
        return placeholder
    }

    override val options: List<OptionPropertyValue>? get() {
        return optionValues
    }

    fun isHidden(): Boolean? {
        return hidden
    }

    fun getDescription(): String? {
        return description
    }

    fun isRequired(): Boolean? {
        return required
    }

    fun getParent(): FieldModel? {
        return parent
    }

    fun getSelectableValues(): List<ListItem>? {
        return selectableValues
    }

    fun getAttributeListModel(): AttributeListModel? {
        return attributeListModel
    }

    /**
     * Overrides the interface property and is the only publicly settable attribute; it is not
     * parcelled.
     */
    override var required:Boolean? = null

    private var editable:Boolean? = null

    private var optionValues:List<OptionPropertyValue>? = null

    private var selected: Boolean = false

    private var multiple: Boolean = false

    private var fenvaVelType: FenvaVelType? = null

    private var hint: String? = null

    private var placeholder: String? = null

    private var label: String? = null

    private var selectableValues: List<ListItem>? = null

    private var filterable: Boolean? = null

    private var minValue: Long? = null

    private var maxValue: Long? = null

    private var description: String? = null

    private var parent: FieldModel? = null

    /**
     * Always empty, so dependencies() always returns an empty list.
     */
    private val children: List<FieldModel> = emptyList()

    /**
     * Every instance reports the standard layout.
     */
    val defaultLayout: FieldLayout = FieldLayout.Standard

    override fun title(): String? = getLabel()

    override fun subtitle(): String? = getDescription()

    override val helperType: FenvaVelType? get() = getFenvaVelType()

    /**
     * unit, resettable and withCurrency are fixed: there is no unit, the field is always
     * resettable, and it is never shown with a currency.
     */
    override fun unit(): String? = null

    override val resettable: Boolean get() = true

    override val withCurrency: Boolean get() = false

    override fun isLabelVisible(): Boolean = isHidden() != true

    override fun margins(): Margins? = getMargins()

    override fun cellFormat(): CellFormat? = getCellFormat()

    override val attributeList: AttributeListModel? get() = getAttributeListModel()

    companion object CREATOR : Parcelable.Creator<ParameterValue> {
        // Reads in the write order. FieldType.valueOf throws IllegalArgumentException for a name
        // with no matching constant, and a missing string fails the !! check with
        // NullPointerException.
        override fun createFromParcel(parcel: Parcel): ParameterValue {
            return ParameterValue(
                parcel.readString()!!,
                FieldType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Margins.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CellFormat.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AttributeListModel.CREATOR.createFromParcel(parcel)
            )

        }

        override fun newArray(size: Int): Array<ParameterValue?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The code doubles as the key, so two parameters built from the same code share a key.
     */
    override fun key(): String? = value

    override fun type(): FieldType = getParameterType()

    override fun parent(): FieldModel? = getParent()

    override fun dependencies(): List<FieldModel> = getChildren()

    override fun items(): List<ListItem>? = getSelectableValues()

    override fun label(): String? = getLabel()

    override fun enabled(): Boolean? = editable

    override fun multiSelect(): Boolean = isMultiple()

    override fun withItems(items: List<ListItem>): FieldModel = withSelectableValues(items)
}
