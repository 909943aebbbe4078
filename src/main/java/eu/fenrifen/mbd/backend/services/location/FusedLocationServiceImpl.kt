/*
 * Answers a location request entirely through the listener, so callers get no return value.
 * Without either permission, the listener is asked to obtain them. Without a LocationManager or an
 * enabled provider, it gets a null location and an error. Otherwise it gets the last known fix, or
 * one fresh update when there is none.
 */
package eu.fenrifen.mbd.backend.services.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.adoption.AdLocation
import app.error.DescriptiveError
import app.location.LocationListener
import geolocation.LocationService

/**
 * The device's location through the platform's LocationManager (its best enabled provider): the
 * last known location when there is one, otherwise one fresh fix.
 */
class FusedLocationServiceImpl(context: Context) : LocationService {

    private val locationManager =
        context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    override fun getRequiredPermissions() =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Uses any, not all, so the coarse permission alone counts as granted.
     */
    override fun isPermissionGranted(context: Context) = getRequiredPermissions().any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun isLocationEnabled(context: Context) =
        locationManager?.let { LocationManagerCompat.isLocationEnabled(it) } ?: false

    override fun requestLocation(context: Context, listener: LocationListener) {
        if (!isPermissionGranted(context)) {
            listener.onPermissionsNeeded(getRequiredPermissions())
            return
        }
        val manager = locationManager
        // The true argument limits the choice to enabled providers, so null here means none is
        // switched on.
        val provider = manager?.getBestProvider(Criteria(), true)
        if (manager == null || provider == null) {
            listener.onLocationResult(this, null, DescriptiveError("Location is switched off"))
            return
        }
        try {
            val last = manager.getLastKnownLocation(provider)
            if (last != null) {
                listener.onLocationResult(this, last.toAdLocation(), null)
            } else {
                // The update is delivered on the main looper, so the listener runs on the UI
                // thread.
                manager.requestSingleUpdate(provider, { location: Location ->
                    listener.onLocationResult(this, location.toAdLocation(), null)
                }, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            // A permission revoked between the check above and these calls shows up as
            // SecurityException and is reported as permissions needed.
            listener.onPermissionsNeeded(getRequiredPermissions())
        }
    }

    /**
     * Only latitude and longitude carry over; accuracy and time are dropped.
     */
    private fun Location.toAdLocation() = AdLocation(latitude, longitude)
}
