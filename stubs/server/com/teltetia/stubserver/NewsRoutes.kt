/*
 * Serves the app's news-feed, publication, poll, folder and gallery calls by reading and changing,
 * in place, the JSON lists held in data, such as posts, pendingPosts, postalCards, children and
 * sections. Read routes first widen the caller's requested scope with scope, which gives null for
 * anything outside the caller's own account. They then keep the publications whose sharings meet
 * that scope, through shared. page sorts the result newest first by createdAt and cuts out the
 * requested page. writePost, writeGallery, writeFolder and writePoll first check their own body,
 * then hand off to write. write checks the audience and adds a new publication to its list before
 * running its fill callback, so writePoll's callback can find that entry by the identity of its
 * reference object.
 */
package com.teltetia.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.teltetia.stubserver.StubServer.Route

/**
 * The scope a feed-like call names (scope[userIds] = children or the caller, scope[sectionIds], scope[schoolIds]),
 * widened as the feed does: a child's sections, a school's sections, the children of those sections.
 * Null when it names something outside the caller's own scope.
 */
private class Scope(val schools: List<Int>, val sections: List<Int>, val kids: List<Int>)

private fun StubServer.scope(c: StubServer.Call): Scope? {
    val a = accountOf(c.me)
    val childIds = c.ints("scope[userIds]").filter { it != c.me }
    val sectionIds = c.ints("scope[sectionIds]")
    val schoolIds = c.ints("scope[schoolIds]")
    if (!a.ints("childIds").containsAll(childIds) || !sectionIds(a).containsAll(sectionIds) || !schoolIds(a).containsAll(schoolIds)) return null
    val sections = (sectionIds + list("children").filter { it.int("id") in childIds }.flatMap(::sectionsOfChild) +
        list("sections").filter { it.int("schoolId") in schoolIds }.map { it.int("id") }).distinct()
    val kids = childIds + list("children").filter { k -> sectionsOfChild(k).any { it in sections } }.map { it.int("id") }
    return Scope((schoolIds + sections.map(::schoolOfSection)).distinct(), sections, kids.distinct())
}

private fun StubServer.shared(p: JsonObject, s: Scope): Boolean {
    val sh = p["sharings"].asJsonObject
    return sh.ints("schoolIds").any { it in s.schools } || sh.ints("sectionIds").any { it in s.sections } || sh.ints("userIds").any { it in s.kids }
}

/** A page of publications in the feed's shape (newsList, users, schools, sections). */
private fun StubServer.page(c: StubServer.Call, posts: List<JsonObject>, pageSize: Int = StubServer.PAGE_SIZE): StubServer.Answer {
    val page = posts.sortedByDescending { it.str("createdAt") }.drop((c.q("page")?.toInt() ?: 0) * pageSize).take(pageSize)
    val authors = page.mapNotNull { it["reference"]?.asJsonObject?.get("owner_id")?.asInt }.toSet()
    return json(JsonObject().apply {
        add("newsList", arr(page.map { shown(it, c.me, listOf()) }))
        add("users", arr(accounts().map { it["user"].asJsonObject }.filter { it.int("id") in authors }.map { u ->
            JsonObject().apply { listOf("id", "firstname", "lastname", "mediaAttachmentAvatarId", "jobTitle").forEach { k -> add(k, u[k]) } }
        }))
        add("schools", data["schools"]); add("sections", data["sections"])
    })
}

/**
 * A copy of a publication as the app reads it. A poll lists only the options someone chose (DefaultHolder offers editing
 * a poll with no voters), and [me] among the voters of the option [kids] chose: a guardian answers for the current child,
 * and the feed's and the polls list's rows look for the guardian's own id.
 */
internal fun StubServer.shown(p: JsonObject, me: Int, kids: List<Int>): JsonObject = p.deepCopy().apply {
    val owners = getAsJsonObject("poll")?.getAsJsonObject("optionOwnerIds") ?: return@apply
    getAsJsonObject("poll").add("optionOwnerIds", JsonObject().apply {
        owners.entrySet().filter { it.value.asJsonArray.size() > 0 }.forEach { (k, v) ->
            val voters = v.asJsonArray.map { it.asInt }
            add(k, ids(if (voters.any { it in kids } && me !in voters) voters + me else voters))
        }
    })
}

