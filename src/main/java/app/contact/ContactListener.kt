package app.contact

import eu.fenrifen.mbd.backend.models.account.ModelContactUs

/** Hears how a contact call ended; a null error means it worked. */
interface ContactListener {
    fun onServiceFailure(service: ContactService, error: Error?)

    fun onModelLoaded(service: ContactService, model: ModelContactUs?, error: Error?)
}
