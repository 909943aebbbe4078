/*
 * Turns a list of DealerState entries into RecyclerView rows of four kinds: dealer cards, a
 * leaderboard banner, a results header and a loading row. getItemViewType picks the kind from
 * isLoading and DealerDisplayType.fromItem, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills it from the state at that position. items, isLoading and headerText are
 * public mutable state read at bind time, and selectionRelay carries the dealer last clicked so
 * its card can be highlighted on tablets.
 */
package app.dealers

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.holder.ValueHolder
import app.adoption.AdLoader
import app.adoption.DealerState
import app.adoption.addScaleTypeListener
import app.adoption.loadImage
import core.AppContainer
import app.strings.StringKeys
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import dealer.BannerViewHolder
import dealer.DealerViewHolder
import dealer.LoadingViewHolder
import dealer.SearchResultViewHolder
import dealer.listener.DealerItemListener
import eu.fenrifen.mbd.backend.models.DealerDisplayType
import ui.binding.DealerItemBinding
import ui.binding.ItemAdLoadingBinding
import ui.binding.LeaderboardBannerBinding
import ui.binding.SearchResultBinding

class DealerAdapter(
    items: List<DealerState>?,
    private val context: Context,
    private val dealerClickListener: DealerItemListener,
    private val showHeaders: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the dealer from the most recent click; onBindViewHolder compares its dealer id with
     * each card's id to pick the background colour.
     */
    val selectionRelay = ValueHolder<DealerState>()

    /**
     * Read on every count, type and bind call; assigning it does not notify the RecyclerView, so
     * callers must trigger the refresh.
     */
    var items: List<DealerState>? = items
    /**
     * When true, the last position is drawn as a loading row in place of its item; it adds no
     * extra row to getItemCount.
     */
    var isLoading: Boolean = false
    /**
     * Shown in the header row only when showHeaders is true.
     */
    var headerText: String = ""
    /**
     * Pixels per dp, used to turn the logo padding from dp into pixels.
     */
    private val density = context.resources.displayMetrics.density

    /**
     * The selection is stored before the listener runs; this method triggers no rebind itself, so
     * the grey highlight only moves when rows are bound again.
     */
    private fun onItemClick(item: DealerState.DealerLoaded, view: View) {
        this.selectionRelay.update(item)
        dealerClickListener.onDealerClick(item)
    }

    fun onItemPosition(position: Int) {

    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Example: with 10 items and isLoading true, position 9 returns VIEW_TYPE_LOADING, so the
        // tenth item is not shown as its own kind.
        if (isLoading && position == itemCount - 1) {
            return VIEW_TYPE_LOADING
        }
        // NativeAd, ParallaxAd and a null display type all map to VIEW_TYPE_INVALID, which
        // onCreateViewHolder's else branch builds as a LoadingViewHolder.
        return when (DealerDisplayType.fromItem(items?.getOrNull(position))) {
            DealerDisplayType.LeaderboardAd -> VIEW_TYPE_LEADERBOARD_AD
            DealerDisplayType.NativeAd -> VIEW_TYPE_INVALID
            DealerDisplayType.Normal -> VIEW_TYPE_DEALER
            DealerDisplayType.ResultsHeader -> VIEW_TYPE_HEADER
            DealerDisplayType.ParallaxAd -> VIEW_TYPE_INVALID
            null -> VIEW_TYPE_INVALID
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_LEADERBOARD_AD -> {
                val state = items?.getOrNull(position)
                // Any other state in a banner row leaves the holder unbound.
                val realData = state as? DealerState.DealerAdLoaded ?: return
                // The banner is filled only if holder.adapterPosition equals the bound position and the holder
                // is a BannerViewHolder. The ad view is set only for a PrimaryLoaderState loader.
                if (holder.adapterPosition == position && holder is BannerViewHolder) {
                    (realData.loader as? AdLoader.PrimaryLoaderState)?.loader?.adView?.let(
                        block = holder::setPubView
                    )
                    // Makes the container visible and animates its alpha to 1 over 200 ms.
                    holder.bannerContainer.visibility = View.VISIBLE
                    holder.bannerContainer.animate().alpha(1f).setDuration(200)
                }
           }
            VIEW_TYPE_HEADER -> {
                // With showHeaders false, the header row keeps whatever text its layout or an
                // earlier bind gave it.
                if(showHeaders)
                    (holder as SearchResultViewHolder).resultText.text = headerText
            }
            VIEW_TYPE_DEALER -> {
                val state = items?.get(position)

                // A null list or a state other than DealerLoaded leaves the row unbound.
                val dealerState = state as? DealerState.DealerLoaded ?: return

                val dealerHolder = holder as DealerViewHolder

                dealerHolder.name.text = dealerState.dealer.name

                // Id of the dealer held by selectionRelay, or null if it holds nothing or a state
                // that is not DealerLoaded.
                val currentlySelectedItemId = selectionRelay.current.let {
                    (it as? DealerState.DealerLoaded)?.dealer?.id
                }

                val selectedItemId = dealerState.dealer.id

                // Both branches set a colour, so a recycled holder never keeps the previous card's
                // background; the grey highlight applies only on tablets.
                if (selectedItemId == currentlySelectedItemId && AppContainer.services().device().isTablet()) {
                    dealerHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_selected))
                } else {
                    dealerHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }

                val activity = dealerState.dealer.activity
                if (activity == null) {
                    // Each nullable field is set to a single space instead of being skipped, so a
                    // recycled holder never shows the previous dealer's text.
                    dealerHolder.activity.text = " "
                } else {
                    dealerHolder.activity.text = activity
                }

                val location = dealerState.dealer.location
                if (location == null) {
                    dealerHolder.location.text = " "
                } else {
                    dealerHolder.location.text = location
                }

                val otherAddress = dealerState.dealer.otherAddresses
                if (otherAddress == null) {
                    dealerHolder.otherAddresses.text = " "
                } else {
                    dealerHolder.otherAddresses.text = otherAddress
                }

                val brands = dealerState.dealer.brands
                if (brands == null) {
                    dealerHolder.brands.text = " "
                } else {
                    // Builds text such as "<label>: X, Y" where only the localized label is bold;
                    // the span is exclusive at both ends, so the appended text does not take it
                    // on.
                    val brand = AppContainer.services().labelStore().localize(StringKeys.Brands.key)
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val spannableString = SpannableStringBuilder().append(
                        brand,
                        boldSpan,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                        .append(": ")
                        .append(brands.joinToString(", "))

                    dealerHolder.brands.text = spannableString
                }

                val nbResult = dealerState.dealer.nbResults
                if (nbResult == null) {
                    dealerHolder.nbResults.text = " "
                } else {
                    // toInt drops any fraction, so a count of 12 renders as "12 " followed by the
                    // localized results label.
                    val result =
                        "${nbResult.toInt()} ${AppContainer.services().labelStore().localize(StringKeys.Results.key)}"
                    dealerHolder.nbResults.text = result
                }

                val logo = dealerState.dealer.logo

                // Dealers without a logo get a centered placeholder without padding
                logo?.let {
                    // The padding is given in dp; at density 2.0 it becomes 28, 12, 12 and 22 px
                    // for left, top, right and bottom.
                    dealerHolder.photo.scaleType = ImageView.ScaleType.FIT_CENTER
                    dealerHolder.photo.setPadding(
                        (14 * density).toInt(),
                        (6 * density).toInt(),
                        (6 * density).toInt(),
                        (11 * density).toInt()
                    )

                    val glide = Glide.with(context)
                    glide.loadImage(it)
                        .addScaleTypeListener()
                        .into(dealerHolder.photo)
                } ?: run {
                    // Padding is reset to zero because a recycled holder may still carry the logo
                    // padding.
                    dealerHolder.photo.scaleType = ImageView.ScaleType.CENTER
                    dealerHolder.photo.setPadding(0, 0, 0, 0)

                    Glide.with(context).load(R.drawable.ic_no_logo)
                        .into(dealerHolder.photo)
                }

                // Set again on every bind so the click reports this row's current dealerState.
                dealerHolder.itemView.setOnClickListener {
                    onItemClick(
                        dealerState, it
                    )
                }
            }
            else -> {
                // Also reached for VIEW_TYPE_INVALID rows, which are built as loading holders.
                val loadingHolder = holder as? LoadingViewHolder ?: return
                loadingHolder.progressBar.isIndeterminate = true
            }
        }
    }

    /**
     * Any view type other than banner, dealer or header, including VIEW_TYPE_INVALID, becomes a
     * loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LEADERBOARD_AD -> {
                return BannerViewHolder(
                    LeaderboardBannerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_DEALER -> DealerViewHolder(
                DealerItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            VIEW_TYPE_HEADER -> SearchResultViewHolder(
                SearchResultBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> LoadingViewHolder(
                ItemAdLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Loading and invalid are negative, apart from the content types 0 to 2.
     */
    companion object {
        const val VIEW_TYPE_INVALID = -2
        const val VIEW_TYPE_LOADING = -1
        const val VIEW_TYPE_LEADERBOARD_AD = 0
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_DEALER = 2
    }
}
