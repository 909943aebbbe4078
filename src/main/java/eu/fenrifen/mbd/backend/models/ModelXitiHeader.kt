/*
 * ModelXitiHeader holds a name and three chapter strings, all optional. Its generated Moshi
 * adapter parses it, and it is parcelled as four nullable strings in declaration order.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelXitiHeader(
    val name: String?,
    val chapter1: String?,
    val chapter2: String?,
    val chapter3: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(chapter1)
        out.writeString(chapter2)
        out.writeString(chapter3)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelXitiHeader> =
            object : Parcelable.Creator<ModelXitiHeader> {
                // The arguments are positional, so this read order must match both the write order
                // above and the constructor's parameter order. Swapping two parameters would
                // silently swap their values.
                override fun createFromParcel(parcel: Parcel): ModelXitiHeader =
                    ModelXitiHeader(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<ModelXitiHeader?> = arrayOfNulls(size)
            }
    }
}
