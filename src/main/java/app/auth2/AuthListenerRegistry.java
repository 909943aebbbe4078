/*
 * Saves or deletes credentials for an email, reporting through a per-call AuthCallback, and
 * manages registered listeners.
 */
package app.auth2;

public interface AuthListenerRegistry {
    void saveCredentials(String email, String password, AuthCallback callback);
    void deleteCredentials(String email, AuthCallback callback);
    void addCallback(AuthCallback callback);
    void removeCallback(AuthCallback callback);
}
