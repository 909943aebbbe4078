/*
 * Mirrors a user identity as a JSON payload with a required current email, an optional new email
 * and two string identifiers.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass
import app.adoption.UserIdentity

@JsonClass(generateAdapter = true)
class ResendEmailApiDTO(
    val currentEmail: String,
    val newEmail: String?,
    val userId: String,
    val accountUserId: String,
) {
    companion object Factory {
        /**
         * Copies alternateEmail into newEmail, so a null alternate address stays null.
         */
        fun fromModel(model: UserIdentity) =
            ResendEmailApiDTO(
                currentEmail = model.currentEmail,
                newEmail = model.alternateEmail,
                userId = model.userId,
                accountUserId = model.accountUserId,
            )
    }
}
