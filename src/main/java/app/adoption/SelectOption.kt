/*
 * A list item built from a value string and a title, where the key and the value both return that
 * same string.
 */
package app.adoption

class SelectOption(
    id: Int?,
    private val value: String,
    private val title: String,
    subtitle: String?,
) : ListItem {

    override fun getTitle(): String = this.title

    override fun getValue(): String = this.value

    override fun getKey(): String = this.value

    fun rawValue(): String = this.value

    /**
     * Equality ignores the title, which matches hashCode, since that also uses only the value.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SelectOption) return false
        return this.value == other.value
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }
}
