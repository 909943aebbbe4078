/*
 * Defines a list item whose identity is its numeric id. equals and hashCode use only id, so two
 * items with the same id but different names are equal.
 */
package app.adoption

class SelectableItem(index: Int, private val id: Int, private val name: String): ListItem {
    override fun getTitle(): String = name
    /**
     * The id is exposed as text; for example, 42 gives "42". There is no subtitle.
     */
    override fun getValue(): String = id.toString()
    override fun getSubtitle(): String? = null

    override fun equals(other: Any?): Boolean {
        if (other !is SelectableItem) { return false }
        return id == other.id
    }

    override fun hashCode(): Int = id
}
