package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.adoption.ListItem

/**
 * The JSON key "value" fills title, and id as text serves as both identifier and description, so
 * id 42 gives "42".
 */
@JsonClass(generateAdapter = true)
class ModelActivityDomain(
    val id: Int,
    @Json(name = "value")
    private val title: String,
    @Json(name = "xiti_x19")
    val x19: String?,
    @Json(name = "is_pro")
    val isPro: Boolean?
) : ListItem {

    /**
     * Retourne le titre de l'item
     */
    override fun getTitle(): String = title

    /**
     * Retourne la description de l'item (ici l'identifiant)
     */
    override fun getSubtitle(): String = getValue()

    /**
     * Retourne le identifiant de l'item
     */
    override fun getValue(): String = id.toString()

    /** The domain's name, as the ad page's contact card shows it. */
    val label: String get() = getTitle()
}
