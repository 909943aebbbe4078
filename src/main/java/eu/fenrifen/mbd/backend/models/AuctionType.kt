/*
 * Auction direction read from the one-character JSON codes "A" and "D", with "?" for undefined.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AuctionType(private val code: String) {
    @Json(name = "?") UNDEFINED("?"),
    @Json(name = "A") ASCENDING("A"),
    @Json(name = "D") DESCENDING("D");
}
