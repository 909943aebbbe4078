package app.domain

import app.adoption.UserIdentity
import app.user.SignUpRepository
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO

/**
 * Sends the account's activation email again (registration/email/resend-activation), to the new
 * address when the user gave one.
 */
class ResendActivationUseCase(private val signUpRepository: SignUpRepository) {
    fun resend(identity: UserIdentity, completion: (Result<Unit>) -> Unit) {
        signUpRepository.resendConfirmationEmail(ResendEmailApiDTO.fromModel(identity), completion)
    }
}
