/*
 * Forwards the sign-up flow to SignUpDataService: loading the form, submitting it, resending the
 * confirmation email and confirming the account. It keeps no state, and each completion is handed
 * to the service unchanged.
 */
package app.user

import app.data.SignUpDataService
import model.ApiResponse
import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpConfirmationResponseApiDTO

class SignUpRepository(
    private val signUpDataService: SignUpDataService
) {
    companion object SignUpDefaults

    fun confirmAccount(id: Int, activationUid: String, completion: (Result<Unit>) -> Unit) {
        // The account id is sent as its decimal string, so id 42 becomes "42" in the confirmation
        // body alongside the activation uid.
        signUpDataService.confirmAccount(
            AccountConfirmationApiDTO(id.toString(), activationUid),
            completion)
    }

    fun fetchSignUpInfo(completion: (Result<ApiResponse>) -> Unit) {
        signUpDataService.fetchSignUpForm(completion)
    }

    fun resendConfirmationEmail(resendEmailDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit) {
        signUpDataService.resendConfirmationEmail(resendEmailDTO, completion)
    }

    fun submitSignUp(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO?>) -> Unit) {
        signUpDataService.submitSignUpForm(signUpFields, completion)
    }
}
