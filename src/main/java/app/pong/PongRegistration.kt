/*
 * Registers and unregisters this device's push token with a remote registry over HTTP, keeping the
 * last successful Registration in registrationStore. register puts a typed device URL and saves on
 * status 200; unregister deletes the untyped URL and clears the store on 200.
 */
package app.pong

class PongRegistration(
    private val appName: String,
    private val appKey: String,
    private val pongDeviceType: PongDeviceType,
    private val registrationStore: RegistrationStore,
    private val httpClient: HttpClient
) {
    /**
     * True whenever the store holds a registration, whatever the server's state.
     */
    val isRegistered get() = registrationStore.load() != null

    private fun buildTypedDeviceUrl(registration: Registration) : String {
        return "https://registry.example/${appName}/registration/user/${registration.userId}/device/${registration.deviceToken}/type/${registration.deviceType.code}"
    }

    private fun buildDeviceUrl(registration: Registration): String {
        return "https://registry.example/${appName}/registration/user/${registration.userId}/device/${registration.deviceToken}"
    }

    private val apiHeaders get() = mapOf("x-api-key" to appKey)

    private fun registerIfChanged(
        userId: String,
        deviceToken: String,
        deviceType: PongDeviceType,
        checkChanged: Boolean,
        completion: (Boolean) -> Unit) {

        // With checkChanged, a stored registration with the same device token completes true with
        // no request; userId is not compared.
        if (checkChanged) {
            registrationStore.load()?.let {
                if (it.deviceToken == deviceToken) {
                    completion(true)
                    return
                }
            }
        }
        sendRegistration(this, userId, deviceToken, deviceType, completion)
    }

    private fun sendRegistration(
        _owner: PongRegistration,
        userId: String,
        deviceToken: String,
        deviceType: PongDeviceType,
        _completion: (Boolean) -> Unit) {

        val registration = Registration(userId, deviceToken, deviceType)
        _owner.httpClient.put(_owner.buildTypedDeviceUrl(registration), _owner.apiHeaders) { isSuccess ->
            if (isSuccess == 200) {
                _owner.registrationStore.save(registration)
            }
            _completion.invoke(isSuccess == 200)
        }
    }

    fun register(userId: String, deviceToke: String, checkChanged: Boolean, completion: (Boolean) -> Unit) {
        registerIfChanged(userId, deviceToke, pongDeviceType, checkChanged, completion)
    }

    fun unregister(completion: (Boolean) -> Unit) {
        // Nothing stored means nothing to delete, reported as success.
        if (!isRegistered) {
            completion.invoke(true)
            return
        }

        // The store is read a second time; if it yields nothing now, false is reported.
        val registration = registrationStore.load() ?: return completion.invoke(false)
        httpClient.delete(buildDeviceUrl(registration), apiHeaders) {
            if (it == 200) {
                registrationStore.clear()
            }
            completion.invoke(it == 200)
        }
    }
}
