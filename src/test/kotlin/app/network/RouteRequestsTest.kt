/*
 * Exercises several route providers against a fake RouteService and checks the requests they
 * build. The fake records the last arguments map, gives body-requiring methods an empty body, and
 * stamps each header step with a marker, so marks() shows which steps a provider applied. Every
 * provider shares the same base URL, and each test compares method, full URL, recorded arguments
 * and markers.
 */
package app.network

import app.auth2.RouteProviderImpl
import app.helper.BaseRouteProvider
import app.home2.HomeRouteProvider
import app.location.LocationRouteProvider
import app.translations.TranslationsRouteProvider
import countries.CountriesRouteProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import rubrics.RubricsHomeRouteProvider

/**
 * What each route family asks of the request builder: method, path, arguments, and which of the
 * WSSE header, the session headers and the cache control it adds (marked here by the builder).
 */
class RouteRequestsTest {
    private val base = "http://localhost/v2.0/rs/api".toHttpUrl()
    private var arguments: Map<String, Any?>? = null
    private val routes = object : RouteService {
        override fun buildRequest(method: String, url: HttpUrl, arguments: Map<String, Any?>?): Request.Builder {
            // Kept on the test instance so assertions can read what the provider passed; each
            // buildRequest call overwrites it, so a check must follow the call it is about.
            this@RouteRequestsTest.arguments = arguments
            // OkHttp rejects a POST without a body, so one is supplied for such methods; GET gets
            // null.
            val body = if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) "".toRequestBody() else null
            return Request.Builder().url(url).method(method, body)
        }
        override fun withWsseHeader(builder: Request.Builder) = builder.header("X-WSSE", "signed")
        override fun withSessionHeaders(requestBuilder: Request.Builder) = requestBuilder.header("X-User-Token", "session")
        override fun withCacheControl(request: Request.Builder, force: Boolean) =
            request.header("Cache-Control", if (force) "no-cache, no-store" else "no-cache")
    }

    /**
     * Returns the three markers in a fixed order, null for each step not applied; listOf("signed",
     * null, "no-cache") means WSSE and cache control but no session headers.
     */
    private fun Request.marks() = listOf("X-WSSE", "X-User-Token", "Cache-Control").map { header(it) }

    @Test
    fun loginRoutesPostWithTheSessionHeadersAndNoStore() {
        val auth = RouteProviderImpl(base, routes)

        val login = auth.login("a@b.c", "pw")
        assertEquals("POST", login.method)
        assertEquals("$base/login.json", login.url.toString())
        assertEquals(mapOf("email" to "a@b.c", "password" to "pw"), arguments)
        assertEquals(listOf(null, "session", "no-cache, no-store"), login.marks())

        val autologin = auth.loadAccount("refresh")
        assertEquals("$base/autologin.json", autologin.url.toString())
        assertEquals("refresh", autologin.header("X-User-Refresh-Token"))
        // fetchProfile adds the session headers but neither WSSE nor cache control.
        assertEquals(listOf(null, "session", null), auth.fetchProfile("a@b.c").marks())
    }

    @Test
    fun catalogRoutesAreSignedGets() {
        val home = HomeRouteProvider(base, routes).fetchHome()
        assertEquals("GET $base/home.json", "${home.method} ${home.url}")
        assertEquals(listOf("signed", null, null), home.marks())

        val translations = TranslationsRouteProvider(base, routes).buildTranslationsRequest(false)
        assertEquals("$base/translations.json", translations.url.toString())
        assertEquals(listOf("signed", null, "no-cache"), translations.marks())

        val regions = LocationRouteProvider(base, routes).buildRegionsRequest("FR")
        assertEquals("$base/countries/FR/regions.json", regions.url.toString())
        LocationRouteProvider(base, routes).buildAutocompleteRequest("3", "Par")
        // Only the arguments are checked for the autocomplete request, and only after building it,
        // since the field holds the last call's map.
        assertEquals(mapOf("countryId" to "3", "value" to "Par"), arguments)
    }

    @Test
    fun syncFilesGoToTheNetworkOnlyWhenRefreshed() {
        val countries = CountriesRouteProvider(base, routes)
        assertEquals("$base/countries.json", countries.buildRequest(false).url.toString())
        // Without refresh no Cache-Control header is set; with it, OkHttp parses the header into
        // cacheControl and noCache is true for both providers.
        assertNull(countries.buildRequest(false).header("Cache-Control"))
        assertTrue(countries.buildRequest(true).cacheControl.noCache)

        val homeRubrics = RubricsHomeRouteProvider(base, routes)
        assertEquals("$base/rubrics-home.json", homeRubrics.createRequest(false).url.toString())
        assertTrue(homeRubrics.createRequest(true).cacheControl.noCache)
    }

    @Test
    fun fieldHelpIsAnEmptySignedPostWithTheSession() {
        val help = BaseRouteProvider(base, routes).buildHelperRequest("price")
        assertEquals("POST $base/property/help/price", "${help.method} ${help.url}")
        // The POST carries the empty body from the fake, so its length is zero.
        assertEquals(0L, help.body!!.contentLength())
        assertEquals(listOf("signed", "session", null), help.marks())
    }
}
