package app.adoption

class OptionItem(index: Int, private val value: String, private val title: String, val primary: Boolean?, val hint: String?): ListItem {
    override fun getTitle(): String = title
    override fun getValue(): String = value
    override fun getSubtitle(): String = value

    // The part of the value before the first underscore, prefixed with "+"; the title when the value is empty
    fun getDisplayCode(): String {
        // Example: value "ab_cd" gives "+ab"; value "ab" gives "+ab".
        return if (value.isEmpty()) {
            title
        } else {
            "+" + value.split("_")[0]
        }
    }

    fun getTitleText(): String = title
    fun getRawValue(): String = value

    /** The forms' names for [getDisplayCode] and [getRawValue]. */
    fun displayCode(): String = getDisplayCode()
    fun rawValue(): String = getRawValue()

    override fun equals(other: Any?): Boolean {
        if (other !is OptionItem) { return false }
        // Equality looks at value only, so items with different titles can be equal.
        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