private fun StubServer.post(refId: Int, vararg types: String) =
    list("posts").firstOrNull { it["reference"].asJsonObject.int("id") == refId && it.str("referenceType") in types }

/** Deletes a publication of these types: its owner, or a director/teacher of a school it is shared with. */
private fun StubServer.delete(c: StubServer.Call, vararg types: String): StubServer.Answer {
    val p = post(c.params[0].toInt(), *types) ?: return error(404, "NOT_FOUND")
    val a = accountOf(c.me)
    if (isGuardian(a) || (p["reference"].asJsonObject.int("owner_id") != c.me && !shared(p, Scope(schoolIds(a), sectionIds(a), listOf())))) {
        return error(403, "FORBIDDEN")
    }
    data.getAsJsonArray("posts").remove(p)
    return if ("POLL" in types) json(JsonObject()) else text("\"OK\"") // ApiClient.deletePollV2 reads an object
}

private fun StubServer.reactionLists(p: JsonObject): JsonObject =
    p.getAsJsonObject("reactions").getAsJsonObject("reactionKeyTypeValueUserId")

/** The children of these schools, whose posts a school's moderator sees. */
private fun StubServer.childrenOfSchools(schools: List<Int>) = list("children").filter { it.int("schoolId") in schools }.map { it.int("id") }

/**
 * Writes a publication of [type] from a create or update body: [id] 0 creates it (in the feed, or pending when
 * its author's posts are moderated), else updates the one of that id, which the caller owns or, a director, moderates (a
 * pending one is then published). The audience must lie in the caller's scope; guardians don't publish. Attachment ids
 * already known keep their files.
 */
private fun StubServer.write(c: StubServer.Call, type: String, id: Int, sharings: JsonObject?, attachments: List<Int>, fill: (JsonObject) -> Unit): StubServer.Answer {
    val a = accountOf(c.me)
    val schools = sharings?.ints("schoolIds").orEmpty()
    val sections = sharings?.ints("sectionIds").orEmpty()
    val kids = sharings?.ints("childIds").orEmpty()
    val mySections = sectionIds(a)
    if (isGuardian(a) || !schoolIds(a).containsAll(schools) || !mySections.containsAll(sections) ||
        !list("children").filter { k -> sectionsOfChild(k).any { it in mySections } }.map { it.int("id") }.containsAll(kids)) return error(403, "FORBIDDEN")
    if (schools.isEmpty() && sections.isEmpty() && kids.isEmpty()) return error(400, "NO_SHARING")
    val p = if (id == 0) {
        val next = (list("posts") + list("pendingPosts")).maxOf { it.int("id") } + 1
        val now = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC))
        gson.fromJson("""{"id":$next,"referenceType":"$type","reference":{"id":$next,"owner_id":${c.me},"created_at":"$now"},
            "reactions":{"reactionKeyTypeValueUserId":{"TYPE1":[],"TYPE2":[],"TYPE3":[],"TYPE5":[]}},"views":{"userIds":[]},
            "attachments":[],"createdAt":"$now"}""", JsonObject::class.java).also {
            val moderated = a["moderationEnabled"]?.asBoolean == true && a["isModerator"]?.asBoolean != true
            data.getAsJsonArray(if (moderated) "pendingPosts" else "posts").add(it)
        }
    } else {
        val pending = list("pendingPosts").firstOrNull { it.int("id") == id && it.str("referenceType") == type }
        val p = pending ?: post(id, type) ?: return error(404, "NOT_FOUND")
        val moderator = profile(a) == StubServer.DIRECTOR && shared(p, Scope(schoolIds(a), mySections, childrenOfSchools(schoolIds(a))))
        if (p["reference"].asJsonObject.int("owner_id") != c.me && !moderator) return error(403, "FORBIDDEN")
        if (pending != null && moderator) { data.getAsJsonArray("pendingPosts").remove(p); data.getAsJsonArray("posts").add(p) }
        p
    }
    val old = p.getAsJsonArray("attachments").associateBy { it.asJsonObject.int("id") }
    p.add("attachments", arr(attachments.map { old[it] ?: JsonObject().apply { addProperty("id", it) } }))
    p.add("sharings", JsonObject().apply { add("schoolIds", ids(schools)); add("sectionIds", ids(sections)); add("userIds", ids(kids)) })
    p.add("publishedAt", c.body["publishedAt"] ?: com.google.gson.JsonNull.INSTANCE)
    fill(p["reference"].asJsonObject)
    return json(com.google.gson.JsonPrimitive(p.int("id").toString()))
}

