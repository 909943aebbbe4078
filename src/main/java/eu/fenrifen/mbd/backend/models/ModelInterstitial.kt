/*
 * Wraps a single ModelPubParams value, read from JSON key params.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelInterstitial(
    val params: ModelPubParams
)
