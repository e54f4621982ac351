/*
 * Answers the app's calls for absences, extra days, staff slot requests, the flower shop, the
 * satisfaction survey, the daily log and the legacy parent requests, all by reading and changing
 * the JSON seed held in data. Most handlers first check the caller's scope from accountOf(c.me),
 * using child ids, school ids or profile, and answer 403 or 404 when it fails. They then check the
 * body and answer 400 or 409 when it is wrong. Accepted writes are added to or edited in the seed
 * arrays, so later reads in the same run see them. managerRoutes() joins the three route lists.
 * Dates go through wall(), which drops their offset.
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
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME

/*
 * Endpoints of the absences, extra days, family requests, shop, survey, daily log.
 * Seed: "manager" (inscriptions, whose holders are in the guardian's managerScope; contract hours and school opening per
 * weekday 1..7, closings, suggestions, media), "familyRequests", "shop", "nua", "daily".
 * The card payment of an order is not handled here: an order is stored unpaid ("paid": false).
 */

/** The error bodies of these endpoints: {"errorCode": ...} (manager) and {"errorMessage": ...} (shop). */
private fun StubServer.fail(code: Int, errorCode: String, key: String = "errorCode") =
    json(JsonObject().apply { addProperty(key, errorCode) }, code)

private fun StubServer.m(k: String): JsonArray = data.getAsJsonObject("manager").getAsJsonArray(k)
private fun StubServer.mo(k: String): JsonObject = data.getAsJsonObject("manager").getAsJsonObject(k)
private fun JsonArray.objs() = map { it.asJsonObject }
private fun StubServer.nextId(a: JsonArray, from: Int) = (a.objs().maxOfOrNull { it["id"].asInt } ?: from) + 1

/** A date-time as the app writes it ("…T08:30:00.000+01:00", "…T08:30:00") or a bare date, as wall time. */
private fun wall(s: String): LocalDateTime = when {
    s.length == 10 -> LocalDate.parse(s).atStartOfDay()
    s.endsWith("Z") || s.lastIndexOf('+') > 10 || s.lastIndexOf('-') > 10 -> OffsetDateTime.parse(s).toLocalDateTime()
    else -> LocalDateTime.parse(s)
}

/** The inscription of a guardian's child (its id as sent), or null when it is not theirs. */
private fun StubServer.inscriptionOf(me: Int, id: Int?): JsonObject? =
    m("inscriptions").objs().firstOrNull { it["id"].asInt == id && it["childId"].asInt in accountOf(me).ints("childIds") }

private fun StubServer.child(id: Int) = list("children").first { it.int("id") == id }

private fun StubServer.withInscription(o: JsonObject): JsonObject = o.deepCopy().apply {
    val i = m("inscriptions").objs().first { it["id"].asInt == o["inscriptionId"].asInt }
    add("inscription", JsonObject().apply {
        add("child", child(i["childId"].asInt)); add("childId", i["childId"]); add("schoolId", i["schoolId"]); addProperty("status", 1)
    })
}

/** Opening hours ["HH:mm","HH:mm"] of a weekday, from contractHours or schoolOpening, if any. */
private fun StubServer.hours(k: String, d: LocalDate): List<String>? =
    mo(k).getAsJsonArray(d.dayOfWeek.value.toString())?.map { it.asString }

private fun StubServer.closed(d: LocalDate) = m("closings").any { c ->
    val a = c.asJsonArray
    !d.isBefore(LocalDate.parse(a[0].asString.take(10))) && d.atStartOfDay().isBefore(LocalDateTime.parse(a[1].asString))
}

/** Another live absence or extra day of the inscription that overlaps [start, end). */
private fun StubServer.overlaps(inscriptionId: Int, start: LocalDateTime, end: LocalDateTime) =
    m("absences").objs().filter { it["status"].asInt != 2 } .plus(m("extraDays").objs().filter { it["status"].asInt !in listOf(2, 4) })
        .any { it["inscriptionId"].asInt == inscriptionId && wall(it["startsAt"].asString) < end && start < wall(it["endsAt"].asString) }

