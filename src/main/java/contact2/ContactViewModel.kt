/*
 * Backs a contact panel for a listing. Each click handler records an analytics event. When the
 * listing has the needed data, the handler then builds an action and publishes it through a state
 * flow that the screen collects. Phone and email clicks open partner links taken from the listing,
 * and the count click sends the listing's priority as an integer. Every handler reads the listing
 * at click time, so setClassified changes what later clicks use.
 */
package contact2

import android.content.Intent
import android.net.Uri
import advert.Listing
import ad.detail.AdDetailAction
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import core.AppContainer
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import app.config.Configuration2
import app.di2.UseCases
import app.state3.Event
import eu.fenrifen.mbd.backend.models.ApplicationType
import eu.fenrifen.mbd.backend.models.ModelLanguage
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ContactViewModel(
    private var classified: Listing?,
    preset: Boolean,
    private val useCases: UseCases,
    private val analytics: ServiceGroup,
    private val configuration: Configuration2,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts as null, so collectors see no action until a handler posts one.
     */
    private val mutableState: MutableStateFlow<Event<AdDetailAction>?> = MutableStateFlow(null)
    val state: StateFlow<Event<AdDetailAction>?>
        get() = mutableState

    /**
     * Re-read from the use case on every access, so trackRegion uses the language that is current
     * at click time.
     */
    private val language: ModelLanguage?
        get() = useCases.languageUseCase().execute()

    class ContactViewModelFactory(
        private val classified: Listing?,
        private val preset: Boolean,
        savedState: SavedStateRegistryOwner
    )
        : AbstractSavedStateViewModelFactory(savedState, null) {

        // Ignores key and modelClass and always builds a ContactViewModel, so this factory must
        // only be used where that class is requested.
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            val component = AppContainer
            return ContactViewModel(
                classified = classified,
                preset = preset,
                useCases = component.useCases(),
                analytics = component.services().tracker(),
                configuration = component.services().configuration(),
                handle = handle
            ) as T
        }
    }

    fun onPhoneClicked() {
        // Tracked before the link lookup, so the region event is recorded even when the listing
        // has no link and nothing is opened.
        trackRegion()

        val intent = Intent(Intent.ACTION_VIEW)
        // A link exists only when the listing is a ModelClassified with a phone partner; otherwise
        // nothing is opened.
        val url = (classified as? ModelClassified)?.getPartners()?.finance?.urlLink ?: return
        intent.data = Uri.parse(url)
        postEvent(AdDetailAction.StartPhoneIntent(intent))
    }

    fun onEmailClicked() {
        trackEvent(TrackingEvent.EmailClick)

        val intent = Intent(Intent.ACTION_VIEW)
        // Follows the same rule as the phone link but reads the insurance partner; the email click
        // is tracked before this check.
        val url = (classified as? ModelClassified)?.getPartners()?.insurance?.urlLink ?: return
        intent.data = Uri.parse(url)
        postEvent(AdDetailAction.StartEmailIntent(intent))
    }

    fun onCountClicked() {
        trackEvent(TrackingEvent.CountClick)

        // Nothing is posted when there is no listing or no priority; otherwise the priority is
        // converted with toInt before it is sent.
        classified?.priority?.toInt()?.let {
            postEvent(AdDetailAction.ShowShipping(it))
        }
    }

    private fun trackRegion() {
        // Only the languages fr and de map to events, and each only for the listed application
        // types. A null language, any other language or any other type records nothing. For
        // example, fr with TRUCKS_CORNER records PartnerFrTrucksCorner, while de with
        // TRUCKS_CORNER records nothing.
        when (language?.name) {
            "fr" -> when (configuration.applicationType) {
                ApplicationType.AGRIAFFAIRES -> trackEvent(TrackingEvent.PartnerFrAgriaffaires)
                ApplicationType.MACHINERY_ZONE -> trackEvent(TrackingEvent.PartnerFrMachineryZone)
                ApplicationType.TRUCKS_CORNER -> trackEvent(TrackingEvent.PartnerFrTrucksCorner)
                else -> {
                    //nothing
                }
            }
            "de" -> when (configuration.applicationType) {
                ApplicationType.AGRIAFFAIRES -> trackEvent(TrackingEvent.PartnerDeAgriaffaires)
                else -> {
                    //nothing
                }
            }
        }
    }

    private fun postEvent(action: AdDetailAction) {
        mutableState.value = Event(action)
    }

    /**
     * Later clicks use the new listing; passing null makes the phone, email and count handlers
     * post nothing.
     */
    fun setClassified(listing: Listing?) {
        this@ContactViewModel.classified = listing
    }

    private fun trackEvent(event: TrackingEvent) {
        analytics.trackEvent(event)
    }
}
