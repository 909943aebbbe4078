/*
 * render copies a GalleryUiState into fields. It rebuilds the pager's adapter only when the images
 * or mode differ, moves to the requested index, and refreshes the counter and button visibility.
 * updateActions derives the share, favorite and comparator buttons from actionsEnabled, hasImages,
 * mode, favorite and comparator, so every setter of those calls it. Autoplay reposts itself every
 * AUTOPLAY_DELAY_MS while playing, and setPlaying(false) or detaching stops it.
 */
package eu.fenrifen.mbd.components.gallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.addoptions.AddOptionListener
import app.comparator.DisplayMode
import app.comparator.Outcome
import app.error.weak
import app.gallery2.GalleryPageAdapter
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent
import sc.GalleryUiState
import section.ActionListener

/**
 * The ad's image pager with its counter, previous/next, share and (full screen) close buttons, and
 * the add-photo button of an own ad without images. Renders GalleryUiState and reports to its
 * ActionListener (GalleryFragment).
 */
class MBDGallerySectionComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val pager: ViewPager
    private val count: TextView
    private val addPhoto: MBDAddOptionComponent
    @get:JvmName("getListenerRef") @set:JvmName("setListenerRef")
    private var listener: ActionListener? by weak()
    /**
     * Its page count bounds next and autoplay, and its cachedBitmap is preferred when sharing.
     */
    private var adapter: GalleryPageAdapter? = null
    /**
     * These hold the last rendered images and mode; render compares against them to decide whether
     * a new adapter is needed.
     */
    private var images: List<ImageDescriptor>? = null
    private var mode: DisplayMode? = null
    private var selectable = false
    private var scrollEnabled = true
    /**
     * This is the number after the slash in the counter, taken from state.count rather than from
     * the adapter's size.
     */
    private var total = 0
    private var hasImages = false

    /** Held here: the page adapter keeps its listener weakly, so an object only it knew was collected and taps were lost. */
    private val pageListener = object : GalleryPageAdapter.Listener {
        override fun onImageClick(position: Int) {
            if (selectable && hasImages) listener?.onImageClicked(position)
        }
    }
    private var actionsEnabled = true
    private var favorite = false
    private var comparator: Outcome = Outcome.Idle
    /**
     * It is checked on every tick, so clearing it ends the loop even when a callback is already
     * posted.
     */
    private var playing = false

    /** Autoplay: moves to the next image (back to the first after the last) while playing. */
    private val autoplay = object : Runnable {
        override fun run() {
            // Example: with 3 pages at item 2, (2+1)%3 wraps to 0. With fewer than 2 pages, the
            // loop ends without reposting.
            val pages = adapter?.count ?: 0
            if (!playing || pages < 2) return
            pager.currentItem = (pager.currentItem + 1) % pages
            postDelayed(this, AUTOPLAY_DELAY_MS)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.component_gallery_section, this, true)
        pager = findViewById<ViewPager>(R.id.galleryPager)!!
        count = findViewById<TextView>(R.id.galleryCount)!!
        addPhoto = findViewById<MBDAddOptionComponent>(R.id.galleryAddPhoto)!!
        findViewById<ImageButton>(R.id.galleryPrevious)!!.setOnClickListener {
            if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
            listener?.onPreviousClicked()
        }
        findViewById<ImageButton>(R.id.galleryNext)!!.setOnClickListener {
            // Example: with 5 pages at item 4, 4 < 4 fails and the pager stays, but the listener
            // is still told.
            if (pager.currentItem < (adapter?.count ?: 0) - 1) pager.currentItem = pager.currentItem + 1
            listener?.onNextClicked()
        }
        findViewById<ImageButton>(R.id.galleryShare)!!.setOnClickListener { listener?.onShareClicked() }
        findViewById<ImageButton>(R.id.galleryClose)!!.setOnClickListener {
            listener?.onCloseClicked(pager.currentItem)
        }
        // Both swipes and programmatic moves end here, so the counter always follows the visible
        // page.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateCount(position)
                listener?.onPageSelected(position)
            }
        })
        findViewById<ImageButton>(R.id.galleryFavorite)!!.setOnClickListener { listener?.onFavoriteClicked() }
        findViewById<ImageButton>(R.id.galleryComparator)!!.setOnClickListener { listener?.onComparatorClicked() }
        // Swipes are swallowed while scrolling is off; taps still reach the pages.
        pager.setOnTouchListener { _, _ -> !scrollEnabled }
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    fun render(state: GalleryUiState) {
        selectable = state.isSelectable
        // Full screen always allows swiping, whatever isScrollEnabled says.
        scrollEnabled = state.isScrollEnabled || state.mode == DisplayMode.Fullscreen
        // The pages are rebuilt only when the images or the mode change.
        if (state.images != images || state.mode != mode) {
            images = state.images
            mode = state.mode
            adapter = GalleryPageAdapter(state.images, state.mode).also { pageAdapter ->
                pageAdapter.listener = pageListener
                pager.adapter = pageAdapter
            }
        }
        // An index outside the images, e.g. 5 with 3 images, is ignored and the pager stays where
        // it is.
        if (state.index in 0 until state.images.size && state.index != pager.currentItem) {
            pager.currentItem = state.index
        }
        total = state.count
        updateCount(pager.currentItem)
        val hasImages = !state.isImageListEmpty
        findViewById<View>(R.id.galleryPrevious)!!.visibility = visibleIf(state.count > 1)
        findViewById<View>(R.id.galleryNext)!!.visibility = visibleIf(state.count > 1)
        // This is stored before updateActions, which reads it for the share button.
        this.hasImages = hasImages
        comparator = state.state
        updateActions()
        findViewById<View>(R.id.galleryClose)!!.visibility = visibleIf(state.mode == DisplayMode.Fullscreen)
        val addOption = state.addOption
        addPhoto.visibility = visibleIf(addOption != null && !hasImages)
        addOption?.let { option ->
            addPhoto.bind(option, object : AddOptionListener {
                override fun onAddOptionClicked(component: MBDAddOptionComponent) {
                    listener?.onAddPhotoButtonClicked()
                }
            })
        }
    }

    /** The first image once loaded, else what the pager shows now. */
    fun getImageToShare(): Bitmap = adapter?.cachedBitmap ?: Bitmap.createBitmap(
        pager.width.coerceAtLeast(1), pager.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888
    ).also { pager.draw(Canvas(it)) }

    /** Share, favorite and comparator buttons are shown only while actions are enabled. */
    fun setActionsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
        updateActions()
    }

    fun setFavorite(isFavorite: Boolean) {
        favorite = isFavorite
        updateActions()
    }

    fun setLoading(loading: Boolean) {
        findViewById<View>(R.id.galleryLoading)!!.visibility = visibleIf(loading)
    }

    fun setPlaying(play: Boolean) {
        playing = play
        // Removing first leaves at most one pending callback, even when setPlaying(true) is called
        // twice.
        removeCallbacks(autoplay)
        if (play) postDelayed(autoplay, AUTOPLAY_DELAY_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoplay)
        super.onDetachedFromWindow()
    }

    private fun updateActions() {
        findViewById<View>(R.id.galleryShare)!!.visibility = visibleIf(actionsEnabled && hasImages)
        // The favorite button is hidden in full screen even while actions are enabled.
        findViewById<View>(R.id.galleryFavorite)!!.visibility = visibleIf(actionsEnabled && mode != DisplayMode.Fullscreen)
        findViewById<ImageButton>(R.id.galleryFavorite)!!.setImageResource(
            if (favorite) R.drawable.ic_favorite_top_bar_selected else R.drawable.ic_favorite_top_bar_unselected
        )
        // The comparator entry exists only once the ad's comparator state is known (Toggled).
        val toggled = comparator as? Outcome.Toggled
        findViewById<View>(R.id.galleryComparator)!!.visibility = visibleIf(actionsEnabled && toggled != null)
        findViewById<ImageButton>(R.id.galleryComparator)!!.setImageResource(
            if (toggled?.isEnabled == true) R.drawable.ic_comparator_top_bar_selected else R.drawable.ic_comparator_top_bar_unselected
        )
    }

    private fun updateCount(position: Int) {
        count.visibility = visibleIf(total > 0)
        // Example: position 0 with total 7 shows "1/7"; with a total of 0 the counter is hidden.
        count.text = "${position + 1}/$total"
    }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    private companion object {
        const val AUTOPLAY_DELAY_MS = 4000L
    }
}
