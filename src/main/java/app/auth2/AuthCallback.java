/*
 * Receives account events from an AuthListenerRegistry: loaded, cleared, updated with a step
 * number, and errors; every method is handed the registry that raised the event.
 */
package app.auth2;

import eu.fenrifen.mbd.backend.models.account.ModelMainUser;

public interface AuthCallback {
    void onAccountLoaded(AuthListenerRegistry registry, ModelMainUser user, String token, Error error);

    void onAccountCleared(AuthListenerRegistry registry);

    void onAccountUpdated(AuthListenerRegistry registry, ModelMainUser user, String token, Integer step,
            Error error);

    void onAccountError(AuthListenerRegistry registry, Error error);
}