/** A poll's body (SondageDto): the question, two or more options, who answers. */
private fun StubServer.writePoll(c: StubServer.Call, id: Int): StubServer.Answer {
    val b = c.body
    val options = b["options"]?.asJsonArray?.map { it.asString }.orEmpty()
    if (b.str("question").isNullOrBlank() || options.size < 2) return error(400, "INVALID_POLL")
    val sharings = JsonObject().apply { listOf("childIds", "sectionIds", "schoolIds").forEach { k -> add(k, b[k]?.takeIf { it.isJsonArray } ?: JsonArray()) } }
    return write(c, "POLL", id, sharings, listOf()) { r ->
        r.addProperty("question", b.str("question")); r.addProperty("targetMode", b["targetMode"].asInt)
        if (id == 0) r.addProperty("enabled", true)
        val p = (list("posts") + list("pendingPosts")).first { it["reference"].asJsonObject === r }
        p.add("poll", JsonObject().apply {
            addProperty("pollId", r.int("id")); addProperty("question", b.str("question"))
            add("optionList", arr(options.mapIndexed { i, o -> JsonObject().apply { addProperty("id", "${i + 1}"); addProperty("name", o); addProperty("answers", 0) } }))
            add("optionOwnerIds", JsonObject().apply { options.indices.forEach { add("OPTION-${it + 1}", JsonArray()) } })
        })
    }.let { if (it.code == 200) json(JsonObject().apply { addProperty("id", it.body.trim('"').toInt()) }) else it }
}

private fun StubServer.Call.idOf(k: String) = body[k]?.asInt ?: 0
private fun StubServer.Call.mediaIds(k: String) = body[k]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }.orEmpty()

