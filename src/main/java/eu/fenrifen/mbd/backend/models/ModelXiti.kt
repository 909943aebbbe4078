/*
 * ModelXiti pairs an optional ModelXitiData with an optional ModelXitiHeader. Moshi reads it
 * through its generated adapter, and Android components pass it as a Parcelable. Each nested
 * object is written behind an int presence flag, and CREATOR reads the flags and objects back in
 * the same order.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelXiti(
    val data: ModelXitiData?,
    val header: ModelXitiHeader?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For data null and header set, the parcel holds 0, then 1 followed by the header's four
        // strings.
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            data.writeToParcel(out, flags)
        }

        if (header == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            header.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelXiti> =
            object : Parcelable.Creator<ModelXiti> {
                override fun createFromParcel(parcel: Parcel): ModelXiti =
                    ModelXiti(
                        data = if (parcel.readInt() == 0) null else ModelXitiData.CREATOR.createFromParcel(parcel),
                        header = if (parcel.readInt() == 0) null else ModelXitiHeader.CREATOR.createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<ModelXiti?> = arrayOfNulls(size)
            }
    }
}
