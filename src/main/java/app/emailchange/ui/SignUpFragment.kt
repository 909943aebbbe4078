/*
 * Runs a sign-up form screen. The view model loads the form and keeps the chosen values;
 * ParameterPresenter holds the fields and values that SignUpAdapter draws. Two LiveData streams
 * drive the screen: state decides whether the list or the retry view is shown, and one-shot events
 * add or remove a loading overlay, show an error dialog, update field values, or open
 * EmailChangeFragment. Registering checks the fields and the terms flag before anything is
 * submitted. The binding exists only between onCreateView and onDestroyView, so every view access
 * has to happen inside that window.
 */
package app.emailchange.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import app.adoption.SignUpResult
import app.adoption.DialogContent

import eu.fenrifen.mbd.backend.models.ApplicationLanguageKey
import app.adoption.FormField
import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.ScreenType

import app.contacts.HtmlInfoFragment

import databinding.SignUpBinding

import app.filter.ParameterPresenter
import app.filter.DetailItemFactory
import app.filter.SelectionHost
import signup.adapter.SignUpAdapter
import ui.navigation.NavigationFragment
import app.livedata.FragmentNavigator
import app.livedata.ActivityUtils
import app.fenvavel.FenvaVelFragment
import app.text.TextFragment
import app.notification.NotificationComponentFragment
import info.InfoFragment
import app.autocomplete.ItemPickListener
import listeners.InfoFragmentListener
import app.state3.BaseFragment
import app.state3.Resource
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.emailchange.ui.EmailChangeFragment
import app.emailchange.ui.SignUpViewModel
import app.emailchange.ui.SignUpEvent
import app.catalog.ApplicationLanguages
import app.catalog.LabelStore
import ads.ItemSpacingDecoration
import form.FieldModel
import form.FieldValue
import okhttp3.HttpUrl
import app.strings.StringKeys
import core.AppContainer
import network.ApiException
import androidx.appcompat.app.AlertDialog
import base.ActivityHost
import com.mbdiffusion.agriaffaires.R

/**
 * Also observes its own view model state, and answers presenter and dialog callbacks by forwarding
 * them to its own methods.
 */
