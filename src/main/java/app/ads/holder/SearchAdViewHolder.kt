package app.ads.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.SearchItemCompactBinding
import ui.binding.SearchListingBinding

/**
 * Holds one "search" row (a wanted ad) from either the large or the compact layout. Only the
 * large layout has a detail line, so [detail] is null for the compact one.
 */
class SearchAdViewHolder private constructor(
    view: View,
    val title: TextView,
    val photo: ImageView,
    val category: TextView,
    val detail: TextView?,
    val location: TextView,
    val date: TextView,
    val viewTop: View,
    val viewBottom: View,
    val constraintLayout: ConstraintLayout,
    val favoriteButton: ImageButton
) : RecyclerView.ViewHolder(view) {

    constructor(itemBinding: SearchListingBinding) : this(
        itemBinding.root, itemBinding.tvAdTitleSearch, itemBinding.ivAdSearch, itemBinding.tvCategorySearch,
        itemBinding.tvAdDetailSearch, itemBinding.tvLocationSearch, itemBinding.tvDateSearch,
        itemBinding.viewTop, itemBinding.viewBottom, itemBinding.clSearch, itemBinding.btnFavoriteSearch
    )

    constructor(itemBinding: SearchItemCompactBinding) : this(
        itemBinding.root, itemBinding.tvAdTitleSearch, itemBinding.ivAdSearch, itemBinding.tvCategorySearch,
        null, itemBinding.tvLocationSearch, itemBinding.tvDateSearch,
        itemBinding.viewTop, itemBinding.viewBottom, itemBinding.clSearch, itemBinding.btnFavoriteSearch
    )
}
