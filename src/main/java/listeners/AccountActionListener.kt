package listeners

/** Told by the account tab that the user signed out or that the account changed. */
interface AccountActionListener {
    fun onListenerClear()

    fun onAccountStateChanged()
}
