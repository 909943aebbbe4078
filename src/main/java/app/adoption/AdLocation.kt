package app.adoption

/** A place found by the device's location service, in degrees. */
class AdLocation(val latitude: Double, val longitude: Double)