private fun StubServer.byMonth(k: String, c: StubServer.Call): StubServer.Answer {
    val i = inscriptionOf(c.me, c.params[0].toIntOrNull()) ?: return fail(403, "INVALID_SCOPE")
    val month = YearMonth.of(c.q("year")!!.toInt(), c.q("month")!!.toInt())
    val statuses = c.ints("statuses")
    return json(arr(m(k).objs().filter {
        it["inscriptionId"].asInt == i["id"].asInt && YearMonth.from(wall(it["startsAt"].asString)) == month &&
            (statuses.isEmpty() || it["status"].asInt in statuses)
    }.sortedBy { it["startsAt"].asString }.map { withInscription(it) }))
}

/** The stored request of this guardian (absences or extraDays), by path id. */
private fun StubServer.mine(k: String, c: StubServer.Call): JsonObject? =
    m(k).objs().firstOrNull { it["id"].asInt == c.params[0].toIntOrNull() && inscriptionOf(c.me, it["inscriptionId"].asInt) != null }

private fun StubServer.managerOnly(): List<Route> = listOf(
    // contract days of one day ("day") or of the 7 days from the date ("week")
    Route("GET", "/api/apizz/manager/rythm/child", true) { c ->
        val i = inscriptionOf(c.me, c.q("inscriptionId")?.toIntOrNull()) ?: return@Route fail(403, "INVALID_SCOPE")
        val from = LocalDate.parse(c.q("date")!!.take(10))
        val days = (0L until if (c.q("mode") == "week") 7L else 1L).map { from.plusDays(it) }
        json(JsonObject().apply {
            add("child", child(i["childId"].asInt))
            add("contractual", arr(days.filter { !closed(it) }.mapNotNull { d ->
                hours("contractHours", d)?.let { h ->
                    JsonObject().apply { add("id", i["contractId"]); add("interval", arr(h.map { JsonPrimitive("${d}T$it:00") })) }
                }
            }))
            add("exceptionalClosings", m("closings"))
        })
    },
    Route("GET", "/api/apizz/school/{schoolId}/opening/range", true) { c ->
        val from = LocalDate.parse(c.q("fromDate")!!.take(10))
        val to = LocalDate.parse(c.q("toDate")!!.take(10))
        json(arr(generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.filter { !closed(it) }
            .mapNotNull { d -> hours("schoolOpening", d)?.let { h -> arr(h.map { JsonPrimitive("${d}T$it:00") }) } }.toList()))
    },

    // absences
    Route("POST", "/api/apizz/manager/absences", true) { c ->
        val b = c.body
        val i = inscriptionOf(c.me, b["inscriptionId"]?.asInt) ?: return@Route fail(403, "INVALID_SCOPE")
        val start = wall(b["startsAt"].asString)
        val end = wall(b["endsAt"].asString)
        val days = generateSequence(start.toLocalDate()) { it.plusDays(1) }.takeWhile { !it.isAfter(end.toLocalDate()) }
        when {
            b["reason"]?.asInt !in 0..2 -> fail(400, "BAD_ABSENCE_TYPE")
            start.isBefore(LocalDateTime.now()) -> fail(400, "ABSENCE_ALREADY_STARTED")
            !end.isAfter(start) -> fail(400, "ABSENCE_TOO_SHORT")
            days.none { !closed(it) && hours("schoolOpening", it) != null } -> fail(400, "ABSENCE_NOT_IN_SCHOOL_OPENING")
            overlaps(i["id"].asInt, start, end) -> fail(409, "OVERLAPPING_ABSENCE_OR_EXTRA_DAY")
            else -> {
                val a = JsonObject().apply {
                    addProperty("id", nextId(m("absences"), 1100)); addProperty("status", 0)
                    // a full day's start is sent as a bare date: kept as the start of that day, in the zone of the end
                    addProperty("startsAt", b["startsAt"].asString.takeIf { it.length > 10 } ?: start.atOffset(
                        runCatching { OffsetDateTime.parse(b["endsAt"].asString).offset }.getOrDefault(ZoneOffset.UTC)).format(ISO_OFFSET_DATE_TIME))
                    add("endsAt", b["endsAt"]); addProperty("createdAt", OffsetDateTime.now().toString())
                    add("comment", b["comment"]); add("requestorId", b["requestorHolderId"]); addProperty("createdByUserId", c.me)
                    add("inscriptionId", i["id"]); add("schoolId", i["schoolId"]); addProperty("guardianId", c.me)
                    add("contractId", i["contractId"]); add("reason", b["reason"]); add("mediaAttachments", media(b["mediaAttachments"]))
                }
                m("absences").add(a); json(a)
            }
        }
    },
    Route("GET", "/api/apizz/manager/absences/month/{inscriptionId}/{schoolId}", true) { c -> byMonth("absences", c) },
    Route("GET", "/api/apizz/manager/absences/single/{id}", true) { c ->
        mine("absences", c)?.let { json(withInscription(it)) } ?: fail(404, "NOT_FOUND")
    },
    Route("PUT", "/api/apizz/manager/absences/{id}", true) { c ->
        val a = mine("absences", c) ?: return@Route fail(404, "NOT_FOUND")
        if (c.body["reason"]?.asInt !in 0..2) return@Route fail(400, "BAD_ABSENCE_TYPE")
        a.add("comment", c.body["comment"]); a.add("reason", c.body["reason"]); a.add("mediaAttachments", media(c.body["mediaAttachments"]))
        json(a)
    },
    Route("DELETE", "/api/apizz/manager/absences/{id}", true) { c ->
        val a = mine("absences", c) ?: return@Route fail(404, "NOT_FOUND")
        if (wall(a["startsAt"].asString).isBefore(LocalDateTime.now())) fail(400, "ABSENCE_ALREADY_STARTED")
        else { a.addProperty("status", 2); StubServer.Answer(204, "") }
    },

    // extra days
    Route("POST", "/api/apizz/manager/extra-days", true) { c ->
        val b = c.body
        val i = inscriptionOf(c.me, b["inscriptionId"]?.asInt) ?: return@Route fail(403, "INVALID_SCOPE")
        val start = wall(b["startsAt"].asString)
        val end = wall(b["endsAt"].asString)
        val open = hours("schoolOpening", start.toLocalDate())?.takeIf { !closed(start.toLocalDate()) }
        val suggestion = b["fromSuggestionId"]?.takeIf { !it.isJsonNull }?.asInt
        when {
            start.isBefore(LocalDateTime.now()) -> fail(400, "EXTRA_DAY_ALREADY_STARTED")
            !end.isAfter(start) || end.toLocalDate() != start.toLocalDate() -> fail(400, "BAD_REQUEST")
            open == null || start.toLocalTime() < LocalTime.parse(open[0]) || end.toLocalTime() > LocalTime.parse(open[1]) ->
                fail(400, "EXTRA_DAY_NOT_IN_SCHOOL_OPENING")
            overlaps(i["id"].asInt, start, end) -> fail(409, "OVERLAPPING_ABSENCE_OR_EXTRA_DAY")
            suggestion != null && m("suggestions").objs().none { it["id"].asInt == suggestion && it["inscriptionId"] == i["id"] } ->
                fail(400, "BAD_REQUEST")
            else -> {
                val e = JsonObject().apply {
                    addProperty("id", nextId(m("extraDays"), 1200)); addProperty("status", 0)
                    add("startsAt", b["startsAt"]); add("endsAt", b["endsAt"]); addProperty("createdAt", OffsetDateTime.now().toString())
                    add("comment", b["comment"]); suggestion?.let { addProperty("fromSuggestionId", it) }
                    add("requestorId", b["requestorHolderId"]); addProperty("createdByUserId", c.me)
                    add("inscriptionId", i["id"]); add("contractId", i["contractId"])
                }
                m("extraDays").add(e); json(e)
            }
        }
    },
    Route("GET", "/api/apizz/manager/extra-days/month/{inscriptionId}/{schoolId}", true) { c -> byMonth("extraDays", c) },
    Route("GET", "/api/apizz/manager/extra-days/single/{id}", true) { c ->
        mine("extraDays", c)?.let { json(withInscription(it)) } ?: fail(404, "NOT_FOUND")
    },
    Route("PUT", "/api/apizz/manager/extra-days/{id}", true) { c ->
        val e = mine("extraDays", c) ?: return@Route fail(404, "NOT_FOUND")
        e.add("comment", c.body["comment"]); json(e)
    },
    Route("DELETE", "/api/apizz/manager/extra-days/{id}", true) { c ->
        val e = mine("extraDays", c) ?: return@Route fail(404, "NOT_FOUND")
        when {
            wall(e["startsAt"].asString).isBefore(LocalDateTime.now()) -> fail(400, "EXTRA_DAY_ALREADY_STARTED")
            e["status"].asInt !in listOf(0, 1) -> fail(400, "BAD_REQUEST")
            else -> { e.addProperty("status", if (c.q("withInvoice") == "true") 3 else 2); StubServer.Answer(204, "") }
        }
    },

    // suggested extra days and their alert
    Route("GET", "/api/apizz/manager/suggested-slots/child/{inscriptionId}", true) { c ->
        val i = inscriptionOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(403, "INVALID_SCOPE")
        val month = YearMonth.of(c.q("year")!!.toInt(), c.q("month")!!.toInt())
        json(arr(m("suggestions").objs().filter { it["inscriptionId"] == i["id"] && YearMonth.from(LocalDate.parse(it["date"].asString)) == month }
            .map { s ->
                s.deepCopy().apply {
                    m("extraDays").objs().firstOrNull { it["fromSuggestionId"]?.asInt == s["id"].asInt && it["status"].asInt !in listOf(2, 4) }
                        ?.let { add("linkedExtraDay", it) }
                }
            }))
    },
    Route("GET", "/api/apizz/manager/suggested-slots/alert/{inscriptionId}/{schoolId}", true) { c ->
        inscriptionOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(403, "INVALID_SCOPE")
        json(JsonObject().apply { add("alert", mo("alerts")[c.params[0]]) })
    },
    Route("PUT", "/api/apizz/manager/suggested-slots/alert/{inscriptionId}/{schoolId}", true) { c ->
        inscriptionOf(c.me, c.params[0].toIntOrNull()) ?: return@Route fail(403, "INVALID_SCOPE")
        val b = c.body
        val days = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
        val from = b["from"]?.takeIf { !it.isJsonNull }?.asString
        val to = b["to"]?.takeIf { !it.isJsonNull }?.asString
        when {
            from == null || to == null || to.take(10) < from.take(10) -> fail(400, "BAD_REQUEST")
            days.any { d -> b[d]?.takeIf { !it.isJsonNull }?.asJsonArray?.let { it.size() != 2 || it[1].asString <= it[0].asString } == true } ->
                fail(400, "BAD_REQUEST")
            else -> { mo("alerts").add(c.params[0], b); json(b) }
        }
    },

    // attachments of absences: their address
    Route("GET", "/api/apizz/media-attachment/{id}", true) { c ->
        list("media").firstOrNull { it["id"].asInt == c.params[0].toIntOrNull() }?.let {
            json(it.deepCopy().apply { addProperty("mediaUrl", "http://${c.ex.requestHeaders.getFirst("Host")}/media/${it["path"].asString}") })
        } ?: fail(404, "NOT_FOUND")
    },
)

