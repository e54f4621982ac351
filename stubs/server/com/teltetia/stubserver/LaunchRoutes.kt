/*
 * Route handlers for the main screen, profile, settings and sign-up read and change the JSON tree
 * kept in data (accounts, children, groupCodes, temporaryTokens, pushSettings), so a later call
 * sees what an earlier one stored. Sign-up has an order: code-exists stores a register token, and
 * email-exists, validate-email, similar-children and create-account answer 401
 * INVALID_REGISTER_TOKEN unless the Authorization header or the body's token holds one. The
 * validate route marks a temporary token validated, standing in for the mailed link;
 * create-account under the "required" e-mail policy needs such a validated accountCreation token
 * for the address.
 */
package com.teltetia.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.teltetia.stubserver.StubServer.Route
import java.util.UUID

/** Endpoints of the main screen, menu, profile, settings, sign-up. */
internal fun StubServer.launchRoutes(): List<Route> = listOf(
    // my children (ProfileActivity, invite, other guardians); a guardian sees the children it is assigned to
    Route("GET", "/api/apizz/admin/user/children", true) { c ->
        json(JsonObject().apply { add("entities", arr(childrenOf(accountOf(c.me)).map(::childOf))) })
    },
    Route("GET", "/api/apizz/admin/user/child", true) { c ->
        val child = childrenOf(accountOf(c.me)).firstOrNull { it.int("id") == c.q("userId")?.toIntOrNull() }
        if (child == null) error(403, "FORBIDDEN") else json(childOf(child))
    },
    Route("PUT", "/api/apizz/admin/user/child", true) { c ->
        val a = accountOf(c.me)
        val child = childrenOf(a).firstOrNull { it.int("id") == c.body["userId"]?.asInt }
        when {
            child == null -> error(403, "FORBIDDEN")
            a.getAsJsonObject("referentStatus")?.get(child.int("id").toString())?.asBoolean != true -> error(403, "NOT_REFERENT")
            else -> { child.add("mediaAttachmentAvatarId", c.body["newMaAvatarId"]); json(childOf(child)) }
        }
    },

    // account settings
    Route("GET", "/api/apizz/management/account/me", true) { c -> json(profileSettings(accountOf(c.me))) },
    Route("PUT", "/api/apizz/management/account", true) { c ->
        val a = accountOf(c.me)
        c.body["profilePictureMediaAttachmentId"]?.let { a["user"].asJsonObject.add("mediaAttachmentAvatarId", it) }
        c.body.getAsJsonObject("settings")?.entrySet()?.forEach { (k, v) -> settingsOf(a).add(k, v) }
        json(profileSettings(a))
    },
    Route("PUT", "/api/apizz/management/account/password", true) { c ->
        val a = accountOf(c.me)
        val new = c.body.str("newPassword")
        when {
            a.str("password") != c.body.str("oldPassword") -> error(400, "INVALID_PASSWORD")
            new == null || new.length < 8 -> error(400, "PASSWORD_TOO_WEAK")
            else -> { a.addProperty("password", new); json(null) }
        }
    },
    Route("PUT", "/api/apizz/user/language", true) { c ->
        val lang = c.body["language"]?.asInt
        if (lang == null || lang !in 0..7) error(400, "INVALID_LANGUAGE")
        else { accountOf(c.me)["user"].asJsonObject.addProperty("language", lang); json(null) }
    },
    Route("POST", "/api/apizz/management/account/ask-delete", true) { c ->
        accountOf(c.me).addProperty("deletionAsked", true); json(com.google.gson.JsonPrimitive("OK"))
    },
    Route("PUT", "/api/apizz/chat/user-options", true) { c ->
        val a = accountOf(c.me)
        val options = a.getAsJsonObject("chatOptions") ?: JsonObject().also { a.add("chatOptions", it) }
        c.body.entrySet().forEach { (k, v) -> options.add(k, v) }
        json(JsonObject().apply { add("jsonb", options) })
    },
    // push settings of one device (its Firebase token)
    Route("GET", "/api/apizz/management/account/mobile-notification-settings", true) { c ->
        val token = c.q("token")
        if (token.isNullOrEmpty()) error(400, "TOKEN_REQUIRED") else json(pushSettings(c.me, token))
    },
    Route("PUT", "/api/apizz/management/account/mobile-notification-settings", true) { c ->
        val token = c.body.str("token")
        if (token.isNullOrEmpty()) error(400, "TOKEN_REQUIRED") else {
            val s = pushSettings(c.me, token)
            c.body.getAsJsonObject("settings")?.entrySet()?.forEach { (k, v) -> s.getAsJsonObject("settings").add(k, v) }
            s.addProperty("updatedAt", java.time.Instant.now().toString())
            json(s)
        }
    },
    // e-mail validation of a logged-in account: the token is validated when the mailed link is opened
    Route("PUT", "/api/apizz/management/account/validate-email", true) { c ->
        json(JsonObject().apply { addProperty("token", newToken("emailValidation", c.me.toString())) })
    },
    Route("GET", "/api/apizz/token/temporary/is-validated", true) { c -> tokenState(c.q("token"), c.q("type")) },
    // smart TV: the QR code holds a token the TV asked for
    Route("PUT", "/api/apizz/token/temporary/qr-code/validate", true) { c ->
        val t = list("smartTvTokens").firstOrNull { it.str("token") == c.body.str("token") }
        when {
            t == null -> error(404, "TOKEN_NOT_FOUND")
            t.has("userId") -> error(400, "TOKEN_ALREADY_USED")
            else -> { t.addProperty("userId", c.me); StubServer.Answer(200, "") }
        }
    },

    // sign-up with a child's code or a group code (the reCAPTCHA token is checked by the app's stand-in)
    Route("POST", "/api/register/code-exists", false) { c ->
        val code = c.body.str("code")
        val child = list("children").firstOrNull { it.str("code").equals(code, true) }
        val group = list("groupCodes").firstOrNull { it.str("code").equals(code, true) }
        when {
            c.body.str("token").isNullOrEmpty() -> error(400, "RECAPTCHA_REQUIRED")
            child == null && group == null -> json(JsonObject().apply { addProperty("exists", false) })
            else -> json(JsonObject().apply {
                addProperty("exists", true)
                addProperty("emailPolicy", data["emailPolicy"]?.asString ?: "none")
                if (child != null) add("childInfo", JsonObject().apply {
                    listOf("id", "firstname", "lastname", "birthday", "schoolId").forEach { k -> add(k, child[k]) }
                })
                addProperty("recaptchaJwtValidator", newToken("register", code!!))
                addProperty("isAlreadyLinked", c.userId != null && child != null && child.int("id") in accountOf(c.me).ints("childIds"))
            })
        }
    },
    Route("POST", "/api/register/email-exists", false) { c ->
        registerToken(c) ?: accounts().firstOrNull { it.str("email").equals(c.body.str("email"), true) }.let { a ->
            json(JsonObject().apply { addProperty("exists", a != null); addProperty("isGuardian", a != null && isGuardian(a)) })
        }
    },
    Route("POST", "/api/register/validate-email", false) { c ->
        registerToken(c) ?: json(JsonObject().apply { addProperty("token", newToken("accountCreation", c.body.str("email")!!.lowercase())) })
    },
    Route("GET", "/api/apizz/token/temporary/unlogged/is-validated", false) { c -> tokenState(c.q("token"), c.q("type")) },
    /** The link of a validation mail: a test "clicks" it with the token. */
    Route("GET", "/api/token/temporary/validate", false) { c ->
        val t = list("temporaryTokens").firstOrNull { it.str("token") == c.q("token") }
        if (t == null) error(404, "TOKEN_NOT_FOUND") else {
            t.addProperty("validated", true)
            // a logged-in account's own address (validate-email): the account's email is validated
            if (t.str("type") == "emailValidation") accountOf(t.str("subject")!!.toInt()).addProperty("emailValidatedAt", java.time.Instant.now().toString())
            text("validated")
        }
    },
    // a group code: the children of its section whose name or birthday match
    Route("POST", "/api/register/similar-children", false) { c ->
        registerToken(c) ?: run {
            val group = list("groupCodes").firstOrNull { it.str("code").equals(c.body.str("code"), true) }
            val child = c.body.getAsJsonObject("child") ?: JsonObject()
            val found = if (group == null) emptyList() else list("children").filter { k ->
                group.int("sectionId") in sectionsOfChild(k) && (k.str("birthday") == child.str("birthday")?.take(10) ||
                    k.str("lastname").equals(child.str("lastname"), true))
            }
            json(JsonObject().apply { add("children", arr(found.map(::childOf))) })
        }
    },
    Route("POST", "/api/register/create-account", false) { c ->
        registerToken(c) ?: run {
            val email = c.body.str("email")?.lowercase()
            val password = c.body.str("password")
            val profile = c.body.getAsJsonObject("profile") ?: JsonObject()
            val policy = data["emailPolicy"]?.asString ?: "none"
            // any of the address's validation mails (a resend makes another) may be the one whose link was clicked
            val validated = list("temporaryTokens").any { it.str("subject") == email && it.str("type") == "accountCreation" && it["validated"]?.asBoolean == true }
            when {
                email == null || !Regex("^[^@\\s]+@[^@\\s]+\\.[a-z]{2,}$").matches(email) -> error(400, "INVALID_EMAIL")
                accounts().any { it.str("email") == email } -> error(400, "EMAIL_ALREADY_USED")
                password == null || password.length < 8 -> error(400, "PASSWORD_TOO_WEAK")
                profile.str("firstname").isNullOrBlank() || profile.str("lastname").isNullOrBlank() -> error(400, "INVALID_PROFILE")
                policy == "required" && !validated -> error(400, "EMAIL_NOT_VALIDATED")
                else -> {
                    val childId = childFromCode(c) ?: return@run error(400, "INVALID_CHILD")
                    val id = nextUserId()
                    data.getAsJsonArray("accounts").add(JsonObject().apply {
                        addProperty("email", email); addProperty("password", password); add("twoFactorMethods", JsonArray())
                        add("user", JsonObject().apply {
                            addProperty("id", id); addProperty("accountId", id); addProperty("profileType", StubServer.GUARDIAN)
                            add("firstname", profile["firstname"]); add("lastname", profile["lastname"]); addProperty("termsAccepted", false)
                        })
                        add("childIds", ids(listOf(childId))); add("childCguStatuses", JsonObject())
                        add("referentStatus", JsonObject().apply { add(childId.toString(), profile["referent"]) })
                        add("relationships", JsonObject().apply { add(childId.toString(), profile["relationship"]) })
                    })
                    json(JsonObject().apply { addProperty("childId", childId) })
                }
            }
        }
    },
    Route("POST", "/api/apizz/user/register/add-child", true) { c ->
        val a = accountOf(c.me)
        val childId = childFromCode(c) ?: return@Route error(400, "INVALID_CHILD")
        if (childId in a.ints("childIds")) return@Route error(409, "ALREADY_LINKED")
        a.add("childIds", ids(a.ints("childIds") + childId))
        val profile = c.body.getAsJsonObject("profile") ?: JsonObject()
        (a.getAsJsonObject("referentStatus") ?: JsonObject().also { a.add("referentStatus", it) }).add(childId.toString(), profile["referent"])
        (a.getAsJsonObject("relationships") ?: JsonObject().also { a.add("relationships", it) }).add(childId.toString(), profile["relationship"])
        json(JsonObject().apply { addProperty("childId", childId) })
    },
)

