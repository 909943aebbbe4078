package app.listeners

/** Told by the address and contacts editor (EditAddressFragment) what the user chose. */
interface EditAddressListener {
    /** Save: the ads, the address picked for them and the contacts picked (their ids). */
    fun onSave(classifiedIds: List<Int>, addressId: Int, contacts: List<Int>)

    /** The editor was left without saving. */
    fun onCancel()
}
