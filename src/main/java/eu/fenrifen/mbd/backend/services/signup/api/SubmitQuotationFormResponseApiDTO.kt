/*
 * Carries a quotation form submission response whose id may be null or absent.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitQuotationFormResponseApiDTO(val id: Int?)