class SignUpFragment : BaseFragment(), SignUpAdapter.Listener, SelectionHost,
    InfoFragmentListener, Observer<Resource<SignUpState>> , FailedStateListener{
    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws outside that window.
     */
    private var binding: SignUpBinding? = null
    /**
     * Scoped to this fragment, so it outlives view recreation; the saved items and selected values
     * are read back from here on restore.
     */
    private val viewModel: SignUpViewModel by viewModels {
        SignUpViewModel.Factory()
    }
    private val formHelper = DetailItemFactory()
    /**
     * Holds the field list, the values map and visibleParameters; the adapter reads from the same
     * instance.
     */
    private val selectionManager = ParameterPresenter()


    /**
     * Assigned only in setupRecycler, so refreshAdapter or onSelectionChanged before the first
     * Content state would throw.
     */
    private lateinit var signUpAdapter: SignUpAdapter

    init {
        flags.set(1, true)
    }
    companion object {
        fun create() = SignUpFragment()
    }
    /**
     * Pairs the fields with the view model's current choices and makes this fragment the
     * presenter's SelectionHost.
     */
    private fun bindItems(items: List<FormField>) {
        selectionManager.setData(
            items,
            viewModel.getSelectedValues()
        )
        selectionManager.setView(this)
    }


    /**
     * The !! throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!
    private fun onBackClick(view: View) {
        onClosePressed()
    }

    /**
     * Each event arrives once through getContentIfNotHandled; Idle and Close add the loading
     * overlay, and every other branch removes it.
     */
    private fun handleEvent(event: SignUpEvent) {
        when (event) {
            is SignUpEvent.Idle ->{
                showLoadingFragment(null)
            }
            is SignUpEvent.ValueChanged -> {
                // The same value is applied to the linked field first and then to the field
                // itself.
                selectionManager.selectValue(event.getLinkedField(), event.getValue())
                selectionManager.selectValue(event.getField(), event.getValue())
                dismissLoadingFragment()
            }
            is SignUpEvent.SelectionUpdate -> {
                selectionManager.updateValues(event.getParameter(), event.getValues())
                dismissLoadingFragment()

            }
            is SignUpEvent.SingleSelection -> {
                // A single selection clears the parameter's list of values rather than setting
                // one.
                selectionManager.updateValues(event.getParameter(), emptyList())
                dismissLoadingFragment()
            }

            SignUpEvent.Nothing -> {
                dismissLoadingFragment()
            }
            is SignUpEvent.Failed -> {
                dismissLoadingFragment()
                // A StatusException shows its own description; any other error shows the generic
                // localized message, as on the login screen.
                val labels = AppContainer.services().labelStore()
                val error = event.getError()
                AlertDialog.Builder(requireContext())
                    .setTitle(labels.localize(StringKeys.ErrorTitle.key))
                    .setMessage(if (error is ApiException.StatusException) error.description else labels.localize(StringKeys.genericError.key))
                    .setNeutralButton(labels.localize(StringKeys.Ok.key), null)
                    .show()
            }
            is SignUpEvent.Close -> {
                showLoadingFragment(null)
            }

            is SignUpEvent.ParametersLoaded -> {
                // Replaces the presenter data with no preselected values, then runs
                // finishSelection on the new set.
                dismissLoadingFragment()
                selectionManager.setData(event.getParameters(), null)
                selectionManager.finishSelection()
            }

            is SignUpEvent.ResendEmail -> {
                dismissLoadingFragment()
                navigateToResendEmail(event.getOldEmail(), event.getResult())
            }
        }
    }

    private fun dismissLoadingFragment() {
        // The tag must match the one used in showLoadingFragment; the as? cast leaves any
        // non-TextFragment with that tag in place.
        val loading = (activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextFragment)
        if (loading != null) {

            // Uses an ordinary commit, so the removal runs asynchronously, while the add in
            // showLoadingFragment runs synchronously.
            activity?.supportFragmentManager?.beginTransaction()?.remove(loading)?.commit()
        }
    }


    private fun renderState(state: SignUpState) {
        when (state) {
            is SignUpState.Loading -> {
                dismissLoadingFragment()
                getBinding().recyclerView.visibility = View.GONE
                getBinding().closeButton.visibility = View.VISIBLE
                getBinding().failedView.visibility = View.VISIBLE
                getBinding().failedView.setClicked(false)
            }
            is SignUpState.Content -> {
                dismissLoadingFragment()
                // Presenter data must be set before the adapter is built, because the adapter
                // reads from the presenter.
                bindItems(state.getItems())
                setupRecycler()
                getBinding().recyclerView.visibility = View.VISIBLE
                getBinding().closeButton.visibility = View.GONE
                getBinding().failedView.visibility = View.GONE
            }
        }
    }

    private fun scrollToPosition(position: Int) {
        getBinding().recyclerView.scrollToPosition(position)
    }


    private fun registerFragmentResultListeners() {
        // These request keys must match the keys handed to FenvaVelFragment and
        // NotificationComponentFragment. The listeners are tied to viewLifecycleOwner, so they are
        // registered again for each new view.
        activity?.supportFragmentManager?.setFragmentResultListener("SHOW_BIG_MODAL", viewLifecycleOwner) { key, bundle ->
            dismissBigModal(key, bundle)
        }
        // This key is the one passed to NotificationComponentFragment in showSmallModal.
        activity?.supportFragmentManager?.setFragmentResultListener("SHOW_SMALL_MODAL_KEY", viewLifecycleOwner)
        { key, bundle ->
            popNotificationFragment(key,bundle)
        }
    }
    /**
     * Ignores key and bundle and simply pops the top back stack entry.
     */
    private fun dismissBigModal(key: String, bundle: Bundle) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun popNotificationFragment(key: String, bundle: Bundle) {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the named entry is popped along with everything
        // above it.
        activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG",1)
    }


    private fun setupRecycler() {
        signUpAdapter =
            SignUpAdapter(selectionManager, formHelper, this)
        getBinding().recyclerView.setLayoutManager(LinearLayoutManager(context))
        getBinding().recyclerView.setAdapter(signUpAdapter)
        // 55f.toInt() gives 55.
        getBinding().recyclerView.addItemDecoration(ItemSpacingDecoration(55f.toInt()))

    }


    private fun showLoadingFragment(errorMessage:String?) {
        // Committed synchronously so that a dismiss that follows right away can find it by tag;
        // the state-loss variant lets it run even after state is saved.
        activity?.supportFragmentManager?.beginTransaction()?.add(R.id.rootContainer,TextFragment.newInstance(errorMessage),"NOTIFICATION_LOADING_FRAGMENT_TAG")?.commitNowAllowingStateLoss()
    }



    /**
     * The link argument becomes the dialog title; the body is two localized texts separated by a
     * blank line.
     */
    private fun showInfoDialog( link:String) {
      val args =  HashMap<String, String>()
        // The %link% placeholder is filled only when buildUrl returns a URL; otherwise the map
        // stays empty.
        ApplicationLanguages.default.buildUrl(ApplicationLanguageKey.Personal)?.toString()?.let {
               args.put("%link%",it)
           }

         val app = AppContainer
        val infoDialog = InfoFragment.newInstance(
            title = link,
            text = ((app.services().labelStore().localize(StringKeys.SignUpInfoText.key)) + "\n\n"  + app.services().labelStore().localize(StringKeys.SignUpInfoDetails.key)),
            links = args
        )
        // Lets onInfoClosed reach this fragment; onRefresh sets it again on a recreated dialog.
        infoDialog.listener = this

        activity?.supportFragmentManager?.let { fragmentManager ->
            FragmentNavigator.showModal(
                fragmentManager,
                infoDialog,
                getActivity(),
                "InfoFragmentSignUp_TAG",
            )
        }

    }


    private fun showSmallModal(dialogContent: DialogContent) {
        // The result key matches the listener that pops NotificationComponentFragment_TAG.
        val dialog = NotificationComponentFragment.newInstance(dialogContent, "SHOW_SMALL_MODAL_KEY")

        activity?.supportFragmentManager?.let {
            FragmentNavigator.showModal(
                it,
                dialog,
                getActivity(),
                "NotificationComponentFragment_TAG",
                false
            )
        }
    }



    /**
     * Ids are passed as strings under OLD_EMAIL, USER_ID and ACCOUNT_USER_ID for
     * EmailChangeFragment.
     */
    private fun navigateToResendEmail(oldEmail: String, result: SignUpResult) {

        val fragment = EmailChangeFragment.create()
        val bundle = Bundle()
        bundle.putString("OLD_EMAIL", oldEmail)
        bundle.putString("USER_ID", result.getUserId().toString())
        bundle.putString("ACCOUNT_USER_ID", result.getAccountUserId().toString())
        fragment.setArguments(bundle)


        // A null name with flag 1 pops the whole back stack immediately, before the new modal is
        // shown.
        activity?.supportFragmentManager?.popBackStackImmediate(null, 1)


        activity?.supportFragmentManager?.let {
            FragmentNavigator.showModal(
                it,
                fragment,
                getActivity(),
                "ResendEmailFragment_TAG",
            )
        }
    }

    override fun onParameterSelected(parameter: FieldModel) = viewModel.setCurrentParameter(parameter)

    fun onCloseClicked() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Small shows a notification modal with localized title and confirm text; any other type opens
     * a FenvaVelFragment inside NavigationFragment, with its result key SHOW_BIG_MODAL.
     */
    fun onHelpClicked(helpType: FenvaVelType, helpText: String, helpName: String) {
        if (helpType == FenvaVelType.Small) {
            val app = AppContainer
                showSmallModal(
                    DialogContent(
                        null,
                        app.services().labelStore().localize(StringKeys.HelpTitle.key),
                        helpText,
                        app.services().labelStore().localize(StringKeys.HelpConfirm.key)
                    )
                )
            } else {
                val fenvaVel = FenvaVelFragment.newInstance(helpName,"SHOW_BIG_MODAL")
                val bottomSheetFragment = NavigationFragment.create(fenvaVel)
                activity?.supportFragmentManager?.let {
                    FragmentNavigator.showModal(
                        it,
                        bottomSheetFragment,
                        getActivity(),
                        "FenvaVelFragment_TAG",
                        true
                    )
                }
            }

    }

    /**
     * Checks isAdded first because parentFragmentManager throws when the fragment is not attached.
     */
    fun getSafeFragmentManager(): FragmentManager? {
        return if (isAdded) {
            parentFragmentManager
        } else {
            null
        }
    }




    fun getHostActivity(): ActivityHost? {
        return activity as? ActivityHost
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment is itself the state Observer, so onChanged receives each Resource.
        viewModel.getState().observe(viewLifecycleOwner, this)

        viewModel.getEvents().observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { safeEvent ->
                handleEvent(safeEvent)
            }
        }
        // A fresh start seeds the view model with the presenter's values and loads the form; a
        // recreation restores the presenter from the view model without reloading.
        if (savedInstanceState == null) {
            viewModel.setInitialValues(selectionManager.values)
            viewModel.loadForm()
        } else {
            selectionManager.setData(viewModel.getSavedItems(), viewModel.getSelectedValues())
        }
        // The retry view calls back through onRetry, which reloads the form.
        getBinding().failedView.setListener(this)


        getBinding().failedView.setFailedState(FailedState(
            AppContainer.services().labelStore().localize(StringKeys.RetryMessage.key),
            R.drawable.ic_retry
        ))

        getBinding().closeButton.setOnClickListener {
            onBackClick(it)
        }
        registerFragmentResultListeners()
    }

    /**
     * Pops the top entry, shows the info dialog only if a link is pending, then clears it so a
     * second call shows nothing.
     */
    fun onContactClicked() {
        activity?.supportFragmentManager?.popBackStack()
        viewModel.getPendingInfoLink()?.let {
            showInfoDialog(it)
        }
        viewModel.setPendingInfoLink(null)
    }

    /**
     * Toggles acceptance, clears the terms error and redraws only that row.
     */
    override fun onSelectionChanged(position: Int) {
        viewModel.setTermsAccepted(!viewModel.isTermsAccepted())
        viewModel.setTermsError(false)
        signUpAdapter.notifyItemChanged(position)
    }

    override fun shouldSkipAuthCheck(): Boolean {
        return true

    }

    /**
     * Only the terms error counts here; field errors are handled by the presenter.
     */
    override fun hasError(): Boolean {
       return viewModel.hasTermsError()
    }

    /**
     * After recreation, finds any InfoFragment by tag, points it back at this fragment, and
     * reattaches the presenter.
     */
    override fun onRefresh() {
        activity?.supportFragmentManager?.let {
            val existingFragment = FragmentNavigator.findFragmentByTag(it, "InfoFragmentSignUp_TAG")
            val infoFragment = existingFragment as? InfoFragment
            infoFragment?.listener = this
        }
        selectionManager.setView(this)
        selectionManager.reattach(getActivity())
    }

    fun isCancelable(): Boolean {
       return false
    }

    /**
     * The last adapter position is the terms row; with 5 items, position 4 takes the code branch.
     * If the adapter is null, the comparison is against null and goes to the field branch.
     */
    override fun onItemAction(position: Int, code: Int?) {
        if(position == getBinding().recyclerView.getAdapter()?.let {
                it.itemCount
            }?.minus(1)) {
            when(code) {
                // Code 11 opens HtmlInfoFragment with its default type, code 10 with
                // ScreenType.SignUp, and any other code does nothing.
                11 -> {
                    activity?.let {
                        FragmentNavigator.showModal(
                            it.supportFragmentManager,
                            NavigationFragment.create(
                                HtmlInfoFragment.createForType(this) {}
                            ),
                            it,
                            "LegalTermsFragment_TAG"
                        )
                    }
                }
                10 -> {
                    activity?.let {
                        FragmentNavigator.showModal(
                            it.supportFragmentManager,
                            NavigationFragment.create(
                                HtmlInfoFragment.createForType(this,ScreenType.SignUp) {}
                            ),
                            it,
                            "LegalTermsFragment_TAG"
                        )
                    }
                }
            }

        } else {
            // Other positions index visibleParameters directly and record that field as current
            // before showing its selection screen.
            val item = selectionManager.visibleParameters[position] as FieldModel
            viewModel.setCurrentParameter(item)
            if(activity is ActivityHost) {
                selectionManager.showSelectionFragment(
                    activity = activity as ActivityHost,
                    parameter = item
                )
            }
        }

    }

    /**
     * Redraws every row, not only the changed ones.
     */
    fun refreshAdapter() {
        signUpAdapter.notifyDataSetChanged()
    }

    /**
     * A null Resource or null data is ignored and the screen stays as it is.
     */
    override fun onChanged(data: Resource<SignUpState>?) {
        val state = data?.data
        state?.let {
            renderState(it)
        }
    }

    fun onPositionChanged(position: Int) {
       // Scrolls one row past the given position, so position 3 scrolls to row 4.
       scrollToPosition(position + 1)
    }

    /**
     * The terms error is set even when fields are missing, so both kinds of error appear together;
     * submission needs filled fields and accepted terms.
     */
    override fun onRegisterPressed() {
        activity?.let { ActivityUtils.hideKeyboard(it) }
        selectionManager.clearErrors()
        val filled = selectionManager.finishSelection()
        viewModel.setTermsError(!viewModel.isTermsAccepted())
        if (filled && viewModel.isTermsAccepted()) {
            // If the values map is not a LinkedHashMap, the cast gives null and nothing is
            // submitted.
            val values = selectionManager.values as? LinkedHashMap<FieldModel, FieldValue>
            values?.let { viewModel.submit(it, viewModel.isTermsAccepted()) }
        }
    }

    override fun onLinkClicked(url: HttpUrl?) {
        Intent(Intent.ACTION_VIEW).also { intent ->
            intent.data = Uri.parse(url.toString())
            // Hands the URL to any activity that can view it.
            startActivity(intent)
        }
    }

    fun onRetryClicked() {
        viewModel.loadForm()
    }

    override fun onClosePressed() {
      activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the root view itself.
        binding = SignUpBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone, while the fragment itself may live on.
        binding = null

    }
    override fun isChecked()= viewModel.isTermsAccepted()

    /**
     * A null value removes the field from the view model's map; if that map is null, nothing is
     * stored.
     */
    fun onValueSelected(
        value: FieldValue?,
        item: FieldModel
    ) {
        if (value != null) {
            viewModel.getSelectedValues()?.put(item, value)
            // A parent field also updates its dependent fields, and an info field stores the
            // pending link that onContactClicked later shows.
            if (viewModel.isParentField(item)) {
                viewModel.onParentValueSelected(value)
                viewModel.updateDependentFields(value)

            }
            if (viewModel.isInfoField(item)) {
                viewModel.setPendingInfoLink(viewModel.getInfoLink())
            }
        } else {
            viewModel.getSelectedValues()?.remove(item)
        }
    }

    // SelectionHost: ParameterPresenter's calls, answered by the screen's own methods.
    override fun scrollTo(position: Int) = onPositionChanged(position)

    override fun redraw() = refreshAdapter()

    /**
     * Pops the top entry and opens any pending info dialog.
     */
    override fun onSelectionFinished() = onContactClicked()

    override fun fragmentManager() = getSafeFragmentManager()

    /**
     * Arguments are reordered: showHelp(type, "T", "M") calls onHelpClicked(type, "M", "T").
     */
    override fun showHelp(type: FenvaVelType, title: String, message: String) = onHelpClicked(type, message, title)

    override fun activityHost() = getHostActivity()

    override fun onValueChanged(value: FieldValue?, parameter: FieldModel) = onValueSelected(value, parameter)

    /**
     * Always reports false, through isCancelable.
     */
    override fun locationEnabled() = isCancelable()

    // The information dialog's buttons close it.
    override fun onInfoClosed() = onCloseClicked()

    /**
     * Reloads the form through the view model.
     */
    override fun onRetry() = onRetryClicked()
}
