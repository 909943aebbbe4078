/*
 * Shows the shipping-service screen for one ad and turns user interactions into navigation. Clicks
 * on the bound components reach this fragment through the listener interfaces it implements, and
 * those callbacks call the view model. The view model posts a ShippingAction wrapped in an Event,
 * and the observer set in onViewCreated passes the content to handleAction, which adds a detail
 * fragment or opens a modal. The modals get this fragment as their listener, and onRefresh sets it
 * again on restored ones. View access goes through binding, valid only between onCreateView and
 * onDestroyView.
 */
package shipping

import ads.AdDetailFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import app.state3.BaseFragment
import app.state3.Event
import contactus.ContactUsFragment
import contactus.ContactUsListener
import core.AppContainer
import databinding.FragmentShippingServiceBinding
import app.error.weak
import app.dialog.CarrierRegistrationListener
import app.dialog.InfoDialogModel
import eu.fenrifen.mbd.backend.models.ApplicationType
import app.livedata.FragmentNavigator
import ui.navigation.NavigationFragment
import quotation.RequestQuotationListener
import app.quotation.RequestQuotationStep1Fragment
import app.strings.StringKeys
import transport.MBDTransportServiceComponentListener
import transport.FilterValue

class ShippingServiceFragment: BaseFragment(), MBDTransportServiceComponentListener, CarrierRegistrationListener, RequestQuotationListener, ContactUsListener {
    companion object {
        /**
         * Stores the ad id under "AD_ID", the same key the view model factory below reads, so the
         * id survives fragment recreation.
         */
        fun newInstance(adId: Int): ShippingServiceFragment {
            val shippingServiceFragment = ShippingServiceFragment()
            val args = Bundle()
            args.putInt("AD_ID", adId)
            shippingServiceFragment.setArguments(args)
            return shippingServiceFragment
        }
    }


    private var _binding:FragmentShippingServiceBinding? = null
    /**
     * Throws if read outside the view lifecycle, because _binding is set in onCreateView and
     * cleared in onDestroyView.
     */
    private val binding:FragmentShippingServiceBinding
        get() = _binding!!

    /**
     * Each branch turns one action into navigation. The ad detail is added as a child through
     * controller. Quotation and contact-us open as modals wrapped in NavigationFragment under
     * fixed tags, and onRefresh looks those tags up again.
     */
    private fun handleAction(action:ShippingAction) {
        when(action) {
            is ShippingAction.ShowShippingService -> {
                val shippingServicedetailFragment = AdDetailFragment.newInstance(action.adId)
                // If controller is null, the action is dropped without navigating.
                controller?.addChildFragment(shippingServicedetailFragment, "ShippingServiceFragment_TAG")
            }
            is ShippingAction.ShowRequestQuotation -> {
                val requestQuotationStep1Fragment = RequestQuotationStep1Fragment.newInstance(action.adId)
                // Set before showing, so the quotation flow's callbacks come back to this
                // fragment.
                requestQuotationStep1Fragment.listener = this

                // When the fragment is not attached to an activity, the modal is not shown.
                val activity = activity ?: return
                val fragmentManager1 = activity.supportFragmentManager ?: return
                val navigationFragment = NavigationFragment.newInstance(requestQuotationStep1Fragment)
                // The tag must match the one searched in onRefresh, or a restored modal keeps no
                // listener.
                FragmentNavigator.showModal(fragmentManager1, navigationFragment, activity, "RequestQuotationStep1Fragment_TAG")
            }
            is ShippingAction.ShowContactUs -> {
                val activity = activity ?: return
                val fragmentManager1 = activity.supportFragmentManager ?: return
                val contactUsFragment = ContactUsFragment.newInstance(action.type)
                contactUsFragment.listener = this
                val navigationFragment = NavigationFragment.newInstance(contactUsFragment)
                FragmentNavigator.showModal(fragmentManager1, navigationFragment, activity, "ContactUsFragmentV2_TAG")
            }
        }
    }

    /**
     * The view model lives in this fragment's own store, and the factory lambda runs only when
     * none exists yet. requireNotNull fails only when arguments is null; a missing key yields 0
     * from getInt.
     */
    private val viewModel:ShippingServiceViewModel by createViewModelLazy(ShippingServiceViewModel::class, {viewModelStore}, {
        val adId = requireNotNull(arguments?.getInt("AD_ID"))
        ShippingServiceViewModel.ViewModelFactory(adId)
    })

