package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

/** Body of a failed API call: {"error": {"code": ..., "message": ...}}. */
@JsonClass(generateAdapter = true)
class ModelApiResponse(
    val error: ApiError
) {
    /** The server's error code (text, or a number read as text) and its message. */
    class ApiError(
        val code: String?,
        val message: String?
    )
}
