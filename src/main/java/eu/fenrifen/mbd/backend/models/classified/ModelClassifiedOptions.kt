/*
 * Holds the optional display settings of a classified: an icon, a color and three free texts. It
 * can be read from and written to JSON through ModelClassifiedOptionsJsonAdapter, and passed
 * between Android components as a Parcelable. createFromParcel must read fields in exactly the
 * order writeToParcel writes them, because a parcel carries no field names.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedOptions(

    val picto: FrontOfficeOptionsIcon?,
    val color: FrontOfficeColor?,
    val description: String?,
    val statusOption: String?,
    val label: String?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A 1 or 0 flag goes before each enum so that a null can be told apart on read. The
            // enum is stored by constant name and resolved with valueOf, so a name unknown to the
            // reading side makes valueOf throw.
            picto?.let { writeInt(1); writeString(it.name) } ?: writeInt(0)
            color?.let { writeInt(1); writeString(it.name) } ?: writeInt(0)
            // The nullable strings need no flag because writeString and readString carry null
            // themselves.
            writeString(description)
            writeString(statusOption)
            writeString(label)
        }
    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedOptions> =
            object : Parcelable.Creator<ModelClassifiedOptions> {

                // Each flag int is read before its name, and the !! relies on a name always
                // following a flag of 1.
                override fun createFromParcel(parcel: Parcel): ModelClassifiedOptions =
                    ModelClassifiedOptions(
                        if (parcel.readInt() == 0) null else FrontOfficeOptionsIcon.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else FrontOfficeColor.valueOf(parcel.readString()!!),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<ModelClassifiedOptions?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