/** A child as ApiClient's Child: its code, sections and the guardians assigned to it. */
private fun StubServer.childOf(child: JsonObject): JsonObject = child.deepCopy().apply {
    val id = child.int("id")
    add("assignments", arr(sectionsOfChild(child).map { s -> JsonObject().apply { addProperty("ownerId", id); addProperty("sectionId", s); addProperty("schoolId", schoolOfSection(s)) } }))
    add("isAssignedBy", arr(accounts().filter { id in it.ints("childIds") }.map { a ->
        val u = a["user"].asJsonObject
        JsonObject().apply {
            addProperty("id", u.int("id")); addProperty("ownerId", u.int("id")); addProperty("userId", id)
            add("owner", JsonObject().apply {
                listOf("id", "firstname", "lastname", "mediaAttachmentAvatarId").forEach { k -> add(k, u[k]) }
                addProperty("email", a.str("email"))
            })
            add("guardianRelationshipData", JsonObject().apply {
                add("positionCd", a.getAsJsonObject("relationships")?.get(id.toString()))
                addProperty("referent", a.getAsJsonObject("referentStatus")?.get(id.toString())?.asBoolean == true)
            })
        }
    }))
}

/** Children and accounts share one space of user ids (a child's own account has its child's id). */
private fun StubServer.nextUserId() = (accounts().map { it["user"].asJsonObject.int("id") } + list("children").map { it.int("id") }).maxOf { it } + 1

