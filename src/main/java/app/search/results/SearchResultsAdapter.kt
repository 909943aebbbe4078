/*
 * Turns a list of ad slot states into RecyclerView cells for a search results list, where each
 * position may be a classified listing, a display ad, a results header or a loading footer.
 * getItemViewType maps each slot to a private view-type constant, onCreateViewHolder inflates a
 * large or compact layout for that type depending on layoutStyle, and onBindViewHolder fills the
 * holder from the slot at that position. Selection, favourite and dimming state come from the
 * shared selection holder and the listener objects, and clicks report back through them. Flash
 * listings start a one-second countdown Timer per bind, which is cancelled again when the holder
 * is recycled or the adapter is detached.
 */
package app.search.results

import android.graphics.Paint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.holder.AuctionAdViewHolder
import app.ads.holder.BannerAdViewHolder
import app.ads.holder.FlashAdViewHolder
import app.ads.holder.LoadingViewHolder
import app.ads.holder.NativeAdViewHolder
import app.ads.holder.NormalAdViewHolder
import app.ads.holder.ParallaxAdViewHolder
import app.ads.holder.ResultsHeaderViewHolder
import app.ads.holder.SearchAdViewHolder
import app.ads.holder.ValueHolder
import app.adoption.AdLoader
import app.adoption.AdSlotState
import app.adoption.addScaleTypeListener
import app.adoption.loadImage
import core.AppContainer
import app.error.weak
import app.error.remainingParts
import app.listeners.SearchResultsAdapterListener
import app.livedata.CurrencyFormats
import app.strings.StringKeys
import app.ui.AdCellListener
import com.bumptech.glide.RequestManager
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.AdDisplayType
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.CatalogType
import java.util.Timer
import java.util.TimerTask
import ui.binding.AuctionCardCellBinding
import ui.binding.AuctionItemCompactBinding
import ui.binding.FlashItemBinding
import ui.binding.FlashItemCompactBinding
import ui.binding.ItemAdLoadingBinding
import ui.binding.ItemAdNormalBinding
import ui.binding.ItemAdNormalSmallBinding
import ui.binding.ItemNativeAdBinding
import ui.binding.ItemParallaxAdBinding
import ui.binding.ItemParallaxAdSmallBinding
import ui.binding.LeaderboardBannerBinding
import ui.binding.NativeListCellBinding
import ui.binding.ResultsHeaderBinding
import ui.binding.SearchItemCompactBinding
import ui.binding.SearchListingBinding

/**
 * items may be null, which the adapter treats as an empty list. The two listener parameters are
 * not kept as constructor properties; the init block assigns them to the weak-delegated fields.
 */
