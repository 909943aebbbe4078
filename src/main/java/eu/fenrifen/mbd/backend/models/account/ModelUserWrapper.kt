/*
 * Pairs an optional numeric id with a ModelContact and can be passed through an Android Parcel as
 * a Parcelable. Equality and hashing use only id, so wrappers with the same id, or both without
 * one, compare equal whatever their user.
 */
package eu.fenrifen.mbd.backend.models.account

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelUserWrapper(
    val id: Int?,
    val user: ModelContact
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (other !is ModelUserWrapper) return false
        return this.id == other.id
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0

    override fun describeContents() = 0
    /**
     * The order written here must match createFromParcel: first an int flag, 0 for no id or 1
     * followed by the id, then the user.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading flag marks whether an id follows.
        if (this.id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.id)
        }
        out.writeParcelable(user, flags)
    }
    companion object {
        class ParcelCreator : Parcelable.Creator<ModelUserWrapper> {
            override fun createFromParcel(parcel: Parcel): ModelUserWrapper =
                ModelUserWrapper(if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readParcelable<ModelContact>(ModelContact::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<ModelUserWrapper>(size)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<ModelUserWrapper> = ParcelCreator()
    }
}