/** Endpoints of the news feed, publications, uploads, polls, albums, documents. */
internal fun StubServer.newsRoutes(): List<Route> = listOf(
    // reactions: one per user and publication (a postal card is news too)
    Route("PUT", "/api/apizz/v2/news/reactions", true) { c ->
        val type = c.body["reactionType"]?.asInt
        val p = (list("posts") + list("postalCards")).firstOrNull { it.int("id") == c.body["newsId"]?.asInt }
        when {
            p == null -> error(404, "NOT_FOUND")
            type !in data["features"].asJsonObject["communication"].asJsonObject["params"].asJsonObject.ints("allowedReactions") -> error(400, "INVALID_REACTION")
            else -> {
                val lists = reactionLists(p)
                lists.entrySet().forEach { (_, v) -> v.asJsonArray.remove(com.google.gson.JsonPrimitive(c.me)) }
                (lists.getAsJsonArray("TYPE$type") ?: JsonArray().also { lists.add("TYPE$type", it) }).add(c.me)
                json(JsonObject())
            }
        }
    },
    Route("DELETE", "/api/apizz/v2/news/reactions/{id}", true) { c ->
        val p = (list("posts") + list("postalCards")).firstOrNull { it.int("id") == c.params[0].toIntOrNull() } ?: return@Route error(404, "NOT_FOUND")
        reactionLists(p).entrySet().forEach { (_, v) -> v.asJsonArray.remove(com.google.gson.JsonPrimitive(c.me)) }
        json(JsonObject())
    },

    // unread messages of the caller's topics
    Route("GET", "/api/apizz/v2/news/notifications/messages/count", true) { c ->
        val count = list("topics").filter { c.me in it.ints("userIds") }.flatMap { it.getAsJsonArray("messages").map { m -> m.asJsonObject } }
            .count { it.int("ownerUserId") != c.me && c.me !in it.ints("seen") }
        json(JsonObject().apply { addProperty("newMessages", count) })
    },

    // publications waiting for moderation: the caller's own (sections), or those to moderate (schools)
    Route("GET", "/api/apizz/v2/news/notifications/waiting-moderation", true) { c ->
        page(c, list("pendingPosts").filter { it["reference"].asJsonObject.int("owner_id") == c.me })
    },
    Route("GET", "/api/apizz/v2/news/notifications/to-moderate", true) { c ->
        val a = accountOf(c.me)
        val schools = c.ints("schoolIds")
        if (profile(a) != StubServer.DIRECTOR || !schoolIds(a).containsAll(schools)) error(403, "FORBIDDEN")
        else page(c, list("pendingPosts").filter { shared(it, Scope(schools, list("sections").filter { s -> s.int("schoolId") in schools }.map { s -> s.int("id") }, childrenOfSchools(schools))) })
    },

    // deletions by reference type
    Route("DELETE", "/api/apizz/posts/{id}", true) { c -> delete(c, "POST") },
    Route("DELETE", "/api/apizz/v2/poll/{id}", true) { c -> delete(c, "POLL") },
    Route("DELETE", "/api/apizz/folders/{id}", true) { c -> delete(c, "FOLDER") },
    Route("DELETE", "/api/apizz/galleries/{id}", true) { c -> delete(c, "GALLERY") },

    // polls: the list, an answer for the caller or its children, visibility
    Route("GET", "/api/apizz/v2/news/feed/polls", true) { c ->
        val s = scope(c) ?: return@Route error(403, "FORBIDDEN")
        page(c, list("posts").filter { it.str("referenceType") == "POLL" && shared(it, s) }, c.q("pageSize")?.toIntOrNull() ?: StubServer.PAGE_SIZE)
    },
    Route("POST", "/api/apizz/v2/poll/{id}/answer", true) { c ->
        val p = post(c.params[0].toInt(), "POLL") ?: return@Route error(404, "NOT_FOUND")
        val poll = p.getAsJsonObject("poll")
        val option = c.body["optionId"]?.asInt
        val users = c.body.ints("userIds")
        when {
            poll.getAsJsonArray("optionList").none { it.asJsonObject.str("id") == option.toString() } -> error(400, "INVALID_OPTION")
            users.isEmpty() || users.any { it != c.me && it !in accountOf(c.me).ints("childIds") } -> error(403, "FORBIDDEN")
            else -> {
                val owners = poll.getAsJsonObject("optionOwnerIds")
                users.forEach { u -> owners.entrySet().forEach { (_, v) -> v.asJsonArray.remove(com.google.gson.JsonPrimitive(u)) } }
                (owners.getAsJsonArray("OPTION-$option") ?: JsonArray().also { owners.add("OPTION-$option", it) }).apply { users.forEach(::add) }
                poll.getAsJsonArray("optionList").forEach { o ->
                    o.asJsonObject.addProperty("answers", owners.getAsJsonArray("OPTION-" + o.asJsonObject.str("id"))?.size() ?: 0)
                }
                json(JsonObject())
            }
        }
    },
    Route("PUT", "/api/apizz/v2/poll/{id}/visibility", true) { c ->
        val p = post(c.params[0].toInt(), "POLL") ?: return@Route error(404, "NOT_FOUND")
        if (isGuardian(accountOf(c.me))) error(403, "FORBIDDEN")
        else { p["reference"].asJsonObject.addProperty("enabled", c.body["visible"].asBoolean); Answer204 }
    },

    // media links: the address the file is served at
    Route("GET", "/api/apizz/media-attachment", true) { c ->
        val key = c.q("key")
        if (key.isNullOrEmpty()) error(400, "MISSING_KEY") else json(JsonObject().apply { addProperty("mediaUrl", "${baseUrl}media/$key") })
    },

    // documents: folders of a directory (none: the root), searched by title; the directories
    Route("GET", "/api/apizz/v2/news/feed/folders", true) { c ->
        val s = scope(c) ?: return@Route error(403, "FORBIDDEN")
        val dir = c.q("directoryId")?.toIntOrNull() ?: 0
        val search = c.q("folderTitleSearch")?.lowercase()
        page(c, list("posts").filter {
            it.str("referenceType") == "FOLDER" && shared(it, s) && (it["directoryId"]?.asInt ?: 0) == dir &&
                (search == null || it["reference"].asJsonObject.str("title").orEmpty().lowercase().contains(search))
        })
    },
    Route("GET", "/api/apizz/folders/directories/list", true) { c ->
        val s = scope(c) ?: return@Route error(403, "FORBIDDEN")
        json(arr(list("directories").filter { d -> d.int("schoolId") in s.schools }.map { d ->
            JsonObject().apply {
                add("id", d["id"]); add("name", d["name"])
                addProperty("fileCount", list("posts").count { it["directoryId"]?.asInt == d.int("id") && shared(it, s) })
            }
        }))
    },
    // writing: the publishing scope, posts, albums, folders, polls, created or updated
    Route("GET", "/api/apizz/scope/user/news/classic", true) { c ->
        val a = accountOf(c.me)
        val sections = sectionIds(a)
        val target = if (isGuardian(a)) JsonObject() else JsonObject().apply {
            add("schoolIds", ids(a.ints("schoolIds"))); add("sectionIds", ids(sections))
            add("childIds", ids(list("children").filter { k -> sectionsOfChild(k).any { it in sections } }.map { it.int("id") }))
        }
        json(JsonObject().apply { add("treeScope", target); addProperty("canPublish", !isGuardian(a)); add("completeScope", target); add("targetScope", target) })
    },
    Route("POST", "/api/apizz/posts/new", true) { c -> writePost(c, 0) },
    Route("PUT", "/api/apizz/posts/update", true) { c -> writePost(c, c.idOf("postId")) },
    Route("POST", "/api/apizz/galleries/new", true) { c -> writeGallery(c, 0) },
    Route("PUT", "/api/apizz/galleries/update", true) { c -> writeGallery(c, c.idOf("galleryId")) },
    Route("POST", "/api/apizz/folders/new", true) { c -> writeFolder(c, 0) },
    Route("PUT", "/api/apizz/folders/update", true) { c -> writeFolder(c, c.idOf("folderId")) },
    Route("POST", "/api/apizz/v2/poll", true) { c -> writePoll(c, 0) },
    Route("PUT", "/api/apizz/v2/poll/{id}", true) { c -> writePoll(c, c.params[0].toInt()) },
)

