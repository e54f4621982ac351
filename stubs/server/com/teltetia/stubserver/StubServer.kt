/*
 * Stand-in for the app's backend (the server behind service/client/ApiClient.kt and RestClient.kt),
 * which can't be had: a small HTTP server on loopback (JDK HttpServer + Gson), its data held in
 * memory and seeded from stubs/server/seed.json. It serves only the endpoints the app's jobs call,
 * with the paths and JSON names of ApiClient/RestClient and the model classes. Test-side code.
 */
package com.teltetia.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StubServer(port: Int = 0, seedFile: File = File(System.getProperty("stub.seed", "stubs/server/seed.json"))) {
    internal val gson = GsonBuilder().serializeNulls().create()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The whole data set (seed.json, then what calls change); tests may read and edit it. */
    val data: JsonObject = JsonParser.parseString(seedFile.readText()).asJsonObject

    // ---- test hooks ----
    /** Every call answers 503 while set. */
    @Volatile var maintenance = false
    /** How many checks of the server's root (the maintenance screen's) answered 503. */
    val unavailable = java.util.concurrent.atomic.AtomicInteger()
    /** The app version answer (GET /api/apizz/mobile-device/version). */
    var forceUpdate: Boolean
        get() = data["appVersion"].asJsonObject["force_update"].asBoolean
        set(v) = synchronized(this) { data["appVersion"].asJsonObject.addProperty("force_update", v) }
    var currentVersion: String
        get() = data["appVersion"].asJsonObject["current_version"].asString
        set(v) = synchronized(this) { data["appVersion"].asJsonObject.addProperty("current_version", v) }
    /** The last second-factor code "mailed" to a user. */
    @Volatile var lastTwoFactorCode: String? = null
        private set
    /** Emails a password reset was sent to. */
    val passwordResets = mutableListOf<String>()
    /** Prints each call and each mailed code (for manual runs). */
    var verbose = false

    /** Deletes every session token: the next call of a logged-in client answers 401 TOKEN_DELETED. */
    @Synchronized
    fun deleteTokens() {
        deleted += sessions.keys; sessions.clear()
    }

    /** The seeded account of this email (email, password, twoFactorMethods, cguStatus, user, ...). */
    @Synchronized
    fun account(email: String): JsonObject = accounts().first { it.str("email").equals(email, true) }

    /** Amazon S3's endpoint on loopback: the uploads' HTTPS proxy (see S3Tunnel). */
    val s3 = S3Tunnel(this)
    /** Uploaded objects by key (PUT through [s3]); GET /media/<key> serves them. */
    internal val objects = HashMap<String, ByteArray>()

    fun start() { http.start(); s3.start() }
    fun stop() { http.stop(0); s3.stop() }

    // ---- sessions, second factor ----
    internal val sessions = HashMap<String, Int>() // cookie value -> user id
    internal val deleted = HashSet<String>()
    internal class Pending(val userId: Int, val methods: List<String>, var code: String? = null, var sends: Int = 0)
    internal val pending = HashMap<String, Pending>() // login key -> pending second factor

    // ---- plumbing ----
    internal class Answer(val code: Int, val body: String, val type: String = "application/json", val cookie: String? = null,
                          val headers: Map<String, String> = mapOf(), val bytes: ByteArray = body.toByteArray())
    internal class Call(val ex: HttpExchange, val params: List<String>, val userId: Int?) {
        val query: Map<String, List<String>> = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
            .map { it.split('=', limit = 2).map { p -> URLDecoder.decode(p, "UTF-8") } }
            .groupBy({ it[0] }, { it.getOrElse(1) { "" } })
        val body: JsonObject by lazy {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        }
        fun q(name: String) = query[name]?.firstOrNull()
        fun ints(name: String) = query[name].orEmpty().mapNotNull { it.toIntOrNull() }
        val me: Int get() = userId!!
    }
    /** A handler answering null leaves the call to the next route of the same path (an area's special case first). */
    internal class Route(val method: String, path: String, val auth: Boolean, val handle: (Call) -> Answer?) {
        val regex = Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    internal fun json(e: JsonElement?, code: Int = 200) = Answer(code, gson.toJson(e ?: JsonNull.INSTANCE))
    internal fun error(code: Int, errorCode: String) = json(JsonObject().apply { addProperty("error_code", errorCode) }, code)
    internal fun text(s: String) = Answer(200, s, "text/plain")

    init {
        http.createContext("/") { ex ->
            val answer = try { synchronized(this) { dispatch(ex) } } catch (e: Exception) {
                e.printStackTrace(); error(500, "INTERNAL_ERROR")
            }
            if (verbose) println("${ex.requestMethod} ${ex.requestURI} -> ${answer.code}")
            ex.responseHeaders.add("Content-Type", "${answer.type}; charset=utf-8")
            answer.cookie?.let { ex.responseHeaders.add("Set-Cookie", it) }
            answer.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            val bytes = answer.bytes
            ex.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    internal fun dispatch(ex: HttpExchange): Answer {
        if (maintenance) return error(503, "MAINTENANCE").also { if (ex.requestURI.rawPath == "/") unavailable.incrementAndGet() }
        val path = ex.requestURI.rawPath
        for (r in routes) {
            val m = r.regex.matchEntire(path) ?: continue
            if (r.method != ex.requestMethod) continue
            val token = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
                .map { it.trim() }.firstOrNull { it.startsWith("SESSION=") }?.removePrefix("SESSION=")
            val userId = token?.let { sessions[it] }
            if (r.auth && userId == null) {
                return error(401, if (token != null && token in deleted) "TOKEN_DELETED" else "UNAUTHORIZED")
            }
            r.handle(Call(ex, m.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }, userId))?.let { return it }
        }
        return error(404, "NOT_FOUND")
    }

    internal fun login(userId: Int): Answer {
        val token = UUID.randomUUID().toString()
        sessions[token] = userId
        return Answer(200, gson.toJson(JsonObject().apply { addProperty("id", userId) }),
            cookie = "SESSION=$token; Path=/; Max-Age=2592000; HttpOnly")
    }

    // ---- data helpers ----
    internal fun JsonObject.str(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
    internal fun JsonObject.int(k: String): Int = get(k).asInt
    internal fun JsonObject.ints(k: String): List<Int> = getAsJsonArray(k)?.map { it.asInt }.orEmpty()
    internal fun list(k: String): List<JsonObject> = data.getAsJsonArray(k).map { it.asJsonObject }
    internal fun accounts() = list("accounts")
    internal fun accountOf(userId: Int) = accounts().first { it["user"].asJsonObject.int("id") == userId }
    internal fun profile(a: JsonObject) = a["user"].asJsonObject.int("profileType")
    internal fun isGuardian(a: JsonObject) = profile(a) == GUARDIAN
    internal fun isChild(a: JsonObject) = profile(a) == CHILD
    internal fun isFamily(a: JsonObject) = isGuardian(a) || isChild(a)
    /** A child's own account is the seeded child of its user id. */
    internal fun ownChild(a: JsonObject) = list("children").first { it.int("id") == a["user"].asJsonObject.int("id") }
    internal fun childrenOf(a: JsonObject) = list("children").filter { it.int("id") in a.ints("childIds") }
    internal fun sectionsOfChild(c: JsonObject) = c.ints("childSectionIds")
    internal fun schoolOfSection(id: Int) = list("sections").first { it.int("id") == id }.int("schoolId")

    /** Schools and sections a user belongs to: a guardian through the children, a child its own, a teacher through its sections. */
    internal fun schoolIds(a: JsonObject): List<Int> = when {
        isGuardian(a) -> childrenOf(a).map { it.int("schoolId") }
        isChild(a) -> listOf(ownChild(a).int("schoolId"))
        else -> (a.ints("schoolIds") + a.ints("sectionIds").map(::schoolOfSection))
    }.distinct()
    internal fun sectionIds(a: JsonObject): List<Int> = when {
        isGuardian(a) -> childrenOf(a).flatMap(::sectionsOfChild)
        isChild(a) -> sectionsOfChild(ownChild(a))
        else -> a.ints("sectionIds") + list("sections").filter { it.int("schoolId") in a.ints("schoolIds") }.map { it.int("id") }
    }.distinct()

    internal fun ids(l: List<Int>) = JsonArray().apply { l.forEach { add(it) } }

    /** A CompleteScope of the given sections (children, their guardians, teachers, directors). */
    internal fun scopeOf(sectionIds: List<Int>): JsonObject {
        val children = list("children").filter { c -> sectionsOfChild(c).any { it in sectionIds } }.map { it.int("id") }
        val users = accounts().filter { a -> sectionIds(a).any { it in sectionIds } }
        fun of(type: Int) = users.filter { profile(it) == type }.map { it["user"].asJsonObject.int("id") }
        val schools = sectionIds.map(::schoolOfSection).distinct()
        return JsonObject().apply {
            add("groupIds", ids(list("schools").filter { it.int("id") in schools }.map { it.int("groupId") }.distinct()))
            add("schoolIds", ids(schools)); add("sectionIds", ids(sectionIds)); add("childIds", ids(children))
            add("guardianIds", ids(of(GUARDIAN))); add("teacherIds", ids(of(TEACHER))); add("directorIds", ids(of(DIRECTOR)))
            add("sponsorIds", ids(of(3))); add("coordinatorIds", ids(of(4))) // none seeded; the chat's tree reads both
            add("userIds", ids((users.map { it["user"].asJsonObject.int("id") } + children).distinct()))
        }
    }

    /** GROUP<id> -> SCHOOL<id> -> SECTION<id> -> value(sectionId), over the user's sections. */
    internal fun tree(a: JsonObject, value: (Int) -> JsonElement): JsonObject {
        val tree = JsonObject()
        for (sectionId in sectionIds(a)) {
            val schoolId = schoolOfSection(sectionId)
            val groupId = list("schools").first { it.int("id") == schoolId }.int("groupId")
            val group = tree.getAsJsonObject("GROUP$groupId") ?: JsonObject().also { tree.add("GROUP$groupId", it) }
            val school = group.getAsJsonObject("SCHOOL$schoolId") ?: JsonObject().also { group.add("SCHOOL$schoolId", it) }
            school.add("SECTION$sectionId", value(sectionId))
        }
        return tree
    }

    internal fun arr(l: List<JsonElement>) = JsonArray().apply { l.forEach { add(it) } }

    /** UserData: the NewUser with its scopes, the children (with their sections), schools and sections. */
    internal fun meWithMeta(a: JsonObject): JsonObject {
        val schools = list("schools").filter { it.int("id") in schoolIds(a) }
        val sections = list("sections").filter { it.int("id") in sectionIds(a) }
        val children = childrenOf(a).map { c ->
            c.deepCopy().apply {
                add("sections", arr(list("sections").filter { it.int("id") in sectionsOfChild(c) }))
                addProperty("school_name", list("schools").first { it.int("id") == c.int("schoolId") }.str("name"))
            }
        }
        val user = a["user"].asJsonObject.deepCopy().apply {
            addProperty("email", a.str("email"))
            add("userPermission", JsonObject().apply {
                add("chatUserOptions", JsonObject().apply { add("jsonb", a["chatOptions"] ?: JsonObject()) })
                addProperty("isModerator", a["isModerator"]?.asBoolean ?: false)
                addProperty("moderationEnabled", a["moderationEnabled"]?.asBoolean ?: false)
            })
            add("structureScope", JsonObject().apply {
                add("groupIds", ids(schools.map { it.int("groupId") }.distinct()))
                add("schoolIds", ids(schools.map { it.int("id") })); add("sectionIds", ids(sections.map { it.int("id") }))
            })
            add("structureTreeScope", JsonObject().apply {
                tree(a) { JsonPrimitive(it) }.entrySet().forEach { (g, school) ->
                    add(g, JsonObject().apply { school.asJsonObject.entrySet().forEach { (k, v) -> add(k, ids(v.asJsonObject.keySet().map { it.removePrefix("SECTION").toInt() })) } })
                }
            })
            add("familyScope", JsonObject().apply {
                val kids = a.ints("childIds") + listOfNotNull(a["user"].asJsonObject.int("id").takeIf { isChild(a) }) // a child's guardians
                add("guardianIds", ids(accounts().filter { o -> o.ints("childIds").any { it in kids } }.map { it["user"].asJsonObject.int("id") }))
                add("childIds", ids(a.ints("childIds")))
            })
        }
        return JsonObject().apply {
            add("user", user)
            add("cguStatus", a["cguStatus"])
            add("childCguStatuses", a["childCguStatuses"] ?: JsonObject())
            add("referentStatus", a["referentStatus"] ?: JsonObject())
            add("children", arr(children))
            add("sections", arr(sections))
            add("schools", arr(schools))
            add("validatedEboostSchools", JsonArray())
        }
    }

    /**
     * Posts shared with these schools, sections or children, newest first. publishedAt is only set on
     * scheduled posts, which only their owner sees (publishedStatus).
     */
    internal fun feed(c: Call, schoolIds: List<Int>, sectionIds: List<Int>, childIds: List<Int>): Answer {
        val types = c.query["newsTypes[]"].orEmpty().map { it.lowercase() }
        val status = c.q("publishedStatus") // pros: PUBLISHED_AND_OWNER_DELAYED or OWNER_DELAYED
        val start = c.q("startDate")?.takeIf { it.isNotEmpty() }
        val end = c.q("endDate")?.takeIf { it.isNotEmpty() }
        val sponsors = if (c.q("sponsorOnly") == "true") accounts().filter { profile(it) == 3 }.map { it["user"].asJsonObject.int("id") } else null
        val posts = list("posts").filter { p ->
            val s = p["sharings"].asJsonObject
            val scheduled = p.str("publishedAt") != null
            (if (scheduled) status != null && p["reference"].asJsonObject["owner_id"].asInt == c.me else status != "OWNER_DELAYED") &&
                (s.ints("schoolIds").any { it in schoolIds } || s.ints("sectionIds").any { it in sectionIds } ||
                    s.ints("userIds").any { it in childIds }) &&
                (types.isEmpty() || p.str("referenceType")?.lowercase()?.replace("daily_transmission", "daily_log_items") in types) &&
                p.str("createdAt")!!.take(10).let { day -> (start == null || day >= start) && (end == null || day <= end) } &&
                (sponsors == null || p["reference"].asJsonObject["owner_id"].asInt in sponsors)
        }.sortedByDescending { it.str("createdAt") }
        val page = posts.drop((c.q("page")?.toInt() ?: 0) * PAGE_SIZE).take(PAGE_SIZE)
        // the authors, and who viewed or reacted (the feed's "who reacted / who viewed" lists name them)
        val authors = page.flatMap { p ->
            listOfNotNull(p["reference"]?.asJsonObject?.get("owner_id")?.asInt) + (p["views"]?.asJsonObject?.ints("userIds") ?: listOf()) +
                (p["reactions"]?.asJsonObject?.getAsJsonObject("reactionKeyTypeValueUserId")?.entrySet()?.flatMap { it.value.asJsonArray.map { id -> id.asInt } } ?: listOf())
        }.toSet()
        val mine = accountOf(c.me).ints("childIds").filter { it in c.ints("scope[userIds]") } // a guardian's current child
        // the albums screen asks for galleries alone and reads their dates without milliseconds (DateFormats.parseISO8601)
        val albums = types == listOf("gallery")
        return json(JsonObject().apply {
            add("newsList", arr(page.map { p ->
                shown(p, c.me, mine).apply { if (albums) getAsJsonObject("reference").addProperty("created_at", p["reference"].asJsonObject.str("created_at")?.replace(Regex("\\.\\d+Z$"), "Z")) }
            }))
            add("users", arr(accounts().filter { it["user"].asJsonObject.int("id") in authors }.map { a ->
                val u = a["user"].asJsonObject
                JsonObject().apply {
                    listOf("id", "firstname", "lastname", "mediaAttachmentAvatarId", "jobTitle").forEach { k -> add(k, u[k]) }
                    addProperty("role", mapOf(TEACHER to "TEACHER", DIRECTOR to "DIRECTOR")[profile(a)])
                }
            } + list("children").filter { k -> page.any { k.int("id") in it["sharings"].asJsonObject.ints("userIds") } }.map { k ->
                JsonObject().apply { listOf("id", "firstname", "lastname").forEach { add(it, k[it]) } } // the children a post is shared with
            }))
            add("schools", data["schools"]); add("sections", data["sections"])
        })
    }

    internal fun sendCode(p: Pending): String {
        val code = (100000..999999).random().toString()
        p.code = code; p.sends++; lastTwoFactorCode = code
        if (verbose) println("second-factor code for user ${p.userId}: $code")
        return code
    }

    // ---- endpoints ----
    // each area adds its endpoints in its own file (XRoutes.kt), as an extension of this class
    private val routes: List<Route> = listOf(
        // RestClient: login, second factor, password reset
        Route("POST", "/api/login", false) { c ->
            val a = accounts().firstOrNull { it.str("email").equals(c.body.str("email"), true) }
            when {
                a == null || a.str("password") != c.body.str("password") -> error(401, "INVALID_CREDENTIALS")
                (a.getAsJsonArray("twoFactorMethods")?.size() ?: 0) == 0 ->
                    login(a["user"].asJsonObject.int("id"))
                else -> {
                    val key = UUID.randomUUID().toString()
                    val methods = a.getAsJsonArray("twoFactorMethods").map { it.asString }
                    pending[key] = Pending(a["user"].asJsonObject.int("id"), methods)
                    json(JsonObject().apply {
                        addProperty("error_code", "TWO_FACTOR_LOGIN_REQUIRED")
                        add("login_data", JsonObject().apply { addProperty("key", key); add("methods", gson.toJsonTree(methods)) })
                    }, 403)
                }
            }
        },
        Route("POST", "/api/login/2fa/send-code", false) { c ->
            val p = pending[c.body.str("key")]
            when {
                p == null -> error(403, "INVALID_OR_EXPIRED_TOKEN")
                c.body.str("method") !in p.methods -> error(400, "UNEXPECTED_METHOD")
                p.sends >= MAX_CODE_SENDS -> error(429, "TOO_MANY_REQUESTS")
                else -> { sendCode(p); json(JsonObject()) }
            }
        },
        Route("POST", "/api/login/2fa", false) { c ->
            val key = c.body.str("key")
            val p = pending[key]
            when {
                p == null -> error(403, "INVALID_OR_EXPIRED_TOKEN")
                p.code == null || p.code != c.body.str("validationCode") -> error(400, "INVALID_CODE")
                else -> { pending.remove(key); login(p.userId) }
            }
        },
        Route("POST", "/api/password/forgot", false) { c ->
            val email = c.body.str("email")
            if (accounts().none { it.str("email").equals(email, true) }) error(404, "USER_NOT_FOUND")
            else { passwordResets += email!!; json(JsonObject()) }
        },

        // ApiClient: start path
        Route("GET", "/api/apizz/mobile-device/version", false) { json(data["appVersion"]) },
        Route("GET", "/api/apizz/user/me-with-meta", true) { c -> json(meWithMeta(accountOf(c.me))) },
        Route("GET", "/api/apizz/chat/user-scope", true) { c ->
            val a = accountOf(c.me)
            val sections = sectionIds(a)
            json(JsonObject().apply {
                add("chatUser", JsonObject().apply {
                    addProperty("id", "USER-${c.me}")
                    add("chatUserOptions", JsonObject().apply { add("jsonb", a["chatOptions"] ?: JsonObject()) })
                    add("groups", arr(list("groups").filter { g -> list("schools").any { it.int("groupId") == g.int("id") && it.int("id") in schoolIds(a) } }))
                    add("schools", arr(list("schools").filter { it.int("id") in schoolIds(a) }))
                    add("sections", arr(list("sections").filter { it.int("id") in sections }.map { it.deepCopy().apply { add("school_id", get("schoolId")) } }))
                })
                add("treeScope", tree(a) { scopeOf(listOf(it)) })
                add("completeScope", scopeOf(sections))
                addProperty("canStartNewChannels", !isFamily(a))
                getAsJsonObject("chatUser").add("users", chatUsers(c.me)) // TopicsRoutes.kt
                getAsJsonObject("chatUser").add("chatProhibitedUsers", chatProhibitedUsers(c.me))
            })
        },
        Route("GET", "/api/apizz/v2/poll/answer/scope", true) { c ->
            val a = accountOf(c.me)
            if (isFamily(a)) error(403, "FORBIDDEN") else json(tree(a) { scopeOf(listOf(it)) })
        },
        Route("GET", "/api/brand", false) { c ->
            if (list("schools").none { it.int("id") == c.q("schoolId")?.toIntOrNull() }) error(404, "NOT_FOUND") else json(data["brand"])
        },
        Route("GET", "/api/apizz/settings/limits", true) { json(data["limits"]) },
        Route("GET", "/api/apizz/manager/scope", true) { c -> json(accountOf(c.me)["managerScope"] ?: JsonObject()) },
        Route("GET", "/api/apizz/user/activated-features", true) { c ->
            if (c.q("schoolId")?.toIntOrNull() !in schoolIds(accountOf(c.me))) error(403, "FORBIDDEN")
            else json(JsonObject().apply { add("features", data["features"]) })
        },

        // terms and conditions
        Route("GET", "/api/apizz/user/cgu/child/{id}", true) { c ->
            if (c.params[0].toIntOrNull() !in accountOf(c.me).ints("childIds")) error(403, "FORBIDDEN") else json(data["cgu"])
        },
        Route("GET", "/api/apizz/user/cgu", true) { json(data["cgu"]) },
        Route("PUT", "/api/apizz/user/cgu/accept/child/{id}", true) { c ->
            val a = accountOf(c.me)
            if (c.params[0].toIntOrNull() !in a.ints("childIds")) error(403, "FORBIDDEN") else {
                (a.getAsJsonObject("childCguStatuses") ?: JsonObject().also { a.add("childCguStatuses", it) }).addProperty(c.params[0], true)
                text("OK")
            }
        },
        Route("PUT", "/api/apizz/user/cgu/accept", true) { c -> accountOf(c.me).addProperty("cguStatus", true); text("OK") },

        // news feed (first page of the News tab)
        Route("GET", "/api/apizz/v2/news/feed/feed", true) { c ->
            val a = accountOf(c.me)
            val childIds = c.ints("scope[userIds]")
            val sectionIds = c.ints("scope[sectionIds]")
            val schoolIds = c.ints("scope[schoolIds]")
            if (isChild(a)) { // a child's feed names its own id (NewsfeedVMFactory), under the school's name: its school, section and itself
                val own = ownChild(a)
                return@Route if ((childIds + sectionIds + schoolIds).toSet() != setOf(c.me)) error(403, "FORBIDDEN")
                else feed(c, listOf(own.int("schoolId")), sectionsOfChild(own), listOf(c.me))
            }
            if (!a.ints("childIds").containsAll(childIds) || !sectionIds(a).containsAll(sectionIds) || !schoolIds(a).containsAll(schoolIds)) {
                error(403, "FORBIDDEN")
            } else {
                val children = list("children").filter { it.int("id") in childIds }
                val sections = sectionIds + children.flatMap(::sectionsOfChild) +
                    list("sections").filter { it.int("schoolId") in schoolIds }.map { it.int("id") }
                val schools = schoolIds + sections.map(::schoolOfSection)
                val kids = childIds + list("children").filter { c2 -> sectionsOfChild(c2).any { it in sections } }.map { it.int("id") }
                feed(c, schools.distinct(), sections.distinct(), kids.distinct())
            }
        },
    ) + launchRoutes() + newsRoutes() + topicsRoutes() + managerRoutes() + serviceRoutes()

    companion object {
        const val TEACHER = 0
        const val GUARDIAN = 1
        const val DIRECTOR = 2
        const val CHILD = 7
        const val PAGE_SIZE = 10
        /** Codes a login key may be sent before the server answers 429. */
        const val MAX_CODE_SENDS = 3
    }
}

/** Manual runs: starts the stub on the port given (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080)
    server.verbose = true
    server.start()
    println("Stub server on ${server.baseUrl}")
}
