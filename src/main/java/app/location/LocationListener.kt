package app.location

import app.adoption.AdLocation
import geolocation.LocationService

/** Answers a location request: the location found, or the permissions still to ask for. */
interface LocationListener {
    fun onLocationResult(service: LocationService, location: AdLocation?, error: Error?)

    fun onPermissionsNeeded(necessaryPermissions: Array<String>)
}