class SearchResultsAdapter(
        var items: List<AdSlotState>?,
        private val rubric: String?,
        listener: SearchResultsAdapterListener,
        adCellListener: AdCellListener,
        private val showResultsHeader: Boolean = true,
        private val imageLoader: RequestManager,
        private val handler: Handler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count comes only from items. When showingFooter is true, the loading footer takes the
     * last entry of items instead of adding an extra row.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Read only when the results header is bound, so a new value shows after that row is rebound.
     */
    var resultCount: Int = 0 // number of results shown in the results header

    /**
     * Set through the weak delegate. Every call site uses a safe call, so a null value only skips
     * the callback.
     */
    private var listener: SearchResultsAdapterListener? by weak()
    private var adCellListener: AdCellListener? by weak()
    /**
     * Read in onCreateViewHolder, so it only affects holders created after it changes. In binding,
     * the value 1 also decides whether focused listings show viewBottom.
     */
    var layoutStyle: Int = 0 // 2 selects the large cell layouts

    /**
     * Holds the last clicked slot. Bind code compares its classifiedId with each listing to pick
     * the highlight colour on tablets.
     */
    val selection = ValueHolder<AdSlotState>()

    /**
     * Gives the delegated properties their first value from the constructor arguments.
     */
    init {
        this.listener = listener
        this.adCellListener = adCellListener
    }
    /**
     * Decides the view type only, so a change needs a notify call before the last row switches
     * between footer and listing.
     */
    var showingFooter: Boolean = false // when true, the last position shows the loading footer
    /**
     * Points to the Timer created by the most recent flash bind. Each flash bind replaces it, and
     * onDetachedFromRecyclerView cancels the one it points to at that moment.
     */
    private var flashTimer: Timer? = null

    /**
     * The footer check comes first, so the last position is a loader whatever its slot holds. For
     * example, with five items and showingFooter true, position 4 returns LOADER. getOrNull passes
     * null for a position outside the list, and any display type without a branch becomes UNKNOWN,
     * which onCreateViewHolder inflates as a loading cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showingFooter && position == itemCount - 1) ViewTypes.LOADER
        else when (AdDisplayType.fromItem(items?.getOrNull(position))) {
            AdDisplayType.Normal -> ViewTypes.NORMAL
            AdDisplayType.Auction -> ViewTypes.AUCTION
            AdDisplayType.Search -> ViewTypes.SEARCH
            AdDisplayType.Flash -> ViewTypes.FLASH
            AdDisplayType.NativeAd -> ViewTypes.NATIVE_AD
            AdDisplayType.ResultsHeader -> ViewTypes.RESULTS_HEADER
            AdDisplayType.ParallaxAd -> ViewTypes.PARALLAX_AD
            AdDisplayType.LeaderboardAd -> ViewTypes.LEADERBOARD_AD
            else -> ViewTypes.UNKNOWN
        }
    }

    /**
     * Most types have two layouts, chosen by layoutStyle == 2 for the large version and any other
     * value for the compact one. The results header and the leaderboard banner have one layout
     * each. LOADER, UNKNOWN and any other value fall through to the loading cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewTypes.NORMAL -> {
                if(layoutStyle == 2) {
                    NormalAdViewHolder(ItemAdNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                } else {
                    NormalAdViewHolder(ItemAdNormalSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                }
            }
            ViewTypes.FLASH -> if(layoutStyle == 2) {
                FlashAdViewHolder(FlashItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                FlashAdViewHolder(FlashItemCompactBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            ViewTypes.AUCTION -> if(layoutStyle == 2) {
                AuctionAdViewHolder(AuctionCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                AuctionAdViewHolder(AuctionItemCompactBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            ViewTypes.SEARCH -> if(layoutStyle == 2) {
                SearchAdViewHolder(SearchListingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                SearchAdViewHolder(SearchItemCompactBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            ViewTypes.NATIVE_AD -> {
                if (layoutStyle == 2) NativeAdViewHolder(ItemNativeAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else NativeAdViewHolder(NativeListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            // The header has a single layout whatever layoutStyle is.
            ViewTypes.RESULTS_HEADER -> ResultsHeaderViewHolder(ResultsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewTypes.PARALLAX_AD -> if(layoutStyle == 2) {
                ParallaxAdViewHolder(ItemParallaxAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                ParallaxAdViewHolder(ItemParallaxAdSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            // The leaderboard banner ignores layoutStyle as well.
            ViewTypes.LEADERBOARD_AD -> BannerAdViewHolder(LeaderboardBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> LoadingViewHolder(ItemAdLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }


    /**
     * Dispatches on the holder's view type, not on the slot. The four listing branches cast the
     * slot to ClassifiedLoaded without a check, so they need a loaded classified at that position;
     * a null or other slot throws ClassCastException. Each branch resets its colours and
     * visibilities before applying per-item state, because holders are reused across positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ViewTypes.NORMAL -> {
                // items is nullable here, so a null list gives a null slot, and the cast two lines
                // below rejects it.
                val classifiedUI = items?.get(position)
                val normalAdHolder = holder as NormalAdViewHolder
                val finalClassified = (classifiedUI as AdSlotState.ClassifiedLoaded)
                val loadedClassified = finalClassified.classified

                normalAdHolder.adTitle.text = loadedClassified.title
                normalAdHolder.adDetail.text = loadedClassified.subtitle

                // The category line shows the classified's rubric2 label, not the adapter-level
                // rubric used by the header.
                normalAdHolder.adCategory.text = loadedClassified.rubric2.label

                normalAdHolder.adLocation.setText(loadedClassified.location)

                // load thumbnail
                loadedClassified.thumbnail?.let {
                    // With a thumbnail, the image loads through loadImage with the scale-type
                    // listener. Without one, the no_images drawable is loaded and the ImageView is
                    // forced to CENTER, so the placeholder is not stretched.
                    imageLoader.loadImage(it).addScaleTypeListener()
                            .into(normalAdHolder.adPhoto)
                } ?: imageLoader.load(R.drawable.no_images).into(normalAdHolder.adPhoto).also {
                    normalAdHolder.adPhoto.scaleType = ImageView.ScaleType.CENTER
                }

                // First pass on the rental block, based on catalogType alone. The rental2 block
                // below can override it.
                if (loadedClassified.catalogType != CatalogType.RENTAL) {
                    normalAdHolder.viewPriceRental.visibility = View.GONE
                } else {
                    normalAdHolder.viewPriceRental.visibility = View.VISIBLE
                }

                // When rental2 exists, visibility follows the formatted text instead of
                // catalogType. For example, a RENTAL item whose formatPrice() gives an empty
                // string ends up with the rental view hidden.
                loadedClassified.rental2?.let { rental ->
                    normalAdHolder.adPriceRental.text = rental.formatPrice()
                    if (normalAdHolder.adPriceRental.getText().isNullOrEmpty()) {
                        normalAdHolder.viewPriceRental.visibility = View.GONE
                    } else {
                        normalAdHolder.viewPriceRental.visibility = View.VISIBLE
                    }
                }

                // Three cases: no price but a rental hides the price line, no price and no rental
                // shows the localized missing-price label, and any price is shown formatted.
                if (loadedClassified.price == null) {
                    if (loadedClassified.rental2 != null) {
                        normalAdHolder.adPrice.visibility = View.GONE
                    } else {
                        normalAdHolder.adPrice.visibility = View.VISIBLE
                        normalAdHolder.adPrice.text = AppContainer.services().labelStore().localize(StringKeys.MissingPrice.key)
                    }
                } else {
                    normalAdHolder.adPrice.visibility = View.VISIBLE
                    // The "%s" format returns the currency-formatted string unchanged.
                    normalAdHolder.adPrice.text = String.format("%s", CurrencyFormats.priceFormat().format(loadedClassified.price))
                }
                // A null imageCount gives null text, which counts as blank and hides the badge. A
                // count of 0 still shows "0".
                normalAdHolder.adNumberPhotos.text = loadedClassified.imageCount?.toString()
                if (normalAdHolder.adNumberPhotos.getText().isNullOrBlank()) {
                    normalAdHolder.numberOfImagesView.visibility = View.GONE
                } else {
                    normalAdHolder.numberOfImagesView.visibility = View.VISIBLE
                }

                // Default styling is applied first so that focus highlighting or dimming from an
                // earlier item in this reused holder does not carry over.
                with(normalAdHolder) {
                    // set default color state
                    adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                    viewBottom.visibility = View.GONE
                    viewTop.visibility = View.GONE

                    // Dimmed listings are drawn at 65% opacity, and every other listing is set
                    // back to full opacity.
                    if (adCellListener?.isDimmed(classifiedUI) == true) {
                        adConstraintLayout.setAlpha(0.65f)
                    } else {
                        adConstraintLayout.setAlpha(1f)
                    }

                    // highlight the selected item
                    val currentId = loadedClassified.classifiedId
                    // The safe cast gives null when nothing is selected or the selection is not a
                    // loaded classified. The grey highlight also needs a tablet, so phones always
                    // get white.
                    val selectedId = (selection.current as? AdSlotState.ClassifiedLoaded)?.classified?.classifiedId
                    val backgroundColor = if (currentId == selectedId && AppContainer.services().device().isTablet()) {
                        R.color.grey_selected
                    } else {
                        R.color.white
                    }
                    adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))
                    adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))

                    // focus is compared with true because it is nullable. This runs after the
                    // selection colour, so a focused listing's title background becomes
                    // colorPrimary even when it is selected. viewBottom appears only for
                    // layoutStyle 1.
                    if (loadedClassified.focus == true) {
                        if (layoutStyle == 1) viewBottom.visibility = View.VISIBLE
                        viewTop.visibility = View.VISIBLE
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                        adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    // update favorite ui
                    adFavorite.background =
                            if (adCellListener?.isFavorite(classifiedUI) == true) {
                                // The favourite state is read from adCellListener at bind time, so
                                // it changes on screen only after a rebind.
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_selected)
                            } else {
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_not_selected)
                            }

                    // Click handlers are set again on every bind so they capture this position's
                    // slot, not the one the holder showed before.
                    adFavorite.setOnClickListener {
                        listener?.onFavoriteClicked(classifiedUI)
                    }

                    // The selection is updated before the listener hears about the click.
                    val itemClick = View.OnClickListener {
                        selection.update(classifiedUI)
                        listener?.onItemClicked(classifiedUI)
                    }
                    holder.itemView.setOnClickListener(itemClick)
                }
            }
            // Search listings always show the fixed search_listing drawable, not a thumbnail, and
            // they show a creation date instead of price fields.
            ViewTypes.SEARCH -> {
                val classifiedUI = items?.get(position)
                val searchAdHolder = holder as SearchAdViewHolder
                val finalClassified = (classifiedUI as AdSlotState.ClassifiedLoaded)
                val loadedClassified = finalClassified.classified

                searchAdHolder.title.text = loadedClassified.title
                imageLoader
                        .load(R.drawable.search_listing)
                        .addScaleTypeListener()
                        .into(searchAdHolder.photo)
                searchAdHolder.category.text = loadedClassified.rubric2.label
                // detail is nullable on this holder, so the subtitle is set only when the holder
                // has that view.
                searchAdHolder.detail?.text = loadedClassified.subtitle

                searchAdHolder.location.text = loadedClassified.location
                searchAdHolder.date.text = loadedClassified.creationDate
                // The date line is hidden when the classified has no creation date. Otherwise it
                // shows the raw value.
                searchAdHolder.date.visibility = if (loadedClassified.creationDate == null) View.GONE else View.VISIBLE

                searchAdHolder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                searchAdHolder.viewBottom.visibility = View.GONE
                searchAdHolder.viewTop.visibility = View.GONE

            // Same dimming, selection, focus, favourite and click handling as the normal listing,
            // applied to the search holder's views.
            if (adCellListener?.isDimmed(classifiedUI) == true) {
                searchAdHolder.constraintLayout.setAlpha(0.65f)
            } else {
                searchAdHolder.constraintLayout.setAlpha(1f)
            }

            // highlight the selected item
            val currentId = loadedClassified.classifiedId
            val selectedId = (selection.current as? AdSlotState.ClassifiedLoaded)?.classified?.classifiedId
            val backgroundColor = if (currentId == selectedId && AppContainer.services().device().isTablet()) {
                R.color.grey_selected
            } else {
                R.color.white
            }
            searchAdHolder.constraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))
            searchAdHolder.title.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))

            if (loadedClassified.focus == true) {
                if (layoutStyle == 1) searchAdHolder.viewBottom.visibility = View.VISIBLE
                searchAdHolder.viewTop.visibility = View.VISIBLE
                searchAdHolder.title.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                searchAdHolder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            }

            // update favorite ui
            searchAdHolder.favoriteButton.background =
                    if (adCellListener?.isFavorite(classifiedUI) == true) {
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_selected)
                    } else {
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_not_selected)
                    }

            searchAdHolder.favoriteButton.setOnClickListener {
                listener?.onFavoriteClicked(classifiedUI)
            }

            val itemClick = View.OnClickListener {
                selection.update(classifiedUI)
                listener?.onItemClicked(classifiedUI)
            }
            holder.itemView.setOnClickListener(itemClick)
            }
            // Auction listings follow the normal listing steps, but a null price hides the whole
            // price container instead of showing the missing-price label.
            ViewTypes.AUCTION -> {
                val classifiedUI = items?.get(position)
                val auctionAdViewHolder = holder as AuctionAdViewHolder
                val finalClassified = classifiedUI as AdSlotState.ClassifiedLoaded
                val loadedClassified = finalClassified.classified

                auctionAdViewHolder.title.text = loadedClassified.title
                auctionAdViewHolder.detail.text = loadedClassified.subtitle

                auctionAdViewHolder.category.text = loadedClassified.rubric2.label
                auctionAdViewHolder.location.text = loadedClassified.location
                auctionAdViewHolder.numberPhotos.text = loadedClassified.imageCount?.toString()
                // Same rule as the normal listing: a null image count leaves blank text and hides
                // the photo-count badge.
                if (auctionAdViewHolder.numberPhotos.text.isNullOrBlank()) {
                    auctionAdViewHolder.numberOfImagesView.visibility = View.GONE
                } else {
                    auctionAdViewHolder.numberOfImagesView.visibility = View.VISIBLE
                }

                // There is no rental handling here; only the price decides whether the price block
                // appears.
                if (loadedClassified.price == null) {
                    auctionAdViewHolder.priceContainer.visibility = View.GONE
                } else {
                    auctionAdViewHolder.priceContainer.visibility = View.VISIBLE
                    auctionAdViewHolder.price.text = String.format("%s", CurrencyFormats.priceFormat().format(loadedClassified.price))
                }

                loadedClassified.thumbnail?.let {
                    imageLoader.loadImage(it)
                            .addScaleTypeListener()
                            .into(auctionAdViewHolder.photo)
                } ?: imageLoader.load(R.drawable.no_images).into(auctionAdViewHolder.photo).also {
                    auctionAdViewHolder.photo.scaleType = ImageView.ScaleType.CENTER
                }

                auctionAdViewHolder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))

                auctionAdViewHolder.viewBottom.visibility = View.GONE
                auctionAdViewHolder.viewTop.visibility = View.GONE

                // Same 65% dimming rule as the other listing types.
                if (adCellListener?.isDimmed(classifiedUI) == true) {
                    auctionAdViewHolder.constraintLayout.setAlpha(0.65f)
                } else {
                    auctionAdViewHolder.constraintLayout.setAlpha(1f)
                }

                // highlight the selected item
                val currentId = loadedClassified.classifiedId
                val selectedId = (selection.current as? AdSlotState.ClassifiedLoaded)?.classified?.classifiedId
                // The highlight needs both a matching classifiedId and a tablet.
                val backgroundColor = if (currentId == selectedId && AppContainer.services().device().isTablet()) {
                    R.color.grey_selected
                } else {
                    R.color.white
                }
                auctionAdViewHolder.constraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))
                auctionAdViewHolder.title.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))

                // The focus styling overrides the selection background on the title, as in the
                // normal listing.
                if (loadedClassified.focus == true) {
                    if (layoutStyle == 1) auctionAdViewHolder.viewBottom.visibility = View.VISIBLE
                    auctionAdViewHolder.viewTop.visibility = View.VISIBLE
                    auctionAdViewHolder.title.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    auctionAdViewHolder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                }

                // update favorite ui
                auctionAdViewHolder.favoriteButton.background =
                        if (adCellListener?.isFavorite(classifiedUI) == true) {
                            ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_selected)
                        } else {
                            ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_not_selected)
                        }

                auctionAdViewHolder.favoriteButton.setOnClickListener {
                    listener?.onFavoriteClicked(classifiedUI)
                }

                val itemClick = View.OnClickListener {
                    selection.update(classifiedUI)
                    listener?.onItemClicked(classifiedUI)
                }
                holder.itemView.setOnClickListener(itemClick)
            }
            // Flash listings add a struck-through average price and a live countdown to the usual
            // listing fields.
            ViewTypes.FLASH -> {
                val classifiedUI = items?.get(position)
                val finalClassified = (classifiedUI as AdSlotState.ClassifiedLoaded)
                val flashAdViewHolder = holder as FlashAdViewHolder

                finalClassified.classified.thumbnail?.let {
                    imageLoader.loadImage(it).addScaleTypeListener()
                            .into(flashAdViewHolder.photo)
                } ?: imageLoader.load(R.drawable.no_images).into(flashAdViewHolder.photo).also {
                    flashAdViewHolder.photo.scaleType = ImageView.ScaleType.CENTER
                }

                val flash = finalClassified.classified.flash2
                // Stops any countdown left on this reused holder, so two timers never write to the
                // same timeLeft view.
                flashAdViewHolder.countdown?.cancel()

                // Price views and the countdown are set only when flash2 exists.
                if (flash != null) {

                    if (flash.flashPrice == null) {
                        flashAdViewHolder.price.visibility = View.GONE
                    } else {
                        flashAdViewHolder.price.visibility = View.VISIBLE
                        // The flash price is formatted the same way as regular prices.
                        flashAdViewHolder.price.text = String.format("%s", CurrencyFormats.priceFormat().format(flash.flashPrice))
                    }

                    if (flash.averagePrice == null) {
                        flashAdViewHolder.previousPrice.visibility = View.GONE
                    } else {
                        flashAdViewHolder.previousPrice.visibility = View.VISIBLE
                        flashAdViewHolder.previousPrice.text = String.format("%s", CurrencyFormats.priceFormat().format(flash.averagePrice))
                        // Sets the text's paint flags to the strike-through flag only, so the
                        // average price shows crossed out.
                        flashAdViewHolder.previousPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    }

                    // refresh the countdown every second
                    flashAdViewHolder.countdown?.cancel()
                    // A new Timer is made for each bind. It is stored in the holder so
                    // onViewRecycled can cancel it, and in flashTimer so detaching the adapter can
                    // cancel the latest one.
                    flashTimer = Timer()
                    flashAdViewHolder.countdown = flashTimer
                    // TimerTask.run executes on the Timer's own background thread, so the view
                    // update is posted to handler instead of touching timeLeft directly.
                    flashTimer?.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            handler.post(Runnable {
                                // When endDate is null the tick does nothing and timeLeft keeps
                                // its previous text.
                                flash.endDate?.let { endDate ->
                                    val pair = endDate.remainingParts()
                                    val template = AppContainer.services().labelStore().localize(StringKeys.FlashCountdown.key)
                                    flashAdViewHolder.timeLeft.text = template
                                            .replace("%day%", pair.first.first)
                                            .replace("%hour%", pair.first.second)
                                            .replace("%minute%", pair.second.first)
                                            .replace("%second%", pair.second.second)
                                }
                            })
                        }
                    }, 0, 1000)
                }

                // Title and text fields are filled after the countdown is scheduled. The first
                // tick is posted through the handler, so it is not guaranteed to run before these
                // lines.
                flashAdViewHolder.title.text = finalClassified.classified.title
                flashAdViewHolder.detail.text = finalClassified.classified.subtitle

                flashAdViewHolder.category.text = finalClassified.classified.rubric2.label
                flashAdViewHolder.location.text = finalClassified.classified.location
                flashAdViewHolder.numberPhotos.text = finalClassified.classified.imageCount?.toString()
                // A missing image count hides the photo-count badge, as in the other listing
                // types.
                if (flashAdViewHolder.numberPhotos.text.isNullOrBlank()) {
                    flashAdViewHolder.numberOfImagesView.visibility = View.GONE
                } else {
                    flashAdViewHolder.numberOfImagesView.visibility = View.VISIBLE
                }

                // set default color state
                flashAdViewHolder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                if (layoutStyle == 1) flashAdViewHolder.viewBottom.visibility = View.GONE
                flashAdViewHolder.viewTop.visibility = View.GONE

                // Same dimming, selection and focus logic as the other listing branches.
                if (adCellListener?.isDimmed(classifiedUI) == true) {
                    flashAdViewHolder.constraintLayout.setAlpha(0.65f)
                } else {
                    flashAdViewHolder.constraintLayout.setAlpha(1f)
                }

                // highlight the selected item
                val currentId = finalClassified.classified.classifiedId
                val selectedId = (selection.current as? AdSlotState.ClassifiedLoaded)?.classified?.classifiedId
                val backgroundColor = if (currentId == selectedId && AppContainer.services().device().isTablet()) {
                    R.color.grey_selected
                } else {
                    R.color.white
                }
                flashAdViewHolder.constraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))
                flashAdViewHolder.title.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))

                if (finalClassified.classified.focus == true) {
                    if (layoutStyle == 1) flashAdViewHolder.viewBottom.visibility = View.VISIBLE
                    flashAdViewHolder.viewTop.visibility = View.VISIBLE
                    flashAdViewHolder.title.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    flashAdViewHolder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                }

                // update favorite ui
                flashAdViewHolder.favoriteButton.background =
                        if (adCellListener?.isFavorite(classifiedUI) == true) {
                            ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_selected)
                        } else {
                            ContextCompat.getDrawable(holder.itemView.context, R.drawable.button_favorite_not_selected)
                        }

                // The favourite and item clicks report this flash listing's slot, and an item
                // click also updates selection first.
                flashAdViewHolder.favoriteButton.setOnClickListener {
                    listener?.onFavoriteClicked(classifiedUI)
                }

                val itemClick = View.OnClickListener {
                    selection.update(classifiedUI)
                    listener?.onItemClicked(classifiedUI)
                }
                holder.itemView.setOnClickListener(itemClick)
            }
            // Binds only when the slot is an AdLoaded with a secondary loader that holds a native
            // ad. In any other case the holder is left as it is.
            ViewTypes.NATIVE_AD -> {
                val adSlot = items?.get(position)
                if (adSlot is AdSlotState.AdLoaded && holder is NativeAdViewHolder) {
                    val loader = (adSlot.loader as? AdLoader.SecondaryLoaderState)?.loader
                    loader?.nativeAd?.let { ad ->
                        holder.bindNativeAd(ad)
                        holder.nativeAdLayout.visibility = View.VISIBLE
                        // Fades the native ad layout to full opacity over 200 ms after it becomes
                        // visible.
                        holder.nativeAdLayout.animate().alpha(1f).setDuration(200L)
                    }
                }
            }
            // When showResultsHeader is false, the header text is never set.
            ViewTypes.RESULTS_HEADER -> {
                if (showResultsHeader) {
                    val component = AppContainer
                    val defaultMessage = component.services().labelStore().localize(StringKeys.ResultsLabel.key)
                    val resultsMessage = component.services().labelStore().localize(StringKeys.ResultsInRubric.key)
                    // Both templates are localized every bind. Only one of them is used, depending
                    // on whether a rubric was supplied.
                    val hasRubric = !rubric.isNullOrEmpty()

                    (holder as ResultsHeaderViewHolder).resultsText.text = when {
                        hasRubric -> resultsMessage
                                .replace("%nombre%", resultCount.toString())
                                .replace("%rubric%", rubric.toString())
                        else -> "%results% %label%"
                                .replace("%results%", resultCount.toString())
                                .replace("%label%", defaultMessage)
                    }
                }
            }

            // The parallax ad shows only for an AdLoaded slot of Parallax format; other slots
            // leave the holder untouched.
            ViewTypes.PARALLAX_AD -> {
                val adSlot = items?.get(position)
                if (adSlot is AdSlotState.AdLoaded && adSlot.type == AdFormatType.Parallax && holder is ParallaxAdViewHolder) {
                    holder.parallaxBanner.visibility = View.VISIBLE
                    holder.parallaxContent.visibility = View.VISIBLE
                    // The banner fades in over 200 ms. The ad view comes from the primary loader
                    // and is attached only when one exists.
                    holder.parallaxBanner.animate().alpha(1f).setDuration(200L)
                    val primary = adSlot.loader as? AdLoader.PrimaryLoaderState
                    val adWrapper = primary?.loader
                    val adView = adWrapper?.adView
                    if (adView != null) {
                        holder.attachPubView(adView)
                    }
                }
            }

            // A slot that is missing or not AdLoaded stops the bind early through the safe cast
            // and return.
            ViewTypes.LEADERBOARD_AD -> {
                val slot = items?.getOrNull(position) as? AdSlotState.AdLoaded ?: return
                // Binding also stops when holder.adapterPosition differs from position or the holder is not a
                // BannerAdViewHolder.
                if (holder.adapterPosition != position || holder !is BannerAdViewHolder) return
                val primary = slot.loader as? AdLoader.PrimaryLoaderState
                val adWrapper = primary?.loader
                val adView = adWrapper?.adView
                // Without an ad view, the banner is still made visible and faded in, showing
                // whatever the holder already contains.
                if (adView != null) {
                    holder.attachView(adView)
                }
                holder.banner.visibility = View.VISIBLE
                holder.banner.animate().alpha(1f).setDuration(200L)
            }
            else -> {
               // Covers the loader, unknown and any other types. Only a LoadingViewHolder gets its
               // spinner set to indeterminate.
               if (holder is LoadingViewHolder) {
                holder.loadingIndicator.isIndeterminate = true
                }
            }
        }
    }

    /**
     * Cancelling the flash countdown here stops a timer from updating a view that is about to be
     * reused for another position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? FlashAdViewHolder)?.countdown?.cancel()
    }

    /**
     * Cancels the Timer that flashTimer points to when the adapter leaves its RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        flashTimer?.cancel()
    }

    /**
     * View-type constants returned by getItemViewType and read by onCreateViewHolder and
     * onBindViewHolder. Each value must be distinct, and the negative values are the loader and
     * unknown types, which both get the loading cell.
     */
    companion object ViewTypes {
        private const val UNKNOWN = -2
        private const val LOADER = -1
        private const val NORMAL = 0
        private const val AUCTION = 1
        private const val SEARCH = 2
        private const val FLASH = 3
        private const val NATIVE_AD = 4
        private const val RESULTS_HEADER = 5
        private const val PARALLAX_AD = 6
        private const val LEADERBOARD_AD = 7
    }
}
