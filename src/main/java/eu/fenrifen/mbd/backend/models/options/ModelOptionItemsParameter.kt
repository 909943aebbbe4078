/*
 * An OptionKey that groups a list of ModelOptionItem values under an optional OptionPropertyType,
 * for use in both JSON and Parcels. Most OptionKey properties return fixed constants, values
 * exposes the items, and propertyType substitutes UNDEFINED for a missing type. writeToParcel and
 * ParcelCreator share one layout: a presence flag, the type name, the item count, then each item
 * in order. Any change must be made to both.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import options.OptionKey
import form.OptionPropertyValue

@JsonClass(generateAdapter = true)
class ModelOptionItemsParameter(
    val type: OptionPropertyType?,
    val items: List<ModelOptionItem>
) : OptionKey {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ModelOptionItemsParameter> = ParcelCreator()
  }

  /**
   * A null type is reported as UNDEFINED here, but equals, hashCode and the Parcel layout keep
   * null distinct from UNDEFINED.
   */
  override val propertyType: OptionPropertyType get() = type ?: OptionPropertyType.UNDEFINED

  fun getHidden(): Boolean? = null

  override val editable: Boolean? get() = true

  override val dependencyProperty: OptionKey? get() = null

  override val code: String? get() = null

  override val title: String? get() = null

  /**
   * The item list itself is returned as the option values, with no copying or mapping.
   */
  override val values: List<OptionPropertyValue> get() = items

  override val mandatory: Boolean? get() = null

  override val currency: Boolean? get() = null

  override fun describeContents(): Int = 0

  /**
   * Two instances are equal exactly when their type and items match; differing hashCode values
   * rule out equality early.
   */
  override fun equals(other: Any?): Boolean = when {
    other !is ModelOptionItemsParameter -> false
    hashCode() != other.hashCode() -> false
    else -> type == other.type && items == other.items
  }

  override fun hashCode(): Int {
    val typeHash = type?.hashCode() ?: 0
    // The hash is the hash of a joined string. For example, a null type gives typeHash 0 and an
    // empty list has hashCode 1, so the result is "0 1".hashCode().
    return ("$typeHash ${items.hashCode()}").hashCode()
  }

  class ParcelCreator : Parcelable.Creator<ModelOptionItemsParameter> {
    override fun createFromParcel(parcel: Parcel): ModelOptionItemsParameter {
      // Reads the presence flag first. A flag of 0 means no type and no string follows. Otherwise
      // the enum name is resolved with valueOf, which throws for a name the enum does not contain.
      val type = if (parcel.readInt() == 0) null else OptionPropertyType.valueOf(parcel.readString()!!
      )
      val listSize = parcel.readInt()
      val mutableList = ArrayList<ModelOptionItem>(listSize)
      for (i in 0 until listSize) {
        // Each item reads itself from the current Parcel position, so the items must be read in
        // exactly the order and count in which they were written.
        val value = ModelOptionItem.CREATOR.createFromParcel(parcel)
        mutableList.add(value)
      }
      return ModelOptionItemsParameter(type, mutableList)
    }

    override fun newArray(size: Int): Array<ModelOptionItemsParameter?> = arrayOfNulls(size)
  }

  override fun clear(): OptionKey {
    TODO("Not yet implemented")
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Writes the flag 0 or 1 before the optional name, so that createFromParcel knows whether a
    // string follows.
    when (type) {
      null -> out.writeInt(0)
      else -> {
        out.writeInt(1)
        out.writeString(type.name)
      }
    }
    out.writeInt(items.size)
    for (item in items) {
      item.writeToParcel(out, flags)
    }
  }
}
