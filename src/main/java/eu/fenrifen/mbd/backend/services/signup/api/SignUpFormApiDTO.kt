/*
 * Declares the sign-up form payload. Its field list fulfils ApiResponse's fields property, and the
 * xiti block may be null.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import model.ApiResponse
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

@JsonClass(generateAdapter = true)
class SignUpFormApiDTO(
    override val fields: List<SignUpFormFieldsApiDTO>,
    val xiti: XitiApiDTO?,
) : ApiResponse
