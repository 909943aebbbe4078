package app.prefs

/** Small string values kept on the device under a key (the sign-in secrets among them). */
interface Keychain {
    fun get(key: String): String?

    fun put(value: String, forKey: String)

    fun remove(key: String)
}
