package dealer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.binding.SearchResultBinding

/**
 * The view holder of a search result item.
 */
internal class SearchResultViewHolder(itemBinding: SearchResultBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    /**
     * Only this view is kept; the binding itself is not stored.
     */
    val resultText: TextView = itemBinding.tvSearchResult

}
