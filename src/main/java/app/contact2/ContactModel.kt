package app.contact2

import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/**
 * This class represents a visual design model for summary of contact
 */
class ContactModel(
    val user: ModelUserWrapper?,
    val owner: Boolean,
) {
    /**
     * Companion object for supplementary elements.
     */
    companion object {

        /**
         * Create empty model.
         *
         * @return created empty model
         */
        fun createEmpty() = ContactModel(
            user = null,
            owner = false,
        )
    }
}