/** The media of the ids the app sends, as the absence lists them. */
private fun StubServer.media(ids: JsonElement?): JsonArray =
    arr(ids?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { id -> list("media").firstOrNull { it["id"] == id } }.orEmpty())


internal fun StubServer.managerRoutes(): List<Route> = managerOnly() + familyRequestRoutes() + shopRoutes()

// ---- family requests (staff side) ----
private fun StubServer.fr(k: String): JsonArray = data.getAsJsonObject("familyRequests").getAsJsonArray(k)

/** The staff of a school (teachers and directors), as RequestUser. */
private fun StubServer.pros(schoolId: Int) = accounts().filter { !isFamily(it) && schoolId in schoolIds(it) }.map { a ->
    val u = a["user"].asJsonObject
    JsonObject().apply { addProperty("name", "${u.str("firstname")} ${u.str("lastname")}"); add("userId", u["id"]); add("authorRelationship", null) }
}

private fun StubServer.isProOf(me: Int, schoolId: Int?) = accountOf(me).let { !isFamily(it) && schoolId in schoolIds(it) }

/** The survey's name of a profile (its questions' "profiles": 0 pro, 1 guardian, 2 child). */
private fun StubServer.nuaProfile(a: JsonObject) = when { isGuardian(a) -> "guardian"; isChild(a) -> "child"; else -> "pro" }

