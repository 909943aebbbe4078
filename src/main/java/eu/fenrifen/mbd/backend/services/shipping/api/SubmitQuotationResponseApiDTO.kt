/*
 * Holds the reply to a quotation submission and maps it to a MessageResult.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import app.adoption.MessageResult

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitQuotationResponseApiDTO(
    val message: String?,
    @Json(name = "need_login")
    val needLogin: Boolean?,
) {
    /**
     * A null message becomes empty; success is needLogin, or false when it is absent.
     */
    fun toModel(): MessageResult = MessageResult(
        message = message.orEmpty(),
        success = needLogin ?: false,
    )
}
