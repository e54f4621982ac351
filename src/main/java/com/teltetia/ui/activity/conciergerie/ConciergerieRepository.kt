/*
 * Builds JSON request bodies for meal, prestation and conviviality bookings and sends them through
 * the application's API client. Each method calls execute() and waits for the response on the
 * calling thread, so callers run it off the main thread. Results are reduced to a success flag, a
 * flag plus error code, or the parsed body (null when the status is not successful). Only the
 * conviviality booking turns its date and time into a zoned timestamp first, through the private
 * formatter at the end.
 */
package com.teltetia.ui.activity.conciergerie

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.teltetia.data.model.schedule.Schedule
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import timber.log.Timber

class ConciergerieRepository {
    /**
     * Taken from the application-wide instance when the repository is created; being a var, it can
     * be replaced afterwards.
     */
    var apiclient: ApiClient = TeltetiaApplication.globalInstance.apiClient

    fun makeMealReservation(
        nbPersons: Int, date: String, mealType: String, phone: String,
        childId: Int, countryCode: String?, schoolId: Int?
    ): Boolean {
        val json = JsonObject()
        json.addProperty("nbPersons", nbPersons)
        json.addProperty("date", date)
        json.addProperty("mealType", mealType)
        json.addProperty("phoneNumber", phone)
        json.addProperty("childId", childId)
        // A null schoolId is still written, as a JSON null, whereas a null countryCode on the next
        // line leaves its key out entirely.
        json.addProperty("schoolId", schoolId)
        if (countryCode != null) json.addProperty("countryCode", countryCode)

        val resp = this.apiclient.makeMealReservation(json).execute()
        return resp.isSuccessful
    }

    fun makePrestationReservation(
        date: String,
        name: String,
        type: String,
        phone: String,
        comment: String?,
        countryCode: String,
        schoolId: Int,
        childId: Int?
    ): Pair<Boolean, String?> {
        val json = JsonObject()
        json.addProperty("date", date)
        json.addProperty("prestationName", name)
        json.addProperty("prestationType", type)
        json.addProperty("phoneNumber", phone)
        if (comment != null) json.addProperty("comment", comment)
        json.addProperty("countryCode", countryCode)
        json.addProperty("schoolId", schoolId)
        // childId is left out rather than sent as null when absent, unlike schoolId in the meal
        // request.
        if (childId != null) json.addProperty("childId", childId)

        val resp = this.apiclient.makePrestationReservation(json).execute()
        if (resp.isSuccessful) return Pair(true, null)
        // On failure, try to read the server's errorCode from the error body
        return try {
            // A missing error body, non-JSON text or a root that is not an object all throw here
            // and end in the catch below.
            val root = JsonParser.parseString(resp.errorBody()?.string()).asJsonObject
            // If errorCode is absent, get returns null and asString throws, which also yields
            // (false, null).
            Pair(false, root.get("errorCode").asString)
        } catch (e: Exception) {
            Pair(false, null)
        }
    }

    fun makeConvivialityReservation(
        date: LocalDate,
        time: String,
        duration: Int,
        structureId: Int,
        targetUserId: Int,
        comment: String?
    ): Boolean {
        val json = JsonObject()
        // The offset comes from the device's time zone, so the same date and time give different
        // instants on devices set to different zones.
        json.addProperty("startsAt", generateDateTimeString(date, time))
        json.addProperty("targetUserId", targetUserId)
        json.addProperty("structureId", structureId)
        json.addProperty("duration", duration)
        if (comment != "") json.addProperty("details", comment)

        val resp = this.apiclient.requestSlot(FeatureUid.Conviviality.value, json).execute()
        return resp.isSuccessful
    }

    fun getAvailableSlots(
        type: String,
        structureId: Int,
        targetUserId: Int,
        date: String,
        duration: Int
    ): Schedule? {
        val resp =
            apiclient.getAvailableSlots(type, structureId, targetUserId, date, null, duration)
                .execute()
        // A failed status and a missing body both come back as null, so callers cannot tell them
        // apart.
        return if (resp.isSuccessful) resp.body() else null
    }

    fun getPrestationOpeningDate(schoolId: Int,fromDate: String,toDate: String): ArrayList<List<String>>? {
        val resp = apiclient.getSchoolOpeningDate(schoolId,fromDate,toDate).execute()
        return if (resp.isSuccessful) resp.body()!! else null
    }

    /**
     * For example, "09:30" on a device at UTC+01:00 gives "...T09:30:00.000+01:00". A time not in
     * HH:mm form makes LocalTime.parse throw, and the exception propagates to the caller.
     */
    private fun generateDateTimeString(date: LocalDate, time: String): String {
        val timeform = DateTimeFormatter.ofPattern("HH:mm")
        val dateform = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        val ldt = LocalDateTime.of(date, LocalTime.parse(time, timeform))

        Timber.tag("DEBUG").d(ldt.atZone(ZoneId.systemDefault()).format(dateform))
        return ldt.atZone(ZoneId.systemDefault()).format(dateform)
    }
}
