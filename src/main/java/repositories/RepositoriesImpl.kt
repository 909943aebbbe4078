/*
 * Runs the start-up downloads and the sign-in restore. synchronize starts all seven
 * ClassifiedSource downloads at once and counts their callbacks down to a single report.
 * restoreSession registers an AuthCallback with the auth registry and turns its account update
 * into a session or an error.
 */
package repositories

import app.auth2.AuthCallback
import app.auth2.AuthListenerRegistry
import app.config.Configuration2
import eu.fenrifen.mbd.backend.models.ModelSession
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import sync.ClassifiedSource
import sync.SyncCallback

class RepositoriesImpl(
    private val configuration: Configuration2,
    rubrics: ClassifiedSource,
    classifiedTypes: ClassifiedSource,
    countries: ClassifiedSource,
    homeRubrics: ClassifiedSource,
    translations: ClassifiedSource,
    brands: ClassifiedSource,
    activityDomains: ClassifiedSource,
    private val authService: AuthListenerRegistry
) : Repositories {
    /**
     * Keeping the sources in one list lets synchronize start every source and size its countdown
     * from the list.
     */
    private val sources = listOf(rubrics, classifiedTypes, countries, homeRubrics, translations, brands, activityDomains)

    /**
     * The downloads run side by side. A device language other than the one of the last launch
     * goes to the network too, as the files are in that language.
     */
    override fun synchronize(forceNetwork: Boolean, completion: (Error?) -> Unit) {
        val refresh = forceNetwork || configuration.languageChangedAtLaunch
        // Starts at seven, and each callback takes one off; whichever source answers last brings
        // it to zero, so completion runs once.
        var pending = sources.size
        var firstError: Error? = null
        val callback = object : SyncCallback {
            override fun onError(model: ClassifiedSource, error: Error?) {
                // Locking on the callback object keeps the first-error check and the decrement
                // together, so two answers cannot read the same count; if two sources fail, the
                // one that answered first is reported.
                val done = synchronized(this) {
                    if (firstError == null) firstError = error
                    --pending == 0
                }
                if (done) completion(firstError)
            }
        }
        sources.forEach { it.download(refresh, callback) }
    }

    override fun restoreSession(completion: (ModelSession?, Error?) -> Unit) {
        authService.addCallback(object : AuthCallback {
            // Only an account update ends the restore; a null account, token or step passes on the
            // error, which may itself be null.
            override fun onAccountUpdated(
                registry: AuthListenerRegistry,
                user: ModelMainUser?,
                token: String?,
                step: Int?,
                error: Error?,
            ) {
                // step carries the stored selected account id.
                if (error == null && user != null && token != null && step != null) {
                    completion(ModelSession(step, user, token, null), null)
                } else {
                    completion(null, error)
                }
            }

            override fun onAccountLoaded(registry: AuthListenerRegistry, user: ModelMainUser?, token: String?, error: Error?) = Unit

            override fun onAccountCleared(registry: AuthListenerRegistry) = Unit

            override fun onAccountError(registry: AuthListenerRegistry, error: Error?) = Unit
        })
    }
}
