/*
 * Maps JSON names to option property types through @Json. Each constant's private code repeats its
 * JSON name.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OptionPropertyType(private val code: String) {

    @Json(name = "")
    UNDEFINED(""),

    @Json(name = "B")
    BOOLEAN("B"),

    @Json(name = "D")
    FLOAT("D"),

    @Json(name = "C")
    LIST("C");
}
