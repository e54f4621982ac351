package com.teltetia.stubserver

import com.google.gson.JsonArray
import com.teltetia.stubserver.StubServer.Answer
import com.teltetia.stubserver.StubServer.Route

/** Endpoints of the push token registration, S3 uploads, media downloads, live chat (issue 14 and uploads). */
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
)

/** The registered devices (PUT api/apizz/mobile-device), each with the user_id it belongs to. */
internal fun StubServer.mobileDevices(): JsonArray =
    data.getAsJsonArray("mobileDevices") ?: JsonArray().also { data.add("mobileDevices", it) }