private val Answer204 = StubServer.Answer(204, "")

private fun StubServer.writePost(c: StubServer.Call, id: Int) =
    if (c.body.str("content").isNullOrBlank() && c.mediaIds("mediaAttachments").isEmpty()) error(400, "EMPTY_POST")
    else write(c, "POST", id, c.body["sharings"]?.asJsonObject, c.mediaIds("mediaAttachments")) { it.addProperty("content", c.body.str("content")) }

private fun StubServer.writeGallery(c: StubServer.Call, id: Int) =
    if (c.mediaIds("mediaAttachments").isEmpty()) error(400, "NO_PHOTO")
    else write(c, "GALLERY", id, c.body["sharings"]?.asJsonObject, c.mediaIds("mediaAttachments")) { it.addProperty("title", c.body.str("title")) }

private fun StubServer.writeFolder(c: StubServer.Call, id: Int): StubServer.Answer {
    val file = c.body["mediaAttachment"]?.asInt ?: 0
    return if (file == 0) error(400, "NO_FILE")
    else write(c, "FOLDER", id, c.body["sharings"]?.asJsonObject, listOf(file)) { r ->
        r.addProperty("content", c.body.str("content")); c.body.str("title")?.takeIf { it.isNotEmpty() }?.let { r.addProperty("title", it) }
    }
}
