// Stand-in for the app's backend, which can't be had: an HTTP server on loopback that keeps its data
// in memory (seeded from data/stub-server/seed.json) and answers the app's paths in its reply envelope.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress

class StubServer {
    /** Everything the server knows; tests may read and change it. */
    val data: JsonObject = javaClass.getResourceAsStream("/stub-server/seed.json")!!.use {
        JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject
    }
    /** Issued tokens and the users they belong to. */
    val tokens = HashMap<String, JsonObject>()
    /** The paths called so far, in order. */
    val served = mutableListOf<String>()
    private val routes = HashMap<String, (Request) -> JsonElement?>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val port: Int get() = server.address.port

    init {
        accountRoutes()
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    /** Starts serving and makes the JVM's HTTP clients reach every http:// host through this server. */
    fun start(): StubServer {
        server.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        return this
    }

    /** Stops serving; the proxy setting stays, so later calls fail as with a server that is down. */
    fun stop() {
        server.stop(0)
    }

    internal fun route(path: String, handler: (Request) -> JsonElement?) {
        routes[path] = handler
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        served.add(path)
        val handler = routes[path] ?: return exchange.sendResponseHeaders(404, -1)
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val user = exchange.requestHeaders.getFirst("token")?.let { tokens[it] }
        val reply = JsonObject()
        synchronized(this) {
            try {
                reply.add("data", handler(Request(body, user)) ?: JsonNull.INSTANCE)
                reply.addProperty("code", 200)
                reply.addProperty("msg", "success")
            } catch (e: Failure) {
                reply.addProperty("code", e.code)
                reply.addProperty("msg", e.message)
            }
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** A call to one path: its JSON body and the user its token belongs to. */
class Request(val body: JsonObject, private val caller: JsonObject?) {
    val user: JsonObject get() = caller ?: throw Failure("请先登录", 401)
}

class Failure(message: String, val code: Int = 500) : Exception(message)

internal fun fail(message: String): Nothing = throw Failure(message)

internal val gson = Gson()

internal fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (key, value) -> add(key, gson.toJsonTree(value)) }
}

internal fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

internal fun JsonObject.long(key: String): Long? = get(key)?.takeUnless { it.isJsonNull }?.asLong

internal fun JsonObject.list(key: String): List<JsonObject> = getAsJsonArray(key).map { it.asJsonObject }
