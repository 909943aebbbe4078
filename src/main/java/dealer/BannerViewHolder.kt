package dealer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.LeaderboardBannerBinding

/**
 * The view holder of a banner item.
 */
internal class BannerViewHolder(itemBinding: LeaderboardBannerBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    val bannerContainer: FrameLayout = itemBinding.leaderboardBanner
    /**
     * Android lets a view have only one parent, so adding it while it is still attached elsewhere
     * throws.
     */
    fun setPubView(pubView: View) {
        // pub view must be reset to allow losing previous parent and set a new one
        (pubView.parent as? ViewGroup)?.removeAllViews()
        // Every child of the old parent is removed, not only pubView.
        bannerContainer.addView(pubView)
    }
}
