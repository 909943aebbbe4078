/*
 * Holds a leaderboard banner row and moves a separately created ad view into its frame.
 */
package app.ads.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.LeaderboardBannerBinding

class BannerAdViewHolder(itemBinding: LeaderboardBannerBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    val banner: FrameLayout = itemBinding.leaderboardBanner

    /**
     * Clears the view's current parent first, because addView throws if the view already has a
     * parent.
     */
    fun attachView(pubView: View) {
        (pubView.parent as? ViewGroup)?.removeAllViews()
        banner.addView(pubView)
    }

}
