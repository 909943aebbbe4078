/*
 * Assembles the rows for a delivery-address and contacts list from the session's selected account,
 * plus any addresses created in the optional cart state.
 */
package app.order

import ads.state.CartState
import core.AppContainer
import app.insertion.InsertionInformationAdapter.InsertionRow
import app.strings.StringKeys
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

class CheckoutItemsProvider(
    private var source: CartState? = null
) {
    /**
     * Returns an empty list when there is no session, selected account or account, so buildItems
     * never gets null.
     */
    fun getAccountAddresses(): List<ModelAddress> =
        AppContainer.repositories().sessionRepo
            .session?.selectedAccount?.account?.addresses ?: listOf()

    fun getAccountUsers(): List<ModelUserWrapper> =
        AppContainer.repositories().sessionRepo
            .session?.selectedAccount?.account?.accountUsers ?: listOf()

    fun buildItems(): List<InsertionRow> {
        val labelStore = AppContainer.services().labelStore()
        val addressLabel = labelStore.localize(StringKeys.DeliveryAddressesTitle.key)
        val addAddressLabel = AppContainer.services().labelStore().localize(StringKeys.AddAddressLabel.key)
        val contactsLabel = AppContainer.services().labelStore().localize(StringKeys.ContactsTitle.key)
        val list = mutableListOf<InsertionRow>(
            InsertionRow.TextRow(addressLabel)
        )
        // Account addresses come first, followed by those created in this cart's address
        // selection; with no source, only account addresses appear.
        list.addAll((getAccountAddresses() + (source?.addressSelection?.createdAddresses ?: listOf())).map {
            InsertionRow.AddressRow(it)
        })
        list.add(InsertionRow.LabeledTextRow(addAddressLabel, 0))
        list.add(InsertionRow.TextRow(contactsLabel))
        // Example: 2 account addresses, 1 created address and 3 users give 1+3+1+1+3 = 9 rows.
        list.addAll(getAccountUsers().map {
            InsertionRow.UserRow(it)
        })
        return list
    }
}
