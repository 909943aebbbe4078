/*
 * Holds the RemoteObject behind a marker icon; MarkerOptions builds one from a parcelled binder
 * and unwraps it back to a binder when writing.
 */
package maps;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import remote.RemoteObject;

public final class BitmapDescriptorWrapper {
    private final RemoteObject delegate;

    public BitmapDescriptorWrapper(@RecentlyNonNull RemoteObject delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    @RecentlyNonNull
    public final RemoteObject getDelegate() {
        return delegate;
    }
}
