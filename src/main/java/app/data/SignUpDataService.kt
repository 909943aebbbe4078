/*
 * Declares sign-up calls that each finish with a Kotlin Result. The form comes back as an
 * ApiResponse and its submission as a SignUpConfirmationResponseApiDTO. Account confirmation and
 * resending the e-mail only report success or failure.
 */
package app.data

import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpConfirmationResponseApiDTO
import model.ApiResponse

/** Account creation: the form, its submission, and the e-mail confirmation. */
interface SignUpDataService {
    fun confirmAccount(accountConfirmationDto: AccountConfirmationApiDTO, completion: (Result<Unit>) -> Unit)

    fun fetchSignUpForm(completion: (Result<ApiResponse>) -> Unit)

    fun resendConfirmationEmail(resendEmailApiDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit)

    fun submitSignUpForm(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO>) -> Unit)
}
