/*
 * Tests PongRegistration with a fake HTTP client that logs each request as method, URL and api-key
 * header and answers with a settable status, plus an in-memory store. Each completion's result is
 * collected in order so a test can check what every call reported.
 */
package app.pong

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Device registration with the push registry: what is sent, what is kept, what is reported. */
class PongRegistrationTest {
    private val sent = mutableListOf<String>()
    private var status = 200
    private val client = object : HttpClient {
        override fun delete(url: String, headers: Map<String, String>, completion: (Int) -> Unit) = send("DELETE", url, headers, completion)
        override fun post(url: String, headers: Map<String, String>, completion: (Int) -> Unit) = send("POST", url, headers, completion)
        override fun put(url: String, headers: Map<String, String>, completion: (Int) -> Unit) = send("PUT", url, headers, completion)
        private fun send(method: String, url: String, headers: Map<String, String>, completion: (Int) -> Unit) {
            // One line per request lets tests check both the count and the last request sent.
            sent += "$method $url ${headers["x-api-key"]}"
            completion(status)
        }
    }
    private val store = object : RegistrationStore {
        var kept: Registration? = null
        override fun load() = kept
        override fun save(registration: Registration) { kept = registration }
        override fun clear() { kept = null }
    }
    private val pong = PongRegistration("app", "key", PongDeviceType.ANDROID, store, client)
    private val results = mutableListOf<Boolean>()

    @Test
    fun registerPutsTheDeviceAndKeepsItOnlyOn200() {
        status = 500
        pong.register("7", "tok", false) { results += it }
        // A 500 reports false and stores nothing; only the 200 attempt keeps the registration.
        assertNull(store.kept)

        status = 200
        pong.register("7", "tok", false) { results += it }
        assertEquals(listOf(false, true), results)
        assertEquals(Registration("7", "tok", PongDeviceType.ANDROID), store.kept)
        assertEquals("PUT https://registry.example/app/registration/user/7/device/tok/type/android key", sent.last())
    }

    @Test
    fun anUnchangedTokenCompletesWithoutARequest() {
        pong.register("7", "tok", false) { results += it }
        // Same token as the kept registration, so the second call completes true without sending,
        // even with another user id and true as third argument.
        pong.register("8", "tok", true) { results += it }

        assertEquals(1, sent.size)
        assertEquals(listOf(true, true), results)
    }

    @Test
    fun unregisterDeletesTheKeptDeviceAndClearsIt() {
        pong.unregister { results += it }
        // With nothing kept, unregister sends no request and still reports true.
        assertTrue(sent.isEmpty())

        pong.register("7", "tok", false) {}
        pong.unregister { results += it }
        assertEquals("DELETE https://registry.example/app/registration/user/7/device/tok key", sent.last())
        assertNull(store.kept)
        // Both true results come from the two unregister calls; register's completion here is
        // ignored.
        assertEquals(listOf(true, true), results)
    }
}
