/*
 * Wraps a value that may arrive as a number-like string, keeping both the raw string and an int
 * form, and can be passed through Android Parcels. The nested Adapter gives Moshi a String-based
 * conversion. Reading stores the string and its integer parse, and writing returns the string when
 * one is present. parsedValue is computed once in init, preferring intValue and falling back to
 * parsing stringValue.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ModelIntOrString(private val intValue: Int?, private val stringValue: String?) :
    Parcelable {

    val parsedValue: Int?

    class Adapter {
        @FromJson
        fun fromJson(value: String): ModelIntOrString {
            // Example: "42" gives intValue 42 and "4a" gives intValue null, and the raw string is
            // kept in both cases.
            return ModelIntOrString(value.toIntOrNull(), value)
        }

        @ToJson
        fun toJson(value: ModelIntOrString): String {
            if (value.stringValue == null && value.intValue == null) {
                throw IllegalStateException("Failed to encode IntOrString.")
            }
            val intStrValue = if (value.intValue != null) value.intValue.toString() else ""
            // stringValue takes priority over intValue, and the int text is used only when the
            // string is null.
            return value.stringValue ?: intStrValue
        }
    }

    init {
        // Example: ModelIntOrString(null, "7") yields parsedValue 7, and ModelIntOrString(3, "x")
        // yields 3.
        parsedValue = intValue ?: stringValue?.toIntOrNull()
    }

    override fun describeContents(): Int = 0

    /**
     * @param out Instance of Parcel into which object should be written
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        // A leading 0/1 marks whether the int value is present
        if (intValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(intValue)
        }
        out.writeString(stringValue)
    }

    private class ParcelCreator : Parcelable.Creator<ModelIntOrString> {
        /**
         * Reads in the order writeToParcel wrote: first the flag, then the int only when the flag
         * is 1, then the string.
         */
        override fun createFromParcel(parcel: Parcel): ModelIntOrString = ModelIntOrString(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(n: Int): Array<ModelIntOrString?>? {
            return arrayOfNulls(n)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelIntOrString> = ParcelCreator()
    }
}
