/*
 * Wraps one non-null string; Moshi finds ModelValueJsonAdapter through @JsonClass.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelValue(
    val value: String,
)