private fun StubServer.familyRequestRoutes(): List<Route> = listOf(
    Route("GET", "/api/apizz/feature/pro", true) { c ->
        val school = c.q("structureId")?.toIntOrNull()
        if (!isProOf(c.me, school)) return@Route fail(403, "INVALID_SCOPE")
        json(JsonObject().apply { c.query["moduleUids[]"].orEmpty().forEach { add(it, arr(pros(school!!))) } })
    },
    // one page of a status; pageSize 10 unless sent
    Route("GET", "/api/apizz/v2/slot-requests", true) { c ->
        val school = c.q("structureId")?.toIntOrNull()
        if (!isProOf(c.me, school)) return@Route fail(403, "INVALID_SCOPE")
        val statuses = c.ints("statuses[]")
        val size = c.q("pageSize")?.toIntOrNull() ?: StubServer.PAGE_SIZE
        json(arr(fr("requests").objs().filter { it["structureId"].asInt == school && (statuses.isEmpty() || it["status"].asInt in statuses) }
            .sortedByDescending { it["startsAt"].asString }.drop((c.q("page")?.toIntOrNull() ?: 0) * size).take(size)))
    },
    // accept (status 1 and the pro in charge), deny (status 2 and a reason), or tag another pro
    Route("PUT", "/api/apizz/v2/slot-request/{id}", true) { c ->
        val r = fr("requests").objs().firstOrNull { it["id"].asInt == c.params[0].toIntOrNull() } ?: return@Route fail(404, "NOT_FOUND")
        val school = r["structureId"].asInt
        if (!isProOf(c.me, school)) return@Route fail(403, "INVALID_SCOPE")
        val status = c.body["status"]?.asInt
        val tagged = c.body["taggedPro"]?.takeIf { !it.isJsonNull }?.asInt
        val pro = tagged?.let { t -> pros(school).firstOrNull { it["userId"].asInt == t } }
        val me = pros(school).first { it["userId"].asInt == c.me }
        when {
            tagged != null && pro == null -> fail(400, "BAD_REQUEST")
            status != null && (status !in 1..2 || r["status"].asInt != 0) -> fail(400, "BAD_REQUEST")
            status == 1 && pro == null -> fail(400, "BAD_REQUEST")
            status == 2 && c.body["comment"]?.asString.isNullOrBlank() -> fail(400, "BAD_REQUEST")
            status == null && (pro == null || r["status"].asInt == 2) -> fail(400, "BAD_REQUEST")
            else -> {
                pro?.let { r.add("taggedOn", it) }
                status?.let { r.addProperty("status", it); r.add(if (it == 1) "acceptedBy" else "deniedBy", me) }
                c.body["comment"]?.let { r.add("comment", it) }
                json(JsonObject().apply {
                    addProperty("page", 0); addProperty("pageSize", 1); addProperty("hasMore", false)
                    addProperty("total", 1); addProperty("count", 1); add("data", arr(listOf(r)))
                })
            }
        }
    },
    Route("GET", "/api/apizz/v2/slot-calendar/settings/{schoolId}", true) { c ->
        if (!isProOf(c.me, c.params[0].toIntOrNull())) fail(403, "INVALID_SCOPE") else json(data.getAsJsonObject("familyRequests")["settings"])
    },
    Route("PUT", "/api/apizz/v2/slot-calendar/settings/{schoolId}", true) { c ->
        if (!isProOf(c.me, c.params[0].toIntOrNull())) return@Route fail(403, "INVALID_SCOPE")
        val s = data.getAsJsonObject("familyRequests").getAsJsonObject("settings")
        val keys = listOf("morningOpeningTime", "morningClosingTime", "afternoonOpeningTime", "afternoonClosingTime")
        val next = keys.map { c.body[it]?.asString ?: s[it].asString }
        if (next.zipWithNext().any { (a, b) -> a > b } || c.body.keySet().any { it !in keys }) fail(400, "BAD_REQUEST")
        else { keys.zip(next).forEach { (k, v) -> s.addProperty(k, v) }; json(s) }
    },
    Route("PUT", "/api/apizz/v2/slot-calendar/settings/{schoolId}/types/{featureUid}", true) { c ->
        if (!isProOf(c.me, c.params[0].toIntOrNull())) return@Route fail(403, "INVALID_SCOPE")
        val t = data.getAsJsonObject("familyRequests").getAsJsonObject("settings").getAsJsonArray("types").objs()
            .firstOrNull { it["muid"].asString == c.params[1] } ?: return@Route fail(404, "NOT_FOUND")
        val b = c.body
        val dur = b["duration"]?.asInt ?: t["duration"].asInt
        val max = b["maxDuration"]?.asInt ?: t["maxDuration"].asInt
        val step = b["durationStep"]?.asInt ?: t["durationStep"].asInt
        val halfDays = listOf("morningsEnabled", "afternoonsEnabled").mapNotNull { b[it]?.asString }
        if (dur <= 0 || step <= 0 || max < dur || halfDays.any { it != "*" && !it.matches(Regex("[ED]{7}")) }) return@Route fail(400, "BAD_REQUEST")
        b.entrySet().forEach { (k, v) -> t.add(k, v) }
        json(t)
    },
)

