/*
 * Defines the metadata sent to the message form as a sealed parcelable type with two variants,
 * Single and Group, each holding an int, an optional text and an optional ModelXiti. Each
 * writeToParcel writes the int, then the string, then a 0 or 1 presence flag, followed by the
 * model's own fields only when the flag is 1. Each CREATOR reads the fields back in that same
 * order, so any change to the writer must also be made to the reader.
 */
package app.contacts

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.ModelXiti

/**
 * Metadata passed along with the selected contacts to the message form.
 */
sealed class ContactDescriptor : Parcelable {
    class Single(val number: Int, val text: String?, val model: ModelXiti?) : ContactDescriptor() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(number)
            parcel.writeString(text)
            // A null model is written as flag 0 with nothing after it; number 5, null text and no
            // model become int 5, a null string, then int 0.
            if (model == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                model.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Single> {
            override fun createFromParcel(parcel: Parcel): Single {
                val number = parcel.readInt()
                val text = parcel.readString()
                // Any nonzero flag counts as present, and the model is read last because its
                // fields follow the flag.
                val model = if (parcel.readInt() == 0) {
                    null
                } else {
                    ModelXiti.CREATOR.createFromParcel(parcel)
                }

                return Single(number, text, model)
            }

            override fun newArray(size: Int): Array<Single?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same parcel layout as Single, so only the class tells the two apart.
     */
    class Group(val number: Int, val text: String?, val model: ModelXiti?) : ContactDescriptor() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(number)
            parcel.writeString(text)
            if (model == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                model.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Group> {
            override fun createFromParcel(parcel: Parcel): Group {
                val number = parcel.readInt()
                val text = parcel.readString()
                val model = if (parcel.readInt() == 0) {
                    null
                } else {
                    ModelXiti.CREATOR.createFromParcel(parcel)
                }

                return Group(number, text, model)
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }
}
