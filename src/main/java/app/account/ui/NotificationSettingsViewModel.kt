/*
 * Loads and changes a user's notification settings through use cases and publishes each step as a
 * NotificationState inside a Resource. Every operation first posts Idle. Enable and disable call
 * their use case and, on success, run loadNotifications again, so the screen gets fresh settings
 * rather than an assumed result. A missing session user or any exception from a use case becomes a
 * Failure wrapping an Error.
 */
package app.account.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adoption.NotificationKind
import app.adoption.NotificationsState
import app.classifieds.adapter.NotificationState
import core.AppContainer
import app.di2.UseCases
import app.repositories.Repositories
import app.state3.Resource

class NotificationSettingsViewModel(private val useCases: UseCases, private val repos: Repositories) :
  ViewModel() {

  fun enableNotification(notificationType: NotificationKind) {
    emitState(NotificationState.Idle)

    useCases.setNotificationEnabled().subscribe(notificationType.name) { result ->
      if (result.isSuccess) {
        loadNotifications()
      }

      result.exceptionOrNull()?.let { emitState(NotificationState.Failure(Error(it))) }
    }
  }

  fun disableNotification(notificationType: NotificationKind) {
    emitState(NotificationState.Idle)

    useCases.setNotificationDisabled().unsubscribe(notificationType.name) { result ->
      if (result.isSuccess) {
        loadNotifications()
      }

      result.exceptionOrNull()?.let { emitState(NotificationState.Failure(Error(it))) }
    }
  }

  fun isNotificationEnabled(
    notificationType: NotificationKind,
    modelNotifications: NotificationsState
  ): Boolean {
    // Kinds are looked up by name; a kind absent from the map counts as disabled.
    return modelNotifications.notificationsState[notificationType.name] ?: false
  }

  fun getState(): LiveData<Resource<NotificationState>> {
    return stateData
  }

  private val stateData: MutableLiveData<Resource<NotificationState>> by lazy { MutableLiveData() }

  fun loadNotifications() {
    emitState(NotificationState.Idle)

    val session = repos.sessionRepo.session
    val user = session?.mainUser

    // No request is made without a user; Failure is posted right after Idle.
    if (user == null) {
      emitState(NotificationState.Failure(Error("Could not get user")))
      return
    }

    val userId = user.userID.toString()

    useCases.loadNotificationsUseCase().getNotificationSettings(userId) { result ->
      if (result.isSuccess) {
        val notifications = result.getOrNull()
        emitState(NotificationState.Loaded(notifications!!))
      }

      // A Result holds either a value or an exception, so each callback posts only one of Loaded
      // or Failure.
      result.exceptionOrNull()?.let { emitState(NotificationState.Failure(Error(it))) }
    }
  }

  private fun emitState(state: NotificationState) {
    // Carries the previous result() over and sets the new state beside it. This is postValue, so
    // the screen hears it on a later turn of the main thread, never inside a fragment transaction.
    stateData.postValue(Resource(stateData.value?.data, state))
  }

  /**
   * Defaults pull dependencies from AppContainer, so viewModels can build the view model without
   * arguments; asking for any other class throws.
   */
  class Factory(
    private val useCases: UseCases = AppContainer.useCases(),
    private val repos: Repositories = AppContainer.repositories()
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      if (modelClass.isAssignableFrom(NotificationSettingsViewModel::class.java)) {
        return NotificationSettingsViewModel(useCases, repos) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
