/*
 * Builds the list of stub routes that topicsRoutes returns. Each handler reads and changes the
 * JsonObject seed tree in data and answers with Gson JSON or an errorCode body. The chat handlers
 * also call emit, which queues socket.io packets for the users' open sessions; a client collects
 * them with its next socket.io poll.
 */
package com.teltetia.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.teltetia.stubserver.StubServer.Route
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.util.UUID
import java.util.WeakHashMap

/*
 * Endpoints of the messaging, contacts, events, postal cards and requests, and the
 * slot endpoints a pro uses to book for a family.
 * Seed: "topics" (channels with their messages), "events", "postalCards"; the requests tab shares
 * "familyRequests" with the manager's endpoints (a guardian's calls are answered here, a pro's there).
 * Live chat: the socket.io stand-in below (Engine.IO 3 over long polling answered at once, on the
 * same address as the API: the app's socket.io client derives its address from it).
 */

/** The error bodies of these endpoints: {"errorCode": ...}, as the app's view models read them. */
private fun StubServer.fail(code: Int, errorCode: String) =
    json(JsonObject().apply { addProperty("errorCode", errorCode) }, code)

private fun JsonArray.objs() = map { it.asJsonObject }
private fun nextId(a: JsonArray, from: Int) = (a.objs().maxOfOrNull { it["id"].asInt } ?: from) + 1
/** Date-times as the app's DateFormats.parseNewsFeedDate reads them ("…T09:05:00.000Z"). */
private val isoFormat = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
private fun iso(d: OffsetDateTime) = d.format(isoFormat)
private fun now() = iso(OffsetDateTime.now(java.time.ZoneOffset.UTC))
private fun StubServer.user(id: Int) = accountOf(id)["user"].asJsonObject
private fun StubServer.userIdOf(a: JsonObject) = a["user"].asJsonObject.int("id")
private fun StubServer.name(id: Int) = user(id).let { "${it.str("firstname")} ${it.str("lastname")}" }

/** A date-time as the app writes it ("…T08:30:00.000+01:00", "…T08:30:00Z", "…T08:30:00"), as wall time. */
private fun wall(s: String): LocalDateTime =
    if (s.endsWith("Z") || s.lastIndexOf('+') > 10 || s.lastIndexOf('-') > 10) OffsetDateTime.parse(s).toLocalDateTime() else LocalDateTime.parse(s)

// ---- live events (socket.io) ----

private class Sockets {
    val tokens = HashMap<String, Int>() // broadcast token -> user id
    val sessions = HashMap<String, Int>() // engine.io sid -> user id
    val queues = HashMap<String, MutableList<String>>() // sid -> packets waiting for the next poll
}

private val socketsOf = WeakHashMap<StubServer, Sockets>()
private val StubServer.sockets get() = socketsOf.getOrPut(this) { Sockets() }

/** Users with a live socket session (for tests that wait for the app's socket). */
internal val StubServer.liveUsers: Set<Int> get() = synchronized(this) { sockets.sessions.values.toSet() }

/** Engine.IO 3 string payload: each packet as "<length>:<packet>". */
private fun payload(packets: List<String>) = packets.joinToString("") { "${it.length}:$it" }

/** Sends a socket.io event to every open session of these users. */
private fun StubServer.emit(userIds: Collection<Int>, event: String, body: JsonElement) {
    val packet = "42" + gson.toJson(JsonArray().apply { add(event); add(body) })
    sockets.sessions.filterValues { it in userIds }.keys.forEach { sockets.queues[it]?.add(packet) }
}

private fun StubServer.socketRoutes(): List<Route> = listOf(
    Route("GET", "/api/apizz/broadcast/auth", true) { c ->
        val token = UUID.randomUUID().toString()
        sockets.tokens[token] = c.me
        json(JsonObject().apply { addProperty("token", token) })
    },
    // handshake (no sid) or poll
    Route("GET", "/socket.io/", false) { c ->
        val sid = c.q("sid")
        if (sid == null) {
            val userId = sockets.tokens[c.q("token")] ?: return@Route fail(401, "UNAUTHORIZED")
            val newSid = UUID.randomUUID().toString()
            sockets.sessions[newSid] = userId
            sockets.queues[newSid] = mutableListOf()
            val open = JsonObject().apply {
                // No upgrade is offered, so the client stays on long polling, where a default
                // Engine.IO server offers websocket. The announced pingInterval and pingTimeout
                // are never enforced: a session leaves sessions and queues only when its client
                // posts a close packet, while an Engine.IO server drops a session that misses its
                // pings.
                addProperty("sid", newSid); add("upgrades", JsonArray()); addProperty("pingInterval", 25000); addProperty("pingTimeout", 60000)
            }
            text(payload(listOf("0" + gson.toJson(open), "40")))
        } else {
            // A sid that is not known gets a 400 with an errorCode body here, where an Engine.IO
            // server answers 400 with its own {code, message} error body.
            val queue = sockets.queues[sid] ?: return@Route fail(400, "UNKNOWN_SID")
            // answered at once (the server serves one call at a time); a short pause spares the loop
            if (queue.isEmpty()) Thread.sleep(20)
            val packets = queue.toList().ifEmpty { listOf("6") }
            queue.clear()
            text(payload(packets))
        }
    },
    // packets from the client: pings are answered, the rest (disconnect) closes the session
    Route("POST", "/socket.io/", false) { c ->
        val sid = c.q("sid")
        val queue = sockets.queues[sid] ?: return@Route fail(400, "UNKNOWN_SID")
        val text = c.ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (Regex("\\d+:2(?!\\d)").containsMatchIn(text)) queue.add("3")
        if (Regex("\\d+:(1|41)$").containsMatchIn(text)) { sockets.sessions.remove(sid); sockets.queues.remove(sid) }
        text("ok")
    },
)

// ---- messaging ----

private fun StubServer.channels() = data.getAsJsonArray("topics")
private fun StubServer.chatOptions(id: Int) = accountOf(id).getAsJsonObject("chatOptions")
private fun StubServer.chatEnabled(id: Int) = chatOptions(id)?.get("chatEnabled")?.asBoolean == true
private fun StubServer.blocked(a: JsonObject) = a.getAsJsonArray("chatBlocked") ?: JsonArray().also { a.add("chatBlocked", it) }

