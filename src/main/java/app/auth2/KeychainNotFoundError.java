/*
 * Supplies one shared Error instance meaning stored keychain credentials were not found.
 */
package app.auth2;

public final class KeychainNotFoundError extends Error {
    public static final KeychainNotFoundError INSTANCE = new KeychainNotFoundError();

    private KeychainNotFoundError() {
        super("Keychain credentials not found");
    }
}
