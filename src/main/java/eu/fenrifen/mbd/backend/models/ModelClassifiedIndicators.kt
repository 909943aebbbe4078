/*
 * Holds three optional counters and carries them across Android Parcels. Each Int is written as a
 * presence flag, 0 for null or 1 followed by the value, and ParcelCreator reads them back in the
 * same order. For example, 7, null, 3 becomes the ints 1, 7, 0, 1, 3.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedIndicators(
        val viewCount: Int? = 0,
        val clickPhoneCount: Int? = 0,
        val messageCount: Int? = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedIndicators> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel holds no field names, so any change of order or fields here must be matched in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (viewCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(viewCount)
        }
        if (clickPhoneCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(clickPhoneCount)
        }
        if (messageCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(messageCount)
        }
    }

    private class ParcelCreator : Parcelable.Creator<ModelClassifiedIndicators> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedIndicators {
            // Kotlin evaluates arguments left to right, so each flag is read just before its
            // value; a parceled null stays null instead of taking the default 0.
            return ModelClassifiedIndicators(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ModelClassifiedIndicators?> {
            return arrayOfNulls(size)
        }
    }

}
