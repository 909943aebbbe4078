/*
 * Shows the settings screen. It inflates a view binding, fills the labels from the label store,
 * and shapes the user header and notifications row by login state. It wires each row to a modal, a
 * browser URL, the consent preferences or a currency picker. A CurrencySettings controller built
 * around the SettingsViewModel serves the currency list and current choice. The picker reports
 * back through onItemSelected, which stores the choice and refreshes the label. newInstance passes
 * in a host listener and a flag. On first creation the flag is stored in the view model, and
 * showContactUs later reads it to choose between a root fragment and a child fragment.
 */
package app.account.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.adoption.ListItem
import app.adoption.loadImage
import app.analytics.TrackingEvent
import app.auth.AuthNavigator
import app.catalog.ApplicationLanguages
import app.consent.ConsentManager
import app.item.list.ItemList
import app.livedata.DimensionUtils
import app.livedata.FragmentNavigator
import app.state3.BaseFragment
import app.state3.LogicFragment
import base.ActivityHost
import com.bumptech.glide.Glide
import contactus.ActionResult
import contactus.ContactUsFragment as ContactUsFragmentV2
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ApplicationLanguageKey
import eu.fenrifen.mbd.backend.models.ModelCurrency
import features.Feature
import host.FragmentHost
import items.ItemsListener
import okhttp3.HttpUrl
import picker.ClassifiedSelectionModel
import app.classifieds.adapter.ContactUsPresenter
import app.classifieds.adapter.CurrencySettings
import presentation.DialogHelper
import selection.SelectionFragment
import app.strings.StringKeys
import ui.binding.SettingsBinding
import ui.navigation.NavigationFragment

class SettingsFragment : LogicFragment<CurrencySettings, SettingsViewModel>(SettingsViewModel::class.java), ItemsListener {
    private var dialogHelper: DialogHelper? = null
    /**
     * Lazy, so the currency list is read from the logic controller only when the picker first
     * opens. That list is then reused for every later opening.
     */
    private val paramsLazy = lazy { ItemList(getLogicController().getCurrencies()) }
    private var binding: SettingsBinding? = null
    private var listener: FragmentHost? = null
    private var initialFlag = true

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window binding is null and
     * the !! throws.
     */
    private fun getBinding(): SettingsBinding {
        return binding!!
    }

    private fun getParams(): ItemList {
        return paramsLazy.value
    }

    /**
     * A feature flag chooses the contact screen and its tag. The loaded flag from the view model
     * chooses between replacing the root and pushing a child. When navigationFragment is null, the
     * host listener does the navigation.
     */
    private fun showContactUs() {
        val fragment: BaseFragment
        val tag: String
        if (AppContainer.features().isFeatureEnabled(Feature.NewContactUs)) {
            fragment = ContactUsFragmentV2.newInstance(ActionResult.Success)
            tag = "ContactUsFragmentV2_TAG"
        } else {
            fragment = ContactUsFragment.create()
            tag = "ContactUsFragment_TAG"
        }
        if (viewModel.isLoaded()) {
            navigationFragment?.showRootFragment(fragment, tag) ?: listener?.showRootFragment(fragment, tag)
        } else {
            navigationFragment?.addChildFragment(fragment, tag) ?: listener?.addChildFragment(fragment, tag)
        }
    }

    private fun updateHeader() {
        if (getLogicController().isLoggedIn()) {
            getBinding().logoutButton.visibility = View.VISIBLE
            // The greeting, name and avatar header is shown only for logged-in users for whom
            // isAccessDisabled returns true; otherwise it stays hidden.
            if (getLogicController().isAccessDisabled()) {
                getBinding().userHeaderContainer.visibility = View.VISIBLE
                // The localized greeting gets a trailing comma, and the first name goes on a
                // separate view.
                getBinding().userHeader.greeting.text = AppContainer.services().labelStore().localize(StringKeys.Greeting.key) + ","
                getBinding().userHeader.name.text = AppContainer.repositories().sessionRepo.session?.mainUser?.firstName
                context?.let {
                    // The avatar loads only when a context and a photo both exist, and it is
                    // cropped to a circle.
                    AppContainer.repositories().sessionRepo.session?.mainUser?.photo?.let { photo ->
                        Glide.with(it).loadImage(photo).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(getBinding().userHeader.avatar)
                    }
                }
            } else {
                getBinding().userHeaderContainer.visibility = View.GONE
            }
            getBinding().notificationsDivider.visibility = View.VISIBLE
            getBinding().notificationsRow.visibility = View.VISIBLE
            getBinding().contentContainer.setPadding(0, 0, 0, 0)
            // The margin is changed on the existing layout params object. The cast yields null
            // when the parent is not a LinearLayout, and then the margin step is skipped.
            val params: LinearLayout.LayoutParams? = getBinding().contentContainer.layoutParams as? LinearLayout.LayoutParams
            params?.setMargins(0, 0, 0, 0)
        } else {
            getBinding().logoutButton.visibility = View.GONE
            getBinding().userHeaderContainer.visibility = View.GONE
            getBinding().notificationsDivider.visibility = View.GONE
            getBinding().notificationsRow.visibility = View.GONE
            // Logged out, the content gets a 32 dp top margin converted to pixels for the current
            // density. At a density of 2.0, for example, that gives 64 px.
            context?.let {
                val params: LinearLayout.LayoutParams? = getBinding().contentContainer.layoutParams as? LinearLayout.LayoutParams
                params?.setMargins(0, DimensionUtils.dpToPx(it, 32f).toInt(), 0, 0)
            }
        }
    }

