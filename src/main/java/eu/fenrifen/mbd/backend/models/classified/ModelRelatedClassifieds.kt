/*
 * Holds a titled list of related classifieds, which Moshi reads through the matching JSON adapter
 * and Android passes between components as a Parcelable.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRelatedClassifieds(
    val title: String,
    val classifieds: List<ModelRelatedClassified>
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the title, then the item count, then each item in order, and createFromParcel reads
     * them in exactly this sequence, so changing one side breaks the other. Two items give a
     * string, the int 2, then two item records.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(title)
        writeInt(classifieds.size)
        classifieds.forEach { it.writeToParcel(out, flags) }
    }

    companion object {

        @JvmField
        final val CREATOR: Parcelable.Creator<ModelRelatedClassifieds> =
            ModelRelatedClassifiedsCreator()

        private class ModelRelatedClassifiedsCreator :
            Parcelable.Creator<ModelRelatedClassifieds>{

            override fun createFromParcel(`in`: Parcel) = `in`.run {
                // The non-null assertion throws if the parcel held a null title.
                val title = readString()!!
                val size = readInt()
                val classifieds = ArrayList<ModelRelatedClassified>(size).apply {
                    repeat(size) {
                        add(ModelRelatedClassified.CREATOR.createFromParcel(`in`))
                    }
                }
                ModelRelatedClassifieds(title, classifieds)
            }

            override fun newArray(size: Int) =
                arrayOfNulls<ModelRelatedClassifieds>(size)
        }
    }

    /** The related ads, as the ad page checks them. */
    val items: List<ModelRelatedClassified> get() = classifieds
}
