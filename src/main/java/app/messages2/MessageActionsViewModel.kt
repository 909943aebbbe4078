/*
 * Turns the user's message selection and chosen sticky-bar option into a message-actions use-case
 * call, and publishes the outcome as one-shot events on a LiveData stream. performOption works out
 * the backend action key, the message ids, the active-type flag and whether the request covers
 * every filtered message, and records an analytics event. It then hands these to performAction,
 * which builds the query, posts Loading, runs the use case and posts Removal from its callback.
 * Per-type selection flags are kept as plain state, and Factory builds the model from
 * AppContainer.
 */
package app.messages2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.events.MessageAction
import app.adoption.AdAction
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import core.AppContainer
import app.di2.UseCases
import form.FieldValue
import app.state3.Event

import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessageActionFilters
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery

class MessageActionsViewModel(
    private val useCases: UseCases,
    private val analytics: ServiceGroup
) : ViewModel() {

    /**
     * performOption and performAction take their own query parameter, which shadows this property.
     */
    var messageId: Int? = null
    var folderId: Int? = null
    var query: String? = null

    /**
     * The Event wrapper lets observers react to each result once; outside code sees it only
     * through the read-only results property.
     */
    private val resultsLiveData: MutableLiveData<Event<MessageAction>> by lazy { MutableLiveData<Event<MessageAction>>() }

    /**
     * All three flags start false. setTypeSelected and setSelectionFlags write them, and
     * isTypeSelected reads them.
     */
    private var mainSelected: Boolean = false
    private var spamSelected: Boolean = false
    private var deletedSelected: Boolean = false

    /**
     * Any type not matched below is ignored and leaves every flag as it was.
     */
    fun setTypeSelected(type: MessageType, selected: Boolean) {
        when (type) {
            MessageType.Main -> mainSelected = selected
            MessageType.Spam -> spamSelected = selected
            MessageType.Deleted -> deletedSelected = selected
            else -> {}
        }
    }

    fun setSelectionFlags(main: Boolean, spam: Boolean, deleted: Boolean) {
        mainSelected = main
        spamSelected = spam
        deletedSelected = deleted
    }

    val results: LiveData<Event<MessageAction>>
        get() = resultsLiveData

    fun hasSelection(selectedClassifieds: Collection<ModelMessage>): Boolean {
        return selectedClassifieds.isNotEmpty()
    }

    /**
     * With two or more messages selected, the shared multi-select list is used. With one or none,
     * the first message's sticky values are used. Values that AdAction.fromValue maps to null are
     * dropped, and an empty selection or null sticky gives an empty list.
     */
    fun resolveStickyBarOptions(
        selectedClassifieds: Collection<ModelMessage>,
        multiSelectedStickyBarOptions: List<String>
    ): List<AdAction> {
        return if (selectedClassifieds.size > 1) {
            multiSelectedStickyBarOptions.mapNotNull { AdAction.fromValue(it) }
        } else {
            selectedClassifieds.firstOrNull()?.sticky?.mapNotNull { AdAction.fromValue(it) }
                ?: emptyList()
        }
    }

    fun isTypeSelected(type: MessageType): Boolean {
        return when (type) {
            MessageType.Main -> mainSelected
            MessageType.Spam -> spamSelected
            MessageType.Deleted -> deletedSelected
        }
    }

    fun getSelectionLimit(): Int {
        return useCases.messageCount().getMessageCount()
    }

    /**
     * SeeAdAction and unlisted options return without a use-case call. Every other option records
     * an analytics event and reaches performAction.
     */
    fun performOption(
        option: AdAction,
        selectedMessages: Collection<ModelMessage>,
        filtersRequested: Boolean,
        type: String,
        filterValues: LinkedHashMap<ModelFilter, FieldValue>?,
        query: String?
    ) {
        // Each branch that does not return assigns all four values before the performAction call
        // below.
        var adAction: AdAction
        var ids: List<Int>
        var activeMessageType: Boolean
        var allSelected: Boolean

        when {
            // With exactly one message, allSelected is false, except for ResendAction, where it
            // follows filtersRequested.
            selectedMessages.size == 1 -> {
                val message = selectedMessages.firstOrNull() ?: return
                val singleMessageId = message.messageId
                when (option) {
                    is AdAction.DeletedAction -> {
                        activeMessageType = true
                        adAction = AdAction.DeletedAction
                        allSelected = false
                        ids = listOf(singleMessageId)
                        analytics.trackEvent(TrackingEvent.Deleted)
                    }

                    is AdAction.SpamAction -> {
                        adAction = AdAction.SpamAction
                        ids = listOf(singleMessageId)
                        activeMessageType = true
                        allSelected = false
                        analytics.trackEvent(TrackingEvent.Spam)
                    }

                    is AdAction.NotSpamAction -> {
                        // Unmarking as spam reuses the SpamAction key and sends activeMessageType
                        // false. RestoreAction does the same with the DeletedAction key.
                        adAction = AdAction.SpamAction
                        ids = listOf(singleMessageId)
                        activeMessageType = false
                        allSelected = false
                        analytics.trackEvent(TrackingEvent.NotSpam)
                    }

                    is AdAction.RestoreAction -> {
                        adAction = AdAction.DeletedAction
                        ids = listOf(singleMessageId)
                        activeMessageType = false
                        allSelected = false
                        analytics.trackEvent(TrackingEvent.Restore)
                    }

                    is AdAction.ResendAction -> {
                        adAction = AdAction.ResendAction
                        ids = listOf(singleMessageId)
                        activeMessageType = true
                        allSelected = filtersRequested
                        analytics.trackEvent(TrackingEvent.Resend)
                    }

                    is AdAction.SeeAdAction -> {
                        // Only posts an Open event, with no analytics and no use-case call.
                        postNavigation(singleMessageId, type)
                        return
                    }

                    else -> return
                }
            }

            else -> {
                // Covers both an empty and a multi-message selection. For example, no messages
                // with filtersRequested true gives ids = [] and all = true.
                allSelected = filtersRequested
                ids = selectedMessages.map { it.messageId }
                when (option) {
                    is AdAction.DeletedAction -> {
                        adAction = AdAction.DeletedAction
                        activeMessageType = true
                        analytics.trackEvent(TrackingEvent.Deleted)
                    }
                    is AdAction.SpamAction -> {
                        adAction = AdAction.SpamAction
                        activeMessageType = true
                        analytics.trackEvent(TrackingEvent.Spam)
                    }
                    is AdAction.NotSpamAction -> {
                        adAction = AdAction.SpamAction
                        activeMessageType = false
                        analytics.trackEvent(TrackingEvent.NotSpam)
                    }
                    is AdAction.RestoreAction -> {
                        adAction = AdAction.DeletedAction
                        activeMessageType = false
                        analytics.trackEvent(TrackingEvent.Restore)
                    }
                    is AdAction.ResendAction -> {
                        adAction = AdAction.ResendAction
                        activeMessageType = true
                        analytics.trackEvent(TrackingEvent.Resend)
                    }
                    else -> return
                }
            }
        }
        performAction(adAction, ids, activeMessageType, allSelected, type, filterValues, query)
    }

    private fun performAction(
        action: AdAction,
        selection: List<Int>,
        activeMessageType: Boolean,
        allSelected: Boolean,
        type: String,
        filterValues: LinkedHashMap<ModelFilter, FieldValue>?,
        query: String?
    ) {
        // Filters are sent only for all-selected requests. The title and email values come from
        // the first entries whose key id matches, and a missing entry or null map gives "".
        val filters = if (allSelected) {
            ModelMessageActionFilters(
                type,
                filterValues?.entries?.firstOrNull { it.key.id == "classifiedTitle" }?.value?.toString() ?: "",
                filterValues?.entries?.firstOrNull { it.key.id == "email" }?.value?.toString() ?: ""
            )
        } else null

        // The incoming query string is passed to the backend as the sort value.
        val actionParams = ModelMessageActionParametersQuery(
            classifiedResponseIds = selection,
            all = allSelected,
            filters = filters,
            sort = query
        )

        // Loading is posted before the call so observers can show progress while the use case
        // runs.
        postResult(MessageAction.Loading(null))
        // The backend receives the action's key and the active-type flag as 1 or 0.
        useCases.messageActions().execute(
            action = action.key,
            activeMessageType = if (activeMessageType) 1 else 0,
            query = actionParams
        ) {
            // Runs from the use-case callback. For ids [4, 9], DeletedAction posts Removal([4, 9],
            // true), while ResendAction posts Removal([4, 9], false).
            postResult(MessageAction.Removal(selection, action != AdAction.ResendAction))
        }
    }

    private fun postResult(result: MessageAction) {
        // postValue can be called from any thread. Values posted before the main thread dispatches
        // replace earlier ones.
        resultsLiveData.postValue(Event(result))
    }

    private fun postNavigation(id: Int, type: String) {
        postResult(MessageAction.Open(id, type))
    }

    /**
     * Builds the model from the AppContainer's use cases and tracker service, so the constructor
     * needs no arguments from the screen.
     */
    class Factory : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any requested class this model cannot be assigned to falls through to the exception
            // below.
            if (modelClass.isAssignableFrom(MessageActionsViewModel::class.java)) {
                val container = AppContainer
                return MessageActionsViewModel(
                    container.useCases(),
                    container.services().tracker()
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
