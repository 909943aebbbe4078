/*
 * Edits one alert's enabled flag, push switch and delivery frequency, and saves it through
 * AlertViewModel. On first creation the alert and index given to newInstance are copied into the
 * view model, which then holds the working copy while the fragment renders and edits it. Each
 * change arrives as a Resource on the observed state: its loading part drives the overlay and
 * restores the form, and its data part drives the result. A saved alert is reported to the
 * listener with the stored index, and a failed load or save shows a retry view that calls loadUser
 * again.
 */
package app.alerts.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.adoption.NotificationKind
import app.adoption.NotificationsState
import app.alerts.edit.AlertEditListener
import app.state3.BaseFragment
import app.state3.Resource
import core.AppContainer
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.state.AlertState
import app.strings.StringKeys
import app.text.TextFragment
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.AlertFrequency
import eu.fenrifen.mbd.backend.models.ModelAlert
import ui.binding.EditAlertFragmentBinding

class AlertEditFragment :
    BaseFragment(),
    Observer<Resource<AlertState>>,
    CompoundButton.OnCheckedChangeListener,
    FailedStateListener {

    /**
     * Scoped to this fragment, so the working alert and flags outlive configuration changes but
     * not the fragment itself.
     */
    private val viewModel by viewModels<AlertViewModel>(
        ownerProducer = { this },
        factoryProducer = { AlertViewModel.AlertViewModelFactory() }
    )
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws a
     * NullPointerException outside that window.
     */
    private var binding: EditAlertFragmentBinding? = null
    /**
     * Read once in onViewCreated on first creation; after that the view model owns the edited
     * alert.
     */
    private var alert: ModelAlert? = null
    /**
     * Copied to viewModel.lastIndex and passed back through onAlertSaved once a save succeeds; it
     * is not the frequency dialog's selection, which lives in viewModel.frequencyIndex.
     */
    private var frequencyIndex: Int = -1
    private var listener: AlertEditListener? = null

    companion object {
        fun newInstance(alert: ModelAlert, index: Int, listener: AlertEditListener) =
            AlertEditFragment().apply {
                storeArguments(alert, index, listener)
            }
    }

    private fun storeArguments(alert: ModelAlert, index: Int, listener: AlertEditListener) {
        this.alert = alert
        this.frequencyIndex = index
        this.listener = listener
    }

    fun setListener(listener: AlertEditListener) {
        this.listener = listener
    }

    private fun requireBinding(): EditAlertFragmentBinding = binding!!

    /**
     * Adds a TextFragment overlay to the activity's rootContainer under a fixed tag, skipping when
     * one is already there so repeated Idle states never stack overlays; commitNow makes it
     * visible to findLoadingFragment straight away.
     */
    private fun showLoadingFragment(text: String?) {
        if (findLoadingFragment() == null) {
            activity
                ?.supportFragmentManager
                ?.beginTransaction()
                ?.add(
                    R.id.rootContainer,
                    TextFragment.newInstance(text),
                    "NOTIFICATION_LOADING_FRAGMENT_TAG"
                )
                ?.commitNowAllowingStateLoss()
        }
    }

    private fun updateFrequency(frequency: AlertFrequency?) {
        // The model is replaced by a copy from withFrequency; a null frequency is how push
        // delivery is switched off.
        viewModel.alert = viewModel.alert?.withFrequency(frequency)
    }

    /**
     * Keeps the flag, the switch and the alert's pushAlert field in step. Setting isChecked here
     * is not a press, so onCheckedChanged ignores it and no loop occurs.
     */
    private fun setAlertEnabled(enabled: Boolean) {
        viewModel.isAlertEnabled = enabled
        requireBinding().alertEdit.alertEnabledSwitch.isChecked = enabled
        viewModel.alert = viewModel.alert?.withPushAlert(enabled)
    }

    private fun findLoadingFragment(): TextFragment? {
        return activity
            ?.supportFragmentManager
            ?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextFragment
    }

    /**
     * Uses commit rather than commitNow, so the removal is scheduled instead of running before
     * this returns.
     */
    private fun removeLoadingFragment() {
        findLoadingFragment()?.let {
            activity
                ?.supportFragmentManager
                ?.beginTransaction()
                ?.remove(it)
                ?.commit()
        }
    }

    private fun showFrequencyDialog() {
        val frequencies = AlertFrequency.all.toTypedArray()
        val strings = frequencies.map { it.getTitle() ?: "" }.toTypedArray()
        val initialValue = viewModel.alert?.frequency?.getTitle()
        // The preselected row is the first whose title equals the current frequency's. With no
        // frequency this is -1, no row is checked, and confirming keeps the alert unchanged
        // because getOrNull(-1) is null.
        viewModel.frequencyIndex = strings.indexOfFirst { it == initialValue }
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(AppContainer.services().labelStore().localize(StringKeys.FrequencyTitle.key))
            .setSingleChoiceItems(strings, viewModel.frequencyIndex) { _: DialogInterface, i: Int ->
                viewModel.frequencyIndex = i
            }
            .setCancelable(true)
            .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.ConfirmButton.key)) { dialog, _ ->
                frequencies.getOrNull(viewModel.frequencyIndex)?.let { updateFrequency(it) }
                // Runs even when nothing was picked, so the button always matches the model's
                // frequency.
                updateFrequencyText()
                dialog.cancel()
            }
            .setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelButton.key)) { dialog, _ ->
                dialog.cancel()
            }
            .create()
            .show()
    }

    /**
     * Applies the data part of a resource: Idle shows the loading overlay, AlertLoaded hands
     * control back through the listener, ErrorState swaps the form for the retry view, and
     * NotificationsState syncs the switches with the server settings.
     */
    private fun handleStateChange(alertState: AlertState) {
        when (alertState) {
            is AlertState.Idle -> {
                showLoadingFragment(null)
            }
            is AlertState.AlertLoaded -> {
                listener?.onAlertSaved(viewModel.lastIndex)
            }
            is AlertState.ErrorState -> {
                requireBinding().alertEdit.root.visibility = View.GONE
                requireBinding().saveButton.visibility = View.GONE
                requireBinding().let {
                    it.failedState.visibility = View.VISIBLE
                    it.failedState.setClicked(false)
                }
            }
            is AlertState.NotificationsState -> {
                // The alert stays enabled only if it was enabled and the server reports AlertsKind
                // on. For example, isAlertEnabled true with a map lacking AlertsKind gives false
                // and turns the switch off.
                setAlertEnabled(viewModel.isAlertEnabled && viewModel.isNotificationEnabled(NotificationKind.AlertsKind, alertState.modelNotifications))
                requireBinding().alertEdit.pushSwitch.isChecked = viewModel.isPushEnabled
                requireBinding().alertEdit.frequencyButton.visibility = if (viewModel.isPushEnabled) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Applied before handleStateChange: Idle clears the overlay and ErrorState restores the form,
     * which handleStateChange hides again when the data part is also an error.
     */
    private fun handleLoadingState(alertState: AlertState) {
        when (alertState) {
            is AlertState.Idle -> {
                removeLoadingFragment()
            }
            is AlertState.ErrorState -> {
                requireBinding().alertEdit.root.visibility = View.VISIBLE
                requireBinding().saveButton.visibility = View.VISIBLE
                requireBinding().failedState.visibility = View.GONE
            }
            else -> {}
        }
    }

    private fun updateFrequencyText() {
        // A null frequency leaves the button with no text.
        requireBinding().alertEdit.frequencyButton.text = viewModel.alert?.frequency?.getTitle()?.capitalize()
    }

    /**
     * Shown when the user switches the alert on while AlertsKind notifications are off, and it can
     * only be closed by a choice. Saving asks the server to enable them, and the loadUser that
     * follows reruns the NotificationsState check; cancelling turns the switch back off.
     */
    private fun showErrorDialog() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(AppContainer.services().labelStore().localize(StringKeys.UnsavedTitle.key))
                .setMessage(AppContainer.services().labelStore().localize(StringKeys.UnsavedMessage.key))
                .setCancelable(false)
                .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.SaveButton.key)) { _, _ ->
                    viewModel.requestNotification(NotificationKind.AlertsKind)
                    viewModel.isAlertEnabled = true
                }
                .setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.CancelButton.key)) { dialog, _ ->
                    requireBinding().alertEdit.alertEnabledSwitch.isChecked = false
                    viewModel.isAlertEnabled = false
                    dialog.cancel()
                }
                .create()
                .show()
        }
    }

    override fun getTitle(context: Context) = AppContainer.services().labelStore().localize(StringKeys.AlertEditTitle.key)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditAlertFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner, this)
        // Only on first creation: after recreation the retained view model already holds the
        // loaded state and the edited alert, and reseeding would drop the user's edits.
        if (savedInstanceState == null) {
            viewModel.loadUser()
        }
        if (savedInstanceState == null) {
            viewModel.alert = alert
            viewModel.lastIndex = frequencyIndex
            // A null pushAlert leaves isAlertEnabled at its default of false.
            viewModel.alert?.pushAlert?.let { viewModel.isAlertEnabled = it }
            // Push counts as on exactly when the alert has a frequency.
            viewModel.isPushEnabled = viewModel.alert?.frequency != null
        }
        // Runs on every view creation, so a recreated view shows the frequency kept in the view
        // model.
        updateFrequencyText()
        requireBinding().alertEdit.alertEnabledSwitch.setOnCheckedChangeListener(this)
        requireBinding().alertEdit.pushSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.isPushEnabled = isChecked
            // Turning push on with no frequency picks Instant, so push never sits on without a
            // frequency; turning it off clears the frequency.
            if (isChecked) {
                if (viewModel.alert?.frequency == null) {
                    updateFrequency(AlertFrequency.Instant)
                    updateFrequencyText()
                }
            } else {
                updateFrequency(null)
            }
            requireBinding().alertEdit.frequencyButton.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        requireBinding().saveButton.setOnClickListener {
            // Nothing is sent when the view model holds no alert.
            viewModel.alert?.let { viewModel.saveAlert(it) }
        }
        requireBinding().alertEdit.frequencyButton.setOnClickListener {
            showFrequencyDialog()
        }
        requireBinding().alertEdit.frequencyLabel.text = AppContainer.services().labelStore().localize(StringKeys.FrequencyLabel.key)
        requireBinding().alertEdit.pushLabel.text = AppContainer.services().labelStore().localize(StringKeys.PushLabel.key)
        requireBinding().saveButton.text = AppContainer.services().labelStore().localize(StringKeys.SaveLabel.key)
        requireBinding().failedState.setListener(this)
        requireBinding().failedState.setFailedState(FailedState(AppContainer.services().labelStore().localize(StringKeys.RetryMessage.key), R.drawable.ic_retry))
    }

    override fun onRetry() {
        viewModel.loadUser()
    }

    override fun onChanged(resource: Resource<AlertState>?) {
        // The loading part goes first so its view resets come before the data part's.
        resource?.loadingState?.let { handleLoadingState(it) }
        resource?.data?.let { handleStateChange(it) }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only presses by the user count; programmatic isChecked changes from setAlertEnabled or
        // the dialog are ignored. Enabling while AlertsKind is off opens showErrorDialog instead.
        // This also happens when no settings have loaded yet, because an empty map is used. The
        // switch then stays checked until the user chooses.
        if (buttonView?.isPressed == true) {
            if (isChecked) {
                val notifications = viewModel.successState?.modelNotifications ?: NotificationsState(mapOf())
                if (!viewModel.isNotificationEnabled(NotificationKind.AlertsKind, notifications)) {
                    showErrorDialog()
                    return
                }
            }
            setAlertEnabled(isChecked)
        }
    }
}
