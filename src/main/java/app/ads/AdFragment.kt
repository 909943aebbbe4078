/*
 * Hosts the child fragment that shows one ad and rebuilds it from the state flow of `viewModel()`.
 * Collection starts in `onViewCreated`, on the view's lifecycle scope. An Expanded or Collapsed
 * state with a non-null ad replaces the child in `titleContainer` with a fragment from the
 * factory, expanded or not. Every other state leaves the current child in place. The binding
 * exists only between `onCreateView` and `onDestroyView`. As the `AdListener`, the fragment turns
 * finance clicks into an intent built by the view model.
 */
package app.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.classified.AdListener
import app.ui.AdFragmentFactory
import ad.detail.AdDetailState
import advert.Listing
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.AdDisplayType
import kotlinx.coroutines.flow.collectLatest
import ui.binding.AdBinding
import sections.SectionFragment
import content.ContentType

class AdFragment : SectionFragment(), AdListener {

    /**
     * Non-null only between `onCreateView` and `onDestroyView`.
     */
    private var _binding: AdBinding? = null

    /**
     * Factory creating the fragments that display the ad.
     */
    private val rendererLazy = lazy(::AdFragmentFactory)

    /**
     * Throws if read outside that window, for example after `onDestroyView`.
     */
    private val binding: AdBinding
        get() = _binding!!

    private val renderer: AdFragmentFactory
        get() = rendererLazy.value

    /**
     * The login status is read when the child is built, so a later change appears only with the
     * next state. This fragment is passed as the listener argument.
     */
    private fun createAdFragment(ad: Listing, expanded: Boolean): Fragment {
        val type = AdDisplayType.fromClassified(ad)
        return renderer.createAdFragment(ad, type, viewModel().isLoggedIn(), expanded, this)
    }

    /**
     * Shows the ad fragment matching the given state.
     */
    private fun handleEvent(state: AdDetailState) {
        // The Idle and Failed states, and any other state, do nothing, so the child already shown
        // stays.
        when (state) {
            is AdDetailState.Idle -> {
            }
            is AdDetailState.Expanded -> {
                val ad = state.ad
                if (ad != null) {
                    // Using replace keeps at most one ad fragment in `titleContainer`. A null ad
                    // skips the transaction entirely.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.titleContainer, createAdFragment(ad, true))
                        .commit()
                }
            }
            is AdDetailState.Collapsed -> {
                val ad = state.ad
                if (ad != null) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.titleContainer, createAdFragment(ad, false))
                        .commit()
                }
            }
            is AdDetailState.Failed -> {
            }
            else -> Unit
        }
    }

    /**
     * Collects the view model's state flow and handles each state.
     */
    private fun collectActions() {
        // Bound to the view lifecycle, so collection pauses below STARTED and stops when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // `collectLatest` cancels unfinished handling of the previous state when a new one
            // arrives.
            viewModel().state.collectLatest {
                handleEvent(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectActions()
    }

    override val type: ContentType
        get() = ContentType.Ad

    /**
     * A null id is passed through unchanged.
     */
    override fun onFinanceClicked(id: String?) {
        startActivitySafely(viewModel().createViewIntent(id))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy.
        _binding = null
    }
}
