package createaddress.ui

/**
 * The create-address screen's state as handed to its AddressBuilder.
 */
interface CreateAddressCallbacks
