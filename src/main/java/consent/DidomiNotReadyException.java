package consent;

/**
 * Thrown when the SDK is used before it is ready.
 */
public class DidomiNotReadyException extends Exception {
    /**
     * This is a checked exception, so callers must catch it or declare it.
     */
    public DidomiNotReadyException(){
        super("Didomi SDK is not ready. Use the onReady callback to access this method.");
    }
}