    var listener: ShippingServiceListener? by weak()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentShippingServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the observer stops when the view is destroyed. Only
        // content returned by getContentIfNotHandled reaches handleAction.
        viewModel.state.observe(viewLifecycleOwner, Observer<Event<ShippingAction>> { event ->
            event?.getContentIfNotHandled()?.let { handleAction(it) }
        })
        // Runs for every new view, after the observer is registered.
        populateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun populateViews() {
        // The description key depends on the application type. "<br/>" is removed as literal text
        // rather than rendered, so "a<br/>b" shows as "ab".
        binding.descriptionText.setText(when(ApplicationType.current()) {
            ApplicationType.AGRIAFFAIRES -> AppContainer.services().labelStore().localize(StringKeys.ShippingDescriptionFarm.key).replace("<br/>","")
            ApplicationType.MACHINERY_ZONE -> AppContainer.services().labelStore().localize(StringKeys.ShippingDescriptionMachinery.key).replace("<br/>","")
            ApplicationType.TRUCKS_CORNER -> AppContainer.services().labelStore().localize(StringKeys.ShippingDescriptionTrucks.key).replace("<br/>","")
        })

        val item1 = AppContainer.services().labelStore().localize(StringKeys.ShippingServiceItem1.key)
        val item2 = AppContainer.services().labelStore().localize(StringKeys.ShippingServiceItem2.key)
        val item3 = AppContainer.services().labelStore().localize(StringKeys.ShippingServiceItem3.key)
        val item4 = AppContainer.services().labelStore().localize(StringKeys.ShippingServiceItem4.key)
        // The localized title and the four items form the list shown by the transport component.
        val itemList = FilterValue(AppContainer.services().labelStore().localize(StringKeys.ShippingServiceTitle.key), listOf(item1,item2,item3,item4))
        binding.transportServiceComponent.bind(itemList)
        binding.transportServiceComponent.listener = this

        // The tags <b>, </b> and </p> are stripped as literal text, and the two paragraphs are
        // joined by a blank line. text2 builds a dash list whose first item has %site% replaced by
        // the configured application's display name.
        val infoDialogModel = InfoDialogModel(
                title = AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationTitle.key),
                text = AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationText1.key).replace("<b>","").replace("</b>","")+"\n\n"+
                        AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationText2.key).replace("<b>","").replace("</b>","").replace("</p>","") ,
                title2 = AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationSubtitle.key),
                text2 = "- "+AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationListItem1.key).replace("%site%", AppContainer.services().configuration().applicationType.getDisplayName())+"\n- "+
                        AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationListItem2.key)+"\n- "+
                        AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationListItem3.key),
                buttonText = AppContainer.services().labelStore().localize(StringKeys.CarrierRegistrationExtraText.key)
        )
        binding.carrierRegistrationComponent.bind(infoDialogModel)
        binding.carrierRegistrationComponent.listener = this

        binding.actionButton.setText(AppContainer.services().labelStore().localize(StringKeys.ShippingServiceButton.key))
        // The click goes through the view model, which posts ShowShippingService back to the
        // observer above.
        binding.actionButton.setOnClickListener { viewModel.openShippingService() }

    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.ShippingServiceScreenTitle.key)
    }

    // Re-attaches this fragment as listener of modals restored by the fragment manager
    override fun onRefresh() {
        val activity = activity

        // The listener is set only when the tagged fragment is a NavigationFragment whose root has
        // the expected type. If the fragment is absent or the types do not match, nothing changes.
        val requestQuotationStep1Fragment = activity?.supportFragmentManager?.let { FragmentNavigator.findFragmentByTag(it, "RequestQuotationStep1Fragment_TAG") }
        (requestQuotationStep1Fragment as? NavigationFragment)?.getRootFragment()?.let { it as? RequestQuotationStep1Fragment }?.listener = this

        val contactUsFragment = activity?.supportFragmentManager?.let { FragmentNavigator.findFragmentByTag(it, "ContactUsFragmentV2_TAG") }
        (contactUsFragment as? NavigationFragment)?.getRootFragment()?.let { it as? ContactUsFragment }?.listener = this
    }

    /**
     * Pops the top back stack entry first, then forwards to this fragment's own listener if one is
     * set.
     */
    override fun onRequestSent() {
        activity?.supportFragmentManager?.popBackStack()
        listener?.onRequestSent()
    }

    override fun onContactUsClicked() {
        viewModel.openContactUs()
    }

    /**
     * Pops the top back stack entry of the activity; nothing happens when the fragment is
     * detached.
     */
    override fun onClose() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onRequestQuotationClicked() {
        viewModel.openRequestQuotation()
    }
}
