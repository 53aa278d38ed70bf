/*
 * Stand-in for the library's web service (the OPAC v2 API under /opac/api/v2, the client directory
 * /ClientId/byApp, the reading-service API on BASE_URL: auth/v3, /lastReadings/v3, /api/v2/devices,
 * /api/v3/annotations, /Admin/rest/v1/StatisticsExternal) that the app reaches through Retrofit.
 * A small in-memory server on a loopback port; its state is loaded from
 * stubs/libraryserver/library-data.json at start.
 *
 * Alone, from the repository root after a build:
 *   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar:$HOME/.m2/repository/org/jetbrains/kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar \
 *     [-Dlibraryserver.port=8089] [-Dlibraryserver.data=stubs/libraryserver/library-data.json] libraryserver.LibraryServer
 * In a test: `LibraryServer.start(0).use { server -> ... server.baseUrl ... }`.
 */
package libraryserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The running server: [start] binds 127.0.0.1 on the given port (0 picks a free one) and [close]
 * stops it. The port comes from the system property `libraryserver.port` (default 8089) and the
 * data file from `libraryserver.data` (default stubs/libraryserver/library-data.json, relative to
 * the working directory).
 */
class LibraryServer private constructor(
    private val http: HttpServer,
    private val executor: ExecutorService,
    val state: LibraryState
) : Closeable {

    val port: Int get() = http.address.port

    /** The base URL that the app's URL strings hold: the API paths are absolute from the host root. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    override fun close() {
        http.stop(0)
        executor.shutdownNow()
    }

    companion object {
        const val DEFAULT_PORT = 8089
        const val DEFAULT_DATA = "stubs/libraryserver/library-data.json"

        @JvmStatic
        fun configuredPort(): Int = System.getProperty("libraryserver.port")?.toIntOrNull() ?: DEFAULT_PORT

        @JvmStatic
        fun configuredDataFile(): File = File(System.getProperty("libraryserver.data") ?: DEFAULT_DATA)

        @JvmStatic
        fun start(port: Int): LibraryServer = start(port, configuredDataFile())

        @JvmStatic
        fun start(port: Int, dataFile: File): LibraryServer {
            val data = dataFile.reader(StandardCharsets.UTF_8).use { LibraryState.readData(it) }
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val state = LibraryState(data, "http://127.0.0.1:${http.address.port}/")
            val router = Router(state)
            AuthEndpoints(state).register(router)
            CatalogueEndpoints(state).register(router)
            LoanEndpoints(state).register(router)
            PatronEndpoints(state).register(router)
            ReadingEndpoints(state).register(router)
            SocialEndpoints(state).register(router)
            ChallengeEndpoints(state).register(router)
            RecordItemEndpoints(state).register(router)
            AudiobookServiceEndpoints(state).register(router)
            EventEndpoints(state).register(router)
            SelectedTextEndpoints(state).register(router)
            CareerClubEndpoints(state).register(router)
            MediaEndpoints(state).register(router)
            SignUpEndpoints(state).register(router)
            SsoEndpoints(state).register(router)
            http.createContext("/") { exchange -> router.handle(exchange) }
            // A thread per open exchange, as a real server has enough workers: a client that leaves a
            // response unread (the player's length lookup) holds its thread, but no other request waits.
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "libraryserver").apply { isDaemon = true } }
            http.executor = executor
            http.start()
            return LibraryServer(http, executor, state)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: configuredPort()
            val server = start(port)
            println("Library server listening on ${server.baseUrl}")
            Runtime.getRuntime().addShutdownHook(Thread { server.close() })
            Thread.currentThread().join()
        }
    }
}

/** A refusal: answered with [status] and the JSON [body]. */
class ApiError(val status: Int, val body: JsonElement) : RuntimeException(body.toString()) {
    companion object {
        /**
         * The error shape the app reads: `error` (LoginViewModel's ErrorResponse), `errorCode`
         * (CheckoutErrorMessage's ServerError, matched against codes such as TOO_MANY_CHECKOUTS) and
         * `details.url`.
         */
        fun of(status: Int, code: String, message: String = code): ApiError {
            val body = JsonObject()
            body.addProperty("error", message)
            body.addProperty("errorCode", code)
            body.addProperty("code", code)
            body.add("details", JsonObject().apply { addProperty("url", "") })
            return ApiError(status, body)
        }
    }
}

class Reply(
    val status: Int,
    val body: ByteArray,
    val contentType: String,
    val headers: Map<String, String> = emptyMap()
) {
    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()

        fun json(value: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()): Reply {
            val text = if (value is JsonElement) value.toString() else gson.toJson(value)
            return Reply(status, text.toByteArray(StandardCharsets.UTF_8), "application/json; charset=utf-8", headers)
        }

        fun empty(status: Int = 204) = Reply(status, ByteArray(0), "text/plain")

        fun text(text: String, status: Int = 200, type: String = "text/plain; charset=utf-8") =
            Reply(status, text.toByteArray(StandardCharsets.UTF_8), type)
    }
}

