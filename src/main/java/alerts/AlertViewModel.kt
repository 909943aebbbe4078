/*
 * Publishes the results of alert and notification-setting operations as LiveData states wrapped in
 * Resource, and also holds the fields of the create-alert form. Each operation first emits an idle
 * state, then a success or failure state once its asynchronous callback returns. Loading settings
 * goes through the session user's id and the notifications use case. Enabling a notification
 * subscribes, then reloads the settings. Creating an alert hands a new ModelAlert to the
 * controller, which reports back through onAdded.
 */
package alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.adoption.NotificationKind
import app.adoption.NotificationsState

import app.alerts2.AlertCallback
import app.alerts2.AlertController

import core.AppContainer

import app.di2.UseCases

import app.repositories.Repositories

import app.state3.Resource

import eu.fenrifen.mbd.backend.models.AlertFrequency
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

import favorites.AlertUpdateState

/**
 * Alert View Model
 * Handles alert creation and notification settings.
 * */
class AlertViewModel (
    private val useCases: UseCases,
    private val alertController: AlertController,
    private val repos: Repositories
): ViewModel(), AlertCallback{

    /**
     * Created lazily with no value, so the first emitState finds no previous data to carry over.
     */
    private val stateHolder  by lazy { MutableLiveData<Resource<AlertUpdateState>>() }
    val state: LiveData<Resource<AlertUpdateState>> get() = stateHolder
    val successState: AlertUpdateState.AlertNotificationsState? get() {
        // Null when nothing has been posted yet or when the data is not a notifications state.
        return state.value?.data as? AlertUpdateState.AlertNotificationsState
    }

    fun loadUserAlerts() {
        emitState(AlertUpdateState.AlertUpdateIdleState)
        // Any missing link in the session, user or id chain skips the fetch and falls through to
        // the failure branch below.
        repos.sessionRepo.session?.mainUser?.userID?.toString()?.let {
            // A success that holds a null value emits nothing further, so the state stays idle.
            useCases.loadNotificationsUseCase().getNotificationSettings(it) { r ->
                if (r.isSuccess) {
                    r.getOrNull()?.let { v->
                        emitState(AlertUpdateState.AlertNotificationsState(v))
                    }
                }
                // A Result is either a success or a failure, so at most one of these two branches
                // emits.
                r.exceptionOrNull()?.let {
                    emitState(AlertUpdateState.AlertUpdateFailedState(Error(it)))
                }
            }
        } ?: kotlin.run {
            emitState(AlertUpdateState.AlertUpdateFailedState(Error("Could not get user")))

        }
    }


    /**
     * Success needs both a non-null alert and a null error; any other mix, including both null,
     * emits a failure whose error may be null.
     */
    override fun onAdded(alert: ModelAlert?, error: Error?) {
        if (alert != null && error == null) {
            emitState(AlertUpdateState.AlertUpdatedState(alert))
        } else {
            emitState(AlertUpdateState.AlertUpdateFailedState(error))
        }
    }

    override fun onUpdated(alert: ModelAlert?, error: Error?) {
    }

    fun onAlertDeleted(alert: ModelAlert?, error: Error?) {
    }

    fun onAlertIdsLoaded(list: MutableList<Int>?, error: Error?): Unit { }

    override fun onRefreshed(results: ModelAlertsResults?, error: Error?) {}

    /**
     * Publishes a new state together with the data of the previous one. */
    fun emitState(state: AlertUpdateState) {
        // postValue delivers on the main thread later, so this read may miss a post that is still
        // pending. Of several quick posts, observers may see only the last.
        val value = stateHolder.value
        stateHolder.postValue(Resource(value?.data, state))
    }

    /**
     * Create new alert for the given search query */
    fun createAlert(
        title: String,
        query: ModelSearchQuery,
        notificationsOn: Boolean,
        frequency: AlertFrequency?,
        pushAlert: Boolean?
    ) {
        val m = ModelAlert(query, title, frequency, pushAlert)
        emitState(AlertUpdateState.AlertUpdateIdleState)
        // The controller's answer arrives in onAdded, because this view model is passed as the
        // callback.
        alertController.addAlert(m, this)
    }

    /**
     * Enable notification user configuration
     * */
    fun enableNotification(notificationType: NotificationKind) {
        emitState(AlertUpdateState.AlertUpdateIdleState)
        // The enum constant's name serves as the subscription key.
        useCases.setNotificationEnabled().subscribe(notificationType.name) { r ->
            if (r.isSuccess) {
                // A successful reload emits idle and then the fresh settings, so observers see the
                // change.
                r.getOrNull()?.let {it->
                    loadUserAlerts()
                }
            }
            r.exceptionOrNull()?.let {
                emitState(AlertUpdateState.AlertUpdateFailedState(Error(it)))
            }
        }
    }

    fun isNotificationEnabled(notificationType: NotificationKind, modelNotifications: NotificationsState): Boolean {
        // A kind missing from the map counts as disabled; for example, an empty map gives false
        // for every kind.
        return modelNotifications.notificationsState[notificationType.name] ?: false
    }

    private var frequency: AlertFrequency? = null
    private var searchQuery: ModelSearchQuery? = null
    /**
     * -1 means no row has been staged in the frequency dialog yet.
     */
    private var position: Int = -1
    private var notificationsEnabled: Boolean = false
    private var frequencyEnabled: Boolean = false

    /**
     * The form's state, read and written by the create-alert screen: the query the alert saves, the
     * frequency and whether it is on, the row staged in the frequency dialog, and whether push
     * notifications are asked for.
     */
    fun getSearchQuery(): ModelSearchQuery? = searchQuery
    fun setSearchQuery(query: ModelSearchQuery?) { searchQuery = query }
    fun getFrequency(): AlertFrequency? = frequency
    fun setFrequency(value: AlertFrequency?) { frequency = value }
    fun getFrequencyEnabled(): Boolean = frequencyEnabled
    fun setFrequencyEnabled(enabled: Boolean) { frequencyEnabled = enabled }
    fun getPosition(): Int = position
    fun setPosition(value: Int) { position = value }
    fun getNotificationsEnabled(): Boolean = notificationsEnabled
    fun setNotificationsEnabled(enabled: Boolean) { notificationsEnabled = enabled }

    /** The user's notification settings, once loaded. */
    fun getNotificationsState(): AlertUpdateState.AlertNotificationsState? = successState

    var firstLoad = true

    /**
     * With every argument defaulted from AppContainer, Factory() builds a fully wired view model.
     */
    class Factory(
        private val useCases: UseCases = AppContainer.useCases(),
        private val alertController: AlertController = AppContainer.services().alertController(),
        private val repos: Repositories = AppContainer.repositories()
    ) : ViewModelProvider.Factory{

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This check also passes when a supertype is requested; for example,
            // ViewModel::class.java still gets an AlertViewModel.
            if (modelClass.isAssignableFrom(AlertViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AlertViewModel(useCases, alertController, repos) as T
            }
            // Any class that fails the check throws instead of returning a wrong type.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
