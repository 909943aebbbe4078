/*
 * Holds one option read from JSON through Moshi and passes it between Android components as a
 * Parcelable. Equality and hashing look only at id and title, so two instances with different
 * items or labels still count as the same option in sets and maps. writeToParcel and the creator
 * use one fixed field order. Each nullable picto, enabled, items and properties value is preceded
 * by a 1 or 0 presence flag, so any change on one side must be made on the other as well.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon

@JsonClass(generateAdapter = true)
class ModelOption(
    val id: Int,
    val title: String?,
    val picto: FrontOfficeOptionsIcon?,
    @Json(name = "start_price_label") val startPriceLabel: String?,
    val enabled: Boolean?,
    @Json(name = "no_price") val noPriceLabel: String?,
    val items: List<ModelOptionItem>?,
    val properties: List<ModelOptionProperty>?
) : Parcelable {

    /**
     * Two options are equal when their id and title match, a null title counting as empty, so
     * the other fields never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        return other is ModelOption && other.id == id && (other.title ?: "") == (title ?: "")
    }

    override fun hashCode(): Int {
        // Hashes the same id-and-title pair that equals compares, so equal options get equal
        // hashes; for example, id 3 with a null title hashes the string "3 ".
        return "$id ${title ?: ""}".hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        // Nullable non-string fields get a presence flag first; picto is stored by its name and
        // restored with valueOf.
        if (picto != null) {
            out.writeInt(1)
            out.writeString(picto.name)
        } else {
            out.writeInt(0)
        }
        out.writeString(startPriceLabel)
        if (enabled != null) {
            out.writeInt(1)
            // enabled takes two ints when present: false writes 1 then 0, while null writes only
            // 0.
            out.writeInt(if (enabled) 1 else 0)
        } else {
            out.writeInt(0)
        }
        out.writeString(noPriceLabel)
        if (items != null) {
            out.writeInt(1)
            out.writeInt(items.size)
            // Each item writes its own fields right after the count, so the reader must consume
            // exactly that many items before it reaches the properties flag.
            for (item in items) {
                item.writeToParcel(out, flags)
            }
        } else {
            out.writeInt(0)
        }
        if (properties != null) {
            out.writeInt(1)
            out.writeInt(properties.size)
            for (property in properties) {
                property.writeToParcel(out, flags)
            }
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOption> = ModelOptionCreator()
    }

}

private class ModelOptionCreator : Parcelable.Creator<ModelOption> {
    override fun createFromParcel(source: Parcel): ModelOption {
        val id = source.readInt()
        val title = source.readString()
        // The name is read only when the flag is nonzero, which matches the writer, since a name
        // was written only for a non-null picto.
        val picto = if (source.readInt() != 0) FrontOfficeOptionsIcon.valueOf(source.readString()!!) else null
        val startPriceLabel = source.readString()
        val enabled = source.readInt().let { i ->
            if (i != 0) {
                source.readInt() != 0
            } else null
        }
        val noPriceLabel = source.readString()

        val items = if (source.readInt() != 0) {
            val length = source.readInt()
            // The list is presized to the count read from the parcel; a flag of 0 gives null,
            // which is kept distinct from an empty list written with count 0.
            val list = ArrayList<ModelOptionItem>(length)
            repeat(length) {
                list.add(ModelOptionItem.CREATOR.createFromParcel(source))
            }
            list
        } else null

        val properties = if (source.readInt() != 0) {
            val length = source.readInt()
            val list = ArrayList<ModelOptionProperty>(length)
            repeat(length) {
                list.add(ModelOptionProperty.CREATOR.createFromParcel(source))
            }
            list
        } else null
        return ModelOption(
            id,
            title,
            picto,
            startPriceLabel,
            enabled,
            noPriceLabel,
            items,
            properties
        )
    }

    override fun newArray(size: Int): Array<ModelOption?> {
        return arrayOfNulls(size)
    }

}
