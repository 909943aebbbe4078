/*
 * Wraps one options response: a list of ModelOption, the remaining credit count and its label, and
 * a ModelXiti. It can come from Moshi and be passed through an Android Parcel. The Parcel layout
 * is, in order: the options list (presence flag, then count, then entries), remainingCredits
 * (presence flag, then value), the label as a plain string, and xiti (presence flag, then its own
 * record). Each list entry and the xiti record are read and written by their own CREATOR and
 * writeToParcel.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ModelXiti

@JsonClass(generateAdapter = true)
class ModelOptionResults(
    val options: List<ModelOption>?,
    @Json(name="remaining_credits") val remainingCredits: Int?,
    @Json(name="remaining_credits_label") val remainingCreditsLabel: String?,
    val xiti: ModelXiti?
) : Parcelable {
    /**
     * The order here must match writeToParcel. Reading one field too many or too few shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        when(parcel.readInt()) {
            // Flag 0 means a null list. Otherwise a count follows. For example, the ints 1 and 3
            // are followed by three ModelOption records.
            0 -> null
            else -> parcel.readInt().let { size ->
                ArrayList<ModelOption>(size).apply {
                    repeat(size) {
                        add(ModelOption.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        when(parcel.readInt()) {
            // The flag separates a null count from a real 0. Flag 1 followed by 0 reads back as
            // zero remaining credits.
            0 -> null
            else -> parcel.readInt()
        },
        parcel.readString(),
        when(parcel.readInt()) {
            // Flag 0 leaves xiti null. Otherwise ModelXiti reads its own record from the current
            // position.
            0 -> null
            else -> ModelXiti.CREATOR.createFromParcel(parcel)
        }
    ) {}

    /**
     * Writes in the order the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            options.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (remainingCredits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(remainingCredits)
        }
        // Written without a presence flag, because writeString accepts null. This matches the
        // plain readString in the constructor.
        parcel.writeString(remainingCreditsLabel)
        if (xiti == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested record is written inline, right after its presence flag.
            xiti.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelOptionResults> {
        override fun createFromParcel(parcel: Parcel): ModelOptionResults {
            return ModelOptionResults(parcel)
        }

        override fun newArray(size: Int): Array<ModelOptionResults?> {
            return arrayOfNulls(size)
        }
    }
}
