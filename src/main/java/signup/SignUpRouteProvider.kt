/*
 * Builds the OkHttp requests of registration from the DTO each is given: account confirmation,
 * resending the email and submitting the form, while fetching the form needs no input.
 */
package signup

import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import okhttp3.Request

/** Builds the registration requests. */
interface SignUpRouteProvider {
    fun buildConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): Request

    fun buildResendEmailRequest(resendEmailApiDTO: ResendEmailApiDTO): Request

    fun buildFormRequest(): Request

    fun buildSubmitFormRequest(signUpFields: FormRequestApiDTO): Request
}
