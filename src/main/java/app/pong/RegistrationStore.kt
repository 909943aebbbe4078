package app.pong

/** Keeps the last registration the push registry accepted. */
interface RegistrationStore {
    fun load(): Registration?

    fun save(registration: Registration)

    fun clear()
}
