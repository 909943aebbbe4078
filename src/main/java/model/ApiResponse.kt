package model

import eu.fenrifen.mbd.backend.services.signup.api.SignUpFormFieldsApiDTO

/**
 * The sign-up form as the server sends it (GET registration/form).
 */
interface ApiResponse {
    val fields: List<SignUpFormFieldsApiDTO>
}
