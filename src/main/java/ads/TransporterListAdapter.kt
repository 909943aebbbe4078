/*
 * Adapts a fixed list of Carrier items into ListingItemView rows, each held by a VendorViewHolder.
 * Binding converts the carrier into a listing item with localized phone, fax, email and link
 * labels. It then hands the holder that item, the row position and the LifecycleCallback.
 */
package ads

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adoption.Carrier
import app.error.weak
import app.listing.ListingItemView
import core.AppContainer
import app.strings.StringKeys

class TransporterListAdapter(
    private val transporters: List<Carrier>,
    listener: LifecycleCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A delegated property cannot be a constructor parameter, so the listener goes through weak()
     * here and is assigned in init.
     */
    private var listener: LifecycleCallback? by weak()

    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val transporterItemView = ListingItemView(parent.context)
        return VendorViewHolder(transporterItemView)
    }

    override fun getItemCount(): Int = transporters.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The labels are looked up again for every bound row.
        val phoneLabel  = AppContainer.services().labelStore().localize(StringKeys.PhoneLabel.key)
        val faxLabel    = AppContainer.services().labelStore().localize(StringKeys.FaxLabel.key)
        val emailLabel  = AppContainer.services().labelStore().localize(StringKeys.EmailLabel.key)
        val linkLabel   = AppContainer.services().labelStore().localize(StringKeys.LinkLabel.key)
        val item        = transporters[position]

        (holder as VendorViewHolder).bind(item.toListingItem(phoneLabel, faxLabel, emailLabel, linkLabel), position, listener)
    }
}
