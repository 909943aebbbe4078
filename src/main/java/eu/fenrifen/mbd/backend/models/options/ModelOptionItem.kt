/*
 * Carries one paid option item as Moshi reads it, exposes its id and label to forms through
 * OptionPropertyValue, and lets it travel between Android components as a Parcelable. A Parcel
 * holds no field names, so writeToParcel and CREATOR.createFromParcel must walk the fields in the
 * same order.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import form.OptionPropertyValue
import com.squareup.moshi.JsonClass

/**
 * One item of a paid option (a duration or a frequency) with who may buy it and its price. The
 * constructor order is the one ModelOptionItemJsonAdapter calls.
 */
@JsonClass(generateAdapter = true)
class ModelOptionItem(
    val id: Int,
    val code: String?,
    val label: String,
    val forPro: Boolean?,
    val forNotPro: Boolean?,
    val forCreation: Boolean?,
    val forEdition: Boolean?,
    val forRule: Boolean?,
    val duration: Int?,
    val frequencyValue: Int?,
    val frequencyUnit: String?,
    val credit: Int?,
    val price: Int?,
    val priceInit: Int?,
    val cost: String?
) : OptionPropertyValue, Parcelable {
    /**
     * The form identifies the item by its numeric id, and the next line gives the label as its
     * title.
     */
    override val itemId: Int get() = id

    override val title: String? get() = label

    override fun describeContents(): Int = 0

    /**
     * Write order: id, code, label, the five for-flags, duration, frequencyValue, frequencyUnit,
     * credit, price, priceInit, cost. createFromParcel reads them back in exactly this order, so
     * adding or moving a field means changing both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(code)
        out.writeString(label)
        // writeValue stores a type tag before each value, so a null Boolean or Int comes back as
        // null rather than as false or 0.
        listOf(forPro, forNotPro, forCreation, forEdition, forRule).forEach { out.writeValue(it) }
        listOf(duration, frequencyValue).forEach { out.writeValue(it) }
        out.writeString(frequencyUnit)
        listOf(credit, price, priceInit).forEach { out.writeValue(it) }
        out.writeString(cost)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionItem> = object : Parcelable.Creator<ModelOptionItem> {
            override fun createFromParcel(parcel: Parcel): ModelOptionItem {
                val loader = ModelOptionItem::class.java.classLoader
                // label is read with !! because writeToParcel always writes the non-null label at
                // this third position.
                return ModelOptionItem(
                    parcel.readInt(), parcel.readString(), parcel.readString()!!,
                    parcel.readValue(loader) as Boolean?, parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?, parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Int?, parcel.readValue(loader) as Int?, parcel.readString(),
                    parcel.readValue(loader) as Int?, parcel.readValue(loader) as Int?, parcel.readValue(loader) as Int?,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ModelOptionItem?> = arrayOfNulls(size)
        }
    }
}
