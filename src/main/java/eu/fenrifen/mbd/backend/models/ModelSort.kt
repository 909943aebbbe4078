/*
 * A sort option shown as a list item, with title as the label and id as the value; two options are
 * equal when their ids match, whatever their titles.
 */
package eu.fenrifen.mbd.backend.models

import app.adoption.ListItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelSort(
        val id: String,
        private val title: String
) : ListItem {
    override fun getTitle(): String = title

    fun name(): String = title

    override fun getValue(): String = id

    override fun equals(other: Any?): Boolean {
        if (other !is ModelSort) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()
}
