package dealer

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ItemAdLoadingBinding

/**
 * The view holder of a loading item.
 */
internal class LoadingViewHolder(itemBinding: ItemAdLoadingBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    /**
     * Exposed so callers can reach the indicator without keeping the binding.
     */
    val progressBar: ProgressBar = itemBinding.bottomLoadingIndicator

}
