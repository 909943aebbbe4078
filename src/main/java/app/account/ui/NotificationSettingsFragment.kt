/*
 * Shows the notification settings screen with two switches, one for alerts and one for messages,
 * and drives them from NotificationSettingsViewModel. The fragment observes the view model's
 * Resource stream with its view lifecycle. The loading state and the data each go to their own
 * handler, which shows or removes a loading overlay, swaps the content for a retry view on
 * failure, or sets the switches from loaded settings. Switch clicks call back into the view model,
 * with a confirm dialog before turning anything off, and the retry view reloads the settings.
 */
package app.account.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.adoption.NotificationKind
import app.adoption.NotificationsState
import app.classifieds.adapter.NotificationState
import core.AppContainer
import app.failedstate.FailedState
import app.failedstate.FailedStateListener
import app.state3.BaseFragment
import app.state3.Resource
import app.strings.StringKeys
import app.text.TextFragment
import com.mbdiffusion.agriaffaires.R
import ui.binding.NotificationSettingsBinding

class NotificationSettingsFragment : BaseFragment(), Observer<Resource<NotificationState>>,
  FailedStateListener {
  /**
   * Set in onCreateView and cleared in onDestroyView; getBinding throws a NullPointerException if
   * used outside that window.
   */
  private var binding: NotificationSettingsBinding? = null

  private val viewModel: NotificationSettingsViewModel by viewModels { NotificationSettingsViewModel.Factory() }

  private fun getBinding() = binding!!

  /**
   * Looks the overlay up by tag in the activity's fragment manager, not this fragment's own.
   * Anything under that tag that is not a TextFragment yields null.
   */
  private fun findLoadingFragment(): TextFragment? {
    val fragment = activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
    if (fragment == null) return null
    return fragment as? TextFragment
  }

  private fun dismissLoadingFragment() {
    val loadingFragment = findLoadingFragment()
    loadingFragment?.let {
      activity?.supportFragmentManager?.beginTransaction()?.remove(it)?.commit()
    }
  }

  /**
   * Adds the overlay only if none is found. Committing now, not later, lets the next lookup by tag
   * see it at once, so two Idle states in a row do not stack two overlays.
   */
  private fun showLoadingFragment(text: String?) {
    val loadingFragment = findLoadingFragment()
    if (loadingFragment == null) {
      activity?.supportFragmentManager?.beginTransaction()
        ?.add(R.id.rootContainer, TextFragment.newInstance(text), "NOTIFICATION_LOADING_FRAGMENT_TAG")
        ?.commitNowAllowingStateLoss()
    }
  }

  private fun updateSwitches(notifications: NotificationsState) {
    // Update switches
    getBinding().content.alertsSwitch.isChecked =
      viewModel.isNotificationEnabled(NotificationKind.AlertsKind, notifications)

    getBinding().content.messagesSwitch.isChecked =
      viewModel.isNotificationEnabled(NotificationKind.MessagesKind, notifications)
  }

  /**
   * Handles the loadingState side of each Resource, while handleResult handles the data side;
   * onChanged calls this one first.
   */
  private fun handleLoadingState(state: NotificationState) {
    when (state) {
      is NotificationState.Idle -> {
        dismissLoadingFragment()
      }
      is NotificationState.Failure -> {
        getBinding().content.root.visibility = View.VISIBLE
        getBinding().failedStateView.visibility = View.GONE
      }
      is NotificationState.Loaded -> {}
    }
  }

  private fun handleResult(state: NotificationState) {
    when (state) {
      is NotificationState.Idle -> {
        showLoadingFragment(null)
      }
      is NotificationState.Failure -> {
        getBinding().content.root.visibility = View.GONE
        getBinding().failedStateView.visibility = View.VISIBLE
        getBinding().failedStateView.setClicked(false)
      }
      is NotificationState.Loaded -> {
        updateSwitches(state.modelNotifications)
      }
    }
  }

  private fun showConfirmDialog(message: String, notificationType: NotificationKind) {
    context?.let { ctx ->
      val positiveText = AppContainer.services().labelStore()
        .localize(StringKeys.DialogPositiveButton.key)

      val negativeText = AppContainer.services().labelStore()
        .localize(StringKeys.DialogNegativeButton.key)

      val builder: AlertDialog.Builder = AlertDialog.Builder(ctx)
      // The dialog can't be cancelled, so the user must pick a button. Positive asks the view
      // model to disable the kind. The click has already turned the switch off, so negative turns
      // it back on and sends nothing to the view model.
      builder.setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positiveText) { dialog, id ->
          viewModel.disableNotification(notificationType)
        }
        .setNegativeButton(negativeText) { dialog, id ->
          when (notificationType) {
            is NotificationKind.AlertsKind -> getBinding().content.alertsSwitch.isChecked =
              true
            is NotificationKind.MessagesKind -> getBinding().content.messagesSwitch.isChecked =
              true
          }

          dialog.cancel()
        }
      val alert: AlertDialog = builder.create()
      alert.show()
    }
  }

  private fun updateNotificationType(notificationType: NotificationKind) {
    // Does nothing once the fragment is detached.
    if (context == null) return
    viewModel.enableNotification(notificationType)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Observed with viewLifecycleOwner, so updates stop at onDestroyView before binding is
    // cleared, and a new view gets the last posted value again.
    viewModel.getState().observe(viewLifecycleOwner, this)

    // Icons
    getBinding().content.icon.setImageResource(R.drawable.ic_chevron_right)
    getBinding().content.accessoryView.visibility = View.GONE

    // Text
    getBinding().content.titleText.text = AppContainer.services().labelStore()
      .localize(StringKeys.NotificationsTitleText.key)
    getBinding().content.subtitleText.text = AppContainer.services().labelStore()
      .localize(StringKeys.NotificationsSubtitleText.key)

    // Actions
    getBinding().content.alertsSwitch.setOnClickListener {
      if (context == null) return@setOnClickListener
      val notificationType = NotificationKind.AlertsKind

      // isChecked already holds the post-click value. Switching on calls enableNotification at
      // once. Switching off asks for confirmation first.
      if (getBinding().content.alertsSwitch.isChecked) {
        updateNotificationType(notificationType)
      } else {
        showConfirmDialog(
          AppContainer.services().labelStore().localize(StringKeys.AlertsConfirmMessage.key),
          notificationType
        )
      }
    }

    getBinding().content.messagesSwitch.setOnClickListener {
      if (context == null) return@setOnClickListener
      val notificationType = NotificationKind.MessagesKind

      if (getBinding().content.messagesSwitch.isChecked) {
        updateNotificationType(notificationType)
      } else {
        showConfirmDialog(
          AppContainer.services().labelStore().localize(StringKeys.MessagesConfirmMessage.key),
          notificationType
        )
      }
    }

    /*Load notifications*/
    if (savedInstanceState == null) {
      // Runs only on first creation; after recreation the retained view model's LiveData hands its
      // last value to the new observer instead.
      viewModel.loadNotifications()
    }

    // Retry taps reach onRetry, which loads the settings again.
    getBinding().failedStateView.setListener(this)
    getBinding().failedStateView.setFailedState(
      FailedState(
        AppContainer.services().labelStore()
          .localize(StringKeys.RetryLabel.key), R.drawable.ic_retry
      )
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = NotificationSettingsBinding.inflate(inflater, container, false)
    return getBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun getTitle(context: Context): String {
    return AppContainer.services().labelStore().localize(StringKeys.NotificationsScreenTitle.key)
  }

  /**
   * Either part may be null. The loading state is handled before the data, so an overlay change
   * comes before the switches or retry view are updated.
   */
  override fun onChanged(resource: Resource<NotificationState>?) {
    resource?.loadingState?.let { handleLoadingState(it) }
    resource?.data?.let { handleResult(it) }
  }

  override fun onRetry() {
    viewModel.loadNotifications()
  }

  companion object {
    fun newInstance() =
      NotificationSettingsFragment()
  }
}
