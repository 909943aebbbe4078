/*
 * Shows one ad slot whose kind, Pave or Leaderboard, comes from the fragment arguments. While the
 * view is started, it collects view model state and clears the container on each state. For a
 * Loaded state it picks the matching ad server format and hands it to a new PrimaryAdLoader. The
 * loader's callback moves to the UI thread and checks that the fragment and its view still exist.
 * It then moves the loaded ad view into the container and fades it in, or hides the container when
 * there is no ad view.
 */
package app.advertisement

import ads.PrimaryAdLoader
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ad.detail.AdDetailState
import sections.SectionFragment
import content.ContentType
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.frontend.controllers.advertisement.models.AdPublicityType
import kotlinx.coroutines.flow.collectLatest
import ui.binding.AdBinding

class AdFragment : SectionFragment() {

	companion object {

		/**
		 * The argument key must match the one adType reads, and the type is stored as a
		 * Serializable.
		 */
		fun newInstance(type: AdPublicityType) = AdFragment()
			.apply { setArguments(Bundle().apply { putSerializable("AD_VIEW_PUBLICITY_TYPE", type) }) }

	}

	private var _binding: AdBinding? = null
	private val binding get() = _binding!!
	/**
	 * Falls back to Leaderboard when the arguments are missing or hold something that is not an
	 * AdPublicityType.
	 */
	private val adType: AdPublicityType by lazy { (arguments?.getSerializable("AD_VIEW_PUBLICITY_TYPE") as? AdPublicityType) ?: AdPublicityType.Leaderboard }

	private fun loadAd(format: ModelAdServerFormat) {
		val manager = PrimaryAdLoader()
		context?.let { context ->
			manager.load(format, context) {
				activity?.runOnUiThread {
					// The load callback can arrive after onDestroyView has cleared _binding, and
					// without this check binding would throw.
					if (isAdded && _binding != null) {
						manager.adView
							?.let { adLeader ->
								(adLeader.parent as? ViewGroup)?.removeAllViews()
								binding.adContainer.addView(adLeader)
								if (binding.adContainer.visibility != View.VISIBLE) {
									binding.adContainer.visibility = View.VISIBLE
									binding.adContainer.animate()
										?.alpha(1f)
										?.setDuration(200)
								}
							}
							?: run { binding.adContainer.visibility = View.GONE }
					} else {
						Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
					}
				}
			}
		}
	}

	private fun renderState(state: AdDetailState) {
		// Clearing first means a non-Loaded state, or a missing format, leaves the slot empty.
		binding.adContainer.removeAllViews()
		(state as? AdDetailState.Loaded)?.let {
			val format = when (adType) {
				AdPublicityType.Pave -> it.ad?.getAdParameters()?.adServerFormats?.pave
				AdPublicityType.Leaderboard -> it.ad?.getAdParameters()?.adServerFormats?.leaderboard
				else -> null
			} ?: return
			loadAd(format)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		observeState()
	}

	override val type: ContentType
		get() = ContentType.Publicity(adType)

	fun observeState() {
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel().state.collectLatest { state ->
				renderState(state)
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = AdBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Any binding access after this point throws, which is why the loader callback checks
		// _binding.
		_binding = null
	}

}
