/*
 * Holds two required string identifiers, uid and activationUid, read from and written to JSON
 * through Moshi.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AccountConfirmationApiDTO(
    val uid: String,
    val activationUid: String,
) {
}
