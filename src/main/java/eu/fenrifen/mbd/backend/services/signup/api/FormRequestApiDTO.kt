/*
 * Wraps a free-form JSON object as a map from string keys to arbitrary values.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FormRequestApiDTO(
    val form: Map<String, Any>,
)
