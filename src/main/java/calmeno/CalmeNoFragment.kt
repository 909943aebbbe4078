/*
 * Shows the related-ads section of an ad detail screen. It collects the state flow and one-shot
 * effects of the view model returned by viewModel(), binds the section component from the loaded
 * ad's CalmeNo data, and passes taps on related ads back to that view model. An OpenAd effect
 * pushes an ad detail fragment onto the parent's navigation fragment and posts a viewed
 * notification. The binding exists only between onCreateView and onDestroyView, so rendering and
 * listener wiring must happen inside that window.
 */
package calmeno

import ad.detail.AdDetailFragment
import ad.detail.AdDetailState
import ad.detail.AdEffect
import advert.Listing
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.notify.NotificationApi
import app.calmeno.CalmeNoModel
import app.notify.NotificationName
import sections.SectionFragment
import com.bumptech.glide.Glide
import content.ContentType
import core.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent
import features.Feature
import kotlinx.coroutines.flow.collectLatest
import app.state3.BaseFragment
import ui.binding.CalmeNoBinding

class CalmeNoFragment : SectionFragment(), MBDCalmeNoSectionComponent.Listener {

    private var binding: CalmeNoBinding? = null

    private val glideRequestManager by lazy { Glide.with(this) }

    /**
     * Non-null view of the binding; throws if read before onCreateView or after onDestroyView.
     */
    private val binding2 get() = binding!!

    override val type: ContentType
        get() = ContentType.Ad

    private fun showAdFragment(item: Listing) {

        // Navigation happens only when the parent is a BaseFragment with a navigation fragment;
        // otherwise nothing is shown. A null priority makes the tag end in the text "null".
        val fragment = AdDetailFragment.newInstance(model = item)

        (parentFragment as? BaseFragment)?.navigationFragment?.addChildFragment(
            fragment, "AdFragment_TAG" + item.priority
        )

        // Let interested parties know that an item has been viewed
        item.priority?.let {
            // Posted only when the listing has a priority; the value is converted to Int before
            // sending.
            NotificationApi.getInstance().postNotification(NotificationName.ViewedNotification, it.toInt())
        }
    }

    /**
     * Because this when is the function's expression body, every AdEffect case needs a branch
     * here.
     */
    private fun handleEffect(effect: AdEffect) = when (effect) {
        is AdEffect.OpenAd -> {
            showAdFragment(effect.listing)
        }
    }

    private fun renderState(state: AdDetailState) {
        when (state) {
            is AdDetailState.Loaded -> {
                // If the ad or its CalmeNo data is null, the component keeps its previous
                // visibility instead of being hidden.
                state.ad?.run {
                    getAdCalmeNo()?.let { model ->
                        binding2.calmeNoComponent.bind(CalmeNoModel(model), glideRequestManager)

                        // Shown only when the feature flag is on and at least one classified
                        // exists; an empty list binds the data but hides the component.
                        binding2.calmeNoComponent.visibility = if (AppContainer.features().isFeatureEnabled(Feature.AdViewCalmeNo)
                            && model.classifieds.isNullOrEmpty().not()
                        ) View.VISIBLE else View.GONE
                    }

                }
            }
            else -> binding2.calmeNoComponent.visibility = View.GONE
        }
    }

    private fun bindListener() {
        binding2.calmeNoComponent.listener = this
    }

    private fun observeState() {
        // launchWhenStarted pauses collection while the view is below STARTED, and collectLatest
        // drops an unfinished render when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel().state.collectLatest { state ->
                renderState(state)
            }
        }
        // Effects are unwrapped through getContentIfNotHandled, and nothing happens when it
        // returns null.
        viewModel().effects.observe(viewLifecycleOwner, Observer { content ->
            content?.getContentIfNotHandled()?.let { handleEffect(it) }
        })
    }

    // ================================================================================
    //Lifecycle
    // ================================================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps touch the binding, which onCreateView has already set by this point.
        observeState()
        bindListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment attaches the returned root itself.
        binding = CalmeNoBinding.inflate(inflater, container, false)
        return binding2.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views after they are
        // destroyed.
        binding = null
    }

    override fun onRelatedAdSelected(classified: ModelRelatedClassified) {
        // Selection is delegated to the view model, which decides what to do with it.
        viewModel().onRelatedAdClicked(classified)
    }

}
