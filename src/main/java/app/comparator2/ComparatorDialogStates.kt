package app.comparator2

import android.os.Parcelable
import app.contacts.ContactDescriptor
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import kotlinx.parcelize.Parcelize

/** The confirmation asked before the favourite mark of the ad [Shown.id] is taken off. */
sealed class DeleteFavoriteDialogState : Parcelable {
    @Parcelize
    object Hidden : DeleteFavoriteDialogState()

    @Parcelize
    class Shown(val id: Int) : DeleteFavoriteDialogState()
}

/** The list of ways to contact a seller, offered in a dialog. */
sealed class ContactDialogState : Parcelable {
    @Parcelize
    object Hidden : ContactDialogState()

    @Parcelize
    class Shown(val options: List<ApplicationsListener>) : ContactDialogState()
}

/**
 * One way to contact the seller of a compared ad: write to the seller ([Contact], one user), call
 * a number ([Phone]), or, with several users, pick the user by name ([Name]) or by e-mail
 * ([Email]).
 */
sealed class ApplicationsListener : Parcelable {
    @Parcelize
    class Contact(val users: List<ModelUserWrapper>, val descriptor: ContactDescriptor) : ApplicationsListener()

    @Parcelize
    class Phone(val number: String) : ApplicationsListener()

    @Parcelize
    class Name(val users: List<ModelUserWrapper>, val descriptor: ContactDescriptor) : ApplicationsListener()

    @Parcelize
    class Email(val users: List<ModelUserWrapper>, val descriptor: ContactDescriptor) : ApplicationsListener()
}
