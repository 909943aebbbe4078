package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wraps the action parameters under one required "parameters" JSON key.
 */
@JsonClass(generateAdapter = true)
class ModelMessageActionQuery(

        @Json(name = "parameters")
        val parameters: ModelMessageActionParametersQuery

)
