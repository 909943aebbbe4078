/*
 * Wraps an optional ModelClassifiedType read from the JSON key types.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelTypes (val types: ModelClassifiedType?)
