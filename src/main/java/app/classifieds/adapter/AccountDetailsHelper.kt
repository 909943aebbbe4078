/*
 * Builds the rows of an account details list from the current session's selected account: a titled
 * block of addresses followed by a titled block of users.
 */
package app.classifieds.adapter

import app.account.ui.EditAddressViewModel
import app.insertion.InsertionInformationAdapter.InsertionRow
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import core.AppContainer
import app.strings.StringKeys

class AccountDetailsHelper(viewModel: EditAddressViewModel? = null) {

    /**
     * Gives an empty list if any link from the session down to the addresses is null. The session
     * is read again on every call.
     */
    fun getAddresses(): List<ModelAddress> {
        return AppContainer.repositories().sessionRepo.session?.selectedAccount?.account?.addresses
            ?: emptyList()
    }

    fun getUsers(): List<ModelUserWrapper> {
        return AppContainer.repositories().sessionRepo.session?.selectedAccount?.account?.accountUsers
            ?: emptyList()
    }

    /**
     * Rows come out in this order: addresses title, address rows, users title, user rows. Both
     * titles appear even when their lists are empty, so 2 addresses and 1 user give 5 rows.
     */
    fun getAccountItems(): List<InsertionRow> {
        // add addresses
        val immutableItems: MutableList<InsertionRow> = mutableListOf(
            InsertionRow.TextRow(
                AppContainer.services().labelStore().localize(StringKeys.AddressesTitle.key)
            )
        )
        AppContainer.services().labelStore().localize(StringKeys.AccountSectionLabel.key)
        immutableItems.addAll(getAddresses().map { InsertionRow.AddressRow(it) })

        immutableItems.add(
            InsertionRow.TextRow(
                AppContainer.services().labelStore().localize(StringKeys.UsersTitle.key)
            )
        )
        // add users
        val users: List<InsertionRow> = getUsers().map { InsertionRow.UserRow(user = it) }
        immutableItems.addAll(users)

        return immutableItems
    }
}
