/*
 * Runs a screen for creating an alert from a search: a required name field, the search query shown
 * read-only, notification and frequency switches, and a save button. The caller passes a listener
 * and query through newInstance, and onViewCreated hands the query to the view model on first
 * creation and loads the user's alerts. The view model's state LiveData drives onChanged, which
 * handles the loading state first and then the data. Switch and dialog choices are stored in the
 * view model, and the fragment copies them back into the widgets. Saving calls createAlert, and an
 * AlertUpdatedState result is reported to the listener.
 */
package alerts

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import core.AppContainer
import app.state3.BaseFragment
import app.state3.Resource
import com.mbdiffusion.agriaffaires.R
import databinding.AlertCreateBinding
import app.error.weak
import eu.fenrifen.mbd.backend.models.AlertFrequency
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import favorites.AlertUpdateState
import favorites.AlertUpdateState.AlertNotificationsState
import favorites.AlertUpdateState.AlertUpdateFailedState
import favorites.AlertUpdateState.AlertUpdateIdleState
import favorites.AlertUpdateState.AlertUpdatedState
import listeners.CreateAlertListener
import app.text.TextFragment
import app.catalog.LabelStore
import app.adoption.NotificationKind
import app.adoption.NotificationsState
import app.strings.StringKeys
import app.ui.ThemedToolbar
import app.livedata.ActivityUtils
import java.util.Locale

/**
 * The fragment itself acts as text watcher, state observer, notifications switch listener and
 * retry listener, so "this" is registered in all four roles.
 */
