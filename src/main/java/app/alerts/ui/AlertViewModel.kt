/*
 * Holds the alert being edited and its flags for AlertEditFragment, and turns each service call
 * into AlertState values on one LiveData. saveAlert, loadUser and requestNotification each post
 * Idle first, then a result state from their callback. As AlertCallback it gets the result of
 * sendAlert in onSent. The fragment reads and writes the public fields directly, and successState
 * exposes the current data when it is a NotificationsState.
 */
package app.alerts.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adoption.NotificationKind
import app.adoption.NotificationsState
import app.state3.Resource
import core.AppContainer
import app.alerts2.AlertCallback
import app.alerts2.AlertController
import app.repositories.Repositories
import app.state.AlertState
import app.di2.UseCases
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertViewModel(
    private val useCases: UseCases,
    private val alertController: AlertController,
    private val repos: Repositories
) : ViewModel(), AlertCallback {
    var alert: ModelAlert? = null
    var isAlertEnabled: Boolean = false
    var isPushEnabled: Boolean = false
    /**
     * Row picked in the frequency dialog, -1 for none; lastIndex is the caller's index reported
     * back on a successful save.
     */
    var frequencyIndex: Int = -1
    var lastIndex: Int = -1
    private val stateLiveData by lazy { MutableLiveData<Resource<AlertState>>() }

    val state: LiveData<Resource<AlertState>>
        get() = stateLiveData

    val successState: AlertState.NotificationsState?
        get() = stateLiveData.value?.data as? AlertState.NotificationsState

    /**
     * Defaults come from AppContainer; a requested class that is neither AlertViewModel nor one of
     * its supertypes throws IllegalArgumentException.
     */
    class AlertViewModelFactory(
        private val useCases: UseCases = AppContainer.useCases(),
        private val alertController: AlertController = AppContainer.services().alertController(),
        private val repos: Repositories = AppContainer.repositories()
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AlertViewModel::class.java)) {
                return AlertViewModel(useCases, alertController, repos) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    fun saveAlert(alert: ModelAlert) {
        postState(AlertState.Idle)
        alertController.sendAlert(alert, this)
    }

    fun onAlertDeleted(alert: ModelAlert?, error: Error?) {
        // nop
    }

    override fun onSent(alert: ModelAlert?, error: Error?) {
        // Success needs both a returned alert and no error; otherwise ErrorState carries the
        // error, which may be null.
        if (alert != null && error == null) {
            postState(AlertState.AlertLoaded(alert))
        } else {
            postState(AlertState.ErrorState(error))
        }
    }

    /**
     * Only onSent changes the screen state; update and refresh results are ignored.
     */
    override fun onUpdated(alert: ModelAlert?, error: Error?) {
        // nop
    }

    override fun onRefreshed(results: ModelAlertsResults?, error: Error?) {
        // nop
    }

    fun onFrequenciesLoaded(l: MutableList<Int>?, error: Error?) {
        // nop
    }

    /**
     * Each emission carries the previous emission's previousState along with the new state. This
     * uses postValue, as the service answers off the main thread.
     */
    fun postState(alertState: AlertState) {
        // postValue can be called from any thread but delivers later on the main thread. The value
        // read here is not yet updated by an earlier post, and when several posts land before
        // delivery the observer sees only the last.
        stateLiveData.postValue(Resource(stateLiveData.value?.data, alertState))
    }

    fun requestNotification(notificationType: NotificationKind) {
        postState(AlertState.Idle)
        // Enables the kind by its enum name; on success loadUser refetches the settings so the
        // fragment's NotificationsState check reruns.
        useCases.setNotificationEnabled().subscribe(notificationType.name) { result ->
            result.onSuccess {
                loadUser()
            }
            result.onFailure {
                postState(
                    AlertState.ErrorState(
                        Error(
                            it
                        )
                    )
                )
            }
        }
    }

    /**
     * Settings are keyed by the enum name, and a missing or null entry counts as disabled; an
     * empty map gives false.
     */
    fun isNotificationEnabled(notificationType: NotificationKind, modelNotifications: NotificationsState) = modelNotifications.notificationsState[notificationType.name] as Boolean? ?: false

    fun loadUser() {
        postState(AlertState.Idle)
        // The user id comes from the current session; when the session, main user or id is
        // missing, an ErrorState is posted and the settings service is not called.
        repos.sessionRepo.session?.mainUser?.userID?.toString()?.let {
            useCases.loadNotificationsUseCase().getNotificationSettings(it) { result ->
                result.onSuccess {
                    postState(
                        AlertState.NotificationsState(it)
                    )
                }
                result.onFailure {
                    postState(
                        AlertState.ErrorState(
                            Error(
                                it
                            )
                        )
                    )
                }
            }
        } ?: postState(AlertState.ErrorState(Error("Could not get user")))
    }
}
