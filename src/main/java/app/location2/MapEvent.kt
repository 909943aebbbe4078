/*
 * Describes a parcelable request to open the map, carrying an address and optional tracking data.
 */
package app.location2

import android.os.Parcelable

import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelXiti

import kotlinx.parcelize.Parcelize

sealed class MapEvent : Parcelable {

    @Parcelize
    class ShowMap(
        val address: ModelAddress?,
        val xiti :ModelXiti?
    ) : MapEvent()
}
