package app.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import form.FormField

/**
 * ViewHolder that contains the interface to show the item details.
 *
 */
class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The cast throws ClassCastException unless the view implements FormField, so every view
     * handed to this holder must implement it.
     */
    val detailView = view as FormField
}
