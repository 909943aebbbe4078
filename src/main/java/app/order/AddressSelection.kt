/*
 * Holds the address chosen for an order, together with contact users and any addresses created
 * during the flow, and carries all three across a Parcel. writeToParcel and
 * CREATOR.createFromParcel must follow the same sequence: a presence int for address, then each
 * list written as its size followed by its elements.
 */
package app.order

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

class AddressSelection(
    var address: ModelAddress? = null,
    var contacts: MutableList<ModelUserWrapper> = mutableListOf(),
    var createdAddresses: MutableList<ModelAddress> = mutableListOf()
): Parcelable {
    override fun equals(other: Any?): Boolean {
        if (other !is AddressSelection) return false
        // Equality compares all three fields by value, and the list comparisons depend on element
        // order.
        return address == other.address &&
            contacts == other.contacts &&
            createdAddresses == other.createdAddresses
    }

    override fun hashCode(): Int {
        // listOfNotNull drops a null address, so the hash is built from the joined string form of
        // the remaining fields.
        return listOfNotNull(address, contacts, createdAddresses).joinToString().hashCode()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The presence flag is 0 for no address; the reader treats any nonzero value as present.
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address!!.writeToParcel(dest, flags)
        }
        // Example: a null address, two contacts and no created addresses write 0, 2, both
        // contacts, then 0.
        dest.writeInt(contacts.size)
        contacts.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(createdAddresses.size)
        createdAddresses.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<AddressSelection> = object : Creator<AddressSelection> {
            override fun createFromParcel(source: Parcel): AddressSelection {
                var address: ModelAddress? = null
                if (source.readInt() != 0) {
                    address = ModelAddress.CREATOR.createFromParcel(source)
                }
                val contactsSize = source.readInt()
                val contacts = MutableList(contactsSize) { _ ->
                    ModelUserWrapper.CREATOR.createFromParcel(source)
                }
                val addressesSize = source.readInt()
                val addresses = MutableList(addressesSize) { _ ->
                    ModelAddress.CREATOR.createFromParcel(source)
                }

                return AddressSelection(
                    address, contacts, addresses
                )
            }

            override fun newArray(size: Int): Array<AddressSelection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
