package eu.fenrifen.mbd.backend.models

import app.adoption.ListItem
import com.squareup.moshi.JsonClass

/**
 * A country of the synced countries file: its id, its code and its name, picked from lists by
 * name.
 */
@JsonClass(generateAdapter = true)
class ModelCountry(
    val id: String,
    val code: String,
    val name: String
) : ListItem {
    override fun getTitle(): String = name

    override fun getValue(): String = id
}
