package app.ui.state

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

/**
 * A view's own saved state with its children's states carried inside it, for views that keep their
 * children out of the window's per-id state container.
 */
class ViewSavedState : View.BaseSavedState {

    var childStates: SparseArray<Parcelable>? = null

    constructor(superState: Parcelable?) : super(superState)

    private constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
        childStates = source.readSparseArray(loader)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeSparseArray(childStates)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.ClassLoaderCreator<ViewSavedState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?) = ViewSavedState(source, loader)

            override fun createFromParcel(source: Parcel) = ViewSavedState(source, null)

            override fun newArray(size: Int): Array<ViewSavedState?> = arrayOfNulls(size)
        }
    }
}

/**
 * The saved states of every child of the group, keyed by the children's ids.
 */
fun saveChildStates(group: ViewGroup): SparseArray<Parcelable> {
    val states = SparseArray<Parcelable>()
    for (index in 0 until group.childCount) {
        group.getChildAt(index).saveHierarchyState(states)
    }
    return states
}

fun restoreChildStates(group: ViewGroup, states: SparseArray<Parcelable>) {
    for (index in 0 until group.childCount) {
        group.getChildAt(index).restoreHierarchyState(states)
    }
}
