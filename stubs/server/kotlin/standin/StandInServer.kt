// Stand-in for the app's REST API server (base .../v2.0/rs/api), which can't be had here: a small
// HTTP server on loopback (OkHttp's MockWebServer, answering through a dispatcher) that keeps its state in memory, seeded from the JSON files in
// stubs/server/data, and computes each answer from that state and the request. Each job's
// endpoints are registered in Endpoints.kt.
package standin

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URLDecoder

class StandInServer(val data: StandInData = StandInData.load()) {
    class Request(
        val method: String,
        val path: String,
        val params: Map<String, String>,
        val query: Map<String, String>,
        val form: Map<String, String>,
        val body: String,
        val headers: Map<String, String>
    ) {
        /** The body read as JSON (objects as maps, arrays as lists), or null when there is none. */
        fun json(): Any? = if (body.isBlank()) null else anyAdapter.fromJson(body)

        fun header(name: String): String? = headers[name.lowercase()]
    }

    class Response(val status: Int, val body: String = "", val headers: Map<String, String> = emptyMap())

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Request) -> Response)

    private val routes = mutableListOf<Route>()
    private var server: MockWebServer? = null

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:40123/v2.0/rs/api. */
    val baseUrl: String get() = "http://127.0.0.1:$port$BASE_PATH"

    /** The port it listens on (kept across stop and start, so the app's setting stays right). */
    var port: Int = 0
        private set

    /** Registers [handler] for [method] and a path under the base such as `classified/{id}.json`. */
    fun route(method: String, path: String, handler: (Request) -> Response) {
        val names = Regex("""\{(\w+)\}""").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = path.split(Regex("""\{\w+\}""")).mapIndexed { i, literal ->
            Regex.escape(literal) + if (i < names.size) "([^/]+?)" else ""
        }.joinToString("")
        routes.add(Route(method, Regex(pattern), names, handler))
    }

    fun start(port: Int = this.port): StandInServer {
        if (routes.isEmpty()) Endpoints.register(this)
        val http = MockWebServer()
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = serve(request)
        }
        // Always a given port: MockWebServer only lets the address be reused (for a restart on
        // the same port) when one is given, so a free one is picked first.
        http.start(InetAddress.getByName("127.0.0.1"), port.takeIf { it != 0 } ?: ServerSocket(0).use { it.localPort })
        this.port = http.port
        server = http
        return this
    }

    fun stop() {
        server?.shutdown()
        server = null
    }

    private fun serve(request: RecordedRequest): MockResponse {
        // MockWebServer serves each connection on its own thread; the state is answered one request at a time.
        val response = try {
            synchronized(data) { dispatch(request) }
        } catch (e: Exception) {
            error(500, 500, e.toString())
        }
        val answer = MockResponse().setResponseCode(response.status)
        response.headers.forEach { (k, v) -> answer.addHeader(k, v) }
        if (response.body.isNotEmpty() && response.status != 204) {
            answer.addHeader("Content-Type", "application/json; charset=utf-8").setBody(response.body)
        }
        return answer
    }

    private fun dispatch(request: RecordedRequest): Response {
        // The request target as sent: the app leaves characters such as '|' raw in its queries.
        val target = request.path.orEmpty()
        val fullPath = target.substringBefore('?')
        if (!fullPath.startsWith("$BASE_PATH/")) return error(404, 404, "not found")
        val path = decode(fullPath.removePrefix("$BASE_PATH/"))
        val method = request.method.orEmpty()
        val body = request.body.readUtf8()
        val contentType = request.getHeader("Content-Type").orEmpty()
        val headers = request.headers.associate { it.first.lowercase() to it.second }
        for (route in routes) {
            if (route.method != method) continue
            val match = route.pattern.matchEntire(path) ?: continue
            val params = route.names.zip(match.groupValues.drop(1)).toMap()
            val form = if (contentType.startsWith("application/x-www-form-urlencoded")) parseQuery(body) else emptyMap()
            return route.handler(
                Request(method, path, params, parseQuery(target.substringAfter('?', "")), form, body, headers)
            )
        }
        return error(404, 404, "no route for $method $path")
    }

    companion object {
        const val BASE_PATH = "/v2.0/rs/api"
        val moshi: Moshi = Moshi.Builder().build()
        val anyAdapter = moshi.adapter(Any::class.java)
        private val mapAdapter = moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        ).serializeNulls()

        fun json(value: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()) =
            Response(status, if (value is Map<*, *>) mapAdapter.toJson(value as Map<String, Any?>) else anyAdapter.toJson(value), headers)

        /** An error answer in the form the app parses (ModelApiResponse). */
        fun error(status: Int, code: Int, message: String) =
            json(mapOf("error" to mapOf("code" to code, "message" to message)), status)

        fun noContent() = Response(204)

        /** The app counts a 204 as a failure (app.error.isSuccessful): a done action answers 200 with an empty object. */
        fun done() = json(emptyMap<String, Any?>())

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

        fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
            }

        /** Starts a server on [port] (default 8088) until the process ends; prints its base URL. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer().start(args.firstOrNull()?.toInt() ?: 8088)
            println(server.baseUrl)
        }
    }
}

/** The server's state: each file stubs/server/data/NAME.json, read once into memory. */
class StandInData(private val tables: MutableMap<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> table(name: String): T = tables[name] as T

    @Synchronized
    fun set(name: String, value: Any?) {
        tables[name] = value
    }

    companion object {
        fun load(dir: File = findDataDir()): StandInData = StandInData(
            (dir.listFiles { f -> f.extension == "json" } ?: emptyArray()).associateTo(mutableMapOf()) {
                it.nameWithoutExtension to StandInServer.anyAdapter.fromJson(it.readText())
            }
        )

        private fun findDataDir(): File = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/server/data") }
            .first { it.isDirectory }
    }
}
