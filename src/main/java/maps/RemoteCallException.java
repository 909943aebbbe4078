package maps;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

/**
 * Thrown when a remote call cannot be completed.
 */
public final class RemoteCallException extends RuntimeException {

    /**
     * An unchecked wrapper, so remote failures can escape methods such as equals.
     */
    public RemoteCallException(@RecentlyNonNull RemoteException remoteException) {
        super(remoteException);
    }
}
