package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import app.adoption.ListItem
import app.adoption.toPropertyValues
import app.catalog.LabelStore
import form.FieldModel
import form.OptionPropertyValue
import app.field.Selector
import layout.AttributeListModel
import cell.CellFormat
import layout.Margins
import app.strings.StringKeys

/**
 * A property which has a defined [FieldType].
 *
 * @property id the property's ID.
 * @property code the property's code.
 * @property title the property's title or label, translated.
 * @property type the type of value this property stores.
 * @property mandatory does the user have to provide a value for this property?
 * @property filterable can the property value be used as a filter in searches?
 * @property cleared internal flag to signal the property's value needs clearing
 * @property minValue the minimum numeric value a user can enter.
 * @property maxValue the maximum numeric value a user can enter.
 * @property unit the unit representing the property's value.
 * @property parent the property to which this property is a sub-property.
 * @property values the enumerable values a user may choose from.
 * @property hint the property's hint text.
 * @property modal the helper dialog for this property, if any.
 * @property helper Optional helper text to display next to this property
 * @property summary summary text for this property
 */
class ModelProperty(
    val id: Int?,
    val code: String,
    val title: String,
    val type: FieldType?,
    val mandatory: Boolean?,
    val filterable: Boolean?,
    var cleared: Boolean?,
    val minValue: Long?,
    val maxValue: Long?,
    val unit: String?,
    private val parent: ModelProperty?,
    val values: List<ModelPropertyValue>?,
    val hint: String?,
    val modal: FenvaVelType?,
    val helper: String?,
    val summary: String?
) : FieldModel, Parcelable {

    enum class Kind(val weight: Int) {
        Brand(20),
        Description(3)
    }

    val defaultValue: CellFormat?
        get() = null

    val isVisible: Boolean get() = true

    /**
     * The selector is built once, from this property's own type and values. With no list type or
     * no values it is NoSelector.
     */
    val selector: Selector = selectorFor(this)

    /**
     * Codes of well-known properties.
     */
    enum class Key(val key: String) {
        // These keys are backend property codes matched against code. For example, fromBrands uses
        // "marque", which equals Brand.key.
        Description("description"),
        Price("prix"),
        PriceVendor("prix_marchand"),
        Title("titre"),
        Brand("marque"),
        Model("modele"),
        PerHour("prix_location_heure"),
        PerDay("prix_location_jour"),
        PerWeek("prix_location_semaine"),
        PerMonth("prix_location_mois"),
        PerHectare("prix_location_hectare")
    }

    fun selectValues(selectableValues: List<ListItem>): FieldModel {
        TODO("Not yet implemented")
    }

    /**
     * Returns a copy with cleared set to true. Every other field is shared, and the original is
     * left unchanged.
     */
    override fun clear(): FieldModel =
        ModelProperty(
            this.id,
            this.code,
            this.title,
            this.type,
            this.mandatory,
            this.filterable,
            true,
            this.minValue,
            this.maxValue,
            this.unit,
            this.parent,
            this.values,
            this.hint,
            this.modal,
            this.helper,
            this.summary
        )

    /** The helper tooltip text associated with the property. */
    val labelText: String? get() = helper

    /** The summary text of the property. */
    val summaryText: String? get() = summary

    /** The helper dialog associated with the property. */
    val fenvaVelType: FenvaVelType? get() = modal

    /**
     * Can this property be used as a filter in searches.
     */
    val isFilterable: Boolean? get() = filterable

    /** Requires the user to provide value for this property, or not. */
    val isRequired: Boolean? get() = true

    /** Can the user change the value for this property, or not. */
    val isReadOnly: Boolean get() = false

    /**
     * The clearing status for the current value within this property bundle.
     *
     * @return `true` if a property needs clearing, `false` otherwise.
     */
    val clearedFlag: Boolean? get() = cleared

    /**
     * Refers to the minimum numeric value a user may enter.
     */
    val minimum: Long? get() = minValue

    /**
     * Refers to the maximum numeric value a user may enter.
     */
    val maximum: Long? get() = maxValue

    /** The code of the property. */
    val codeText: String get() = code

    /** The units the property's values are in. */
    val unitLabel: String? get() = unit

    /**
     * The choices associated with the property, as [ModelPropertyValue] instances.
     */
    val valueList: List<ListItem>? get() = values

    /** The human-readable title of the property. */
    val displayTitle: String get() = title

    /** Requires the user to provide value for this property, or not. */
    // The second flag: ModelPropertyAdapter passes the reply's "currency" first (AdFragment reads
    // it as isPrice), then its "mandatory"; fromBrands makes the brand list mandatory so.
    val mandatoryFlag: Boolean? get() = filterable

    /**
     * The property's type; fails when it is not set.
     */
    val propertyType: FieldType get() = type as FieldType

    // Properties have no children.
    val children: List<FieldModel> get() = emptyList()

    val parentModel: FieldModel? get() = parent

    override val options: List<OptionPropertyValue>? get() = null

    val renderer: AttributeListModel? get() = null

    val extra: Margins? get() = null

    override fun title(): String? = displayTitle

    override fun subtitle(): String? = summaryText

    override val required: Boolean? get() = mandatoryFlag

    override val helperType: FenvaVelType? get() = fenvaVelType

    override fun unit(): String? = unitLabel

    override fun isEditable(): Boolean = !isReadOnly

    override val resettable: Boolean get() = true

    override val withCurrency: Boolean get() = false

    override fun isLabelVisible(): Boolean = isVisible

    override fun margins(): Margins? = extra

    override fun cellFormat(): CellFormat? = defaultValue

    override val attributeList: AttributeListModel? get() = renderer

    override fun key(): String? = codeText

    override fun type(): FieldType = type ?: FieldType.UNDEFINED

    override fun parent(): FieldModel? = parentModel

    override fun dependencies(): List<FieldModel> = emptyList()

    override fun items(): List<ListItem>? = valueList

    override fun label(): String? = displayTitle

    override fun enabled(): Boolean? = !isReadOnly

    override fun multiSelect(): Boolean = type == FieldType.LIST_MULTIPLE || type == FieldType.LIST_MULTIPLE_INLINE

    override fun withItems(items: List<ListItem>): FieldModel = selectValues(items)

    override fun message(): String? = labelText

    companion object {

        /**
         * Generates a "Brand" choices list for the provided list of [brands].
         *
         * @param brands the brands to transform into property values
         * @param translationRepo the translation repository for labels and text
         * @return the property, or `null` if [brands] is `null`
         */
        fun fromBrands(
            brands: List<ModelBrand>?,
            translationRepo: LabelStore
        ): ModelProperty? =
            brands?.let {
                // The id and code are fixed. LIST_UNIQUE makes selectorFor return a ListSelector
                // over the brands, so an empty brands list gives a selector with no choices.
                ModelProperty(
                    20,
                    "marque",
                    translationRepo.localize(StringKeys.BrandTitle.key),
                    FieldType.LIST_UNIQUE,
                    false,
                    true,
                    null,
                    null, null,
                    null,
                    null,
                    it.toPropertyValues(),
                    null,
                    null,
                    null,
                    null
                )
            }

        @JvmField
        val CREATOR: Parcelable.Creator<ModelProperty> =
            object : Parcelable.Creator<ModelProperty> {
                // Reads must follow the exact order of writeToParcel. Every nullable non-string
                // field is preceded by an int flag: 0 means null and 1 means a value follows.
                override fun createFromParcel(parcel: Parcel): ModelProperty {
                    val id: Int? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }
                    // writeToParcel always writes code and title, so these reads are non-null for
                    // parcels it produced.
                    val code = parcel.readString()!!
                    val title = parcel.readString()!!
                    val type: FieldType? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The type is stored by constant name. valueOf throws if a
                            // FieldType constant has been renamed since the parcel was written.
                            FieldType.valueOf(parcel.readString()!!)
                        }
                    val mandatoryInt = parcel.readInt()
                    val mandatory: Boolean? =
                        if (mandatoryInt == 0) {
                            null
                        } else {
                            // A boolean takes two ints: the presence flag, then 1 for true or 0
                            // for false.
                            parcel.readInt() != 0
                        }
                    val filterable: Boolean? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt() != 0
                        }
                    val cleared: Boolean? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt() != 0
                        }
                    val minValue: Long? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readLong()
                        }
                    val maxValue: Long? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readLong()
                        }
                    // Nullable strings need no flag because writeString and readString carry null
                    // themselves.
                    val unit = parcel.readString()
                    val parent: ModelProperty? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The parent is nested inline in the same parcel, so reading recurses
                            // once per level of the parent chain.
                            ModelProperty.CREATOR.createFromParcel(parcel)
                        }

                    val values: ArrayList<ModelPropertyValue>? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The element count comes first, then each value's own parcel form,
                            // read in order.
                            val size = parcel.readInt()
                            ArrayList<ModelPropertyValue>(size).apply {
                                for (i in 0 until size) {
                                    add(ModelPropertyValue.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }

                    val hint = parcel.readString()

                    val modal: FenvaVelType? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The modal is stored by constant name, as with type.
                            FenvaVelType.valueOf(parcel.readString()!!)
                        }

                    val helper = parcel.readString()
                    val summary = parcel.readString()

                    return ModelProperty(
                        id,
                        code,
                        title,
                        type,
                        mandatory,
                        filterable,
                        cleared,
                        minValue,
                        maxValue,
                        unit,
                        parent,
                        values,
                        hint,
                        modal,
                        helper,
                        summary
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<ModelProperty>(size)
            }

        /**
         * Creates a list selector over the values of [property] when it is a list property.
         *
         * @return a selector, or [Selector.NoSelector] otherwise.
         */
        fun selectorFor(property: ModelProperty?) = when (property?.type) {
            // Only the three list types yield a ListSelector, and only when values is non-null. A
            // null property, any other type, or null values give NoSelector.
            FieldType.LIST_UNIQUE,
            FieldType.LIST_MULTIPLE,
            FieldType.LIST_MULTIPLE_INLINE ->
                property?.values?.let { Selector.ListSelector(it) }
            else -> null
        } ?: Selector.NoSelector
    }

    /**
     * The hash covers only title, code and type, joined by spaces, with 0 standing for a null
     * type. For example, hashes 7, 9 and a null type produce the string "7 9 0".
     */
    override fun hashCode(): Int =
        "${this.title.hashCode()} ${this.code.hashCode()} ${this.type?.hashCode() ?: 0}".hashCode()

    /**
     * Equality compares the same fields, so id, values, limits and flags do not affect it.
     */
    override fun equals(other: Any?) =
        if (other !is ModelProperty) false else title == other.title && code == other.code && type == other.type

    override fun describeContents() = 0

    /**
     * The field order and the 0/1 presence flags here must match createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(code)
        out.writeString(title)
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(type.name)
        }
        if (mandatory == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (mandatory) 1 else 0)
        }
        if (filterable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (filterable) 1 else 0)
        }
        if (cleared == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // cleared is a var, so Kotlin cannot smart-cast it after the null check, and the !! is
            // needed.
            out.writeInt(if (cleared!!) 1 else 0)
        }
        if (minValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(minValue)
        }
        if (maxValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(maxValue)
        }
        out.writeString(unit)
        if (parent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The parent is written inline with the same flags, matching the recursive read in
            // createFromParcel.
            parent.writeToParcel(out, flags)
        }
        if (values == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size is written before the elements so the reader knows how many to read and can
            // presize its list.
            out.writeInt(values.size)
            for (value in values) {
                value.writeToParcel(out, flags)
            }
        }
        out.writeString(hint)
        if (modal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(modal.name)
        }
        out.writeString(helper)
        out.writeString(summary)
    }
}
