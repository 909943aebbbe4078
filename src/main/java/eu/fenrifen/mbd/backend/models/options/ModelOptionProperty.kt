/*
 * Holds one option property from the backend, in a form that both Moshi and Android Parcels can
 * carry. writeToParcel and the Parcel constructor must handle the fields in the same order: code,
 * title, type, mandatory, currency, dependencyProperty, values and then editable. Each nullable
 * non-string field is preceded by a 0/1 presence int, and booleans are stored as ints. The nested
 * dependencyProperty goes through this same class's writeToParcel and CREATOR, so a chain of
 * dependencies is written and read recursively. Equality and hashing use only code.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import options.OptionKey

@JsonClass(generateAdapter = true)
class ModelOptionProperty(
    override val code: String?,
    override val title: String?,
    val type: OptionPropertyType?,
    override val mandatory: Boolean?,
    override val currency: Boolean?,
    @Json(name = "dependency_property") override val dependencyProperty: ModelOptionProperty?,
    override val values: List<ModelOptionPropertyValue>?,
    override val editable: Boolean?
) : OptionKey, Parcelable {

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. For type, the stored enum
     * name is passed to valueOf, which throws if that name is not a constant of
     * OptionPropertyType.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else OptionPropertyType.valueOf(parcel.readString()!!),
        when (parcel.readInt()) {
            // A flag of 0 means null. Otherwise a second int follows, and any non-zero value reads
            // as true.
            0 -> null
            else -> parcel.readInt() != 0
        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        },
        if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel),
        when (parcel.readInt()) {
            // A flag, then a count, then that many entries. For example, the ints 1 and 2 are
            // followed by two ModelOptionPropertyValue records.
            0 -> null
            else -> parcel.readInt().let { size ->
                ArrayList<ModelOptionPropertyValue>(size).apply {
                    repeat(size) {
                        add(ModelOptionPropertyValue.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        }
    )

    /**
     * Builds a new instance from the same field references, so values and dependencyProperty are
     * shared with the original rather than rebuilt.
     */
    override fun clear(): OptionKey =
        ModelOptionProperty(code, title, type, mandatory, currency, dependencyProperty, values, editable)

    // Falls back to UNDEFINED when no type was given
    override val propertyType: OptionPropertyType
        get() = type ?: OptionPropertyType.UNDEFINED

    // Two properties count as equal when their codes match
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ModelOptionProperty -> code == other.code
            else -> false
        }
    }

    /**
     * Derived only from code, which keeps it consistent with equals. A null code hashes to 0, so
     * the result is "0".hashCode().
     */
    override fun hashCode(): Int {
        return code.hashCode().toString().hashCode()
    }

    /**
     * Any change here needs the matching change in the Parcel constructor, or every later field is
     * read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        if (mandatory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (mandatory) 1 else 0)
        }
        if (currency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (currency) 1 else 0)
        }
        if (dependencyProperty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested property writes its own full layout inline, and CREATOR reads it back at
            // the same position.
            dependencyProperty.writeToParcel(parcel, flags)
        }
        if (values == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(values.size)
            values.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (editable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (editable) 1 else 0)
        }
    }

    /**
     * No special objects such as file descriptors are written, so 0 is returned.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static CREATOR field that Parcelable requires. The
     * Parcel constructor also uses it to read the nested dependencyProperty.
     */
    companion object CREATOR : Parcelable.Creator<ModelOptionProperty> {
        override fun createFromParcel(parcel: Parcel): ModelOptionProperty {
            return ModelOptionProperty(parcel)
        }

        override fun newArray(size: Int): Array<ModelOptionProperty?> {
            return arrayOfNulls(size)
        }
    }
}
