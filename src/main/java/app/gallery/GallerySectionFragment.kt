/*
 * Hosts an embedded GalleryFragment as a child fragment and drives it from the view model's state,
 * comparator and favorite flows. Hidden and Visible states go through showGallery, which reuses
 * the tagged child or creates and attaches one, then completes galleryFlow with it. Every other
 * path that needs the gallery (mode, flag, start index, shared bitmap) awaits that deferred, so it
 * suspends until the first Hidden or Visible state has been handled.
 */
package app.gallery

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.analytics.TrackingEvent
import app.auth.AuthNavigator
import sections.SectionFragment
import core.AppContainer
import content.ContentType
import listeners.GalleryListener
import app.order.SelectionChoice
import advert.Listing
import ad.detail.AdDetailState
import ad.view.AdViewUIModel
import com.mbdiffusion.agriaffaires.R
import app.comparator.DisplayMode
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import gallery.GalleryFragment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.binding.AdviewGallerySectionBinding

class GallerySectionFragment : SectionFragment(), GalleryListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // sheetHelper stays null if there is no context here, and onRequireLogin then does
        // nothing.
        context?.let { context ->
            sheetHelper = AuthNavigator(context)
        }

        collectFlows()
    }

    private var binding: AdviewGallerySectionBinding? = null
    /**
     * Throws if read before onCreateView sets binding or after onDestroyView clears it.
     */
    private val requireBinding get() = binding!!

    private var sheetHelper: AuthNavigator? = null

    // Completed with the gallery fragment once it has been attached or reused
    private val galleryFlow = CompletableDeferred<GalleryFragment>()

    /**
     * Idle and any other state leave the gallery untouched; only Hidden and Visible create or
     * refresh it.
     */
    private fun dispatchEvent(event: AdDetailState) {

        when (event) {
            is AdDetailState.Idle -> {
                // nothing
            }

            is AdDetailState.Hidden -> {
                showGallery(event.adModel, event.listing).apply {

                    setPlaying(false)
                }
            }

            is AdDetailState.Visible -> {

                val galleryFragment = showGallery(event.adModel, event.listing)

                // For another user's ad the gallery plays and shows loading; for the user's own
                // classified, loading is turned off and playing is left as it was.
                if (!viewModel().isMyClassified) {
                    galleryFragment.setPlaying(true)
                    galleryFragment.setLoading(true)
                } else {
                    galleryFragment.setLoading(false)
                }
            }

            else -> Unit
        }
    }

    private fun showGallery(adModel: AdViewUIModel?, listing: Listing?): GalleryFragment {

        val existingView =
            childFragmentManager.findFragmentByTag("GalleryFragment_TAG") as? GalleryFragment

        // A deferred completes only once, so on reuse this complete call has no effect and
        // awaiters keep the fragment they were first given.
        var galleryFragment = existingView?.apply {
            listener = this@GallerySectionFragment
            resetGallery()
            updateImages(
                adModel?.getAdImages() ?: emptyList(),
                adModel?.getAdOriginalImages() ?: emptyList()
            )
            galleryFlow.complete(this)
        }

        if (galleryFragment == null) {
            galleryFragment = GalleryFragment.newInstance(
                adModel?.getAdImages() ?: emptyList(),
                adModel?.getAdOriginalImages() ?: emptyList(),
                DisplayMode.Embedded,
                0,
                (listing as? ModelMyClassifiedDetails)?.noImage
            ).apply {
                listener = this@GallerySectionFragment

                // Committed synchronously so the child is attached under the tag before returning,
                // which lets the next showGallery call find it instead of adding a second one.
                this@GallerySectionFragment.childFragmentManager.beginTransaction()
                    .add(R.id.gallerySectionContainer, this, "GalleryFragment_TAG").commitNowAllowingStateLoss()
                // As on the legacy page, a tap on a photo of another's ad opens the full-screen gallery.
                enableSelectable(listing !is ModelMyClassifiedDetails)

                galleryFlow.complete(this)
            }
        }

        return galleryFragment
    }

    private fun collectFlows() {

        // Each collector follows the view lifecycle: it pauses below STARTED and is cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel().state.collectLatest(::dispatchEvent)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // With collectLatest, a new comparator value cancels an earlier one still waiting for
            // the gallery, so only the latest mode is applied.
            viewModel().comparatorFlow.collectLatest { value ->
                galleryFlow.await().setMode(value)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel().favoriteFlow.collectLatest { isFavorite ->
                galleryFlow.await().setFlag(isFavorite)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = AdviewGallerySectionBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Suspends until the gallery exists, so a caller asking before the first Hidden or Visible
     * state waits.
     */
    suspend fun getBitmapToShare(): Bitmap? =
        galleryFlow.await().getBitmapToShare()

    override val type: ContentType
        get() = ContentType.Gallery

    override fun onIndexChanged(index: Int) {
        // Uses the fragment's scope rather than the view's, so a pending index is not dropped when
        // only the view is destroyed.
        lifecycleScope.launchWhenStarted {
            galleryFlow.await().setStartIndex(index)
        }
    }

    override fun onEditClicked() {
        // The edit only happens when the current ad and its priority are non-null; the tracking
        // event is sent either way.
        viewModel().currentAd?.priority?.toInt()?.let { priority ->
            viewModel().editClassified(priority, false, SelectionChoice.NoneChoice.NONE)
        }

        AppContainer.services().tracker().trackEvent(TrackingEvent.EditClicked)
    }

    override fun onComparatorClicked() {
        viewModel().toggleComparator()
    }

    override fun onImageClicked(index: Int) {
        // Pops the activity's back stack first, then moves the embedded gallery to the clicked
        // index.
        activity?.supportFragmentManager?.popBackStack()

        lifecycleScope.launch {
            galleryFlow.await().setStartIndex(index)
        }
    }

    override fun onShareClicked() {
        viewModel().shareAd()
    }

    override fun onRequireLogin() {
        // The callback passed to requireLogin retries the favorite click through the view model.
        activity?.let { context ->
            sheetHelper?.requireLogin(context.supportFragmentManager, context) {
                viewModel().onFavoriteClicked()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }
}
