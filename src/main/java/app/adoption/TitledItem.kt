/*
 * Defines a list item that carries only a title; its value and subtitle are always null.
 */
package app.adoption

class TitledItem(val id: Int, val displayTitle: String): ListItem {
    private val title: String = displayTitle

    override fun getTitle(): String = title
    override fun getValue(): String? = null
    override fun getSubtitle(): String? = null

    fun getTitleText(): String = title
}
