/*
 * Caches the views of one dealer row from DealerItemBinding when the holder is created. Binding
 * code can then fill the photo, name, activity, location, addresses, brands and result count
 * without further lookups.
 */
package dealer

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.DealerItemBinding

/**
 * The view holder of a dealer item.
 */
internal class DealerViewHolder(itemBinding: DealerItemBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    val photo: ImageView = itemBinding.ivDealerPhoto
    val name: TextView = itemBinding.tvDealerName
    val activity: TextView = itemBinding.tvDealerActivity
    val location: TextView = itemBinding.tvDealerLocation
    val otherAddresses: TextView = itemBinding.tvDealerOtherAddresses
    val brands: TextView = itemBinding.tvDealerBrands
    val nbResults: TextView = itemBinding.tvDealerNbResults
    /**
     * The row's ConstraintLayout, exposed alongside its child views.
     */
    val container: ConstraintLayout = itemBinding.clDealer

}
