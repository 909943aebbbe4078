/*
 * Carries a rubric, a list of type ids and a classified type as a Parcelable. Each field is
 * written after a 0/1 presence flag and read back in the same order.
 */
package app.order

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.sync.ModelClassifiedType

class RubricFilter(
    var rubric: ModelRubric? = null,
    var typeIds: List<Int>? = null,
    var classifiedType: ModelClassifiedType? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        rubric.let {
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }

        // The ids are written as a count followed by each int; for example, [3, 5] becomes 1, 2,
        // 3, 5 with the flag included.
        typeIds.let {
            out.writeInt(if (it == null) 0 else 1)
            if (it != null) out.writeInt(it.size)
            it?.forEach {
                out.writeInt(it)
            }
        }

        classifiedType.let {
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality compares all three fields, while hashCode joins the string forms of only the
     * non-null ones.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is RubricFilter) return false
        return rubric == other.rubric && typeIds == other.typeIds && classifiedType == other.classifiedType
    }

    override fun hashCode(): Int {
        return listOfNotNull(rubric, typeIds, classifiedType).joinToString().hashCode()
    }

    companion object CREATOR : Parcelable.Creator<RubricFilter> {
        override fun createFromParcel(parcel: Parcel): RubricFilter {
            // Reads a flag and then a value for each field, left to right, mirroring
            // writeToParcel.
            return RubricFilter(
                if (parcel.readInt() == 0) null
                else ModelRubric.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else (0 until parcel.readInt()).map { parcel.readInt() },
                if (parcel.readInt() == 0) null
                else ModelClassifiedType.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RubricFilter?> {
            return arrayOfNulls(size)
        }
    }
}