private fun StubServer.settingsOf(a: JsonObject): JsonObject = a.getAsJsonObject("settings") ?: JsonObject().apply {
    listOf("weeklyNotifications", "birthdayNotifications", "newPostalCardNotifications", "newGuardianOnReferentChildNotifications",
        "emailModerationNotifications", "showPhoneNumberInContacts").forEach { addProperty(it, true) }
    addProperty("allowControlByAdministrator", false)
    add("twoFactorAuthModes", a["twoFactorMethods"] ?: JsonArray())
    a.add("settings", this)
}

private fun StubServer.profileSettings(a: JsonObject): JsonObject {
    val u = a["user"].asJsonObject
    val settings = settingsOf(a)
    settings["twoFactorAuthModes"]?.let { a.add("twoFactorMethods", it) } // the second factor asked at login
    return JsonObject().apply {
        addProperty("id", u.int("id")); add("firstname", u["firstname"]); add("lastname", u["lastname"])
        addProperty("email", a.str("email")); addProperty("country", "FR"); addProperty("avatar", u["mediaAttachmentAvatarId"]?.toString() ?: "")
        add("settings", settings); addProperty("job_title", u.str("jobTitle") ?: ""); addProperty("phone_number_1", u.str("phoneNumber") ?: "")
        add("email_validated_at", a["emailValidatedAt"]); add("terms_accepted_at", a["termsAcceptedAt"])
    }
}

