/*
 * Shows one dealer's details: name, formatted address, contacts, lifestyle chips, website, a
 * collapsible description and a link, and hides most optional sections whose dealer field is null.
 * newInstance sets the dealer and map flag on the instance. onViewCreated copies them into the
 * view model only when there is no saved state, and every binding step after that reads the view
 * model. Click handlers record a tracking event when the dealer has a xiti value, then open a
 * browser intent or a MapFragment modal. The map modal reports back through a fragment result
 * under a request key, and the listener pops the modal by its back-stack tag.
 */
package app.dealer2

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import app.analytics.TrackingEvent
import app.catalog.LabelStore
import app.contact2.ContactModel
import app.contact2.ContactView
import core.AppContainer
import ui.binding.FragmentDealerDetailsBinding
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import app.livedata.FragmentNavigator
import map.ui.MapFragment
import ui.navigation.NavigationFragment
import app.state3.ViewModelFragment
import app.strings.StringKeys
import app.ui.ChipFactory

class DealerDetailsFragment : ViewModelFragment<DealerDetailsViewModel>(
    DealerDetailsViewModel::class.java
) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter below throws if it
     * is used outside the view's lifetime.
     */
    private var _binding: FragmentDealerDetailsBinding? = null

    private val binding: FragmentDealerDetailsBinding
        get() = _binding!!

    /**
     * These plain fields are kept in neither the arguments nor the saved bundle, so a
     * system-recreated instance has null and false here. They are only read on a fresh creation.
     */
    private var dealer: ModelDealer? = null
    private var showMap: Boolean = false

    companion object {

        /**
         * Creates a DealerDetailsFragment for the given dealer.
         */
        fun newInstance(dealer: ModelDealer, showMap: Boolean): DealerDetailsFragment {
            val fragment = DealerDetailsFragment()
            fragment.initDealer(dealer, showMap)
            return fragment
        }

    }

    /**
     * Called from newInstance right after construction, before the fragment is attached.
     */
    private fun initDealer(dealer: ModelDealer, showMap: Boolean) {
        this.dealer = dealer
        this.showMap = showMap
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(
            StringKeys.DealerDetailsTitle.key
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentDealerDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Toggles the description on viewModel.isDescriptionExpanded. A collapsed description is
     * expanded to unlimited lines with no ellipsis and "show less", and an expanded one is cut
     * back to `lines` with an end ellipsis, a visible arrow and "show more". The new state is then
     * stored, so each call flips it. bindDealer calls it once to apply the initial state, and both
     * description click handlers call it with 5.
     */
    private fun updateDescriptionLayout(
        textView: TextView,
        lines: Int,
        toggleDescriptionView: TextView?,
        downArrowView: ImageView?
    ) {
        // Read before the change so the animation starts from the old line limit.
        val startLines = textView.maxLines
        if (!viewModel.isDescriptionExpanded) {
            textView.ellipsize = null
            textView.maxLines = Integer.MAX_VALUE
            downArrowView?.visibility = View.GONE
            toggleDescriptionView?.text = AppContainer.services().labelStore().localize(
                StringKeys.ShowLess.key
            )

            viewModel.isDescriptionExpanded = true

        } else {
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.maxLines = lines
            downArrowView?.visibility = View.VISIBLE
            toggleDescriptionView?.text = AppContainer.services().labelStore().localize(
                StringKeys.ShowMore.key
            )

            viewModel.isDescriptionExpanded = false
        }
        // Animates from the previous maxLines to the one just set above: Integer.MAX_VALUE when
        // expanding, `lines` when collapsing.
        val lineAnimator = ObjectAnimator.ofInt(binding.tvDescription, "maxLines", startLines, textView.maxLines)
        lineAnimator.duration = 200
        lineAnimator.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh creation; after a restore these fields hold defaults and would overwrite
        // the view model's values.
        if (savedInstanceState == null) {
            viewModel.dealer = dealer
            viewModel.showMap = showMap
        }
        registerMapResultListener()
        bindDealer(savedInstanceState)
    }


    /**
     * The request key matches the one passed to MapFragment.create in openMap. The listener is
     * tied to viewLifecycleOwner, so it is removed along with the view.
     */
    private fun registerMapResultListener() {
        activity
            ?.supportFragmentManager
            ?.setFragmentResultListener("DealerDetailsFragment_MAP_REQUEST_KEY", viewLifecycleOwner) { key, bundle ->
                dismissMapFragment(key, bundle)
            }
    }

    /**
     * Pops every back-stack entry down to and including the one named "MapFragment_TAG", the tag
     * openMap gives the modal.
     */
    private fun dismissMapFragment(key: String, bundle: Bundle) =
        activity
            ?.supportFragmentManager
            ?.popBackStack(
                "MapFragment_TAG",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )


    private fun bindDealer(
        savedInstanceState: Bundle?
    ) {


        binding.tvName.text = viewModel.dealer?.name

        binding.tvSubtitle.text = AppContainer.services().labelStore().localize(
            StringKeys.DealerDetailsSubtitle.key
        )

        // Captured by the map button's click listener; it stays null when the dealer has no
        // address.
        var addressDescription: String? = null
        viewModel.dealer?.address?.let { address ->
            val addressFullLine = address.addressLine?.let {
                it + "\n"
            }

            val addressLineWithComma = address.addressLine?.let {
                "$it,"
            }

            val postalCode = address.postalCode
            val town = address.town
            val region = address.region?.let { "- $it" }
            // For addressLine "1 Main St", postalCode "1000", town "Town" and region "North", this
            // shows "1 Main St\n1000 Town - North", and addressDescription becomes "1 Main St,
            // 1000 Town - North". Without an addressLine, both are "1000 Town - North".
            binding.tvAddress.text = addressFullLine?.plus(
                listOf(postalCode, town, region)
                    .filterNotNull()
                    .joinToString(separator = " ")
            ) ?: listOf(postalCode, town, region)
                .filterNotNull()
                .joinToString(separator = " ")
            addressDescription =
                listOf(addressLineWithComma, postalCode, town, region)
                    .filterNotNull()
                    .joinToString(separator = " ")
        }


        // The map button is hidden when showMap is true and shown otherwise.
        if (viewModel.showMap) {
            binding.btnMap.visibility = View.GONE
        } else {
            binding.btnMap.visibility = View.VISIBLE
        }
        binding.btnMap.text = AppContainer.services().labelStore().localize(
            StringKeys.ShowOnMap.key
        )
        binding.btnMap.setOnClickListener {
            openMap(addressDescription, it)
        }

        addUserViews()

        binding.tvInfoTitle.text = AppContainer.services().labelStore().localize(
            StringKeys.MoreInformation.key
        )

        binding.tvLifestylesTitle.text = AppContainer.services().labelStore().localize(
            StringKeys.Lifestyles.key
        )

        // Existing chips are cleared first so a rebind does not duplicate them. A non-null empty
        // list keeps the title and divider visible with no chips.
        viewModel.dealer?.lifestyles?.let { lifestyles ->
            binding.chipGroup.removeAllViews()
            lifestyles.forEach { lifestyle ->
                val chip = ChipFactory.createChip(
                    context ?: return@forEach,
                    lifestyle.capitalize()
                )
                binding.chipGroup.addView(chip)
            }
        } ?: run {
            binding.tvLifestylesTitle.visibility = View.GONE
            binding.lifestylesDivider.visibility = View.GONE
        }

        binding.tvWebsiteTitle.text = AppContainer.services().labelStore().localize(
            StringKeys.Website.key
        )

        viewModel.dealer?.website?.let { url ->
            binding.tvWebsite.text = url
            binding.tvWebsite.setOnClickListener { onWebsiteClicked(url, it) }
        } ?: run {
            binding.tvWebsiteTitle.visibility = View.GONE
            binding.tvWebsite.visibility = View.GONE
            binding.websiteDivider.visibility = View.GONE
        }

        viewModel.dealer?.description?.let { description ->
            binding.tvDescription.text = description
            binding.tvDescription.maxLines = 5
            binding.tvDescription.setOnClickListener { onDescriptionClicked(5, it) }
            // Adds the underline flag to the toggle text while keeping its other paint flags.
            binding.tvDescriptionToggle.paintFlags = binding.tvDescriptionToggle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The layout update below flips the state, so a restored state is pre-inverted
            // and a fresh screen ends up collapsed.
            viewModel.isDescriptionExpanded =
                savedInstanceState?.let { !viewModel.isDescriptionExpanded } ?: true
            updateDescriptionLayout(binding.tvDescription, 5, binding.tvDescriptionToggle, binding.ivDescriptionArrow)
            binding.tvDescriptionToggle.setOnClickListener { onDescriptionToggleClicked(5, it) }
        } ?: run {
            binding.tvDescription.visibility = View.GONE
            binding.ivDescriptionArrow.visibility = View.GONE
            binding.tvDescriptionToggle.visibility = View.GONE
            binding.descriptionDivider.visibility = View.GONE
        }

        viewModel.dealer?.url?.let { url ->
            binding.tvUrl.text = AppContainer.services().labelStore().localize(
                StringKeys.OpenLink.key
            )
            binding.tvUrl.setOnClickListener { onUrlClicked(url, it) }
        } ?: run {
            binding.tvUrl.visibility = View.GONE
        }

        // The section title goes only when all four fields are null; an empty lifestyles list
        // still counts as present.
        if (
            viewModel.dealer?.lifestyles == null &&
            viewModel.dealer?.website == null &&
            viewModel.dealer?.description == null &&
            viewModel.dealer?.url == null
        ) {
            binding.tvInfoTitle.visibility = View.GONE
            binding.infoDivider.visibility = View.GONE
        }
    }

    private fun addUserViews() {
        // Cleared first so repeated calls do not stack duplicate contact views. Nothing is added
        // without a context or a users list.
        binding.contactsContainer.removeAllViews()
        context?.run {
            viewModel.dealer?.users?.forEach { user ->
                val userView = ContactView(this)
                // Every dealer user is bound as a contact with owner set to false.
                userView.bindModel(ContactModel(user, owner = false))
                binding.contactsContainer.addView(userView)
            }
        }
    }

    private fun onWebsiteClicked(url: String, view: View) {
        // The event is tracked only when the dealer has a xiti value; the URL opens either way.
        viewModel.dealer?.xiti?.let {
            AppContainer.services().tracker()
                .trackEvent(
                    TrackingEvent.WebsiteClickEvent(it)
                )

        }
        openUrl(url)
    }

    private fun onDescriptionClicked(lines: Int, it: View) {
        updateDescriptionLayout(binding.tvDescription, lines, binding.tvDescriptionToggle, binding.ivDescriptionArrow)
    }

    private fun onDescriptionToggleClicked(lines: Int, it: View) {
        updateDescriptionLayout(binding.tvDescription, lines, binding.tvDescriptionToggle, binding.ivDescriptionArrow)
    }

    private fun onUrlClicked(url: String, view: View) {
        // Same pattern as onWebsiteClicked, but it sends a UrlClickEvent.
        viewModel.dealer?.xiti?.let {
            AppContainer.services().tracker()
                .trackEvent(
                    TrackingEvent.UrlClickEvent(it)
                )

        }
        openUrl(url)
    }

    private fun openUrl(url: String) {
        var mUrl = url
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            mUrl = "http://$url"

        // Hands the URL to whatever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)))
    }

    private fun openMap(localizedFullAddress: String?, view: View) {
        // Nothing happens when the dealer or its address is null.
        viewModel.dealer?.address?.let { address ->
            val mapFragment = MapFragment.create(
                address.latitude,
                address.longitude,
                localizedFullAddress,
                true,
                "DealerDetailsFragment_MAP_REQUEST_KEY"
            )

            // The map fragment is wrapped in a NavigationFragment and shown as a modal under the
            // tag that dismissMapFragment pops when the map posts its result.
            val modal = NavigationFragment.create(mapFragment)
            activity?.supportFragmentManager?.let {
                FragmentNavigator.showModal(it, modal, activity, "MapFragment_TAG")
            }
        }
    }
}