class CreateAlertFragment : BaseFragment(), TextWatcher,
    Observer<Resource<AlertUpdateState?>?>,
    CompoundButton.OnCheckedChangeListener,
    FailedStateListener {

    /**
     * The view model holds the search query, frequency, dialog position and both switch flags, so
     * the fragment reads these back from it instead of keeping its own copies.
     */
    private val viewModel: AlertViewModel by viewModels { AlertViewModel.Factory() }
    var listener: CreateAlertListener? by weak()
    /**
     * Non-null only between onCreateView and onDestroyView; every getBinding()!! call made outside
     * that window throws.
     */
    private var binding: AlertCreateBinding? = null
    /**
     * Set only by setQuery and read only in onViewCreated when there is no saved state, so a
     * fragment created without setQuery throws there on first creation.
     */
    private lateinit var initialQuery: ModelSearchQuery

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = AlertCreateBinding.inflate(inflater, container, false)
        return getBinding()!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // onChanged never runs while binding is null.
        viewModel.state.observe(viewLifecycleOwner, this)
        // On recreation with saved state the query is not set again and alerts are not reloaded,
        // so the view model's existing values are used.
        if (savedInstanceState == null) {
            viewModel.setSearchQuery(initialQuery)
            viewModel.loadUserAlerts()
        }
        // The notifications switch goes through onCheckedChanged, which ignores changes that were
        // not pressed by the user. The frequency switch lambda has no such check, so setting
        // isChecked from code also runs onAlertSwitchChanged.
        getBinding()!!.layoutAlertCreateEdit.switchNotifications.setOnCheckedChangeListener(this)
        getBinding()!!.layoutAlertCreateEdit.switchFrequency.setOnCheckedChangeListener { button, checked ->
            onAlertSwitchChanged(button, checked)
        }
        getBinding()!!.layoutAlertCreateEdit.frequencyButton.setOnClickListener { v ->
            onFrequencyButtonClick(v)
        }
        // The asterisk marks the name as required, which matches updateSaveButtonState disabling
        // save while the name is empty.
        getBinding()!!.tvNameLabel.text = (AppContainer.services().labelStore().localize(StringKeys.CreateAlertNameLabel.key) + "*")
        getBinding()!!.tvSearchLabel
            .text = AppContainer.services().labelStore().localize(StringKeys.CreateAlertSearchLabel.key)
        getBinding()!!.tvSettingsLabel
            .text = AppContainer.services().labelStore().localize(StringKeys.CreateAlertSettingsLabel.key)
        getBinding()!!.btnSave
            .text = AppContainer.services().labelStore().localize(StringKeys.CreateAlertSave.key)
        getBinding()!!.layoutAlertCreateEdit.tvNotifications.text=
            AppContainer.services().labelStore().localize(StringKeys.NotificationsLabel.key)
        getBinding()!!.layoutAlertCreateEdit.tvFrequency.text=
            AppContainer.services().labelStore().localize(StringKeys.FrequencyLabel.key)
        getBinding()!!.etFormTitleCreateAlert.addTextChangedListener(this)
        // The query can only be shown, not edited. Its text is ModelSearchQuery.toString().
        getBinding()!!.etSearchQuery.isFocusable = false
        getBinding()!!.etSearchQuery.isEnabled = false
        // The query is read from the view model rather than from initialQuery, because
        // initialQuery is unset after a restore.
        val searchQuery: ModelSearchQuery? = viewModel.getSearchQuery()
        if (searchQuery != null) {
            getBinding()!!.etSearchQuery
                .text = searchQuery.toString()
        }
        getBinding()!!.btnSave.setOnClickListener { v ->
            onSaveClick(v)
        }
        getBinding()!!.failedStateView.setListener(this)
        // Sets the retry label and icon. Tapping the view calls onRetry through the listener set
        // above.
        getBinding()!!.failedStateView.setFailedState(
            FailedState(
                AppContainer.services().labelStore().localize(StringKeys.ErrorRetry.key),
                R.drawable.ic_retry
            )
        )
        // Applies the rule once before any typing, so a new screen opens with save disabled.
        updateSaveButtonState()
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar: ThemedToolbar = super.createToolbar(context)
        // The close icon replaces back navigation, and tapping it only notifies the listener.
        toolbar.setNavigationIcon(loadCloseIcon(context))
        toolbar.setNavigationOnClickListener { v ->
            onNavigationClick(v)
        }
        return toolbar
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.CreateAlertTitle.key)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each edit to the name field re-checks whether save is enabled.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateSaveButtonState()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // The isPressed check lets only user taps through, so the isChecked changes made by
        // handleResult and onConfirmNegative cannot re-enter here. Turning the switch on while
        // AlertsKind is off in the notification state opens a confirm dialog instead of storing
        // the flag. An empty NotificationsState stands in when none has loaded yet.
        if (buttonView != null && buttonView.isPressed) {
            if (isChecked && !viewModel.isNotificationEnabled(
                    NotificationKind.AlertsKind,
                    viewModel.getNotificationsState()?.getModelNotifications()
                        ?: NotificationsState(mapOf())
                )
            ) {
                showConfirmDialog()
            } else {
                viewModel.setNotificationsEnabled(isChecked)
            }
        }
    }

    /**
     * A single Resource can carry both a loading state and data, and the loading state is handled
     * first.
     */
    override fun onChanged(resource: Resource<AlertUpdateState?>?) {
        if (resource != null && resource.loadingState != null) {
            handleLoadingState(resource.loadingState)
        }
        if (resource != null && resource.data != null) {
            handleResult(resource.data)
        }
    }

    /**
     * Retry runs the same load as the first creation.
     */
    override fun onRetry() {
        viewModel.loadUserAlerts()
    }

    private fun handleResult(state: AlertUpdateState?) {
        // Idle data shows the loading overlay, and an idle loading state removes it in
        // handleLoadingState.
        if (state is AlertUpdateIdleState) {
            showLoadingFragment(null)
        } else if (state is AlertNotificationsState) {
            val alertState: AlertNotificationsState = state
            // The stored flag is ANDed with the account setting. For example, stored true with
            // AlertsKind disabled gives false, and the switch is shown off.
            viewModel.setNotificationsEnabled(
                viewModel.getNotificationsEnabled() && viewModel.isNotificationEnabled(
                    NotificationKind.AlertsKind,
                    alertState.getModelNotifications()
                )
            )
            getBinding()!!.layoutAlertCreateEdit.switchNotifications.isChecked = viewModel.getNotificationsEnabled()
            // This programmatic change also fires the frequency lambda. Turning the switch on with
            // no frequency set then defaults the frequency to Instant.
            getBinding()!!.layoutAlertCreateEdit.switchFrequency
                .isChecked = viewModel.getFrequencyEnabled()
            getBinding()!!.layoutAlertCreateEdit.frequencyButton.visibility =
                if (viewModel.getFrequencyEnabled()) View.VISIBLE else View.GONE
            updateFrequencyButtonText()
        } else if (state is AlertUpdatedState) {
            // Reached after createAlert succeeds, and hands the created model to the listener.
            listener?.onAlertCreated(this, state.model)
        } else if (state is AlertUpdateFailedState) {
            // Failure data hides the form and save button, shows the retry view and resets its
            // clicked state so it can be tapped again.
            getBinding()!!.contentContainer.visibility = View.GONE
            getBinding()!!.btnSave.visibility = View.GONE
            getBinding()!!.failedStateView.visibility = View.VISIBLE
            getBinding()!!.failedStateView.setClicked(false)
        }
    }

    private fun handleLoadingState(loadingState: AlertUpdateState?) {
        if (loadingState is AlertUpdateIdleState) {
            hideLoadingFragment()
        } else if (loadingState is AlertUpdateFailedState) {
            // A failed loading state reverses the failure branch in handleResult: the form comes
            // back and the retry view is hidden.
            getBinding()!!.contentContainer.visibility = View.VISIBLE
            getBinding()!!.btnSave.visibility = View.VISIBLE
            getBinding()!!.failedStateView.visibility = View.GONE
        }
    }

    /**
     * The overlay lives in the activity's fragment manager, not a child manager, so it is removed
     * there.
     */
    private fun hideLoadingFragment() {
        val fragment: TextFragment? = findLoadingFragment()
        if (fragment != null) {
            val manager: FragmentManager? = activity?.supportFragmentManager
            val transaction: FragmentTransaction? = manager?.beginTransaction()
            transaction
                ?.remove(fragment)
                ?.commit()
        }
    }

    private fun updateFrequencyButtonText() {
        // Upper-cases only the first character of the enum name, for example "instant" becomes
        // "Instant". A null frequency leaves the button text null.
        getBinding()!!.layoutAlertCreateEdit.frequencyButton.text = viewModel.getFrequency()?.name?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        }
    }

    private fun onAlertSwitchChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Switching on keeps an existing frequency or defaults to Instant. Switching off clears
        // the frequency, so a save then sends null.
        viewModel.setFrequencyEnabled(isChecked)
        if (isChecked) {
            if (viewModel.getFrequency() == null) {
                setFrequency(AlertFrequency.Instant)
                updateFrequencyButtonText()
            }
        } else {
            setFrequency(null)
        }
        getBinding()!!.layoutAlertCreateEdit.frequencyButton.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    private fun onFrequencyButtonClick(v: View) {
        showFrequencyDialog()
    }

    /**
     * Save does nothing when the view model has no query. Otherwise the current name and the
     * stored switch and frequency values go to createAlert.
     */
    private fun onSaveClick(v: View) {
        val searchQuery: ModelSearchQuery? = viewModel.getSearchQuery()
        if (searchQuery != null) {
            viewModel.createAlert(
                getBinding()!!.etFormTitleCreateAlert.text.toString(),
                searchQuery,
                viewModel.getFrequencyEnabled(),
                viewModel.getFrequency(),
                viewModel.getNotificationsEnabled()
            )
            // The keyboard is hidden only while the fragment is attached to an activity.
            if (activity != null) ActivityUtils.hideKeyboard(requireActivity())
        }
    }

    private fun onNavigationClick(v: View) {
        listener?.onCloseCreateAlert()
    }

    private fun showFrequencyDialog() {
        // Options come from AlertFrequency.all in that order, and a null name is shown as an empty
        // label.
        val frequencyOptions = AlertFrequency.all.toTypedArray()
        val selectionArray = frequencyOptions.map { freq -> freq.name ?: "" }.toTypedArray()
        // When no option matches the current frequency, the index is -1 and no item is
        // preselected. The index is stored so that OK without a new tap keeps the preselection.
        var position = selectionArray.indexOfFirst {
            it == viewModel.getFrequency()?.name
        }
        viewModel.setPosition(position)

        val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(AppContainer.services().labelStore().localize(StringKeys.FrequencyDialogTitle.key))
            .setSingleChoiceItems(
                selectionArray, position
            ) { _: DialogInterface?, which: Int ->
                onFrequencySelected(
                    which
                )
            }
            .setCancelable(true)
            .setPositiveButton(
                AppContainer.services().labelStore().localize(StringKeys.Ok.key)
            ) { dialogInterface: DialogInterface, _: Int ->
                onFrequencyDialogOk(
                    frequencyOptions,
                    dialogInterface
                )
            }
            .setNegativeButton(
                AppContainer.services().labelStore().localize(StringKeys.Cancel.key)
            ) { dialogInterface: DialogInterface, _: Int ->
                onFrequencyDialogCancel(dialogInterface)
            }
        val dialog: Dialog = dialogBuilder.create()
        dialog.show()
    }

    /**
     * Each tap only records the position. Nothing is applied until OK.
     */
    private fun onFrequencySelected(which: Int) {
        viewModel.setPosition(which)
    }

    /**
     * Cancel leaves the view model's frequency unchanged.
     */
    private fun onFrequencyDialogCancel(dialogInterface: DialogInterface) {
        dialogInterface.cancel()
    }

    /**
     * Applies the last position stored by a tap or by the preselection, then refreshes the button
     * label.
     */
    private fun onFrequencyDialogOk(frequencyOptions: Array<AlertFrequency>, dialogInterface: DialogInterface) {
        val pos = viewModel.getPosition()
        setFrequency(frequencyOptions[pos])
        updateFrequencyButtonText()
        dialogInterface.cancel()
    }

    private fun setFrequency(frequency: AlertFrequency?) {
        viewModel.setFrequency(frequency)
    }

    /**
     * Adds a TextFragment overlay into the activity's rootContainer under a fixed tag, but only
     * when none is present. commitNowAllowingStateLoss makes the fragment findable at once and
     * does not throw after state has been saved.
     */
    private fun showLoadingFragment(message: String?) {
        var fragment: TextFragment? = findLoadingFragment()
        if (fragment == null) {
            fragment = TextFragment.newInstance(message)
            val manager: FragmentManager? = activity?.supportFragmentManager
            val transaction: FragmentTransaction? = manager?.beginTransaction()
            transaction
                ?.add(
                    R.id.rootContainer,
                    fragment,
                    "NOTIFICATION_LOADING_FRAGMENT_TAG"
                )
                ?.commitNowAllowingStateLoss()
        }
    }

    /**
     * Looks the overlay up by the same tag used in showLoadingFragment. A fragment of another type
     * under that tag counts as absent.
     */
    private fun findLoadingFragment(): TextFragment? {
        val fragment: Fragment? = activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
        return if (fragment is TextFragment) fragment else null
    }

    private fun showConfirmDialog() {
        // The dialog is skipped when the fragment is detached. It cannot be cancelled, so the user
        // must pick an option.
        val context = context ?: return
        val positiveText =
            AppContainer.services().labelStore().localize(StringKeys.ConfirmEnable.key)
        val negativeText =
            AppContainer.services().labelStore().localize(StringKeys.Cancel.key)
        val dialogTitle =
            AppContainer.services().labelStore().localize(StringKeys.NotificationsDisabledTitle.key)
        val message = AppContainer.services().labelStore().localize(StringKeys.NotificationsDisabledMessage.key)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(dialogTitle)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _: DialogInterface?, _: Int ->
                onConfirmPositive()
            }
            .setNegativeButton(negativeText) { dialogInterface: DialogInterface, _: Int ->
                onConfirmNegative(dialogInterface)
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Must be called before the view is created, because onViewCreated reads initialQuery.
     */
    fun setQuery(
        listener: CreateAlertListener,
        query: ModelSearchQuery
    ) {
        this.listener = listener
        this.initialQuery = query
    }

    /**
     * Asks the view model to enable the AlertsKind notification and turns the flag on.
     */
    private fun onConfirmPositive() {
        viewModel.enableNotification(NotificationKind.AlertsKind)
        viewModel.setNotificationsEnabled(true)
    }

    /**
     * Turning the switch back off from code does not re-enter onCheckedChanged, because isPressed
     * is false.
     */
    private fun onConfirmNegative(dialogInterface: DialogInterface) {
        getBinding()!!.layoutAlertCreateEdit.switchNotifications.isChecked = false
        viewModel.setNotificationsEnabled(false)
        dialogInterface.cancel()
    }

    private fun updateSaveButtonState() {
        val btnSave = getBinding()!!.btnSave
        val dialogTitle = getBinding()!!.etFormTitleCreateAlert.text
        // Any character counts, so a name of only spaces still enables save.
        val enabled = (dialogTitle.length > 0)
        btnSave.isEnabled = enabled
    }

    private fun getBinding(): AlertCreateBinding? {
        return binding
    }

    companion object {


        /**
         * The listener and query are kept only in fields, not in the fragment's arguments bundle.
         */
        fun newInstance(
            listener: CreateAlertListener,
            query: ModelSearchQuery
        ): CreateAlertFragment {
            val fragment = CreateAlertFragment()
            fragment.setQuery(listener, query)
            return fragment
        }
    }
}
