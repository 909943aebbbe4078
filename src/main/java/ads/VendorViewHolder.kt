/*
 * Binds a listing item into the holder's ListingItemView and, when a listener is given, passes the
 * view's show and hide callbacks on as onStart and onStop with the bound index. Callbacks are
 * ignored unless adapterPosition still equals that index, so a recycled holder cannot report for
 * an item it no longer shows.
 */
package ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listing.ItemCallback
import app.listing.ListingItemView
import app.listing.ListingUiModel

class VendorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: ListingUiModel, index: Int, listener: LifecycleCallback?) {
        // Without a listener the view gets no callback at all.
        if (listener == null) {
            (itemView as ListingItemView).bind(item, null)
        } else {
            (itemView as ListingItemView).bind(
                item,
                object : ItemCallback {
                    override fun onShow() {
                        if (adapterPosition == index) {
                            listener.onStart(index)
                        }
                    }

                    override fun onHide() {
                        if (adapterPosition == index) {
                            listener.onStop(index)
                        }
                    }
                },
            )
        }
    }
}
