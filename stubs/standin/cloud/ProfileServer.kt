// Stand-in for the cloud profile store behind ProfileApi (the vendor's server can't be had here): a small
// HTTP server on 127.0.0.1 that keeps the profiles of each device id in memory and answers each call that
// ProfileApi declares from what it holds. Requests without a bearer token are refused with 401.
package standin.cloud

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves each request under the same lock that profiles() takes, routing on a key built from the
 * method, the third path segment and the segment count: DELETE on device/abc/profile/xyz becomes
 * "DELETE profile 4", and any other shape gets 404. Every save or delete stamps the device's
 * lastUpdated time, which HEAD reports as a Date header, and profiles() hands tests deep copies.
 */
class ProfileServer {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val devices = ConcurrentHashMap<String, LinkedHashMap<String, JsonObject>>()
    private val lastUpdated = ConcurrentHashMap<String, Long>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/device/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): ProfileServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** The profiles the server holds for [deviceId], as JSON objects. */
    fun profiles(deviceId: String): List<JsonObject> = synchronized(this) { store(deviceId).values.map { it.deepCopy() } }

    private fun store(deviceId: String) = devices.getOrPut(deviceId) { LinkedHashMap() }

    private fun handle(exchange: HttpExchange) = synchronized(this) {
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            return respond(exchange, 401, JsonObject().apply { addProperty("error", "unauthorized") })
        }
        // device/{id}/profiles | device/{id}/profile | device/{id}/profile/{profile_id}
        val parts = exchange.requestURI.path.trim('/').split('/')
        val deviceId = parts.getOrNull(1) ?: return respond(exchange, 404, null)
        val profiles = store(deviceId)
        val body = { JsonParser().parse(exchange.requestBody.reader().readText()) }
        when ("${exchange.requestMethod} ${parts.drop(2).firstOrNull()} ${parts.size}") {
            "GET profiles 3" -> respond(exchange, 200, JsonArray().apply { profiles.values.forEach { add(it) } })
            "HEAD profiles 3" -> {
                exchange.responseHeaders.add("Date", httpDate(lastUpdated[deviceId] ?: System.currentTimeMillis()))
                exchange.sendResponseHeaders(200, -1)
            }
            "PUT profiles 3" -> respond(exchange, 200, JsonArray().apply {
                body().asJsonArray.forEach { add(save(deviceId, profiles, it.asJsonObject)) }
            })
            "PUT profile 3" -> respond(exchange, 200, save(deviceId, profiles, body().asJsonObject))
            "DELETE profile 4" -> {
                val removed = profiles.remove(parts[3])
                touch(deviceId)
                respond(exchange, if (removed != null) 200 else 404, JsonObject())
            }
            else -> respond(exchange, 404, null)
        }
    }

    private fun save(deviceId: String, profiles: MutableMap<String, JsonObject>, profile: JsonObject): JsonObject {
        // PUT is an upsert: a profile sent without an id again takes the id its name already has
        val id = profile.get("profile_id")?.takeUnless { it.isJsonNull }?.asString
            ?.takeUnless { it.isEmpty() } ?: profiles.values.firstOrNull { it.get("profile_name") == profile.get("profile_name") }
            ?.get("profile_id")?.asString
        val profileId = id ?: UUID.randomUUID().toString()
        profile.addProperty("profile_id", profileId)
        profile.addProperty("device_id", deviceId)
        profile.addProperty("updated_at", touch(deviceId))
        profiles[profileId] = profile
        return profile
    }

    private fun touch(deviceId: String): Long = System.currentTimeMillis().also { lastUpdated[deviceId] = it }

    private fun httpDate(millis: Long): String =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(millis))

    private fun respond(exchange: HttpExchange, code: Int, json: Any?) {
        val bytes = (if (json == null) "" else Gson().toJson(json)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
