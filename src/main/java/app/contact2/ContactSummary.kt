package app.contact2

import eu.fenrifen.mbd.backend.models.ImageDescriptor
import button.ButtonColorScheme
import button.LargeButtonUiModel

/**
 * This class represents a visual design model of a contact summary.
 */
class ContactSummary(
    val contactTitle: String,
    // photo
    val image: ImageDescriptor?,
    val companyName: String,
    val companyActivity: String,
    val website: String?,
    val mail: String?,
    val contactMembershipTime: String,
    val featured: Boolean,
    val type: ButtonColorScheme?,
    val total: Int,
    val users: List<ContactModel>,
    val title: LargeButtonUiModel?,
    val hasAddress: Boolean,
) {
    /**
     * Companion object for supplementary elements.
     */
    companion object {

        /**
         * Create empty model for users.
         *
         * @return created empty model for users
         */
        fun createEmpty() = ContactSummary(
            contactTitle = "",
            image = null,
            companyName = "",
            companyActivity = "",
            website = "",
            mail = "",
            contactMembershipTime = "",
            featured = false,
            type = ButtonColorScheme.createEmpty(),
            total = 0,
            users = listOf(ContactModel.createEmpty()),
            title = LargeButtonUiModel.createEmpty(),
            hasAddress = false,
        )
    }
}
