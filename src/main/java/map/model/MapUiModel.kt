package map.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the map screen shows: the point (either coordinate may be unknown), its title, and whether a
 * marker is drawn on it. Travels in the MapFragment arguments.
 */
@Parcelize
data class MapUiModel(
    val latitude: Double?,
    val longitude: Double?,
    val title: String?,
    val markerVisible: Boolean?
) : Parcelable
