package app.ads.holder

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ItemAdLoadingBinding

/**
 * ViewHolder showing a loading indicator at the bottom of a list
 *
 */
class LoadingViewHolder(itemBinding: ItemAdLoadingBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    /**
     * Bound once at construction. The holder keeps no other view from its layout.
     */
    val loadingIndicator: ProgressBar = itemBinding.bottomLoadingIndicator
}
