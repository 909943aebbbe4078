/*
 * Runs an activation and exposes its outcome as dialog content. The helpers turn an intent's query
 * into the uid and activationUid that activate takes. The activation use case reports back through
 * a callback. Success posts a Loaded state with localized success texts, and an exception posts a
 * Failed state with localized error texts. Each state is wrapped in an Event and posted to a
 * lazily created LiveData that observers read through getState. The nested factory builds the view
 * model, by default with use cases from the app container.
 */
package activation

import android.content.Intent
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import app.adoption.DialogContent
import app.catalog.LabelStore
import app.catalog.SyncState
import app.di2.UseCases
import app.state3.Event
import app.strings.StringKeys
import core.AppContainer

class ActivationViewModel(
    private val useCases: UseCases
) : ViewModel() {

    /**
     * Created on first access, so getState and setState always share one LiveData instance.
     */
    private val stateLazy = lazy { MutableLiveData<Event<ActivationState>>() }

    class ActivationViewModelFactory(
        private val useCases: UseCases = AppContainer.useCases()
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
            // True when the requested class is ActivationViewModel or one of its supertypes; any
            // other class throws.
            modelClass.isAssignableFrom(ActivationViewModel::class.java) -> ActivationViewModel(useCases) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    fun getState(): LiveData<Event<ActivationState>> {
        return getMutableState()
    }

    fun activate(uid: Int, activationUid: String) {
        // The success and exception checks are independent, and each posts a state whenever its
        // own condition holds.
        useCases.activation().activate(uid, activationUid) { observer ->
            if (observer.isSuccess) {
                val appContainer = AppContainer
                val labelStore: LabelStore = appContainer.services().labelStore()

                // In the success message, the %site% placeholder is replaced with the application
                // type name, and the HTML is then parsed and flattened to plain text through
                // toString.
                setState(
                    ActivationState.Loaded(
                        DialogContent(
                            null,
                            title = labelStore.localize(key = StringKeys.successTitle.key, capitalizationType = SyncState.Running),
                            message = HtmlCompat.fromHtml(
                                labelStore.localize(key = StringKeys.successMessage.key, capitalizationType = SyncState.Running).replace("%site%", appContainer.services().configuration().applicationType.name),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                                null,
                                null
                            ).toString(),
                            buttonText = labelStore.localize(key = StringKeys.successButton.key, capitalizationType = SyncState.Running)
                        )
                    )
                )
            }

            val exception = observer.exceptionOrNull()
            if (exception != null) {
                val appContainer = AppContainer
                val labelStore: LabelStore = appContainer.services().labelStore()

                // Alongside the dialog texts, the failure state gets the exception wrapped in an
                // Error.
                setState(
                    ActivationState.Failed(
                        DialogContent(
                            null,
                            title = labelStore.localize(key = StringKeys.TitleKey.key, capitalizationType = SyncState.Running),
                            message = labelStore.localize(key = StringKeys.errorMessage.key, capitalizationType = SyncState.Running),
                            buttonText = labelStore.localize(key = StringKeys.PositiveButtonKey.key, capitalizationType = SyncState.Running)
                        ),
                        Error(exception)
                    )
                )
            }
        }
    }

    /**
     * The query must hold exactly two pairs in a fixed order: for example
     * "uid=42&activationUid=abc" gives {uid=42, activationUid=abc}. Any other shape returns null.
     * Values come from encodedQuery, so they stay percent-encoded.
     */
    fun parseDeepLink(incomingIntent: Intent): Map<String, String>? {
        val data: String? = incomingIntent.data?.encodedQuery
        val parts = data?.split("&")
        val map = mutableMapOf<String, String>()
        // A missing query makes parts null, so the count check fails and the method returns null.
        if (parts?.count() == 2) {
            val id = parts[0].split("=")
            // contains checks the split pieces, so the pair must split into exactly two pieces,
            // one of which is exactly "uid".
            if (id.count() == 2 && id.contains("uid")) {
                map["uid"] = id[1]
            } else {
                return null
            }
            val token = parts[1].split("=")
            if (token.count() == 2 && token.contains("activationUid")) {
                map["activationUid"] = token[1]
            } else {
                return null
            }
        } else {
            return null
        }
        return map
    }

    fun extractUid(map: Map<String, String>): Int? {
        // "42" gives 42, while a missing, non-numeric or out-of-range value gives null.
        return map["uid"]?.toIntOrNull()
    }

    fun extractActivationUid(map: Map<String, String>): String? {
        return map["activationUid"]
    }

    fun isFeatureEnabled(): Boolean {
        return useCases.featureFlags().isEnabled(1628178242, false)
    }

    private fun getMutableState(): MutableLiveData<Event<ActivationState>> = stateLazy.value

    private fun setState(state: ActivationState) {
        // postValue lets this run from the use case callback off the main thread, and the Event
        // wrapper carries the state to observers.
        getMutableState().postValue(Event(state))
    }
}