/** The channel of this id if the user takes part in it. */
private fun StubServer.channelOf(me: Int, id: Int?) = channels().objs().firstOrNull { it["id"].asInt == id && me in it.ints("userIds") }

/** The messages a user sees: with answersOnlyVisibleByOwner, others see only the owner's and their own. */
private fun StubServer.visible(ch: JsonObject, me: Int) = ch.getAsJsonArray("messages").objs().filter {
    ch["answersOnlyVisibleByOwner"]?.asBoolean != true || me == ch.int("ownerUserId") || it.int("ownerUserId") in listOf(me, ch.int("ownerUserId"))
}

private fun StubServer.channelUser(id: Int) = user(id).let { u ->
    JsonObject().apply {
        addProperty("id", id); add("firstname", u["firstname"]); add("lastname", u["lastname"])
        add("media_attachment_avatar_id", u["mediaAttachmentAvatarId"])
    }
}

private fun StubServer.messageOut(m: JsonObject): JsonObject = m.deepCopy().apply {
    remove("seen"); remove("reactions")
    add("seenByUsers", arr(m.ints("seen").map { id -> JsonObject().apply { addProperty("id", id) } }))
    add("userReactions", arr((m.getAsJsonObject("reactions") ?: JsonObject()).entrySet().map { (id, type) ->
        JsonObject().apply { addProperty("userId", id.toInt()); add("reactionType", type) }
    }))
    if (!has("updatedAt")) add("updatedAt", get("createdAt"))
}

private fun StubServer.channelOut(ch: JsonObject, me: Int) = JsonObject().apply {
    val messages = visible(ch, me)
    add("id", ch["id"]); add("ownerUserId", ch["ownerUserId"])
    addProperty("unseenCount", messages.count { it.int("ownerUserId") != me && me !in it.ints("seen") })
    add("chatChannelOptions", JsonObject().apply {
        add("jsonb", JsonObject().apply { addProperty("answersOnlyVisibleByOwner", ch["answersOnlyVisibleByOwner"]?.asBoolean == true) })
    })
    add("users", arr(ch.ints("userIds").map { channelUser(it) }))
    add("jsonb", JsonObject().apply { add("title", ch["title"]) })
    add("createdAt", ch["createdAt"]); add("updatedAt", ch["updatedAt"])
    messages.lastOrNull()?.let { add("lastMessage", messageOut(it)) }
}

/** The chat users of the scope (ChatUser), for the user-scope answer. */
internal fun StubServer.chatUsers(me: Int): JsonArray {
    val ids = scopeOf(sectionIds(accountOf(me))).ints("userIds")
    return arr(accounts().filter { userIdOf(it) in ids && userIdOf(it) != me }.map { a ->
        val u = a["user"].asJsonObject
        JsonObject().apply {
            add("id", u["id"]); add("firstname", u["firstname"]); add("lastname", u["lastname"])
            add("job_title", u["jobTitle"]); add("media_attachment_avatar_id", u["mediaAttachmentAvatarId"])
            add("profile_type", u["profileType"])
            add("chatUserOptions", JsonObject().apply { add("jsonb", a["chatOptions"] ?: JsonObject()) })
            add("family", JsonObject().apply {
                add("meta", arr(childrenOf(a).map { ch ->
                    JsonObject().apply { add("firstname", ch["firstname"]); add("lastname", ch["lastname"]); add("childSectionIds", ch["childSectionIds"]) }
                }))
            })
        }
    })
}

/** The users I blocked ({id}), for the user-scope answer. */
internal fun StubServer.chatProhibitedUsers(me: Int) =
    arr(blocked(accountOf(me)).map { JsonObject().apply { add("id", it) } })

private fun StubServer.messageOf(me: Int, id: Int?): Pair<JsonObject, JsonObject>? = channels().objs()
    .filter { me in it.ints("userIds") }
    .firstNotNullOfOrNull { ch -> ch.getAsJsonArray("messages").objs().firstOrNull { it["id"].asInt == id }?.let { ch to it } }

