/*
 * Loads a client's carriers through a use case, keeps the ids of checked entries in a mutable
 * list, and exposes loading, failure, selection and one-shot UI state as LiveData.
 * loadTransporters must run before toggleSelection, because toggling looks up indexes in the last
 * loaded list. sendSelection submits the selected ids, while confirmSelection submits a quotation
 * using the session's user and account. Results and errors become Event-wrapped dialog states
 * built from localized strings. Analytics records one event on creation and another after each
 * successful send.
 */
package quotation.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adoption.ValidationResult
import app.analytics.AnalyticsService
import app.analytics.TrackingEvent
import app.catalog.LabelStore
import app.di2.UseCases
import app.repositories.Repositories
import app.state3.Event
import app.state3.Resource
import core.AppContainer
import app.strings.StringKeys
import java.util.Locale

class TransporterSelectionViewModel(
    private val clientId: Int,
    private val useCases: UseCases,
    private val repos: Repositories,
    private val analytics: AnalyticsService
) : ViewModel() {

    class Factory(
        private val clientId: Int,
        private val useCases: UseCases = AppContainer.useCases(),
        private val repos: Repositories = AppContainer.repositories(),
        private val analytics: AnalyticsService = AppContainer.services().tracker()
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory builds only this view model and throws IllegalArgumentException for any
            // other class, so the unchecked cast is reached only when T is assignable from this
            // class.
            if (modelClass.isAssignableFrom(TransporterSelectionViewModel::class.java)) {
                return TransporterSelectionViewModel(
                    clientId,
                    useCases,
                    repos,
                    analytics
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * This list is the single selection store, and the same instance is posted to
     * transportersSelected every time, so observers receive one list reference with changed
     * contents.
     */
    private val selectedIds = mutableListOf<Int>()

    private val transportersSelected = MutableLiveData<List<Int>>(selectedIds)
    private var transporters = listOf<ValidationResult>()

    private val loading = MutableLiveData<Boolean>(false)
    /**
     * hasSelection and selectionCount are derived from transportersSelected and recompute whenever
     * it is posted.
     */
    private val hasSelection = Transformations.map(transportersSelected) { it.isNotEmpty() }
    private val selectionCount = Transformations.map(transportersSelected) { it.size }
    private val loadFailed = MutableLiveData<Boolean>(false)
    private val mutableEvents = MutableLiveData<Resource<TransportersEvent>>()
    private val mutableState = MutableLiveData<Event<TransporterUiState>>()

    private val state: LiveData<Event<TransporterUiState>> = mutableState

    private val events: LiveData<Resource<TransportersEvent>> = mutableEvents

    init {
        analytics.trackEvent(TrackingEvent.Opened)
    }

    fun getState() = state

    fun getLoading() : LiveData<Boolean> = loading

    fun getLoadFailed() : LiveData<Boolean> = loadFailed

    fun getEvents() : LiveData<Resource<TransportersEvent>> = events

    fun getHasSelection() : LiveData<Boolean> = hasSelection

    fun getSelectionCount() : LiveData<Int> = selectionCount

    fun loadTransporters() {
        // loading is set synchronously through value, which requires the main thread, while the
        // completion callbacks below use postValue.
        if (loading.value != true) {
            loading.value = true
        }

        this.useCases.loadUseCase.loadCarriers(this.repos, this.clientId) {
            it.onSuccess { list ->
                loading.postValue(false)
                loadFailed.postValue(false)
                // The selection is rebuilt from the loaded list, and only NamedChecked entries
                // contribute their position. For example, NamedChecked entries with positions 3
                // and 7 yield selectedIds [3, 7].
                selectedIds.clear()
                list.forEach { item: ValidationResult ->
                    if (item is ValidationResult.NamedChecked) {
                        selectedIds.add(item.position)
                    }
                }
                transportersSelected.postValue(selectedIds)
                // The loaded list is kept so toggleSelection can map an index back to its entry.
                transporters = list
                postEvent(TransportersEvent.Loaded(list))
            }

            it.onFailure { throwable: Throwable? ->
                loading.postValue(false)
                loadFailed.postValue(true)
                // On failure the previous selection and list are left untouched.
                postEvent(TransportersEvent.LoadFailed)
            }
        }
    }

    fun retryLoad() {
        loadTransporters()
    }

    fun toggleSelection(position: Int) {
        // An out-of-range index gives null, and that case is ignored along with entries that are
        // not NamedChecked. The index picks the entry, but the id that is toggled is the entry's
        // own position field.
        val item = this.transporters.getOrNull(position)

        if (item is ValidationResult.NamedChecked) {
            val id = item.position

            if (selectedIds.contains(id)) {
                selectedIds.remove(id)
            } else {
                selectedIds.add(id)
            }

            transportersSelected.postValue(selectedIds)
        }
    }

    fun confirmSelection() {
        reserveSelected()
    }

    fun sendSelection() {
        // With an empty selection nothing is sent and loading is not changed.
        if (this.selectedIds.isEmpty()) return

        if (loading.value != true) {
            loading.value = true
        }

        useCases.sendUseCase.submitCarriers(
            clientId, selectedIds
        ) {
            it.onSuccess {
                analytics.trackEvent(TrackingEvent.Confirmed)

                loading.postValue(false)

                // A reply whose success is false shows its own message in the result dialog.
                // Otherwise the localized confirmation text is shown, with each double break
                // turned into a newline and each remaining single break removed.
                if (!it.success) {
                    postResultDialog(it.message)
                } else {
                    mutableState.postValue(Event(TransporterUiState.ShowMessage(repos.translationRepo.localize(
                        StringKeys.ConfirmMessageKey.key
                    ).replace("<br/><br/>","\n").replace("<br/>", ""))))
                }
            }

            it.onFailure {
                loading.postValue(false)

                showGenericError()
            }
        }
    }

    private fun reserveSelected() {
        // Both ids come from the current session. If either is missing, an error dialog is shown
        // and no request is made.
        val userId = repos.sessionRepo.session?.mainUser?.userID
        val accountId = repos.sessionRepo.session?.selectedAccount?.account?.id

        if (userId == null || accountId == null) {
            loading.postValue(false)
            showGenericError()
            return
        }

        if (loading.value != true) {
            loading.value = true
        }

        useCases.submitUseCase.submitQuotation(clientId, accountId, userId) {
            it.onSuccess {
                loading.postValue(false)

                postResultDialog(it.message)
            }

            it.onFailure {
                loading.postValue(false)

                showGenericError()
            }
        }
    }

    private fun postResultDialog(message: String) {
        val title = repos.translationRepo.localize(
            StringKeys.ResultTitleKey.key
        )

        val buttonLabel = repos.translationRepo.localize(
            StringKeys.ResultButtonKey.key
        ).uppercase(Locale.getDefault())

        mutableState.postValue(Event(TransporterUiState.ShowResult(title, message, buttonLabel)))
    }

    private fun showGenericError() {
        mutableState.postValue(
            Event(
                TransporterUiState.ShowErrorDialog(
                    title = repos.translationRepo.localize(StringKeys.TitleKey.key),
                    text = repos.translationRepo.localize(StringKeys.MessageKey.key),
                    buttonText = repos.translationRepo.localize(
                        StringKeys.PositiveButtonKey.key
                    )
                )
            )
        )
    }

    // Carries the data of the previous event along with the new one
    private fun postEvent(event: TransportersEvent) {
        // events.value reflects only those earlier postValue calls that have already been
        // delivered on the main thread, and before any delivery the carried data is null.
        mutableEvents.postValue(Resource(events.value?.data, event))
    }
}
