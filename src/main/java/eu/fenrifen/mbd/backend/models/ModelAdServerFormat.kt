/*
 * Describes an ad-server format: a unit id, an optional size string, an optional string targeting
 * map and optional starts and step numbers. JSON passes through JsonModel, whose generated adapter
 * handles the raw keys, while Adapter converts between JsonModel and this class. Parceling uses a
 * hand-written layout that CREATOR reads back in exactly the order writeToParcel writes it.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

class ModelAdServerFormat(
        val adUnitId: String,
        val formatSizes: String?,
        val customTarget: Map<String, String>?,
        val starts: Int?,
        val step: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each nullable value is preceded by an Int flag, 0 for null and 1 for present, and the map
     * flag is followed by its size and then key-value pairs. For example, customTarget {a=b},
     * starts null and step 3 write 1, 1, a, b, 0, 1, 3 after the two strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adUnitId)
        dest.writeString(formatSizes)
        if (customTarget == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(customTarget.size)
            customTarget.entries.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }
        if (starts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(starts)
        }
        if (step == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(step)
        }
    }

    class Adapter {

        @FromJson
        fun fromJson(json: JsonModel): ModelAdServerFormat? {
            return json.adUnitId?.run {
                ModelAdServerFormat(
                        adUnitId = this,
                        formatSizes = json.adFormatSizes,
                        customTarget = json.customTarget,
                        starts = json.starts,
                        step = json.step
                )
            }
        }

        @ToJson
        fun toJson(value: ModelAdServerFormat): JsonModel {
            return JsonModel(
                    adUnitId = value.adUnitId,
                    adFormatSizes = value.formatSizes,
                    customTarget = value.customTarget,
                    starts = value.starts,
                    step = value.step
            )
        }
    }

    /**
     * Mirrors the JSON field names code, formatSizes, adserverSasTarget, starts and step, and
     * every field is nullable so that missing keys do not fail parsing at this stage.
     */
    @JsonClass(generateAdapter = true)
    class JsonModel(
            @Json(name = "code")
            val adUnitId: String?,
            @Json(name = "formatSizes")
            val adFormatSizes: String?,
            @Json(name = "adserverSasTarget")
            val customTarget: Map<String, String>?,
            val starts: Int?,
            val step: Int?
    )

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<ModelAdServerFormat> {
            override fun newArray(size: Int): Array<ModelAdServerFormat?> = arrayOfNulls(size)

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): ModelAdServerFormat {
                val adUnitId = source.readString()
                val formatSizes = source.readString()
                val customTarget: MutableMap<String?, String?>? =
                        if (source.readInt() == 0) {
                            null
                        } else {
                            val count = source.readInt()
                            val customTarget = LinkedHashMap<String?, String?>(count)
                            repeat(count) {
                                customTarget[source.readString()] = source.readString()
                            }
                            customTarget
                        }
                val starts: Int? = if (source.readInt() == 0) null else source.readInt()
                val step: Int? = if (source.readInt() == 0) null else source.readInt()
                // adUnitId is non-null in the class, so a parcel holding a null string at that
                // position throws here.
                return ModelAdServerFormat(adUnitId!!, formatSizes, customTarget as Map<String, String>?, starts, step)
            }
        }
    }
}