/** The push notification types (the "type" of a push, the keys of a device's settings). */
private val pushTypes = listOf("news", "news-professional", "news-pending-moderation", "new-event", "event-reminder",
    "daily-transmission-for-child", "automatic-daily-transmission-published", "new-postal-card", "news-reaction-level",
    "guardian-registration-level", "chat-message", "extra-days-state-accepted", "extra-days-state-refused", "manager-new-absence",
    "manager-absence-cancelled", "manager-new-extra-day", "manager-extra-day-cancelled", "manager-extra-day-status-change",
    "manager-new-suggestion") + listOf("visitation", "conviviality", "family-link").flatMap { f ->
    listOf("new-reservation", "reservation-confirmed", "reservation-cancelled", "reservation-denied", "alert-before").map { "$f-$it" }
}

/** The push settings of a user's device, created all on at its first call. */
private fun StubServer.pushSettings(userId: Int, token: String): JsonObject {
    val all = data.getAsJsonArray("pushSettings") ?: JsonArray().also { data.add("pushSettings", it) }
    all.map { it.asJsonObject }.firstOrNull { it.int("userId") == userId && it.str("token") == token }?.let { return it }
    val now = java.time.Instant.now().toString()
    return JsonObject().apply {
        addProperty("id", all.size() + 1); addProperty("token", token); addProperty("userId", userId)
        add("settings", JsonObject().apply { pushTypes.forEach { addProperty(it, true) } }); addProperty("createdAt", now); addProperty("updatedAt", now)
        all.add(this)
    }
}

private fun StubServer.newToken(type: String, subject: String): String {
    val all = data.getAsJsonArray("temporaryTokens") ?: JsonArray().also { data.add("temporaryTokens", it) }
    val token = UUID.randomUUID().toString()
    all.add(JsonObject().apply { addProperty("token", token); addProperty("type", type); addProperty("subject", subject); addProperty("validated", false) })
    return token
}

private fun StubServer.tokenState(token: String?, type: String?): StubServer.Answer {
    // Both the token and its type must match, so a validated register token asked for as
    // accountCreation still answers 404 TOKEN_NOT_FOUND.
    val t = data.getAsJsonArray("temporaryTokens")?.map { it.asJsonObject }?.firstOrNull { it.str("token") == token && it.str("type") == type }
    return if (t == null) error(404, "TOKEN_NOT_FOUND") else json(JsonObject().apply { add("validated", t["validated"]) })
}

/** The unlogged register calls carry the JWT of the code check ("bearer <jwt>"): null when it is one. */
private fun StubServer.registerToken(c: StubServer.Call): StubServer.Answer? {
    val jwt = c.ex.requestHeaders.getFirst("Authorization")?.substringAfter(' ')
    val body = c.body.str("token")
    // For example, the header "Bearer abc" gives jwt "abc", and the call passes when a stored
    // token of type register equals "abc" or equals the body's token field.
    val ok = data.getAsJsonArray("temporaryTokens")?.any { t -> t.asJsonObject.str("type") == "register" && t.asJsonObject.str("token").let { it == jwt || it == body } } == true
    return if (ok) null else error(401, "INVALID_REGISTER_TOKEN")
}

/**
 * The child a register call names: a child's own code, or a group code and the child's names and
 * birthday (the match picked among similar children, or a new child of that section).
 */
private fun StubServer.childFromCode(c: StubServer.Call): Int? {
    val code = c.body.str("code")
    list("children").firstOrNull { it.str("code").equals(code, true) }?.let { return it.int("id") }
    val group = list("groupCodes").firstOrNull { it.str("code").equals(code, true) } ?: return null
    val child = c.body.getAsJsonObject("child") ?: return null
    val first = child.str("firstname"); val last = child.str("lastname"); val birthday = child.str("birthday")?.take(10)
    if (first.isNullOrBlank() || last.isNullOrBlank() || birthday == null) return null
    list("children").firstOrNull { group.int("sectionId") in sectionsOfChild(it) && it.str("firstname").equals(first, true) &&
        it.str("lastname").equals(last, true) && it.str("birthday") == birthday }?.let { return it.int("id") }
    // A group code whose first name, last name and birthday match no child of its section makes a
    // new child. Its id is one more than the highest account or child id: for example, accounts 1
    // and 5 and children 3 and 7 give 8. The new child has the code CHILD8 and is placed in that
    // section and its school.
    val id = nextUserId()
    data.getAsJsonArray("children").add(JsonObject().apply {
        addProperty("id", id); addProperty("code", "CHILD$id"); addProperty("firstname", first); addProperty("lastname", last)
        addProperty("birthday", birthday); addProperty("schoolId", schoolOfSection(group.int("sectionId"))); add("childSectionIds", ids(listOf(group.int("sectionId"))))
    })
    return id
}
