/*
 * Immutable, nullable display data for an info card: name, description, icon resource and button
 * text.
 */
package app.ui.card

class CardModel(
    private val name: String?,
    private val description: String?,
    private val iconRes: Int?,
    private val buttonText: String?
) {
    fun getButtonText(): String? {
        return buttonText
    }

    fun getDescription(): String? {
        return description
    }

    fun getIcon(): Int? {
        return iconRes
    }

    fun getName(): String? {
        return name
    }

    /**
     * Builds an all-null model, which InfoCardView binds at construction as its blank state.
     */
    companion object Factory {
        fun create(): CardModel {
            return CardModel(null,null,null,null)
        }
    }
}
