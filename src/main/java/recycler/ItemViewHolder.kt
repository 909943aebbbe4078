/*
 * A plain ViewHolder that exposes its item view as the public view property.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
}
