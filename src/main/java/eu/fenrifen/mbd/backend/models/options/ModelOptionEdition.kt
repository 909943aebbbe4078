/*
 * Holds one option edit, made of an option type id, an item id and an optional free-form config
 * map, for JSON through Moshi and for passing as a Parcelable. The config map is written as a
 * presence flag, then its size, then key and value pairs, and the creator reads them back in that
 * same order.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionEdition(
    @Json(name = "option_type_id") val optionTypeId: Int,
    @Json(name = "item_id") val itemId: Int,
    val config: Map<String, Any?>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(optionTypeId)
        out.writeInt(itemId)
        if (config != null) {
            out.writeInt(1)
            out.writeInt(config.size)
            for ((key, value) in config) {
                out.writeString(key)
                // Values go through Parcel.writeValue, so each config value must be a type that
                // Parcel can write.
                out.writeValue(value)
            }
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionEdition> = ModelOptionEditionCreator()
    }
}

private class ModelOptionEditionCreator : Parcelable.Creator<ModelOptionEdition> {
    override fun createFromParcel(source: Parcel): ModelOptionEdition {
        val optionTypeId = source.readInt()
        val itemId = source.readInt()
        val config = if (source.readInt() == 0) null
            else source.readInt().let { size ->
                val map: MutableMap<String, Any?> = LinkedHashMap(size)
                repeat(size) {
                    map[source.readString()!!] = source.readValue(ModelOptionEdition::class.java.classLoader)
                }
                map
            }

        return ModelOptionEdition(
            optionTypeId = optionTypeId,
            itemId = itemId,
            config = config
        )
    }

    override fun newArray(size: Int): Array<ModelOptionEdition?> {
        return arrayOfNulls(size)
    }

}
