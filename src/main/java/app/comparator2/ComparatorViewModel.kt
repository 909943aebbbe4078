/*
 * Drives a screen that compares ads side by side. Construction loads the ads through the use case
 * into comparatorAds, and viewState, hasNoAds and contactsList are derived from that one value.
 * Loading, failure, dialog and hide-common-specs flags live in the SavedStateHandle, so they
 * survive process recreation. Favourite changes post a FavoritesNotification, and onNotification
 * applies such notifications to the loaded state with toggleItem. The init blocks and property
 * initializers run in declaration order: hideCommonSpecs must be assigned before viewState is
 * built, and comparatorAds must exist before the second init starts loading.
 */
package app.comparator2

import androidx.arch.core.util.Function
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.adoption.InsertionState
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import core.AppContainer
import app.contacts.ContactDescriptor
import app.domain.RemoveFromComparatorUseCase
import app.domain.GetComparatorAdsUseCase
import favorites.FavoritesApi
import app.favorites.addFavorite
import app.favorites.removeFavorite
import app.favorites.isFavorite
import app.favorites.isFavoriteId
import app.livedata.combineWith
import app.notify.NotificationApi
import app.notify.NotificationName
import app.state3.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ComparatorViewModel(
    private val favoritesController: FavoritesApi,
    private val getComparatorAdsUseCase: GetComparatorAdsUseCase,
    private val deleteAdFromComparatorUseCase: RemoveFromComparatorUseCase,
    private val analytics: ServiceGroup,
    private val coroutineContext: CoroutineContext,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * One-shot navigation requests for the screen; ContactAction is the only subtype.
     */
    sealed class Action {
        class ContactAction(val action: ApplicationsListener) : Action()
    }

    private val _navigationEvents: MutableLiveData<Event<Action>> = MutableLiveData()
    val navigationEvents: LiveData<Event<Action>> get() = _navigationEvents

    /**
     * These four are assigned in the first init block from handle.getLiveData, so each value is
     * written back into the saved state and restored from it.
     */
    private val _loading: MutableLiveData<Boolean>
    val loading: LiveData<Boolean> get() = _loading
    private val _failure: MutableLiveData<Boolean>
    val failure: LiveData<Boolean> get() = _failure
    private val _deleteFavoriteDialogState: MutableLiveData<DeleteFavoriteDialogState>
    val deleteFavoriteDialogState: LiveData<DeleteFavoriteDialogState> get() = _deleteFavoriteDialogState
    private val _contactDialogState: MutableLiveData<ContactDialogState>
    val contactDialogState: LiveData<ContactDialogState> get() = _contactDialogState

    /** The screen's names for [loading], [failure] and [deleteFavoriteDialogState]. */
    val loadingState: LiveData<Boolean> get() = _loading
    val failureState: LiveData<Boolean> get() = _failure
    val deleteFavoriteDialogStateLive: LiveData<DeleteFavoriteDialogState> get() = _deleteFavoriteDialogState

    /**
     * Writable backing for hideCommonSpecs; both names point to the same LiveData, so writes here
     * reach viewState through combineWith.
     */
    private val hideCommonSpecsChecked: MutableLiveData<Boolean>
    val hideCommonSpecs: LiveData<Boolean>

    init {
        _loading = handle.getLiveData(SAVED_STATE_LOADING_KEY, true)
        _failure = handle.getLiveData(SAVED_STATE_FAILURE_KEY, false)
        _deleteFavoriteDialogState = handle.getLiveData(SAVED_STATE_SHOW_DELETE_FAVORITE_DIALOG, DeleteFavoriteDialogState.Hidden)
        _contactDialogState = handle.getLiveData(SAVED_STATE_SHOW_CONTACT_DIALOG, ContactDialogState.Hidden)

        hideCommonSpecsChecked = handle.getLiveData(SAVED_STATE_HIDE_COMMON_SPECS_IS_CHECKED, false)
        hideCommonSpecs = hideCommonSpecsChecked
    }

    private val comparatorAds = MutableLiveData<InsertionState>()

    /**
     * Null until the first successful load, because ads?.let yields null when comparatorAds has no
     * value.
     */
    val viewState: LiveData<ComparatorModel?> = comparatorAds.combineWith(hideCommonSpecs) { ads, hide -> ads?.let { ViewStateCombiner(it, hide) } }

    val hasNoAds: LiveData<Boolean> = Transformations.map(comparatorAds, NoAdsMapper)
    val contactsList: LiveData<Boolean> = Transformations.map(comparatorAds, ContactsMapper)

    init {
        loadComparatorAds()
    }

    /**
     * Runs on the injected context, which the Factory sets to Dispatchers.Main, so the setValue
     * calls stay on the main thread. Success stores the ads and clears failure, and any exception
     * sets failure. The finally block clears loading on both paths.
     */
    private fun loadComparatorAds() {
        viewModelScope.launch(coroutineContext) {
            try {
                val ads = getComparatorAdsUseCase.loadAds()
                // Xiti is only tracked on the first load
                if (comparatorAds.value == null) {
                    ads.xiti?.let { analytics.trackEvent(TrackingEvent.Xiti(it)) }
                }
                comparatorAds.setValue(ads)
                _failure.setValue(false)
            } catch (e: Exception) {
                _failure.setValue(true)
            } finally {
                _loading.setValue(false)
            }
        }
    }

    /**
     * Does nothing when no state is loaded, the id is not among the headers, or no account user
     * has a phone or mobile. Example: one user with phone "" and mobile "123" passes the filter,
     * because "" is not null. The list is then Contact followed by Phone("123"), since the blank
     * phone is dropped. Two or more qualifying users give Name and Email instead.
     */
    fun showContactOptions(id: Int) {
        val estate = comparatorAds.value?.classifieds?.headers?.values?.firstOrNull { it.id == id } ?: return
        val descriptor = ContactDescriptor.Single(id, null, null)
        val users = estate.accountUsers
            .filter { it.user.phone != null || it.user.mobile != null }
        val list = mutableListOf<ApplicationsListener>()
        if (users.isEmpty()) {
            return
        }
        if (users.size == 1) {
            list.add(ApplicationsListener.Contact(users, descriptor))
            users.firstOrNull()?.user?.phone?.takeIf { it.isNotBlank() }?.let {
                list.add(ApplicationsListener.Phone(it))
            }
            users.firstOrNull()?.user?.mobile?.takeIf { it.isNotBlank() }?.let {
                list.add(ApplicationsListener.Phone(it))
            }
        } else {
            list.add(ApplicationsListener.Name(users, descriptor))
            list.add(ApplicationsListener.Email(users, descriptor))
        }
        _contactDialogState.setValue(ContactDialogState.Shown(list))
        analytics.trackEvent(TrackingEvent.ContactOptionsShown)
    }


    /**
     * Failures are caught and leave state as it was. On success it tracks the deletion and
     * reloads. Unlike retry it does not raise the loading flag before reloading.
     */
    fun deleteAdFromComparator(id: Int) {
        viewModelScope.launch(coroutineContext) {
            try {
                deleteAdFromComparatorUseCase.performAction(id)
                analytics.trackEvent(TrackingEvent.AdDeleted)
                loadComparatorAds()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The dialog is hidden before the event is emitted, so a restored saved state never shows the
     * dialog again for an action already chosen.
     */
    fun onContactAction(contactAction: ApplicationsListener) {
        _contactDialogState.setValue(ContactDialogState.Hidden)
        _navigationEvents.setValue(Event(Action.ContactAction(contactAction)))
    }

    fun dismissContactDialog() {
        _contactDialogState.setValue(ContactDialogState.Hidden)
    }

    /**
     * Loading goes true first so the screen shows progress, and the finally block in
     * loadComparatorAds clears it again.
     */
    fun retry() {
        _loading.setValue(true)
        loadComparatorAds()
    }

    /**
     * Called from the delete confirmation dialog. It calls removeFavorite for the id, hides the
     * dialog, and posts the favourites notification with the id before tracking.
     */
    fun addFavorite(id: Int) {
        viewModelScope.launch(coroutineContext) {
            favoritesController.removeFavorite(id)
            _deleteFavoriteDialogState.setValue(DeleteFavoriteDialogState.Hidden)
            NotificationApi.getInstance().postNotification(NotificationName.FavoritesNotification, id)
            analytics.trackEvent(TrackingEvent.FavoriteRemoved)
        }
    }

    fun dismissDeleteFavoriteDialog() {
        _deleteFavoriteDialogState.setValue(DeleteFavoriteDialogState.Hidden)
    }

    fun onNotification(notificationName: NotificationName, value: Any?) {
        when (notificationName) {
            is NotificationName.FavoritesNotification -> {
                // A value that is not an Int is ignored; a String "5" becomes null and returns. A
                // notification that arrives before any ads load is also ignored.
                val id = value as? Int ?: return
                val new = comparatorAds.value?.toggleItem(id) ?: return
                comparatorAds.setValue(new)
            }
            else -> {}
        }
    }

    fun requestDeleteFavorite(id: Int) {
        // The id must belong to a loaded header; otherwise the request is dropped without
        // feedback.
        val ad = comparatorAds.value?.classifieds?.headers?.values?.toList()?.firstOrNull {
            it.id == id
        } ?: return
        // Either check counts as a favourite. A favourite gets a confirmation dialog carrying its
        // id. Otherwise addFavorite runs at once with no dialog.
        val isFavorite = favoritesController.isFavorite(ad) || favoritesController.isFavoriteId(id)
        if (isFavorite) {
            _deleteFavoriteDialogState.setValue(DeleteFavoriteDialogState.Shown(id))
        } else {
            viewModelScope.launch(coroutineContext) {
                favoritesController.addFavorite(id)
                NotificationApi.getInstance().postNotification(NotificationName.FavoritesNotification, id)
                analytics.trackEvent(TrackingEvent.FavoriteAdded)
            }
        }
    }

    fun toggleHideCommonSpecs() {
        // Because of the false default in init the value is normally set. If it were null, it
        // would count as true and become false. Tracking fires only when the new value is true,
        // that is when hiding is switched on.
        val hide = hideCommonSpecs.value ?: true
        hideCommonSpecsChecked.setValue(!hide)
        if (!hide) {
            analytics.trackEvent(TrackingEvent.HideCommonSpecsToggled)
        }
    }

    class Factory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Pulls every dependency from AppContainer and casts the result to T without checking
         * modelClass.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {

            val appContainer = AppContainer

            return ComparatorViewModel(
                appContainer.services().favoritesController(),
                appContainer.useCases().getComparatorAdsUseCase,
                appContainer.useCases().deleteAdFromComparatorUseCase,
                appContainer.services().tracker(),
                Dispatchers.Main,
                handle
            ) as T
        }
    }

    companion object {
        /**
         * The keys name the entries in the saved state, so renaming them drops the values restored
         * after process death.
         */
        private const val SAVED_STATE_LOADING_KEY = "ComparatorFragmentViewModel_SAVED_STATE_LOADING_KEY"
        private const val SAVED_STATE_FAILURE_KEY = "ComparatorFragmentViewModel_SAVED_STATE_FAILURE_KEY"
        private const val SAVED_STATE_SHOW_DELETE_FAVORITE_DIALOG = "ComparatorFragmentViewModel_SAVED_STATE_SHOW_DELETE_FAVORITE_DIALOG"
        private const val SAVED_STATE_SHOW_CONTACT_DIALOG = "ComparatorFragmentViewModel_SAVED_STATE_SHOW_CONTACT_DIALOG"
        private const val SAVED_STATE_HIDE_COMMON_SPECS_IS_CHECKED = "ComparatorFragmentViewModel_SAVED_STATE_HIDE_COMMON_SPECS_IS_CHECKED"
    }

    private object ViewStateCombiner : Function2<InsertionState, Boolean?, ComparatorModel> {
        /**
         * A null hide flag is treated as false, so the common specs are shown.
         */
        override fun invoke(state: InsertionState, hide: Boolean?): ComparatorModel = ComparatorModel.create(
            comparator = state,
            hide = hide ?: false
        )
    }

    private object NoAdsMapper : Function<InsertionState, Boolean> {
        /**
         * True when classifiedsIds is empty; this feeds hasNoAds.
         */
        override fun apply(input: InsertionState): Boolean = input.classifieds.classifiedsIds.isEmpty()
    }

    private object ContactsMapper : Function<InsertionState, Boolean> {
        /**
         * Exposes classifieds.enabled as contactsList.
         */
        override fun apply(input: InsertionState): Boolean = input.classifieds.enabled
    }
}
