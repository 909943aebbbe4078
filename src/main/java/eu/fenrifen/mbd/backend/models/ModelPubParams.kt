package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Ad-server parameters of a page ("pub"): one format per ad slot, each absent when the page has
 * no such slot.
 */
@JsonClass(generateAdapter = true)
class ModelPubParams(
    val adServerFormats: AdServerFormats?
) : Parcelable {

    class AdServerFormats(
        val top: ModelAdServerFormat?,
        val middle: ModelAdServerFormat?,
        val others: ModelAdServerFormat?,
        val leaderboard: ModelAdServerFormat?,
        val parallax: ModelAdServerFormat?,
        val pave: ModelAdServerFormat?,
        val interstitial: ModelAdServerFormat?
    ) {
        internal fun all() = listOf(top, middle, others, leaderboard, parallax, pave, interstitial)

        /** The slot under an ad page's content: its pave (the sections page puts the pave there too). */
        val bottom: ModelAdServerFormat? get() = pave
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (adServerFormats == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adServerFormats.all().forEach { out.writeParcelable(it, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelPubParams> = object : Parcelable.Creator<ModelPubParams> {
            override fun createFromParcel(parcel: Parcel): ModelPubParams {
                if (parcel.readInt() == 0) return ModelPubParams(null)
                val formats = List(7) {
                    parcel.readParcelable<ModelAdServerFormat>(ModelPubParams::class.java.classLoader)
                }
                return ModelPubParams(
                    AdServerFormats(formats[0], formats[1], formats[2], formats[3], formats[4], formats[5], formats[6])
                )
            }

            override fun newArray(size: Int): Array<ModelPubParams?> = arrayOfNulls(size)
        }
    }

    /** The ad slots' formats, as the ad page reads them. */
    val formats: AdServerFormats? get() = adServerFormats
}
