/*
 * Identifies a marker through its MarkerDelegate. Both equals and hashCode ask the delegate over a
 * remote call, and a RemoteException from either call is rethrown unchecked as
 * RemoteCallException.
 */
package maps;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import delegates.MarkerDelegate;

public final class MarkerHandle {
    private final MarkerDelegate delegate;

    public MarkerHandle(MarkerDelegate markerHandle) {
        this.delegate = Preconditions.checkNotNull(markerHandle);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so those cases return false without a
        // remote call.
        if (!(obj instanceof MarkerHandle)) {
            return false;
        }
        try {
            return delegate.remoteEquals(((MarkerHandle) obj).delegate);
        } catch (RemoteException remoteException) {
            throw new RemoteCallException(remoteException);
        }
    }

    @Override
    public int hashCode() {
        try {
            return delegate.remoteHashCode();
        } catch (RemoteException remoteException) {
            throw new RemoteCallException(remoteException);
        }
    }
}
