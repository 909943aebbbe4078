/*
 * Wraps a single ModelPubParams so that it can be parsed from JSON and passed in a Parcel.
 * Parceling adds no data of its own, because writeToParcel and CREATOR both delegate to
 * ModelPubParams, which keeps the two parcel formats identical.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAdParams(
    val params: ModelPubParams
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        params.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<ModelAdParams> {
            override fun newArray(size: Int): Array<ModelAdParams?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): ModelAdParams {
                return ModelAdParams(
                    params = ModelPubParams.CREATOR.createFromParcel(source)
                )
            }
        }
    }
}
