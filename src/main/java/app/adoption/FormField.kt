package app.adoption

import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.ModelSelectField
import layout.AttributeListModel
import cell.CellFormat
import layout.Margins
import fields.FieldKind
import form.FieldModel
import form.OptionPropertyValue

/**
 * Read-only field built from key, type and label. Hint, extras and enabled are only carried into
 * copies and never read.
 */
class FormField(
    private val key: String?,
    private val type: FieldType,
    private val label: String?,
    override val required: Boolean,
    private val selectableValues: List<ListItem>?,
    private val selectedValues: List<OptionPropertyValue>? = null,
    private val hint: String?,
    private val extras: List<String>?,
    private val sortOrder: Int?,
    private val enabled: Boolean = true,
) : FieldModel, ModelSelectField {

    /**
     * A sign-up field (registration/form): its choices, its boolean options, whether it sits in a
     * group (not kept, as for the fields the form adds), and the fields shown under it that depend
     * on its value (dependency_fields). The server's fields are enabled.
     */
    constructor(
        key: String?,
        type: FieldType,
        label: String?,
        required: Boolean,
        selectableValues: List<ListItem>?,
        selectedValues: List<OptionPropertyValue>?,
        inGroup: Boolean,
        dependencyFields: List<FormField>,
    ) : this(key, type, label, required, selectableValues, selectedValues, null, null, null, true) {
        this.dependencyFields = dependencyFields
    }

    /**
     * A field the sign-up form adds itself (page title, group title, phone group), named as
     * SignUpFieldsUseCase builds them: values are its choices, options its chosen values, mandatory
     * whether it is required. A default value or a place in a group is not kept: a phone group's
     * type already says it sits in a group.
     */
    constructor(
        type: FieldType,
        key: String?,
        label: String?,
        enabled: Boolean,
        defaultValue: String?,
        values: List<ListItem>?,
        mandatory: Boolean,
        options: List<OptionPropertyValue>,
        inGroup: Boolean = false,
    ) : this(key, type, label, mandatory, values, options, null, null, null, enabled)

    private var dependencyFields: List<FormField> = emptyList()

    fun isRequired(): Boolean? = required

    fun getValidationType(): FieldKind = FieldKind.Default

    fun getModalType(): FenvaVelType? = null

    /**
     * Equality and hashing go by key alone. Fields with the same key are equal whatever their
     * other values, and a null key hashes to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FormField) return false
        return this.key == other.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    fun getParent(): FieldModel? = null

    fun getChildren(): List<FieldModel>? = dependencyFields

    fun getId(): String? = key

    fun getType(): FieldType = type

    fun getLabel(): String? = label

    fun getPlaceholder(): String? = null

    fun getDescription(): String? = null

    fun getDefaultValue(): String? = null

    /**
     * Represent the available options used to populate the field.
     */
    fun getItems(): List<ListItem>? = this.selectableValues

    override fun selectableValues(): List<ListItem>? = selectableValues

    /**
     * Holds the chosen values. This is null unless selectedValues was passed, and is separate from
     * the choices in getItems.
     */
    override val options: List<OptionPropertyValue>? get() {
        return selectedValues
    }

    override fun clear(): FieldModel = FormField(
        key, type, label, required, selectableValues, null,
        hint, extras, sortOrder, enabled
    ).also { it.dependencyFields = dependencyFields }

    override fun isEditable(): Boolean = false

    fun isVisible(): Boolean = true

    fun isReadOnly(): Boolean = false

    fun isHidden(): Boolean = false

    fun getMaxLength(): Long? = null

    fun getMinLength(): Long? = null

    fun getFormat(): CellFormat? = null

    fun getAttributes(): AttributeListModel? = null

    fun getMargins(): Margins? = null

    fun isMultiple(): Boolean = false
    fun getKey(): String? = this.key

    /** The name the server knows the field by (its key). */
    val name: String? get() = key
    fun getSortOrder(): Int? = this.sortOrder

    /**
     * Returns a new field with only the choices replaced, so the receiver is left as it was.
     */
    fun withSelectableValues(list: List<ListItem>): FormField {
        return FormField(
            key,
            type,
            label,
            required,
            list,
            selectedValues,
            hint,
            extras,
            sortOrder,
            enabled
        ).also { it.dependencyFields = dependencyFields }
    }


    override fun title(): String? = getLabel()

    override fun subtitle(): String? = getDescription()

    override val helperType: FenvaVelType? get() = getModalType()

    override fun unit(): String? = null

    override val resettable: Boolean get() = true

    override val withCurrency: Boolean get() = false

    override fun isLabelVisible(): Boolean = isVisible()

    override fun margins(): Margins? = getMargins()

    override fun cellFormat(): CellFormat? = getFormat()

    override val attributeList: AttributeListModel? get() = getAttributes()

    override fun key(): String? = getKey()

    override fun type(): FieldType = getType()

    override fun parent(): FieldModel? = getParent()

    override fun dependencies(): List<FieldModel> = dependencyFields

    override fun items(): List<ListItem>? = getItems()

    override fun label(): String? = getLabel()

    override fun enabled(): Boolean? = enabled

    override fun multiSelect(): Boolean = isMultiple()

    override fun withItems(items: List<ListItem>): FieldModel = withSelectableValues(items)

    companion object

}
