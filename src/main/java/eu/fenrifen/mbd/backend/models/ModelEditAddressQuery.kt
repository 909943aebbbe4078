/*
 * Data holder for Moshi with required lists classifiedIds and accountUserIds and a required
 * addressId.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditAddressQuery(
    @Json(name = "classifiedIds") val classifiedIds: List<Int>,
    @Json(name = "addressId") val addressId: Int,
    @Json(name = "accountUserIds") val accountUserIds: List<Int>
)
