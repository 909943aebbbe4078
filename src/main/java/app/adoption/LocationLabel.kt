/*
 * Labels a location by its position and coordinates; for example, position 2 at 48.8, 2.3 gives
 * "2, 48.8, 2.3".
 */
package app.adoption

class LocationLabel(val location: AdLocation, val position: Int) {
    val label: String = "$position, ${location.latitude}, ${location.longitude}"
}
