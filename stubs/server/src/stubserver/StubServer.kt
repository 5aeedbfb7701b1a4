// Stand-in for the app's backend, which can't be had: an HTTP server on loopback that keeps its data
// in memory (seeded from data/stub-server/*.json) and answers the app's paths in its reply envelope.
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
import java.net.URI
import java.util.UUID

class StubServer {
    /** Everything the server knows, merged from the seed files; tests may read and change it. */
    val data = JsonObject().apply {
        for (name in listOf("seed", "tasks", "sale")) {
            val seed = javaClass.getResourceAsStream("/stub-server/$name.json") ?: continue
            seed.use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject }
                .entrySet().forEach { (key, value) -> add(key, value) }
        }
    }
    /** Issued tokens and the users they belong to. */
    val tokens = HashMap<String, JsonObject>()
    /** The paths called so far, in order. */
    val served = mutableListOf<String>()
    private val routes = HashMap<String, (Request) -> JsonElement?>()
    /** Uploaded files by path, served back to any host under that path. */
    internal val files = HashMap<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val port: Int get() = server.address.port

    init {
        accountRoutes()
        fileRoutes()
        taskRoutes()
        reportRoutes()
        transferRoutes()
        messageRoutes()
        mineRoutes()
        saleRoutes()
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
        files[path]?.let { return send(exchange, it, "application/octet-stream") }
        val handler = routes[path] ?: return exchange.sendResponseHeaders(404, -1)
        val bytes = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val body = when {
            type.startsWith("multipart/") -> JsonObject().apply {
                add("files", gson.toJsonTree(storeParts(bytes, type.substringAfter("boundary="), exchange.requestURI)))
            }
            bytes.isEmpty() -> JsonObject()
            else -> JsonParser.parseString(bytes.toString(Charsets.UTF_8)).asJsonObject
        }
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
            } catch (e: Exception) {
                e.printStackTrace()
                reply.addProperty("code", 500)
                reply.addProperty("msg", "服务器错误")
            }
        }
        send(exchange, reply.toString().toByteArray(), "application/json; charset=utf-8")
    }

    private fun send(exchange: HttpExchange, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Keeps each part of a multipart upload under a new path; returns the URLs they are served at. */
    private fun storeParts(bytes: ByteArray, boundary: String, uri: URI): List<String> {
        val text = String(bytes, Charsets.ISO_8859_1)
        return text.split("--$boundary").filter { it.contains("\r\n\r\n") }.map { part ->
            val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: "file"
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val path = "files/${UUID.randomUUID()}/$name"
            files[path] = content.toByteArray(Charsets.ISO_8859_1)
            "http://${uri.host ?: "localhost"}/$path"
        }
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

/** One page of [rows] as the app's list replies have it; pageNum counts from 1. */
internal fun page(rows: List<JsonElement>, body: JsonObject, defaultSize: Int): JsonObject {
    val size = (body.long("pageSize") ?: defaultSize.toLong()).toInt()
    val num = (body.long("pageNum") ?: 1).toInt()
    val from = ((num - 1) * size).coerceIn(0, rows.size)
    val to = minOf(rows.size, from + size)
    return json(
        "total" to rows.size, "isFirstPage" to (num == 1), "isLastPage" to (to >= rows.size),
        "hasPreviousPage" to (num > 1), "hasNextPage" to (to < rows.size), "list" to rows.subList(from, to)
    )
}

internal fun JsonObject.list(key: String): List<JsonObject> = getAsJsonArray(key).map { it.asJsonObject }
