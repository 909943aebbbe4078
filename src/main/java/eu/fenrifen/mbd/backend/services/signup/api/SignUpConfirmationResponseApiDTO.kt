/*
 * Holds two integer ids read from JSON and turns them into the SignUpResult model.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass
import app.adoption.SignUpResult

@JsonClass(generateAdapter = true)
class SignUpConfirmationResponseApiDTO(
    val userId: Int,
    val accountUserId: Int,
) {
    fun toModel() = SignUpResult(userId, accountUserId)
}
