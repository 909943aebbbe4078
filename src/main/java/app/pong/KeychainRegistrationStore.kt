/*
 * Saves a Registration as three keychain entries and loads it back only when all three are
 * present.
 */
package app.pong

import app.prefs.Keychain

/** Keeps the registration the push registry accepted in the keychain, one entry per field. */
class KeychainRegistrationStore(private val keychain: Keychain) : RegistrationStore {
    override fun load(): Registration? {
        val userId = keychain.get(USER_ID_KEY) ?: return null
        val deviceToken = keychain.get(DEVICE_TOKEN_KEY) ?: return null
        // A null from fromCode for the stored code also means no registration loads.
        val deviceType = keychain.get(DEVICE_TYPE_KEY)?.let { PongDeviceType.fromCode(it) } ?: return null
        return Registration(userId, deviceToken, deviceType)
    }

    override fun save(registration: Registration) {
        // Keychain.put takes the value first and the key second.
        keychain.put(registration.userId, USER_ID_KEY)
        keychain.put(registration.deviceToken, DEVICE_TOKEN_KEY)
        keychain.put(registration.deviceType.code, DEVICE_TYPE_KEY)
    }

    /**
     * Removes the same three keys that save writes.
     */
    override fun clear() {
        keychain.remove(USER_ID_KEY)
        keychain.remove(DEVICE_TOKEN_KEY)
        keychain.remove(DEVICE_TYPE_KEY)
    }

    /**
     * Renaming these keys would leave registrations that are already saved unreadable.
     */
    companion object {
        private const val USER_ID_KEY = "PongRegistration_userId"
        private const val DEVICE_TOKEN_KEY = "PongRegistration_deviceToken"
        private const val DEVICE_TYPE_KEY = "PongRegistration_deviceType"
    }
}