private fun StubServer.chatRoutes(): List<Route> = listOf(
    Route("GET", "/api/apizz/chat/channel", true) { c ->
        json(arr(channels().objs().filter { c.me in it.ints("userIds") }.map { channelOut(it, c.me) }))
    },
    Route("GET", "/api/apizz/chat/channel/{id}", true) { c ->
        channelOf(c.me, c.params[0].toIntOrNull())?.let { json(channelOut(it, c.me)) } ?: fail(404, "NOT_FOUND")
    },
    // a channel of the users given (the author among them); one without title per group of people
    Route("POST", "/api/apizz/chat/channel", true) { c ->
        val users = c.body.ints("userIds").distinct()
        val title = c.body.str("title")?.takeIf { it.isNotEmpty() }
        val scope = scopeOf(sectionIds(accountOf(c.me))).ints("userIds")
        when {
            c.me !in users || users.size < 2 -> fail(400, "BAD_REQUEST")
            users.any { it != c.me && (it !in scope || !chatEnabled(it)) } || !chatEnabled(c.me) -> fail(403, "CHAT_NOT_ENABLED_BY_SCOPE")
            title == null && channels().objs().any { it.str("title") == null && it.ints("userIds").toSet() == users.toSet() } ->
                fail(409, "CHANNEL_ALREADY_EXISTS")
            else -> {
                val ch = JsonObject().apply {
                    addProperty("id", nextId(channels(), 400)); addProperty("ownerUserId", c.me); add("userIds", ids(users))
                    addProperty("title", title); addProperty("createdAt", now()); addProperty("updatedAt", now())
                    addProperty("answersOnlyVisibleByOwner", c.body.getAsJsonObject("chatChannelOptions")?.get("answersOnlyVisibleByOwner")?.asBoolean == true)
                    add("messages", JsonArray())
                }
                channels().add(ch)
                json(channelOut(ch, c.me))
            }
        }
    },
    Route("PUT", "/api/apizz/chat/channel/{id}", true) { c ->
        val ch = channelOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(404, "NOT_FOUND")
        val users = c.body.ints("userIds")
        when {
            ch.int("ownerUserId") != c.me -> fail(403, "FORBIDDEN")
            c.body.has("userIds") && c.me !in users -> fail(400, "BAD_REQUEST")
            else -> {
                if (c.body.has("userIds")) ch.add("userIds", ids(users.distinct()))
                if (c.body.has("title")) ch.add("title", c.body["title"])
                if (c.body.has("title")) ch.addProperty("answersOnlyVisibleByOwner",
                    c.body.getAsJsonObject("chatChannelOptions")?.get("answersOnlyVisibleByOwner")?.asBoolean == true)
                ch.addProperty("updatedAt", now())
                json(JsonObject())
            }
        }
    },
    // the owner, or either person of a two-person conversation
    Route("DELETE", "/api/apizz/chat/channel/{id}", true) { c ->
        val ch = channelOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(404, "NOT_FOUND")
        if (ch.int("ownerUserId") != c.me && ch.ints("userIds").size != 2) return@Route fail(403, "FORBIDDEN")
        channels().remove(ch)
        json(JsonObject())
    },
    // a page of PAGE_SIZE (the newest, or the one before untilMessageId), or all after sinceMessageId;
    // what is listed is marked seen by the reader
    Route("GET", "/api/apizz/chat/messages/{id}", true) { c ->
        val ch = channelOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(404, "NOT_FOUND")
        val blocked = blocked(accountOf(c.me)).map { it.asInt }
        val all = visible(ch, c.me).filter { it.int("ownerUserId") !in blocked }.sortedBy { it.int("id") }
        val since = c.q("sinceMessageId")?.toIntOrNull()
        val until = c.q("untilMessageId")?.toIntOrNull()
        val page = when {
            since != null -> all.filter { it.int("id") > since }
            until != null -> all.filter { it.int("id") < until }.takeLast(StubServer.PAGE_SIZE)
            else -> all.takeLast(StubServer.PAGE_SIZE)
        }
        val newlySeen = page.filter { it.int("ownerUserId") != c.me && c.me !in it.ints("seen") }
        newlySeen.forEach { m -> (m.getAsJsonArray("seen") ?: JsonArray().also { m.add("seen", it) }).add(c.me) }
        if (newlySeen.isNotEmpty()) emit(ch.ints("userIds") - c.me, "message-viewed", JsonObject().apply {
            addProperty("viewedBy", c.me); add("messageIds", ids(newlySeen.map { it.int("id") })); add("chatChannelId", ch["id"])
        })
        json(arr(page.map { messageOut(it) }))
    },
    Route("GET", "/api/apizz/chat/message/{id}", true) { c ->
        messageOf(c.me, c.params[0].toIntOrNull())?.let { json(messageOut(it.second)) } ?: fail(404, "NOT_FOUND")
    },
    Route("POST", "/api/apizz/chat/message", true) { c ->
        val ch = channelOf(c.me, c.body["channelId"]?.asInt) ?: return@Route fail(404, "NOT_FOUND")
        val text = c.body.str("text").orEmpty()
        val media = c.body["mediaAttachmentId"]?.asInt
        when {
            text.isBlank() && media == null -> fail(400, "EMPTY_MESSAGE")
            text.length > 2000 -> fail(400, "MESSAGE_TOO_LONG")
            else -> {
                val m = JsonObject().apply {
                    addProperty("id", (channels().objs().flatMap { it.getAsJsonArray("messages").objs() }.maxOfOrNull { it.int("id") } ?: 500) + 1)
                    add("chatChannelId", ch["id"]); addProperty("ownerUserId", c.me)
                    add("jsonb", JsonObject().apply { addProperty("text", text) }); addProperty("createdAt", now())
                    media?.let { id -> // the attachment as the app reads it: id, filename, contentType, path
                        add("mediaAttachment", (list("media").firstOrNull { it.int("id") == id }?.deepCopy() ?: JsonObject().apply { addProperty("id", id) })
                            .apply { remove("accessKeyId") })
                    }
                    add("seen", JsonArray())
                }
                ch.getAsJsonArray("messages").add(m)
                ch.addProperty("updatedAt", now())
                emit(ch.ints("userIds"), "new-message", messageOut(m))
                json(messageOut(m))
            }
        }
    },
    Route("PUT", "/api/apizz/chat/message/{id}", true) { c ->
        val (ch, m) = messageOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(404, "NOT_FOUND")
        val text = c.body.str("text").orEmpty()
        when {
            m.int("ownerUserId") != c.me -> fail(403, "FORBIDDEN")
            text.isBlank() || text.length > 2000 -> fail(400, "BAD_REQUEST")
            else -> {
                m.getAsJsonObject("jsonb").addProperty("text", text); m.addProperty("updatedAt", now())
                emit(ch.ints("userIds"), "message-edited", messageOut(m))
                json(messageOut(m))
            }
        }
    },
    Route("DELETE", "/api/apizz/chat/message/{id}", true) { c ->
        val (ch, m) = messageOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(404, "NOT_FOUND")
        if (m.int("ownerUserId") != c.me) return@Route fail(403, "FORBIDDEN")
        ch.getAsJsonArray("messages").remove(m)
        emit(ch.ints("userIds"), "message-deleted", messageOut(m))
        json(JsonObject())
    },
    Route("PUT", "/api/apizz/chat/message/reaction/{id}", true) { c ->
        val (ch, m) = messageOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(404, "NOT_FOUND")
        val type = c.body.str("reactionType") ?: return@Route fail(400, "BAD_REQUEST")
        (m.getAsJsonObject("reactions") ?: JsonObject().also { m.add("reactions", it) }).addProperty(c.me.toString(), type)
        emit(ch.ints("userIds"), "message-reaction", messageOut(m))
        json(messageOut(m))
    },
    Route("DELETE", "/api/apizz/chat/message/reaction/{id}", true) { c ->
        val (ch, m) = messageOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(404, "NOT_FOUND")
        if (m.getAsJsonObject("reactions")?.remove(c.me.toString()) == null) return@Route fail(404, "NOT_FOUND")
        emit(ch.ints("userIds"), "message-reaction", messageOut(m))
        json(messageOut(m))
    },
    Route("POST", "/api/apizz/chat/add-blocked-user", true) { c ->
        val id = c.body["userId"]?.asInt
        val list = blocked(accountOf(c.me))
        when {
            id == null || id == c.me || accounts().none { userIdOf(it) == id } -> fail(400, "BAD_REQUEST")
            else -> { if (!list.contains(JsonPrimitive(id))) list.add(id); json(list) }
        }
    },
    Route("POST", "/api/apizz/chat/remove-blocked-user", true) { c ->
        val list = blocked(accountOf(c.me))
        if (!list.remove(JsonPrimitive(c.body["userId"]?.asInt ?: -1))) fail(404, "NOT_FOUND") else json(list)
    },
    // the school's people (not me, no child), PAGE_SIZE a page from page 1, whose name holds the search text
    Route("GET", "/api/apizz/management/contacts/{schoolId}", true) { c ->
        val school = c.params[0].toIntOrNull()
        if (school !in schoolIds(accountOf(c.me))) return@Route fail(403, "FORBIDDEN")
        val search = c.q("search").orEmpty().lowercase()
        val page = (c.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val people = accounts().filter { userIdOf(it) != c.me && school in schoolIds(it) && !isChild(it) }
            .filter { name(userIdOf(it)).lowercase().contains(search) }
            .sortedBy { it["user"].asJsonObject.str("lastname") + " " + it["user"].asJsonObject.str("firstname") }
        json(arr(people.drop((page - 1) * StubServer.PAGE_SIZE).take(StubServer.PAGE_SIZE).map { a ->
            val u = a["user"].asJsonObject
            JsonObject().apply {
                listOf("id", "firstname", "lastname", "mediaAttachmentAvatarId", "jobTitle", "profileType").forEach { add(it, u[it]) }
                add("phoneNumber1", u["phoneNumber"]); addProperty("chatEnabled", chatEnabled(userIdOf(a)))
                add("children", arr(childrenOf(a).map { ch ->
                    JsonObject().apply { listOf("id", "firstname", "lastname").forEach { add(it, ch[it]) } }
                }))
            }
        }))
    },
)

// ---- events ----

private fun StubServer.events() = data.getAsJsonArray("events")

/** The occurrences of an event in a month: weekly ones ("schedule": "weekly", until "until") less "excluded" dates. */
private fun occurrences(e: JsonObject, month: YearMonth): List<Pair<OffsetDateTime, OffsetDateTime>> {
    val start = OffsetDateTime.parse(e.get("startsAt").asString)
    val end = OffsetDateTime.parse(e.get("endsAt").asString)
    val weekly = e.get("schedule")?.takeIf { !it.isJsonNull }?.asString == "weekly"
    val until = e.get("until")?.asString?.let { LocalDate.parse(it) } ?: start.toLocalDate()
    val excluded = e.getAsJsonArray("excluded")?.map { OffsetDateTime.parse(it.asString).toInstant() }.orEmpty()
    return generateSequence(0L) { it + 1 }.map { start.plusWeeks(it) to end.plusWeeks(it) }
        .takeWhile { (s, _) -> if (weekly) !s.toLocalDate().isAfter(until) else s == start }
        .filter { (s, f) -> s.toInstant() !in excluded && (YearMonth.from(s) == month || YearMonth.from(f) == month) }.toList()
}

private fun StubServer.eventOut(e: JsonObject, s: OffsetDateTime, f: OffsetDateTime) = JsonObject().apply {
    addProperty("type", "event"); addProperty("startsAt", iso(s)); addProperty("endsAt", iso(f))
    add("timezone", e["timezone"]); addProperty("isRecurrence", e["schedule"]?.takeIf { !it.isJsonNull } != null)
    add("event", JsonObject().apply {
        listOf("id", "title", "description", "alert_at", "all_day", "owner_id", "schedule").forEach { add(it, e[it]) }
        val s = e.getAsJsonObject("sharings")
        add("sharingList", arr(listOf("school" to "schoolIds", "section" to "sectionIds", "user" to "userIds")
            .flatMap { (k, f) -> s.ints(f).map { JsonPrimitive("$k$it") } }))
    })
}

/** Events shared with these schools, sections or children; the closings (of every school). */
private fun StubServer.monthEvents(schools: List<Int>, sections: List<Int>, children: List<Int>, month: YearMonth): List<JsonObject> {
    val events = events().objs().filter { e ->
        val s = e.getAsJsonObject("sharings")
        s.ints("schoolIds").any { it in schools } || s.ints("sectionIds").any { it in sections } || s.ints("userIds").any { it in children }
    }.flatMap { e -> occurrences(e, month).map { (s, f) -> eventOut(e, s, f) } }
    val closings = data.getAsJsonObject("manager").getAsJsonArray("closings").map { it.asJsonArray }
        .filter { schools.isNotEmpty() && (YearMonth.from(LocalDateTime.parse(it[0].asString)) == month || YearMonth.from(LocalDateTime.parse(it[1].asString)) == month) }
        .map { JsonObject().apply {
            addProperty("type", "closing"); addProperty("startsAt", it[0].asString + ".000Z"); addProperty("endsAt", it[1].asString + ".000Z")
            addProperty("timezone", "UTC"); addProperty("isRecurrence", false); addProperty("reason", "Closed")
        } }
    return (events + closings).sortedBy { it["startsAt"].asString }
}

private fun StubServer.newsUser(id: Int) = user(id).let { u ->
    JsonObject().apply {
        listOf("id", "firstname", "lastname", "mediaAttachmentAvatarId", "jobTitle").forEach { add(it, u[it]) }
        addProperty("role", mapOf(StubServer.TEACHER to "TEACHER", StubServer.DIRECTOR to "DIRECTOR", StubServer.GUARDIAN to "GUARDIAN")[profile(accountOf(id))])
    }
}

/** Owner, or a director of a school the event is shared with. */
private fun StubServer.mayEdit(me: Int, e: JsonObject) = e.int("owner_id") == me ||
    (profile(accountOf(me)) == StubServer.DIRECTOR && e.getAsJsonObject("sharings").let { s ->
        (s.ints("schoolIds") + s.ints("sectionIds").map(::schoolOfSection)).any { it in schoolIds(accountOf(me)) }
    })

/** Sharings of a CreateEventDto, within the author's scope, or null. */
private fun StubServer.eventFrom(b: JsonObject, me: Int, e: JsonObject): String? {
    val a = accountOf(me)
    val s = b.getAsJsonObject("sharings") ?: JsonObject()
    val start = runCatching { OffsetDateTime.parse(b.str("startsAt")) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(b.str("startsAt")).atOffset(java.time.ZoneOffset.UTC) }.getOrNull()
    val end = runCatching { OffsetDateTime.parse(b.str("endsAt")) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(b.str("endsAt")).atOffset(java.time.ZoneOffset.UTC) }.getOrNull()
    return when {
        b.str("title").isNullOrBlank() -> "TITLE_REQUIRED"
        start == null || end == null || end.isBefore(start) -> "BAD_DATES"
        s.ints("schoolIds").isEmpty() && s.ints("sectionIds").isEmpty() && s.ints("userIds").isEmpty() -> "SHARINGS_REQUIRED"
        !schoolIds(a).containsAll(s.ints("schoolIds")) || !sectionIds(a).containsAll(s.ints("sectionIds")) ||
            !scopeOf(sectionIds(a)).ints("userIds").containsAll(s.ints("userIds")) -> "INVALID_SCOPE"
        else -> {
            e.add("title", b["title"]); e.add("description", b["description"]); e.addProperty("all_day", b["allDay"]?.asBoolean == true)
            e.addProperty("startsAt", iso(start)); e.addProperty("endsAt", iso(end)); e.add("sharings", s)
            null
        }
    }
}

private fun StubServer.eventRoutes(): List<Route> = listOf(
    Route("GET", "/api/apizz/events/month-with-meta", true) { c ->
        val a = accountOf(c.me)
        val children = c.ints("scope[userIds]")
        val sections = c.ints("scope[sectionIds]")
        val schools = c.ints("scope[schoolIds]")
        if (!a.ints("childIds").containsAll(children) || !sectionIds(a).containsAll(sections) || !schoolIds(a).containsAll(schools))
            return@Route fail(403, "INVALID_SCOPE")
        val kids = list("children").filter { it.int("id") in children }
        val allSections = sections + kids.flatMap(::sectionsOfChild) + list("sections").filter { it.int("schoolId") in schools }.map { it.int("id") }
        val allSchools = schools + allSections.map(::schoolOfSection) + kids.map { it.int("schoolId") }
        val month = YearMonth.of(c.q("year")!!.toInt(), c.q("month")!!.toInt())
        val list = monthEvents(allSchools.distinct(), allSections.distinct(), children, month)
        json(JsonObject().apply {
            add("events", arr(list))
            add("meta", JsonObject().apply {
                add("users", arr(list.mapNotNull { it.getAsJsonObject("event")?.int("owner_id") }.distinct().map { newsUser(it) }))
                add("sections", data["sections"]); add("schools", data["schools"])
            })
        })
    },
    Route("GET", "/api/apizz/events/{id}", true) { c ->
        val a = accountOf(c.me)
        val e = events().objs().firstOrNull { it["id"].asInt == c.params[0].toIntOrNull() } ?: return@Route fail(404, "NOT_FOUND")
        val s = e.getAsJsonObject("sharings")
        val mine = e.int("owner_id") == c.me || s.ints("schoolIds").any { it in schoolIds(a) } ||
            s.ints("sectionIds").any { it in sectionIds(a) } || s.ints("userIds").any { it in a.ints("childIds") }
        if (!mine) fail(403, "FORBIDDEN")
        else json(eventOut(e, OffsetDateTime.parse(e.str("startsAt")), OffsetDateTime.parse(e.str("endsAt"))))
    },
    Route("POST", "/api/apizz/events", true) { c ->
        if (isGuardian(accountOf(c.me))) return@Route fail(403, "FORBIDDEN")
        val e = JsonObject().apply {
            addProperty("id", nextId(events(), 600)); addProperty("owner_id", c.me); addProperty("timezone", "UTC")
        }
        eventFrom(c.body, c.me, e)?.let { fail(400, it) } ?: run { events().add(e); json(e["id"]) }
    },
    Route("PUT", "/api/apizz/events/{id}", true) { c ->
        val e = events().objs().firstOrNull { it["id"].asInt == c.params[0].toIntOrNull() } ?: return@Route fail(404, "NOT_FOUND")
        if (!mayEdit(c.me, e)) return@Route fail(403, "FORBIDDEN")
        val copy = e.deepCopy()
        eventFrom(c.body, c.me, copy)?.let { fail(400, it) } ?: run { copy.entrySet().forEach { (k, v) -> e.add(k, v) }; json(e["id"]) }
    },
    Route("DELETE", "/api/apizz/events/{id}", true) { c ->
        val e = events().objs().firstOrNull { it["id"].asInt == c.params[0].toIntOrNull() } ?: return@Route fail(404, "NOT_FOUND")
        if (!mayEdit(c.me, e)) fail(403, "FORBIDDEN") else { events().remove(e); json(JsonObject()) }
    },
    Route("PUT", "/api/apizz/events/{id}/remove-occurence", true) { c ->
        val e = events().objs().firstOrNull { it["id"].asInt == c.params[0].toIntOrNull() } ?: return@Route fail(404, "NOT_FOUND")
        val date = runCatching { OffsetDateTime.parse(c.body.str("excludeDate")) }.getOrNull()
        val start = OffsetDateTime.parse(e.str("startsAt"))
        when {
            !mayEdit(c.me, e) -> fail(403, "FORBIDDEN")
            date == null || e.str("schedule") != "weekly" || java.time.Duration.between(start, date).let { it.isNegative || it.toMinutes() % (7 * 24 * 60) != 0L } ->
                fail(400, "NOT_AN_OCCURRENCE")
            else -> {
                (e.getAsJsonArray("excluded") ?: JsonArray().also { e.add("excluded", it) }).add(iso(date))
                json(e["id"])
            }
        }
    },
    // the users, sections and schools of these ids, within the caller's scope
    Route("POST", "/api/apizz/scope/user/meta", true) { c ->
        val a = accountOf(c.me)
        val users = c.body.ints("userIds").filter { id -> accounts().any { userIdOf(it) == id && !isChild(it) } } // a child's account: below
        json(JsonObject().apply {
            add("users", arr(users.map { newsUser(it) } + list("children") // children (poll details) with their guardians' ids
                .filter { k -> k.int("id") in c.body.ints("userIds") && sectionsOfChild(k).any { it in sectionIds(a) } }.map { k ->
                    JsonObject().apply { listOf("id", "firstname", "lastname").forEach { add(it, k[it]) }; add("guardianIds", ids(accounts().filter { k.int("id") in it.ints("childIds") }.map(::userIdOf))) }
                }))
            add("sections", arr(list("sections").filter { it.int("id") in c.body.ints("sectionIds") && it.int("id") in sectionIds(a) }))
            add("schools", arr(list("schools").filter { it.int("id") in c.body.ints("schoolIds") && it.int("id") in schoolIds(a) }))
        })
    },
)

// ---- postal cards ----

private fun StubServer.cards() = data.getAsJsonArray("postalCards")

/**
 * A guardian's card is seen by the child's other guardians, and by the school's pros unless private. A child's own
 * account sees the cards sent to it and its own, which go to its guardians (userIds), who see them on that child.
 */
private fun StubServer.cardsFor(me: Int, children: List<Int>, sections: List<Int>, schools: List<Int>) = cards().objs().filter { p ->
    val kids = p["sharings"].asJsonObject.ints("userIds")
    val owner = p["reference"].asJsonObject.int("owner_id")
    if (isChild(accountOf(me))) return@filter me in kids || owner == me
    val pro = !isGuardian(accountOf(me))
    !pro && owner in children && me in kids ||
    kids.any { it in children } && (!pro || p["reference"].asJsonObject["privacy"]?.asBoolean != true || owner == me) ||
        pro && p["reference"].asJsonObject["privacy"]?.asBoolean != true &&
        list("children").filter { it.int("id") in kids }.any { c -> sectionsOfChild(c).any { it in sections } || c.int("schoolId") in schools }
}.sortedByDescending { it.str("createdAt") }

private fun StubServer.postalRoutes(): List<Route> = listOf(
    Route("GET", "/api/apizz/v2/news/feed/postal-cards", true) { c ->
        val a = accountOf(c.me)
        val children = c.ints("scope[userIds]"); val sections = c.ints("scope[sectionIds]"); val schools = c.ints("scope[schoolIds]")
        if (!a.ints("childIds").containsAll(children) || !sectionIds(a).containsAll(sections) || !schoolIds(a).containsAll(schools))
            return@Route fail(403, "INVALID_SCOPE")
        val page = cardsFor(c.me, children, sections, schools).drop((c.q("page")?.toIntOrNull() ?: 0) * StubServer.PAGE_SIZE).take(StubServer.PAGE_SIZE)
        json(JsonObject().apply {
            add("newsList", arr(page))
            add("users", arr(page.map { it["reference"].asJsonObject.int("owner_id") }.distinct().map { newsUser(it) }))
            add("schools", data["schools"]); add("sections", data["sections"])
        })
    },
    Route("GET", "/api/apizz/postal-cards/{id}", true) { c ->
        val a = accountOf(c.me)
        val p = cardsFor(c.me, a.ints("childIds"), sectionIds(a), if (isGuardian(a)) emptyList() else schoolIds(a))
            .firstOrNull { it.int("id") == c.params[0].toIntOrNull() } ?: return@Route fail(404, "NOT_FOUND")
        json(JsonObject().apply { add("newsList", arr(listOf(p))); add("users", arr(listOf(newsUser(p["reference"].asJsonObject.int("owner_id"))))) })
    },
    // a guardian writes to children of theirs, a child to guardians of its own: {content, mediaAttachment, privacy, sharings{childIds, guardianIds}}
    Route("POST", "/api/apizz/postal-cards/new", true) { c ->
        val a = accountOf(c.me)
        val child = isChild(a)
        val kids = c.body.getAsJsonObject("sharings")?.ints(if (child) "guardianIds" else "childIds").orEmpty()
        val mine = if (child) accounts().filter { c.me in it.ints("childIds") }.map(::userIdOf) else a.ints("childIds")
        when {
            kids.isEmpty() || !mine.containsAll(kids) -> fail(400, "INVALID_SHARINGS")
            c.body["mediaAttachment"] == null || c.body["mediaAttachment"].isJsonNull -> fail(400, "MEDIA_REQUIRED")
            else -> {
                val id = nextId(cards(), 1200)
                cards().add(JsonObject().apply {
                    addProperty("id", id); addProperty("referenceType", "POSTAL_CARD"); addProperty("createdAt", now())
                    add("reference", JsonObject().apply {
                        addProperty("id", id); addProperty("owner_id", c.me); add("content", c.body["content"])
                        add("privacy", c.body["privacy"]); add("media_attachment_id", c.body["mediaAttachment"]); addProperty("created_at", now())
                    })
                    add("sharings", JsonObject().apply { add("schoolIds", JsonArray()); add("sectionIds", JsonArray()); add("userIds", ids(kids)) })
                    add("views", JsonObject().apply { add("userIds", JsonArray()) }); add("attachments", JsonArray())
                    add("reactions", JsonObject().apply { add("reactionKeyTypeValueUserId", JsonObject()) })
                })
                json(JsonObject().apply { addProperty("id", id) })
            }
        }
    },
    Route("PATCH", "/api/apizz/postal-cards/mark-seen", true) { c ->
        val a = accountOf(c.me)
        val mine = cardsFor(c.me, a.ints("childIds"), sectionIds(a), if (isGuardian(a)) emptyList() else schoolIds(a))
        val wanted = c.body.ints("postalCardIds")
        if (wanted.isEmpty() || wanted.any { id -> mine.none { it.int("id") == id } }) return@Route fail(400, "BAD_REQUEST")
        mine.filter { it.int("id") in wanted }.forEach { p ->
            val views = p["views"].asJsonObject.getAsJsonArray("userIds")
            if (c.body["asSeen"]?.asBoolean != false) { if (!views.contains(JsonPrimitive(c.me))) views.add(c.me) } else views.remove(JsonPrimitive(c.me))
        }
        json(JsonObject())
    },
    Route("DELETE", "/api/apizz/postal-cards/{id}", true) { c ->
        val p = cards().objs().firstOrNull { it.int("id") == c.params[0].toIntOrNull() } ?: return@Route fail(404, "NOT_FOUND")
        if (p["reference"].asJsonObject.int("owner_id") != c.me) fail(403, "FORBIDDEN") else { cards().remove(p); json(JsonObject()) }
    },
)

// ---- a guardian's requests: visits, family link, conviviality; meals and services ----

private fun StubServer.fr(k: String) = data.getAsJsonObject("familyRequests").getAsJsonArray(k)
private fun StubServer.settings() = data.getAsJsonObject("familyRequests").getAsJsonObject("settings")

/** 'E' (enabled) at the weekday's place in a 7-letter Monday-first pattern; "*" enables all. */
private fun on(pattern: String, d: LocalDate) = pattern == "*" || pattern.getOrNull(d.dayOfWeek.value - 1) == 'E'

/**
 * Free starts of a type on a day: every step of the open half-days that the type allows, in the
 * future, that leaves room for the duration and meets no accepted request (nor a pending one when the
 * type counts them) of the school.
 */
private fun StubServer.freeSlots(type: JsonObject, school: Int, d: LocalDate, duration: Int): List<LocalDateTime> {
    val s = settings()
    if (!on(s.str("openingDays")!!, d)) return emptyList()
    val busy = fr("requests").objs().filter {
        it.int("structureId") == school && (it.int("status") == 1 || it.int("status") == 0 && type["considerPendingAsBooked"].asBoolean)
    }.map { wall(it.str("startsAt")!!) to wall(it.str("endsAt")!!) }
    val halves = listOfNotNull(
        if (on(type.str("morningsEnabled")!!, d)) s.str("morningOpeningTime")!! to s.str("morningClosingTime")!! else null,
        if (on(type.str("afternoonsEnabled")!!, d)) s.str("afternoonOpeningTime")!! to s.str("afternoonClosingTime")!! else null,
    )
    return halves.flatMap { (from, to) ->
        val close = d.atTime(LocalTime.parse(to))
        generateSequence(d.atTime(LocalTime.parse(from))) { it.plusMinutes(type.int("durationStep").toLong()) }
            .takeWhile { !it.plusMinutes(duration.toLong()).isAfter(close) }.toList()
    }.filter { t -> t.isAfter(LocalDateTime.now()) && busy.none { (b, e) -> t < e && b < t.plusMinutes(duration.toLong()) } }
}

/** The type's settings if it is on and the duration fits its steps, else the error code. */
private fun StubServer.typeFor(muid: String, duration: Int?): Pair<JsonObject?, String?> {
    val t = settings().getAsJsonArray("types").objs().firstOrNull { it.str("muid") == muid } ?: return null to "UNKNOWN_FEATURE"
    val d = duration ?: t.int("duration")
    return when {
        t["disabled"].asBoolean -> null to "FEATURE_DISABLED"
        d < t.int("duration") || d > t.int("maxDuration") || (d - t.int("duration")) % t.int("durationStep") != 0 -> null to "BAD_DURATION"
        else -> t to null
    }
}

/** A guardian of the child, or the child's own account (which books for itself). */
private fun StubServer.guardianOf(me: Int, child: Int?) = accountOf(me).let { isGuardian(it) && child in it.ints("childIds") || isChild(it) && child == me }

/**
 * Who may book for a child of this school: a guardian of the child, or a pro of the school for a
 * guardian of the child (requestorUserId) or the child itself (conviviality).
 */
private fun StubServer.mayBook(me: Int, child: Int?, school: Int?, requestor: Int?): Boolean {
    if (list("children").firstOrNull { it.int("id") == child }?.int("schoolId") != school) return false
    val a = accountOf(me)
    return if (isFamily(a)) guardianOf(me, child)
    else school in schoolIds(a) && (requestor == null || requestor == child || accounts().any { userIdOf(it) == requestor && child in it.ints("childIds") })
}

/** Slot starts and request bounds as the app parses them (ISO with a zone; wall time, as the seed's). */
private fun stamp(t: LocalDateTime) = t.toString() + ":00Z"

private fun StubServer.requestRoutes(): List<Route> = listOf(
    // slots of the 7 days from fromDate, by day
    Route("GET", "/api/apizz/v2/slot-request/available/{featureUid}", true) { c ->
        val school = c.q("structureId")?.toIntOrNull()
        val child = c.q("targetUserId")?.toIntOrNull()
        if (!mayBook(c.me, child, school, c.q("requestorUserId")?.toIntOrNull())) return@Route fail(403, "INVALID_SCOPE")
        val duration = c.q("duration")?.toIntOrNull()
        val (type, err) = typeFor(c.params[0], duration)
        if (type == null) return@Route fail(400, err!!)
        val from = LocalDate.parse(c.q("fromDate")!!.take(10))
        json(JsonObject().apply {
            add("slots", JsonObject().apply {
                (0L until 7L).map { from.plusDays(it) }.forEach { d ->
                    add(d.toString(), arr(freeSlots(type, school!!, d, duration ?: type.int("duration")).map { JsonPrimitive(stamp(it)) }))
                }
            })
        })
    },
    Route("POST", "/api/apizz/v2/slot-request/{type}", true) { c ->
        val b = c.body
        val child = b["targetUserId"]?.asInt
        val school = b["structureId"]?.asInt
        val requestor = b["requestorUserId"]?.asInt
        if (!mayBook(c.me, child, school, requestor)) return@Route fail(403, "INVALID_SCOPE")
        val (type, err) = typeFor(c.params[0], b["duration"]?.asInt)
        if (type == null) return@Route fail(400, err!!)
        if (!guardianOf(c.me, child) && type["directorCanMakeNewRequests"]?.asBoolean != true) return@Route fail(403, "FORBIDDEN")
        val author = requestor?.takeIf { r -> accounts().any { userIdOf(it) == r } } ?: c.me
        val duration = b["duration"]?.asInt ?: type.int("duration")
        val start = runCatching { wall(b.str("startsAt")!!) }.getOrNull() ?: return@Route fail(400, "BAD_REQUEST")
        val people = b["people"]?.asInt ?: 1
        val pending = fr("requests").objs().count { it.int("status") == 0 && it.str("muid") == c.params[0] && it["forUser"].asJsonObject.int("userId") == child }
        when {
            c.params[0] == "visitation" && people !in 1..type.int("maxRequestsAmount") -> fail(400, "TOO_MANY_PEOPLE")
            type.int("maxPendingRequestsPerChild") in 0..pending -> fail(409, "TOO_MANY_PENDING_REQUESTS")
            start !in freeSlots(type, school!!, start.toLocalDate(), duration) -> fail(409, "SLOT_NOT_AVAILABLE")
            else -> {
                val r = JsonObject().apply {
                    addProperty("id", nextId(fr("requests"), 3000)); addProperty("muid", c.params[0]); addProperty("structureId", school)
                    addProperty("status", 0); add("comment", null); add("details", b["details"])
                    add("author", JsonObject().apply { addProperty("name", name(author)); addProperty("userId", author) })
                    add("forUser", JsonObject().apply {
                        list("children").first { it.int("id") == child }.let { addProperty("name", "${it.str("firstname")} ${it.str("lastname")}") }
                        addProperty("userId", child)
                    })
                    addProperty("participantsNumber", people); addProperty("createdAt", now())
                    addProperty("startsAt", stamp(start)); addProperty("endsAt", stamp(start.plusMinutes(duration.toLong())))
                }
                fr("requests").add(r)
                json(r)
            }
        }
    },
    // for each type, the families a pro of the school may book for: the guardians with their children there, and the children
    Route("GET", "/api/apizz/v2/slot-request/requestors", true) { c ->
        val school = c.q("structureId")?.toIntOrNull()
        val a = accountOf(c.me)
        if (isGuardian(a) || school !in schoolIds(a)) return@Route fail(403, "INVALID_SCOPE")
        fun target(ch: JsonObject) = JsonObject().apply { add("id", ch["id"]); add("firstname", ch["firstname"]); add("lastname", ch["lastname"]) }
        val kids = list("children").filter { it.int("schoolId") == school }
        val requestors = accounts().filter { g -> isGuardian(g) && kids.any { it.int("id") in g.ints("childIds") } }.map { g ->
            val u = g["user"].asJsonObject
            JsonObject().apply {
                add("id", u["id"]); add("firstname", u["firstname"]); add("lastname", u["lastname"])
                add("targets", arr(kids.filter { it.int("id") in g.ints("childIds") }.map { target(it) }))
            }
        }
        json(JsonObject().apply {
            settings().getAsJsonArray("types").objs().forEach { t ->
                add(t.str("muid")!!, JsonObject().apply { add("requestors", arr(requestors)); add("targets", arr(kids.map { target(it) })) })
            }
        })
    },
    // a guardian's requests for a child, a child's own; a pro's call goes on to the manager's endpoints
    Route("GET", "/api/apizz/v2/slot-requests", true) { c ->
        if (!isFamily(accountOf(c.me))) return@Route null
        val child = c.q("targetUserId")?.toIntOrNull()
        if (child != null && !guardianOf(c.me, child)) return@Route fail(403, "INVALID_SCOPE")
        val size = c.q("pageSize")?.toIntOrNull() ?: StubServer.PAGE_SIZE
        json(arr(fr("requests").objs().filter {
            it.int("structureId") == c.q("structureId")?.toIntOrNull() && it["forUser"].asJsonObject.int("userId").let { u -> u == child || child == null && guardianOf(c.me, u) }
        }.sortedByDescending { it.str("startsAt") }.drop((c.q("page")?.toIntOrNull() ?: 0) * size).take(size)))
    },
    // a guardian cancels (status 3) a request of their child that has not started (a child, its own)
    Route("PUT", "/api/apizz/v2/slot-request/{id}", true) { c ->
        if (!isFamily(accountOf(c.me))) return@Route null
        val r = fr("requests").objs().firstOrNull { it.int("id") == c.params[0].toIntOrNull() && guardianOf(c.me, it["forUser"].asJsonObject.int("userId")) }
            ?: return@Route fail(404, "NOT_FOUND")
        when {
            c.body["status"]?.asInt != 3 || c.body.size() != 1 -> fail(400, "BAD_REQUEST")
            r.int("status") !in 0..1 || wall(r.str("startsAt")!!).isBefore(LocalDateTime.now()) -> fail(409, "CANNOT_CANCEL")
            else -> { r.addProperty("status", 3); json(r) }
        }
    },
    Route("POST", "/api/apizz/meal", true) { c ->
        val b = c.body
        val date = runCatching { LocalDate.parse(b.str("date")!!.take(10)) }.getOrNull()
        when {
            !guardianOf(c.me, b["childId"]?.asInt) -> fail(403, "INVALID_SCOPE")
            (b["nbPersons"]?.asInt ?: 0) < 1 -> fail(400, "BAD_NB_PERSONS")
            date == null || date.isBefore(LocalDate.now()) -> fail(400, "BAD_DATE")
            b.str("mealType").isNullOrBlank() || b.str("phoneNumber").isNullOrBlank() -> fail(400, "BAD_REQUEST")
            else -> { (data.getAsJsonArray("meals") ?: JsonArray().also { data.add("meals", it) }).add(b.deepCopy().apply { addProperty("userId", c.me) }); StubServer.Answer(200, "") }
        }
    },
    Route("POST", "/api/apizz/prestation-welfare", true) { c ->
        val b = c.body
        val date = runCatching { wall(b.str("date")!!) }.getOrNull()
            ?: runCatching { LocalDate.parse(b.str("date")!!.take(10)).atStartOfDay() }.getOrNull()
        when {
            b["schoolId"]?.asInt !in schoolIds(accountOf(c.me)) || (b.has("childId") && !guardianOf(c.me, b["childId"].asInt)) -> fail(403, "INVALID_SCOPE")
            date == null || date.isBefore(LocalDateTime.now()) -> fail(400, "BAD_DATE")
            b.str("prestationName").isNullOrBlank() || b.str("phoneNumber").isNullOrBlank() -> fail(400, "BAD_REQUEST")
            else -> { (data.getAsJsonArray("prestations") ?: JsonArray().also { data.add("prestations", it) }).add(b.deepCopy().apply { addProperty("userId", c.me) }); StubServer.Answer(200, "") }
        }
    },
)


internal fun StubServer.topicsRoutes(): List<Route> =
    socketRoutes() + chatRoutes() + eventRoutes() + postalRoutes() + requestRoutes()
