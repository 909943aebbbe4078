/*
 * Turns ContactListener events into two optional lambdas; each setter replaces its callback, and
 * passing null silences that event.
 */
package app.contact

import eu.fenrifen.mbd.backend.models.account.ModelContactUs

class ContactErrorHandler : ContactListener {
    private var errorCallback: ((Error?) -> Unit)? = null
    private var modelCallback: ((Error?) -> Unit)? = null

    override fun onServiceFailure(service: ContactService, error: Error?) {
        errorCallback?.invoke(error)
    }

    override fun onModelLoaded(service: ContactService, model: ModelContactUs?, error: Error?) {
        // Only the error is passed on; the loaded model is dropped here.
        modelCallback?.invoke(error)
    }

    fun setErrorCallback(callback: ((Error?) -> Unit)?) {
        errorCallback = callback
    }

    fun setModelCallback(callback: ((Error?) -> Unit)?) {
        modelCallback = callback
    }
}
