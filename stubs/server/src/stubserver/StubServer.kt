// Stand-in for the app's backend, which can't be had: an HTTP and HTTPS server on loopback that keeps
// its data in memory (seeded from data/stub-server/*.json) and answers the app's paths in its reply
// envelope. HTTPS uses a self-signed certificate made with the JDK's keytool, which the JVM is told to
// trust.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsExchange
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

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
    private val tls = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        httpsConfigurator = HttpsConfigurator(sslContext())
    }
    /** The proxy port of https:// calls: it answers their CONNECT and joins them to [tls]. */
    private val tunnel = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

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
        tls.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    /** Starts serving and makes the JVM's HTTP clients reach every http:// and https:// host through this server. */
    fun start(): StubServer {
        server.start()
        tls.start()
        thread(isDaemon = true) { acceptTunnels() }
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", tunnel.localPort.toString())
        System.setProperty("javax.net.ssl.trustStore", keyStore().path)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        return this
    }

    /** Stops serving; the proxy setting stays, so later calls fail as with a server that is down. */
    fun stop() {
        server.stop(0)
        tls.stop(0)
        tunnel.close()
    }

    private fun acceptTunnels() {
        while (true) {
            val client = try { tunnel.accept() } catch (e: IOException) { return }
            thread(isDaemon = true) {
                client.use {
                    // The CONNECT request ends with an empty line; the client says nothing more
                    // until it hears the tunnel is up.
                    val input = client.getInputStream()
                    var last = 0
                    while (last != 0x0D0A0D0A) last = (last shl 8) or input.read().also { if (it < 0) return@thread }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                    Socket(InetAddress.getLoopbackAddress(), tls.address.port).use { target ->
                        val up = thread(isDaemon = true) { pipe(input, target) }
                        pipe(target.getInputStream(), client)
                        up.join()
                    }
                }
            }
        }
    }

    private fun pipe(from: InputStream, to: Socket) {
        try {
            from.copyTo(to.getOutputStream())
            to.shutdownOutput()
        } catch (e: IOException) {
            // the other side closed the connection
        }
    }

    internal fun route(path: String, handler: (Request) -> JsonElement?) {
        routes[path] = handler
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        served.add(path)
        files[path]?.let { return send(exchange, it, "application/octet-stream") }
        // The API answers over HTTPS only; plain HTTP serves the files alone.
        val handler = routes[path]?.takeIf { exchange is HttpsExchange } ?: return exchange.sendResponseHeaders(404, -1)
        val bytes = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val body = when {
            type.startsWith("multipart/") -> JsonObject().apply {
                add("files", gson.toJsonTree(storeParts(bytes, type.substringAfter("boundary="), exchange.requestHeaders.getFirst("Host"))))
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
    private fun storeParts(bytes: ByteArray, boundary: String, host: String?): List<String> {
        val text = String(bytes, Charsets.ISO_8859_1)
        return text.split("--$boundary").filter { it.contains("\r\n\r\n") }.map { part ->
            val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: "file"
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val path = "files/${UUID.randomUUID()}/$name"
            files[path] = content.toByteArray(Charsets.ISO_8859_1)
            "http://${host ?: "localhost"}/$path"
        }
    }

    private companion object {
        const val PASSWORD = "stub-server"

        /**
         * The certificate of the app's hosts and its key, made once for the whole JVM: its path is
         * kept in a system property, as each Robolectric sandbox loads this class anew while the
         * JVM's trust store setting is shared.
         */
        @Synchronized
        fun keyStore(): File {
            System.getProperty("stub-server.keystore")?.let { return File(it) }
            val file = File.createTempFile("stub-server", ".p12").apply { delete(); deleteOnExit() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "stub-server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=prod.api.shipment.example",
                "-ext", "SAN=dns:prod.api.shipment.example,dns:test.api.shipment.example",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", PASSWORD)
                .inheritIO().start().waitFor()
            check(made == 0) { "keytool could not make the certificate" }
            System.setProperty("stub-server.keystore", file.path)
            return file
        }

        fun sslContext(): SSLContext {
            val store = KeyStore.getInstance("PKCS12")
            keyStore().inputStream().use { store.load(it, PASSWORD.toCharArray()) }
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keys.init(store, PASSWORD.toCharArray())
            return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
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
