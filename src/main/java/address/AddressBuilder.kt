/*
 * Turns form input and a chosen ModelCountry into a ModelAddress, with the country supplying both
 * its name and its id.
 */
package address

import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelCountry

import createaddress.ui.CreateAddressCallbacks

class AddressBuilder(callbacks: CreateAddressCallbacks? = null) {

    /**
     * Arguments go by position, and every slot not filled from the parameters is null.
     */
    fun createAddress(
        country: ModelCountry,
        street: String,
        postalCode: String?,
        houseNumber: String?,
        city: String
    ): ModelAddress =
        ModelAddress(
        null,
        street,
        postalCode,
        city,
        null,
        country.name,
        country.id,
        null,
        houseNumber,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
    )
}
