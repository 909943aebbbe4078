package app.adoption

import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.FenvaVelType
import styling.AttributeListModel
import styling.CellFormat
import styling.Margins
import fields.FieldKind
import fields.FieldModel
import fields.OptionPropertyValue

/**
 * Read-only field built from key, type and label. Hint, extras and enabled are only carried into
 * copies and never read.
 */
class FormField(
    private val key: String?,
    private val type: FieldType,
    private val label: String?,
    private val required: Boolean,
    private val selectableValues: List<ListItem>?,
    private val selectedValues: List<OptionPropertyValue>? = null,
    private val hint: String?,
    private val extras: List<String>?,
    private val sortOrder: Int?,
    private val enabled: Boolean = false,
) : FieldModel {

    override fun isRequired(): Boolean? = required

    override fun getValidationType(): FieldKind = FieldKind.Default

    override fun getModalType(): FenvaVelType? = null

    /**
     * Equality and hashing go by key alone. Fields with the same key are equal whatever their
     * other values, and a null key hashes to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FormField) return false
        return this.hashCode() == other.hashCode()
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun getParent(): FieldModel? = null

    override fun getChildren(): List<FieldModel>? = emptyList()

    override fun getId(): String? = key

    override fun getType(): FieldType = type

    override fun getLabel(): String? = label

    override fun getPlaceholder(): String? = null

    override fun getDescription(): String? = null

    override fun getDefaultValue(): String? = null

    /**
     * Represent the available options used to populate the field.
     */
    override fun getItems(): List<ListItem>? = this.selectableValues

    /**
     * Holds the chosen values. This is null unless selectedValues was passed, and is separate from
     * the choices in getItems.
     */
    override fun getOptions(): List<OptionPropertyValue>? {
        return selectedValues
    }

    override fun clear(): FieldModel = FormField(
        key, type, label, required, selectableValues, selectedValues,
        hint, extras, sortOrder, enabled
    )

    override fun isEditable(): Boolean = false

    override fun isVisible(): Boolean = true

    override fun isReadOnly(): Boolean = false

    override fun isHidden(): Boolean = false

    override fun getMaxLength(): Long? = null

    override fun getMinLength(): Long? = null

    override fun getFormat(): CellFormat? = null

    override fun getAttributes(): AttributeListModel? = null

    override fun getMargins(): Margins? = null

    override fun isMultiple(): Boolean = false
    fun getKey(): String? = this.key
    fun getSortOrder(): Int? = this.sortOrder

    /**
     * Returns a new field with only the choices replaced, so the receiver is left as it was.
     */
    override fun withSelectableValues(list: List<ListItem>): FormField {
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
        )
    }

    companion object

}