/** One request, with the path parameters its route matched. */
class Call(val exchange: HttpExchange, val params: Map<String, String>) {
    val method: String = exchange.requestMethod.uppercase(Locale.ROOT)
    val path: String = exchange.requestURI.rawPath

    val query: Map<String, List<String>> = parseForm(exchange.requestURI.rawQuery)

    val body: String by lazy { exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8) }

    /** Fields of a form-encoded body (login, token, renew, return ...). */
    val form: Map<String, List<String>> by lazy {
        val type = header("Content-Type") ?: ""
        if (type.contains("json")) emptyMap() else parseForm(body)
    }

    /** The body as JSON, or null when it is empty or not JSON. */
    val json: JsonElement? by lazy {
        if (body.isBlank()) null else runCatching { JsonParser.parseString(body) }.getOrNull()
    }

    val jsonObject: JsonObject get() = json?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    fun param(name: String): String = params.getValue(name)

    fun q(name: String): String? = query[name]?.lastOrNull()

    fun field(name: String): String? = form[name]?.lastOrNull() ?: q(name)

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun cookie(name: String): String? = exchange.requestHeaders["Cookie"].orEmpty()
        .flatMap { it.split(';') }
        .map { it.trim().split('=', limit = 2) }
        .firstOrNull { it.size == 2 && it[0] == name }?.get(1)

    companion object {
        fun parseForm(raw: String?): Map<String, List<String>> {
            if (raw.isNullOrEmpty()) return emptyMap()
            val result = LinkedHashMap<String, MutableList<String>>()
            for (pair in raw.split('&')) {
                if (pair.isEmpty()) continue
                val parts = pair.split('=', limit = 2)
                val key = URLDecoder.decode(parts[0], "UTF-8")
                val value = if (parts.size > 1) URLDecoder.decode(parts[1], "UTF-8") else ""
                result.getOrPut(key) { ArrayList() }.add(value)
            }
            return result
        }
    }
}

/** Routes "METHOD /path/{param}" patterns to handlers; a path without parameters wins over a pattern it also matches. */
class Router(private val lock: Any) {
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> Reply)

    private val routes = ArrayList<Route>()

    fun add(method: String, path: String, handler: (Call) -> Reply) {
        val names = ArrayList<String>()
        val regex = StringBuilder()
        var last = 0
        for (m in Regex("\\{(\\w+)}").findAll(path)) {
            regex.append(Regex.escape(path.substring(last, m.range.first))).append("([^/]+)")
            names.add(m.groupValues[1])
            last = m.range.last + 1
        }
        regex.append(Regex.escape(path.substring(last)))
        routes.add(Route(method, Regex(regex.toString()), names, handler))
    }

    fun get(path: String, handler: (Call) -> Reply) = add("GET", path, handler)
    fun post(path: String, handler: (Call) -> Reply) = add("POST", path, handler)
    fun put(path: String, handler: (Call) -> Reply) = add("PUT", path, handler)
    fun delete(path: String, handler: (Call) -> Reply) = add("DELETE", path, handler)

    fun handle(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (e: ApiError) {
            Reply.json(e.body, e.status)
        } catch (e: Exception) {
            Reply.json(ApiError.of(500, "INTERNAL_ERROR", e.toString()).body, 500)
        }
        exchange.use {
            val headers = it.responseHeaders
            headers.set("Content-Type", reply.contentType)
            headers.set("Date", httpDate(System.currentTimeMillis()))
            reply.headers.forEach { (k, v) -> headers.add(k, v) }
            val noBody = reply.status == 204 || it.requestMethod.equals("HEAD", true)
            it.sendResponseHeaders(reply.status, if (noBody) -1 else reply.body.size.toLong())
            if (!noBody) it.responseBody.write(reply.body)
        }
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase(Locale.ROOT)
        val path = exchange.requestURI.rawPath.let { if (it.length > 1) it.trimEnd('/') else it }
        var pathMatched = false
        for (route in routes.sortedBy { it.names.isNotEmpty() }) {
            val match = route.pattern.matchEntire(path) ?: continue
            pathMatched = true
            if (route.method != method) continue
            val params = route.names.zip(match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
            // One request at a time changes the state
            return synchronized(lock) { route.handler(Call(exchange, params)) }
        }
        throw if (pathMatched) ApiError.of(405, "METHOD_NOT_ALLOWED", "$method not allowed on $path")
        else ApiError.of(404, "No Encontrado", "No route for $method $path")
    }

    companion object {
        fun httpDate(millis: Long): String = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(millis))
    }
}
