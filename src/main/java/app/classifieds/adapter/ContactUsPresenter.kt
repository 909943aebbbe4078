/*
 * Sends contact messages and loads contact details through the contact service, passing itself as
 * the listener for both. Failure replies become ContactState posts on the attached view model.
 * Loaded details are stored on the current session rather than posted to the view.
 */
package app.classifieds.adapter

import app.account.ui.CountryViewModel
import app.contact.ContactListener
import app.contact.ContactService
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import core.AppContainer

/**
 * presenter for contact us
 */
class ContactUsPresenter(private var view: CountryViewModel? = null) : ContactUsContract,
    ContactListener {

    fun sendMessage(model: ModelServiceMessage) {
        AppContainer.services().contactService().sendServiceMessage(model, this)
    }

    fun postState(state: ContactState) {
        view?.setState(state)
    }

    override fun fetchContactUs() {
        AppContainer.services().contactService().loadMessages(this)
    }

// region: view callbacks

    override fun onServiceFailure(service: ContactService, error: Error?) {
        // A null error posts Success and any other error posts Failure. With no view attached,
        // nothing is posted.
        view?.run {
            error?.let {
                postState(ContactState.Failure(error = error))
            } ?: kotlin.run {
                postState(ContactState.Success)
            }
        }
    }


// endregion

// region: contact service listener

    override fun onModelLoaded(
        service: ContactService,
        details: ModelContactUs?,
        error: Error?
    ) {
        // Null details leave the session untouched, and the error argument is not read here.
        details?.let {
            // keep the details in the current session
            AppContainer.repositories().sessionRepo.session?.modelContactUs =
                it
        }
    }

// endregion

}
