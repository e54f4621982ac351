package com.teltetia.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.teltetia.stubserver.StubServer.Answer
import com.teltetia.stubserver.StubServer.Route
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.time.OffsetDateTime
import java.util.UUID

/** Endpoints of the push token registration, S3 uploads, media downloads and live chat. */
internal fun StubServer.serviceRoutes(): List<Route> = listOf(
    // push token of this install (PushNotificationsService.uploadRegistrationIdToServer): one device per
    // identification and app, kept for the user who sent it; a new token replaces the old one
    Route("PUT", "/api/apizz/mobile-device", true) { c ->
        val b = c.body
        if (listOf("token", "token_type", "identification", "app_id").any { b.str(it).isNullOrEmpty() }) {
            error(400, "INVALID_DEVICE")
        } else {
            val devices = mobileDevices()
            devices.removeAll { d -> d.asJsonObject.let { it.str("identification") == b.str("identification") && it.str("app_id") == b.str("app_id") } }
            devices.add(b.deepCopy().apply { addProperty("user_id", c.me) })
            Answer(200, "")
        }
    },
    // the same device, named by its query parameters only (no session needed: the app sends it at logout)
    Route("DELETE", "/api/apizz/mobile-device", false) { c ->
        val device = mobileDevices().firstOrNull { d ->
            val o = d.asJsonObject
            listOf("token", "token_type", "app_id", "identification").all { o.str(it) == c.q(it) }
        }
        if (device == null) error(404, "NOT_FOUND") else { mobileDevices().remove(device); Answer(200, "") }
    },

    // upload grants (UploadHelper, AwsUploadingSystem): a media attachment for the file, the bucket key it is to be
    // written to, and session credentials for that key only
    Route("GET", "/api/apizz/media-attachment/new/assume-role", true) { c ->
        val filename = c.q("filename"); val type = c.q("contentType")
        if (filename.isNullOrEmpty() || type.isNullOrEmpty()) return@Route error(400, "MISSING_FILENAME")
        val all = data.getAsJsonArray("media")
        val media = JsonObject().apply {
            addProperty("id", (list("media").maxOfOrNull { it.int("id") } ?: 1600) + 1)
            addProperty("filename", filename); addProperty("contentType", type)
            addProperty("path", "uploads/${c.me}/${UUID.randomUUID()}/$filename"); addProperty("createdAt", OffsetDateTime.now().toString())
            addProperty("accessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").take(16).uppercase())
        }
        all.add(media)
        json(JsonObject().apply {
            addProperty("bucketName", BUCKET); addProperty("bucketRegion", S3Tunnel.REGION); add("key", media["path"])
            add("mediaAttachment", media.deepCopy().apply { remove("accessKeyId") })
            add("uploadCredentials", JsonObject().apply {
                add("accessKeyId", media["accessKeyId"]); addProperty("accessKey", UUID.randomUUID().toString())
                addProperty("sessionToken", UUID.randomUUID().toString())
            })
        })
    },
    // the S3 endpoint, reached through S3Tunnel: the PUT of a granted key, signed with that grant's credentials
    Route("PUT", "/.+", false) { c ->
        val host = c.ex.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        if (!host.endsWith(S3Tunnel.S3_HOST)) return@Route null
        val path = c.ex.requestURI.path.removePrefix("/")
        val pathStyle = host == S3Tunnel.S3_HOST
        val bucket = if (pathStyle) path.substringBefore('/') else host.removeSuffix(".${S3Tunnel.S3_HOST}")
        val key = if (pathStyle) path.substringAfter('/') else path
        val media = list("media").firstOrNull { it.str("path") == key }
        val credential = c.ex.requestHeaders.getFirst("Authorization")?.substringAfter("Credential=", "")?.substringBefore('/')
        if (bucket != BUCKET || media == null || credential != media.str("accessKeyId")) {
            return@Route Answer(403, "<Error><Code>AccessDenied</Code><Message>Access Denied</Message></Error>", "application/xml")
        }
        val body = c.ex.requestBody.readBytes()
        val bytes = if (c.ex.requestHeaders.getFirst("x-amz-content-sha256")?.startsWith("STREAMING-") == true) unchunk(body) else body
        objects[key] = bytes
        Answer(200, "", headers = mapOf("ETag" to "\"${MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }}\""))
    },
    // media downloads: an uploaded object, with the type its media attachment names
    Route("GET", "/media/.+", false) { c ->
        val key = c.ex.requestURI.path.removePrefix("/media/")
        val bytes = objects[key] ?: return@Route error(404, "NOT_FOUND")
        Answer(200, "", list("media").firstOrNull { it.str("path") == key }?.str("contentType") ?: "application/octet-stream", bytes = bytes)
    },
)

private const val BUCKET = "teltetia-uploads"

/** The payload of an aws-chunked body: "<size in hex>;chunk-signature=...\r\n<bytes>\r\n" chunks, the last of size 0. */
private fun unchunk(body: ByteArray): ByteArray {
    val out = ByteArrayOutputStream()
    var i = 0
    while (i < body.size) {
        val eol = (i until body.size - 1).first { body[it] == '\r'.code.toByte() && body[it + 1] == '\n'.code.toByte() }
        val size = String(body, i, eol - i).substringBefore(';').toInt(16)
        if (size == 0) break
        out.write(body, eol + 2, size)
        i = eol + 2 + size + 2
    }
    return out.toByteArray()
}

/** The registered devices (PUT api/apizz/mobile-device), each with the user_id it belongs to. */
internal fun StubServer.mobileDevices(): JsonArray =
    data.getAsJsonArray("mobileDevices") ?: JsonArray().also { data.add("mobileDevices", it) }
