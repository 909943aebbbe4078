/*
 * Lists the ad kinds, and each kind carries the string code that identifies it.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MyAdType(val code: String) {
    Direct("classified-direct"),
    Research("classified-research"),
    Auction("classified-auction"),
    Location("classified-location");
}
