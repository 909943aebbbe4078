package geolocation;

import android.content.Context;

import app.location.LocationListener;

/**
 * The device's location: the permissions it needs, whether they are granted and the location is
 * switched on, and one location request answered through the listener.
 */
public interface LocationService {
    String[] getRequiredPermissions();

    boolean isPermissionGranted(Context context);

    boolean isLocationEnabled(Context context);

    void requestLocation(Context context, LocationListener listener);
}