    private fun openNotifications() {
        val notificationFragment: BaseFragment = NotificationSettingsFragment.newInstance()
        val navigation = NavigationFragment.create(notificationFragment)
        activity?.let {
            // The ?: return leaves the function without showing the modal when no fragment manager
            // is available.
            FragmentNavigator.showModal(it.supportFragmentManager ?: return, navigation, activity, "NotificationsSettingsFragment_TAG")
        }
    }

    private fun openVersion() {
        val versionFragment: BaseFragment = VersionFragment.newInstance()
        val navigation = NavigationFragment.create(versionFragment)
        activity?.let {
            FragmentNavigator.showModal(it.supportFragmentManager ?: return, navigation, activity, "VersionFragment_TAG")
        }
    }

    private fun openUrl(url: HttpUrl) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url.toString())
        startActivity(intent)
    }

    /**
     * The picker model gets the full currency list and the current configuration as its
     * preselected item. This fragment is the picker's listener, so a choice comes back to
     * onItemSelected.
     */
    private fun openSelection() {
        val itemList = ClassifiedSelectionModel()
        itemList.setItemList(getParams())
        itemList.setSelectedItem(getLogicController().getConfiguration())
        val title = AppContainer.services().labelStore().localize(StringKeys.Currency.key)
        // On tablets the extra true argument is passed to SelectionFragment.create; phones use the
        // shorter overload.
        val selection = if (!AppContainer.services().device().isTablet()) {
            SelectionFragment.create(title, null, itemList, this)
        } else {
            SelectionFragment.create(title, null, itemList, this, true)
        }
        // Uses the same navigation fallback as showContactUs, under a fixed tag that onRefresh
        // later searches for.
        navigationFragment?.addChildFragment(selection, "SelectionFragment_TAG")
            ?: listener?.addChildFragment(selection, "SelectionFragment_TAG")
    }

    override fun onItemsLoaded(items: List<ListItem>) {}

    override fun onResume() {
        super.onResume()
        activity?.let { AppContainer.services().tracker().trackEvent(TrackingEvent.ActivityEvent(it)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag records whether the fragment has a navigation container, and it is set before
        // the base class's onViewCreated runs.
        flags.set(1, navigationFragment == null)
        super.onViewCreated(view, savedInstanceState)
        updateHeader()
        val component = AppContainer
        getBinding().accountSectionTitle.text = component.services().labelStore().localize(StringKeys.AccountSection.key)
        getBinding().termsOfUseLabel.text = component.services().labelStore().localize(StringKeys.TermsOfUse.key)
        getBinding().legalLabel.text = component.services().labelStore().localize(StringKeys.LegalNotice.key)
        getBinding().adTermsLabel.text = component.services().labelStore().localize(StringKeys.AdTerms.key)
        getBinding().contactLabel.text = component.services().labelStore().localize(StringKeys.ContactUs.key)
        getBinding().validationLabel.text = component.services().labelStore().localize(StringKeys.Validation.key)
        getBinding().versionLabel.text = component.services().labelStore().localize(StringKeys.Version.key)
        getBinding().privacyLabel.text = component.services().labelStore().localize(StringKeys.Privacy.key)
        getBinding().legalSectionTitle.text = component.services().labelStore().localize(StringKeys.LegalSection.key)
        getBinding().notificationsLabel.text = component.services().labelStore().localize(StringKeys.Notifications.key)
        getBinding().termsOfSaleLabel.text = component.services().labelStore().localize(StringKeys.TermsOfSale.key)
        getBinding().informationSectionTitle.text = component.services().labelStore().localize(StringKeys.InformationSection.key)
        getBinding().logoutButton.text = component.services().labelStore().localize(StringKeys.Logout.key)
        getBinding().currencyLabel.text = component.services().labelStore().localize(StringKeys.Currency.key)
        // The current currency title is read once here, and onItemSelected rewrites it after each
        // change.
        getBinding().currencyValue.text = getLogicController().getConfiguration().getTitle()
        getBinding().currencyRow.setOnClickListener { openSelection() }
        // The header is redrawn before logout runs, and only then is the host told that the user
        // logged out.
        getBinding().logoutButton.setOnClickListener {
            updateHeader()
            AuthNavigator.logout()
            listener?.onLoggedOut()
        }
        getBinding().notificationsRow.setOnClickListener { openNotifications() }
        getBinding().contactRow.setOnClickListener { showContactUs() }
        // Each legal row builds its URL for a language key. When buildUrl returns null, the tap
        // does nothing.
        getBinding().validationRow.setOnClickListener { ApplicationLanguages.getInstance().buildUrl(ApplicationLanguageKey.Validation)?.let { openUrl(it) } }
        getBinding().versionRow.setOnClickListener { openVersion() }
        getBinding().termsOfUseRow.setOnClickListener { ApplicationLanguages.getInstance().buildUrl(ApplicationLanguageKey.CGU)?.let { openUrl(it) } }
        getBinding().termsOfSaleRow.setOnClickListener { ApplicationLanguages.getInstance().buildUrl(ApplicationLanguageKey.CGV)?.let { openUrl(it) } }
        getBinding().adTermsRow.setOnClickListener { ApplicationLanguages.getInstance().buildUrl(ApplicationLanguageKey.CGV_PUB)?.let { openUrl(it) } }
        getBinding().legalRow.setOnClickListener { ApplicationLanguages.getInstance().buildUrl(ApplicationLanguageKey.Legal)?.let { openUrl(it) } }
        getBinding().privacyRow.setOnClickListener { (activity as? ActivityHost)?.let { ConsentManager.showPreferences(it) } }
        // Runs only on the first creation, not when the view is restored from saved state. The
        // view model keeps the stored flag across recreation.
        if (savedInstanceState == null) {
            if (getLogicController().isLoggedIn() && !component.features().isFeatureEnabled(Feature.NewContactUs)) {
                // dialogHelper is assigned only in createLogicController, and while it is still
                // null the ?. skips the call.
                dialogHelper?.start()
            }
            viewModel.setLoaded(initialFlag)
        }
    }

    /**
     * Besides returning the controller, this creates the contact dialog helper that onViewCreated
     * may start.
     */
    override fun createLogicController(viewModel: SettingsViewModel): CurrencySettings {
        dialogHelper = ContactUsPresenter()
        return CurrencySettings(viewModel)
    }

    /**
     * Makes this fragment the receiver of the picker's selection callback.
     */
    fun attachToSelection(selectionFragment: SelectionFragment) {
        selectionFragment.listener = this
    }

    fun setListener(listener: FragmentHost) {
        this.listener = listener
    }

    private fun setListenerFlag(listener: FragmentHost?, initialFlag: Boolean) {
        this.listener = listener
        this.initialFlag = initialFlag
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.SettingsTitle.key)
    }

    override fun onRefresh() {
        // Guarded by isAdded because parentFragmentManager throws when the fragment is not
        // attached. This step re-links an existing picker, found by its tag, back to this
        // fragment.
        if (isAdded) {
            (FragmentNavigator.findFragmentByTag(parentFragmentManager, "SelectionFragment_TAG") as? SelectionFragment)?.listener = this
        }
    }

    override fun onItemSelected(item: ListItem) {
        // Only ModelCurrency items are accepted. Any other item throws IllegalStateException with
        // this message.
        check(item is ModelCurrency) { "Item is not ModelCurrency" }
        getLogicController().selectCurrency(item)
        getBinding().currencyValue.text = getLogicController().getConfiguration().getTitle()
        // After the label update, refreshPanel closes the picker on phones.
        refreshPanel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive; getBinding must not
        // be used again until the next onCreateView.
        binding = null
    }

    fun refreshPanel() {
        // On phones the picker sits on the navigation back stack, so popping it returns to
        // settings. On tablets nothing is popped.
        if (!AppContainer.services().device().isTablet()) {
            navigationFragment?.popBackStack()
        }
    }

    companion object {
        /**
         * The listener and flag are plain fields, not fragment arguments. A fragment recreated by
         * the framework through its no-argument constructor therefore has a null listener and the
         * default flag of true.
         */
        fun newInstance(listener: FragmentHost?, initialFlag: Boolean): SettingsFragment {
            val fragment = SettingsFragment()
            fragment.setListenerFlag(listener, initialFlag)
            return fragment
        }
    }
}
