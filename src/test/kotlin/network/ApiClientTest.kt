/*
 * Runs ApiClient against a local MockWebServer and checks what its callbacks report. A
 * RouteService object passes each request builder through unchanged and only adds an empty body
 * where OkHttp requires one, so the server sees the requests as built here. JUnit makes a new
 * instance for each test, so each test gets its own started server, and the client is created
 * lazily so the temporary folder rule has set up its root before the cache folder is made. The
 * callbacks run on other threads, so each call waits on a latch for up to ten seconds before
 * checking results.
 */
package network

import app.network.RouteService
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** ApiClient against a local server: success, the API's error bodies, 204 and an unreachable server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiClientTest {
    @get:Rule val folder = TemporaryFolder()
    private val server = MockWebServer().apply { start() }
    private val routes = object : RouteService {
        override fun buildRequest(method: String, url: HttpUrl, arguments: Map<String, Any?>?) =
            Request.Builder().url(url)
                .method(method, if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) "".toRequestBody() else null)
        override fun withWsseHeader(builder: Request.Builder) = builder
        override fun withSessionHeaders(requestBuilder: Request.Builder) = requestBuilder
        override fun withCacheControl(request: Request.Builder, force: Boolean) = request
    }
    private val client by lazy { ApiClient(folder.newFolder("cache"), routes) }

    @After
    fun stop() = server.shutdown()

    /** Runs one raw request and returns the body text or the error. */
    private fun call(response: MockResponse?): Pair<String?, Error?> {
        val url = server.url("/api/x.json")
        // With no response to serve, the server is shut down after its URL is taken, so the call
        // cannot connect.
        if (response != null) server.enqueue(response) else server.shutdown()
        val done = CountDownLatch(1)
        var result: Pair<String?, Error?> = null to null
        client.enqueueRaw(Request.Builder().url(url).build()) { source, error ->
            result = source?.readUtf8() to error
            done.countDown()
        }
        // The latch's countDown and await make the result written on the callback thread visible
        // here.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun successGivesTheBody() {
        assertEquals("{\"a\":1}" to null, call(MockResponse().setBody("{\"a\":1}")))
    }

    @Test
    fun errorBodiesBecomeTheApiExceptions() {
        // A JSON error body with a code becomes CodedException with that code and message.
        val coded = call(MockResponse().setResponseCode(400).setBody("""{"error":{"code":"E42","message":"Bad"}}""")).second
        assertEquals("E42" to "Bad", (coded as ApiException.CodedException).let { it.code to it.description })

        // Without a code, the HTTP status stands in for it and the message is still read.
        val uncoded = call(MockResponse().setResponseCode(403).setBody("""{"error":{"message":"No"}}""")).second
        assertEquals(403 to "No", (uncoded as ApiException.StatusException).let { it.code to it.description })

        // A body that is not JSON becomes the description as it is.
        val raw = call(MockResponse().setResponseCode(500).setBody("oops")).second
        assertEquals(500 to "oops", (raw as ApiException.StatusException).let { it.code to it.description })

        // A 204 with no body is reported as an error carrying that status.
        val empty = call(MockResponse().setResponseCode(204)).second
        assertEquals(204, (empty as ApiException.StatusException).code)
    }

    @Test
    fun anUnreachableServerIsAnError() {
        val (body, error) = call(null)
        assertNull(body)
        assertTrue(error!!.cause is java.io.IOException)
    }

    @Test
    fun downloadWritesTheFileAndStatusCallsReportTheCode() {
        server.enqueue(MockResponse().setBody("[1,2]"))
        val file = File(folder.root, "countries.json")
        val done = CountDownLatch(1)
        client.download(Request.Builder().url(server.url("/countries.json")).build(), file) { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("[1,2]", file.readText())

        server.enqueue(MockResponse().setResponseCode(201))
        val codes = mutableListOf<Int>()
        val put = CountDownLatch(1)
        client.put(server.url("/device").toString(), mapOf("x-api-key" to "k")) { codes += it; put.countDown() }
        assertTrue(put.await(10, TimeUnit.SECONDS))
        assertEquals(listOf(201), codes)
        // The server returns requests in the order they arrived: the download first, then the PUT
        // with its header.
        assertEquals("/countries.json", server.takeRequest().path)
        assertEquals("PUT" to "k", server.takeRequest().let { it.method to it.getHeader("x-api-key") })
    }
}
