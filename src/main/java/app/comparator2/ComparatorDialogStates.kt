package app.comparator2

import android.os.Parcelable
import app.contacts.ContactDescriptor
import app.strings.StringKeys
import core.AppContainer
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import kotlinx.parcelize.Parcelize

/**
 * The confirmation asked before the favourite mark of an ad is taken off; [Shown.messageRes] is
 * the ad's id (the screen's name for it), handed back when the user confirms.
 */
sealed class DeleteFavoriteDialogState : Parcelable {
    @Parcelize
    object Hidden : DeleteFavoriteDialogState()

    @Parcelize
    class Shown(val messageRes: Int) : DeleteFavoriteDialogState()
}

/** The list of ways to contact a seller, offered in a dialog as [Shown.actions]. */
sealed class ContactDialogState : Parcelable {
    @Parcelize
    object Hidden : ContactDialogState()

    @Parcelize
    class Shown(val actions: List<ApplicationsListener>) : ContactDialogState()
}

/**
 * One way to contact the seller of a compared ad: write to the seller ([Contact], one user), call
 * a number ([Phone]), or, with several users, pick the users to call ([Name], several may be
 * chosen) or the one to write to ([Email]). [contacts] are the ad's users, [contact] describes the
 * ad for the contact screens; [label] is the dialog's text for the entry.
 */
sealed class ApplicationsListener : Parcelable {
    abstract val label: String

    @Parcelize
    class Contact(val contacts: List<ModelUserWrapper>, val contact: ContactDescriptor) : ApplicationsListener() {
        override val label: String get() = AppContainer.services().labelStore().localize(StringKeys.SendMessage.key)
    }

    /** The entry reads as the number itself. */
    @Parcelize
    class Phone(val number: String) : ApplicationsListener() {
        override val label: String get() = number
    }

    @Parcelize
    class Name(val contacts: List<ModelUserWrapper>, val contact: ContactDescriptor) : ApplicationsListener() {
        override val label: String get() = AppContainer.services().labelStore().localize(StringKeys.ContactKey.key)
    }

    @Parcelize
    class Email(val contacts: List<ModelUserWrapper>, val contact: ContactDescriptor) : ApplicationsListener() {
        override val label: String get() = AppContainer.services().labelStore().localize(StringKeys.MessageKey.key)
    }
}
