/*
 * Shows the transporters of one ad as a list, with a retry view for failures; the ad is identified
 * by the AD_ID argument. A view model built from that id feeds three streams, which the fragment
 * observes for the lifetime of its view. The first is a Resource of DetailState, rendered into the
 * list or the error view. The second is one-shot navigation events that open a URL or a modal
 * contact form, and the third is a loading flag that adds or removes a TextFragment overlay in the
 * activity. List rows call back through LifecycleCallback with a position, and the retry view
 * calls onRetry; both forward to the view model.
 */
package ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.livedata.FragmentNavigator
import app.state3.Event
import app.state3.Resource
import app.text.TextFragment
import com.mbdiffusion.agriaffaires.R
import contactus.ContactUsFragment
import databinding.AdDetailBinding
import core.AppContainer
import app.strings.StringKeys
import ui.navigation.NavigationFragment

class AdDetailFragment : app.state3.BaseFragment(), Observer<Resource<DetailState>>, LifecycleCallback,
    FailedStateListener {

    /**
     * The id must come from newInstance. If arguments are null, the first access of viewModel
     * throws here, and a missing key reads as 0.
     */
    val viewModel: DetailViewModel by viewModels {
        val id = requireNotNull(arguments?.getInt("AD_ID"))
        DetailViewModel.Factory(id)
    }

    private var _binding: AdDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    companion object AdDetailFragmentFactory {

        fun newInstance(adId: Int): AdDetailFragment {
            val fg = AdDetailFragment()
            val args = Bundle()
            args.putInt("AD_ID", adId)
            fg.arguments = args
            return fg
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.detail.observe(viewLifecycleOwner, this)
        viewModel.event.observe(viewLifecycleOwner, object : Observer<Event<NavigationAction>> {
            override fun onChanged(t: Event<NavigationAction>?) {
                // When getContentIfNotHandled yields null, handling stops and nothing navigates.
                val event = t?.getContentIfNotHandled() ?: return
                handleNavigation(event)
            }
        })

        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // Only the first creation loads. After recreation the view model, which outlives the view,
        // keeps its data, and the observers above receive it again.
        if (savedInstanceState == null) {
            viewModel.loadDetail()
        }
        setupRetry()
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.TransportersTitle.key)
    }

    override fun onChanged(res: Resource<DetailState>?) {
        // A null resource, or one without data, leaves the screen unchanged.
        val state = res?.data ?: return
        renderState(state)
    }

    override fun onRetry() {
        viewModel.reload()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AdDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * This onStart overload takes a row position and comes from LifecycleCallback, not the
     * fragment lifecycle; the same holds for onStop below.
     */
    override fun onStart(position: Int) {
        viewModel.openVendorText(position)
    }

    override fun onStop(position: Int) {
        viewModel.openVendorLink(position)
    }

    private fun openLink(link: String) {
        var newUrl = link
        if (!newUrl.startsWith("http://") && !newUrl.startsWith("https://")) newUrl = "http://$newUrl"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)))
    }

    private fun handleNavigation(action: NavigationAction) {
        when (action) {
            is NavigationAction.OpenUrl -> {
                openLink(action.url)
            }
            is NavigationAction.OpenContactUs -> {
                val contactUs = ContactUsFragment.newInstance(action.type)
                // When the fragment is detached there is no activity, and the contact form is not
                // shown.
                val manager = activity?.supportFragmentManager
                if (manager != null) {
                    FragmentNavigator.showModal(manager, NavigationFragment.create(contactUs), activity, "ContactUsFragmentV2_TAG")
                }
            }
        }
    }

    private fun showLoading(message: String? = null) {
        val fm = activity?.supportFragmentManager
        val tag = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        // The tag check keeps repeated true values from stacking several overlays.
        if (fm != null && fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction()
                ?.add(R.id.rootContainer, TextFragment.newInstance(message), tag)
                ?.commit()
        }
    }

    private fun hideLoading() {
        val fm = activity?.supportFragmentManager
        val fg = fm?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
        if (fg != null && fg is TextFragment) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(fg)?.commit()
        }
    }

    private fun renderState(state: DetailState) {
        when (state) {
            is DetailState.LoadedState -> {
                binding.recyclerView.visibility = View.VISIBLE
                binding.failedStateView.visibility = View.GONE

                context?.let { context ->
                    binding.recyclerView.layoutManager = LinearLayoutManager(context)

                    // This converts 15 dp to pixels; for example, a density of 2.0 gives 30 px of
                    // item spacing.
                    val convertedPadding = (15 * context.resources.displayMetrics.density).toInt()
                    binding.recyclerView.addItemDecoration(ItemSpacingDecoration(convertedPadding))
                    // The fragment is passed as the LifecycleCallback, so row actions reach
                    // onStart and onStop above.
                    binding.recyclerView.adapter = TransporterListAdapter(state.carriers.carriers, this)
                }
            }
            is DetailState.ErrorState -> {
                binding.recyclerView.visibility = View.GONE
                binding.failedStateView.visibility = View.VISIBLE
                binding.failedStateView.setClicked(false)
            }
        }
    }

    private fun setupRetry() {
        // Registering this fragment makes a tap on the retry view call onRetry, which asks the
        // view model to reload.
        binding.failedStateView.setListener(this)
        binding.failedStateView.setFailedState(
            FailedState(
                AppContainer.services().labelStore().localize(StringKeys.RetryLabel.key),
                R.drawable.ic_retry
            )
        )
    }
}
