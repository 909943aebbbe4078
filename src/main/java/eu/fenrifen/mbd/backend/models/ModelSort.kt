package eu.fenrifen.mbd.backend.models

import app.adoption.ListItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelSort(
        val id: String,
        val title: String
) : ListItem {
    override val primaryText: String
        get() = title

    override val secondaryText: String? = null

    override val imageUrl: String? = null

    /**
     * Two sorts match on id alone; a different title still counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModelSort) return false
        return id == other.id
    }
}
