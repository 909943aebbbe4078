/*
 * Builds the sign-up request body from form values plus the terms flag, submits it, and maps the
 * confirmation response to a SignUpResult. Entries with no key or no API value are omitted. Phone
 * and mobile fields are split into a number and an optional prefix sent under a separate key.
 */
package app.domain

import app.adoption.SignUpResult
import form.FieldValue
import app.user.SignUpRepository
import app.adoption.FormField
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpConfirmationResponseApiDTO

class SignUpUseCase(private val signUpRepository: SignUpRepository) {
    fun submitSignUp(
            values: LinkedHashMap<FormField, FieldValue>,
            terms: Boolean,
            completion: (Result<SignUpResult>) -> Unit)
    {
        val api = LinkedHashMap<String, Any>()
        values.forEach {
            val key = it.key.key()
            // The API value is computed for every entry but used only by the else branch.
            val text = it.value.apiValue()
            if (key == null) return@forEach
            // Phone fields send their number under the key and the prefix under a separate key
            val value = when (key) {
                "phone" -> {
                    // If a phone entry is not a PhoneFormValue, or has no number in the third
                    // part, the whole entry is skipped, prefix included.
                    val v = it.value as? FieldValue.PhoneFormValue ?: return@forEach
                    val phone = v.parts()
                    val number = phone.third ?: return@forEach
                    // For example, parts (p, x, n) give phonePrefix=p and phone=n. The second part
                    // is never sent.
                    phone.first?.let { prefix -> api["phonePrefix"] = prefix }
                    number
                }
                "mobile" -> {
                    val v = it.value as? FieldValue.PhoneFormValue ?: return@forEach
                    val phone = v.parts()
                    val number = phone.third ?: return@forEach
                    phone.first?.let { prefix -> api["mobilePrefix"] = prefix }
                    number
                }
                else -> text ?: return@forEach
            }
            api[key] = value
        }
        // Set after the loop, so it replaces any form field whose key is "terms".
        api["terms"] = terms

        signUpRepository.submitSignUp(FormRequestApiDTO(api)) {
            if (it.isSuccess) completion(Result.success((it.getOrNull()!! as SignUpConfirmationResponseApiDTO).toModel()))
            // Failures alone carry an exception, so completion runs once.
            it.exceptionOrNull()?.let {  completion(Result.failure(it)) }
        }
    }
}
