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
     * The summary as the ad page's contact section puts it together: the seller's name as title,
     * the stock label under it, the company and activity domain, two more address lines, the
     * follow button's colours (null hides it), the legal mention button and whether the contact
     * rows open the message form. infoIcon is the component's own ic_info.
     */
    constructor(
        logo: ImageDescriptor?,
        stockText: String,
        address1: String,
        address2: String,
        address3: String?,
        address4: String?,
        title: String,
        newAd: Boolean,
        strokeTint: ButtonColorScheme?,
        @Suppress("UNUSED_PARAMETER") infoIcon: Int,
        users: List<ContactModel>,
        legalMentionUiModel: LargeButtonUiModel?,
        showMessage: Boolean,
    ) : this(
        contactTitle = title,
        image = logo,
        companyName = address1,
        companyActivity = address2,
        website = address3,
        mail = address4,
        contactMembershipTime = stockText,
        featured = newAd,
        type = strokeTint,
        total = users.size,
        users = users,
        title = legalMentionUiModel,
        hasAddress = showMessage,
    )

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