// ---- flower shop ----
private fun StubServer.shop(k: String): JsonArray = data.getAsJsonObject("shop").getAsJsonArray(k)

/** The store must be the flower shop and scope[userIds] the user or one of their children. */
private fun StubServer.shopScope(c: StubServer.Call): StubServer.Answer? = when {
    c.params[0] != "florajet_blossom" -> fail(404, "Unknown store", "errorMessage")
    c.q("scope[userIds]")?.toIntOrNull().let { it != c.me && it !in accountOf(c.me).ints("childIds") } -> fail(403, "Forbidden scope", "errorMessage")
    else -> null
}

private fun StubServer.shopRoutes(): List<Route> = listOf(
    Route("GET", "/api/apizz/stores/{name}/products", true) { c -> shopScope(c) ?: json(shop("products")) },
    Route("GET", "/api/apizz/stores/{name}/categories", true) { c -> shopScope(c) ?: json(shop("categories")) },
    Route("GET", "/api/apizz/stores/{name}/product/{id}", true) { c ->
        shopScope(c) ?: (shop("products").objs().firstOrNull { it["id"].asString == c.params[1] }?.let { json(it) }
            ?: fail(404, "Unknown product", "errorMessage"))
    },
    // the order is stored unpaid; its amounts: product, delivery, card fees (1.4 % + 0.25), total
    Route("POST", "/api/apizz/stores/{name}/order/prepare", true) { c ->
        shopScope(c)?.let { return@Route it }
        val b = c.body
        val p = shop("products").objs().firstOrNull { it["ref"].asString == b.str("ref") } ?: return@Route fail(400, "Unknown product", "errorMessage")
        val sender = b.getAsJsonObject("sender")
        when {
            // a day from today to the last delivery date offered
            b.str("deliveryDate")?.take(10)?.let { it < LocalDate.now().toString() || it > p["deliveryDates"].asJsonArray.last().asString } != false ->
                fail(400, "This delivery date is not available", "errorMessage")
            b.getAsJsonObject("message")?.str("content").isNullOrBlank() -> fail(400, "The message is empty", "errorMessage")
            listOf("firstname", "lastname", "phonenumber").any { sender?.str(it).isNullOrBlank() } || sender?.str("email")?.contains('@') != true ->
                fail(400, "The sender's details are incomplete", "errorMessage")
            else -> {
                val price = p["price"].asBigDecimal; val fee = p["deliveryFee"].asBigDecimal
                val card = (price + fee).multiply("0.014".toBigDecimal()).add("0.25".toBigDecimal()).setScale(2, java.math.RoundingMode.HALF_UP)
                val order = JsonObject().apply {
                    addProperty("id", "pi_${shop("orders").size() + 1}"); addProperty("createdAt", System.currentTimeMillis() / 1000)
                    addProperty("clientSecret", "pi_${shop("orders").size() + 1}_secret"); addProperty("paid", false)
                    add("amounts", JsonObject().apply {
                        addProperty("productPrice", price); addProperty("deliveryFees", fee)
                        addProperty("stripeFees", card); addProperty("totalPrice", price + fee + card)
                    })
                    add("order", b)
                }
                shop("orders").add(order); json(order)
            }
        }
    },

    // satisfaction survey: the questions a profile has not answered yet, the answers, the public review
    Route("GET", "/api/apizz/nua/answer/{profile}", true) { c ->
        val a = accountOf(c.me)
        val child = c.q("childId")?.toIntOrNull()
        if (c.params[0] != nuaProfile(a) || c.q("schoolId")?.toIntOrNull() !in schoolIds(a) || (child != null && child != c.me && child !in a.ints("childIds")))
            return@Route fail(403, "INVALID_SCOPE")
        val done = data.getAsJsonObject("nua").getAsJsonArray("answers").objs()
            .filter { it["userId"].asInt == c.me && it["childId"]?.asInt == (c.q("childId")?.toIntOrNull() ?: c.me) }.map { it["questionId"].asInt }
        json(arr(data.getAsJsonObject("nua").getAsJsonArray("questions").objs().filter { c.params[0] in it.ints("profiles").map { p -> listOf("pro", "guardian", "child")[p] } && it["id"].asInt !in done }
            .map { it.deepCopy().apply { remove("profiles") } }))
    },
    Route("POST", "/api/apizz/nua/answer/{profile}", true) { c ->
        val a = accountOf(c.me)
        val questions = data.getAsJsonObject("nua").getAsJsonArray("questions").objs()
        val ratings = c.body.getAsJsonArray("ratings")?.objs().orEmpty()
        val childId = c.body["childId"]?.asInt
        when {
            c.params[0] != nuaProfile(a) || (isGuardian(a) && childId !in a.ints("childIds")) || (isChild(a) && childId != c.me) -> fail(403, "INVALID_SCOPE")
            ratings.isEmpty() || ratings.any { r ->
                val q = questions.firstOrNull { it["id"].asInt == r["questionId"]?.asInt }
                q == null || r["rating"]?.takeIf { !it.isJsonNull }?.asInt?.let { it !in 0..5 } == true ||
                    (q["textOnly"].asBoolean && r.str("comment").isNullOrBlank() && r["rating"]?.asInt != 0) // 0: irrelevant
            } -> fail(400, "BAD_REQUEST")
            else -> {
                ratings.forEach { r -> data.getAsJsonObject("nua").getAsJsonArray("answers").add(r.deepCopy().apply {
                    addProperty("userId", c.me); addProperty("childId", childId ?: c.me); add("schoolId", c.body["schoolId"])
                }) }
                StubServer.Answer(204, "")
            }
        }
    },
    Route("POST", "/api/apizz/nua/eboost/validate/{schoolId}", true) { c ->
        data.getAsJsonObject("nua").getAsJsonArray("eboost").add(JsonObject().apply { addProperty("userId", c.me); addProperty("schoolId", c.params[0].toInt()) })
        StubServer.Answer(204, "")
    },

    // daily log: the morning word (check-in) of a child for one day
    Route("GET", "/api/apizz/daily/check-in/child/{childId}", true) { c ->
        if (c.params[0].toIntOrNull() !in accountOf(c.me).ints("childIds") && isGuardian(accountOf(c.me))) return@Route fail(403, "INVALID_SCOPE")
        json(JsonObject().apply {
            add("checkIn", data.getAsJsonObject("daily").getAsJsonArray("checkIns").objs()
                .firstOrNull { it["childId"].asString == c.params[0] && it["date"].asString.take(10) == c.q("date")?.take(10) })
        })
    },
    Route("PUT", "/api/apizz/daily/check-in/{childId}", true) { c ->
        val childId = c.params[0].toIntOrNull()
        val b = c.body
        val t = b["temperature"]?.takeIf { !it.isJsonNull }?.asFloat
        when {
            childId !in accountOf(c.me).ints("childIds") -> fail(403, "INVALID_SCOPE")
            b.str("date") == null || (t != null && t !in 34f..43f) -> fail(400, "BAD_REQUEST")
            else -> {
                val all = data.getAsJsonObject("daily").getAsJsonArray("checkIns")
                all.objs().filter { it["childId"].asInt == childId && it["date"].asString.take(10) == b.str("date")!!.take(10) }.forEach { all.remove(it) }
                val checkIn = b.deepCopy().apply { addProperty("childId", childId); addProperty("morningWordSet", true) }
                all.add(checkIn); json(checkIn)
            }
        }
    },
    // daily log: the day's transmissions of a child (the feed's DAILY_TRANSMISSION items shared with the child)
    Route("GET", "/api/apizz/v2/news/feed/daily-transmission", true) { c ->
        val childId = c.q("childId")?.toIntOrNull()
        if (childId !in accountOf(c.me).ints("childIds") && isGuardian(accountOf(c.me))) return@Route fail(403, "INVALID_SCOPE")
        json(JsonObject().apply {
            add("newsList", arr(list("posts").filter {
                it.str("referenceType") == "DAILY_TRANSMISSION" && childId in it["sharings"].asJsonObject.ints("userIds") &&
                    it["reference"].asJsonObject.str("created_at")?.take(10) == c.q("date")
            }))
        })
    },

    // events calendar: the legacy absence and extra-day requests of a guardian's children ("parentRequests", AskSlot)
    Route("GET", "/api/apizz/request-parent/slots/by/{childId}/{month}/{year}", true) { c ->
        val ym = YearMonth.of(c.params[2].toInt(), c.params[1].toInt())
        if (c.params[0].toIntOrNull() !in accountOf(c.me).ints("childIds")) fail(403, "INVALID_SCOPE")
        else json(arr(data.getAsJsonArray("parentRequests").objs().filter {
            it["type"].asString == "ABSENCE" && it["childId"].asString == c.params[0] &&
                it["dateFrom"].asString <= ym.atEndOfMonth().toString() && it["dateTo"].asString >= ym.atDay(1).toString()
        }))
    },
    // without month or year (left out when null): every extra day of the child
    Route("GET", "/api/apizz/request-parent/extra-days/{childId}", true) { c ->
        if (c.params[0].toIntOrNull() !in accountOf(c.me).ints("childIds")) fail(403, "INVALID_SCOPE")
        else json(arr(data.getAsJsonArray("parentRequests").objs().filter {
            it["type"].asString == "EXTRA_DAY" && it["childId"].asString == c.params[0] &&
                (c.q("year") == null || it["dateFrom"].asString.take(4) == c.q("year")) &&
                (c.q("month") == null || it["dateFrom"].asString.substring(5, 7).toInt() == c.q("month")!!.toInt())
        }))
    },
    // an absence is removed when it starts 15 days ahead or later (the app's notice when kitaone_sync sets none)
    Route("DELETE", "/api/apizz/request-parent/slot/{id}", true) { c ->
        val all = data.getAsJsonArray("parentRequests")
        val a = all.objs().firstOrNull { it["id"].asString == c.params[0] && it["type"].asString == "ABSENCE" && it["childId"].asInt in accountOf(c.me).ints("childIds") }
            ?: return@Route fail(404, "NOT_FOUND")
        if (LocalDate.parse(a["dateFrom"].asString).isBefore(LocalDate.now().plusDays(15))) fail(400, "ABSENCE_CANCELATION_TOO_LATE")
        else { all.remove(a); json(a) }
    },
    // a pending or accepted extra day of the child sent, not started, is CANCELED
    Route("POST", "/api/apizz/request-parent/extra-days/cancel/{id}", true) { c ->
        val e = data.getAsJsonArray("parentRequests").objs().firstOrNull { it["id"].asString == c.params[0] && it["type"].asString == "EXTRA_DAY" && it["childId"].asInt in accountOf(c.me).ints("childIds") }
            ?: return@Route fail(404, "NOT_FOUND")
        when {
            c.body["childId"]?.asInt != e["childId"].asInt -> fail(400, "BAD_REQUEST")
            LocalDate.parse(e["dateFrom"].asString).isBefore(LocalDate.now()) -> fail(400, "EXTRA_DAY_ALREADY_STARTED")
            e["status"].asString !in listOf("PENDING", "ACCEPTED") -> fail(400, "BAD_REQUEST")
            else -> { e.addProperty("status", "CANCELED"); e.addProperty("updatedAt", OffsetDateTime.now().toString()); StubServer.Answer(204, "") }
        }
    },
)
