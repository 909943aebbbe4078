package maps;

import com.google.android.gms.common.internal.Preconditions;

import delegates.IconFactoryDelegate;

/**
 * Holds the delegate used to create {@link BitmapDescriptorWrapper} objects.
 */
public final class DelegateHolder {
    private static IconFactoryDelegate delegate;

    /**
     * Sets the delegate once; later calls are ignored.
     */
    public static void setDelegate(IconFactoryDelegate delegate) {
        // The first non-null delegate wins. A null argument only throws while no delegate has been
        // set.
        if (DelegateHolder.delegate != null) {
            return;
        }
        DelegateHolder.delegate = Preconditions.checkNotNull(delegate, "delegate must not be null");
    }
}
