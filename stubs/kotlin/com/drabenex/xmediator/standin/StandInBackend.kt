// Stand-in for the SDK's ad backend (tests and the example only): a plain HTTP server on the
// loopback that answers /init and /preinit from per-app JSON data and keeps the error reports it gets.
package com.drabenex.xmediator.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StandInBackend : Closeable {

    private val apps = ConcurrentHashMap<String, String>()
    private val inits = CopyOnWriteArrayList<String>()
    private val preInits = CopyOnWriteArrayList<String>()
    private val errors = CopyOnWriteArrayList<String>()
    @Volatile private var server: HttpServer? = null

    val initRequests: List<String> get() = inits
    val preInitRequests: List<String> get() = preInits
    val errorReports: List<String> get() = errors

    @Volatile var errorsStatus: Int = 200

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}"

    @Synchronized
    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/init") { exchange ->
                    serve(exchange) { body -> answerApp(body, inits, appKeyOf(body)) { it.getAsJsonObject("init") } }
                }
                createContext("/preinit") { exchange ->
                    serve(exchange) { body -> answerApp(body, preInits, preInitAppKey(body), ::preInitAnswer) }
                }
                createContext("/errors") { exchange ->
                    serve(exchange) { body -> errors.add(body); errorsStatus to "{}" }
                }
            }.also { it.start() }
        }
        return baseUrl
    }

    fun putApp(appKey: String, appJson: String) {
        JsonParser.parseString(appJson).asJsonObject // refuse malformed data at once
        apps[appKey] = appJson
    }

    @Synchronized
    override fun close() {
        server?.stop(0)
        server = null
    }

    private fun answerApp(
        body: String,
        log: MutableList<String>,
        appKey: String?,
        part: (JsonObject) -> JsonObject?,
    ): Pair<Int, String> {
        log.add(body)
        val app = appKey?.let { appData(it) } ?: return 404 to """{"error":"unknown app key"}"""
        val answer = part(JsonParser.parseString(app).asJsonObject) ?: return 500 to """{"error":"app data has no answer"}"""
        return 200 to answer.toString()
    }

    private fun preInitAnswer(app: JsonObject): JsonObject {
        val toggles = app.getAsJsonObject("preinit")?.get("toggles")?.takeIf { it.isJsonArray }
        return JsonObject().apply { add("toggles", toggles ?: JsonArray()) }
    }

    private fun appData(appKey: String): String? = apps[appKey]
        ?: appKey.takeIf { KEY.matches(it) }?.let { key ->
            javaClass.classLoader?.getResourceAsStream("stubs/apps/$key.json")?.use { it.reader().readText() }
        }

    private fun appKeyOf(body: String): String? =
        runCatching { JsonParser.parseString(body).asJsonObject.get("appKey")?.asString }.getOrNull()

    private fun preInitAppKey(body: String): String? =
        runCatching { JsonParser.parseString(body).asJsonObject.getAsJsonObject("app")?.get("appKey")?.asString }.getOrNull()

    private fun serve(exchange: HttpExchange, handle: (String) -> Pair<Int, String>) {
        try {
            val (status, answer) = if (exchange.requestMethod != "POST") {
                405 to """{"error":"POST only"}"""
            } else {
                runCatching { handle(exchange.requestBody.reader().readText()) }
                    .getOrElse { e -> 500 to JsonObject().apply { addProperty("error", e.toString()) }.toString() }
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }

    private companion object {
        val KEY = Regex("[A-Za-z0-9_.-]+")
    }
}
