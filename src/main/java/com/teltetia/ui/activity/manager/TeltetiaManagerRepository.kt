/*
 * Wraps the manager screens' server calls for absences, extra days, alerts, suggested extra days,
 * school opening dates and media attachments. Each method builds one call on apiClient and runs it
 * synchronously with Retrofit's execute, so the calling thread blocks until the reply arrives and
 * must not be the Android main thread. Network or I/O failures surface as IOException, while HTTP
 * error statuses come back as a Response whose isSuccessful is false. No state is kept besides the
 * client, and the methods need no particular call order.
 */
package com.teltetia.ui.activity.manager

import com.google.gson.JsonObject
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import com.teltetia.ui.activity.manager.model.Absence
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.ManagerAlertResponse
import com.teltetia.ui.activity.manager.model.ManagerPutAlertDto
import com.teltetia.ui.activity.manager.model.SendableSingleRythmResult
import com.teltetia.ui.activity.manager.model.SuggestedExtraDay
import java.io.IOException
import retrofit2.Response

class TeltetiaManagerRepository {

    /**
     * Taken from the application-wide instance when the repository is constructed; because it is a
     * var it can be replaced, and every method reads it at call time.
     */
    var apiClient: ApiClient =
        TeltetiaApplication.globalInstance.apiClient

    @Throws(IOException::class)
    fun getContractualInfosForChild(date: String, mode: String, inscriptionId: Int, schoolId: Int): Response<SendableSingleRythmResult> {
        return this.apiClient.getContractualInfosForChild(date, mode, inscriptionId, schoolId).execute()
    }

    @Throws(IOException::class)
    fun getAbsence(absenceId: Int): Response<Absence> {
        return this.apiClient.getManagerAbsence(absenceId).execute()
    }

    @Throws(IOException::class)
    fun createAbsence(json: JsonObject): Response<JsonObject> {
        return this.apiClient.createManagerAbsence(json).execute()
    }

    @Throws(IOException::class)
    fun updateAbsence(absenceId: Int, json: JsonObject): Response<JsonObject> {
        return this.apiClient.updateManagerAbsence(absenceId, json).execute()
    }

    /**
     * A Void response carries no body, so callers judge the outcome from the status code alone.
     */
    @Throws(IOException::class)
    fun cancelAbsence(absenceId: Int): Response<Void> {
        return this.apiClient.cancelAbsence(absenceId).execute()
    }

    @Throws(IOException::class)
    fun getExtraDay(extraDayId: Int): Response<ExtraDay> {
        return this.apiClient.getManagerExtraDay(extraDayId).execute()
    }

    @Throws(IOException::class)
    fun createExtraDay(json: JsonObject): Response<JsonObject> {
        return this.apiClient.createManagerExtraDay(json).execute()
    }

    @Throws(IOException::class)
    fun updateExtraDay(extraDayId: Int, json: JsonObject): Response<JsonObject> {
        return this.apiClient.updateManagerExtraDay(extraDayId, json).execute()
    }

    @Throws(IOException::class)
    fun cancelExtraDay(extraDayId: Int): Response<Void> {
        return this.apiClient.cancelExtraDay(extraDayId).execute()
    }

    @Throws(IOException::class)
    fun getAlert(inscriptionId: Int,schoolId: Int): Response<ManagerAlertResponse> {
        return this.apiClient.getAlert(inscriptionId,schoolId).execute()
    }

    /**
     * The alert payload goes out as a raw String, with its content type passed explicitly as the
     * fourth argument.
     */
    @Throws(IOException::class)
    fun updateAlert(inscriptionId: Int, schoolId: Int, json: String): Response<ManagerPutAlertDto> {
        return this.apiClient.updateAlert(inscriptionId, schoolId, json, "application/json").execute()
    }

    /**
     * Status codes 0, 1 and 3 are requested here, whereas the extra-day list below also asks for
     * 4.
     */
    @Throws(IOException::class)
    fun getAbsenceListByChildIdByMonth(
        inscriptionId: Int,
        schoolId: Int,
        currentMonth: Int,
        year: Int
    ): Response<ArrayList<Absence>>{
        // status codes to include
        return this.apiClient.getAbsenceListByChildIdByMonth(
            inscriptionId,
            schoolId,
            currentMonth,
            year,
            arrayListOf(0,1,3)).execute()
    }

    @Throws(IOException::class)
    fun getExtraDayListByChildIdByMonth(
        inscriptionId: Int,
        schoolId: Int,
        currentMonth: Int,
        year: Int
    ): Response<ArrayList<ExtraDay>> {
        // status codes to include
        return this.apiClient.getExtraDayListByChildIdByMonth(
            inscriptionId,
            schoolId,
            currentMonth,
            year,
            arrayListOf(0,1,3,4)).execute()
    }

    /**
     * schoolId is passed last, after currentMonth and year, to match the client method's parameter
     * order rather than this method's.
     */
    @Throws(IOException::class)
    fun getSuggestedExtraDays(inscriptionId: Int, schoolId: Int, currentMonth: Int, year: Int): Response<java.util.ArrayList<SuggestedExtraDay>>{
        return this.apiClient.getSuggestedExtraDays(inscriptionId, currentMonth, year, schoolId).execute()
    }

    /**
     * Each element of the returned list is itself a list of strings.
     */
    @Throws(IOException::class)
    fun getSchoolOpeningDates(schoolId: Int, fromDate: String, toDate: String): Response<ArrayList<List<String>>>{
        return this.apiClient.getSchoolOpeningDate(schoolId,  fromDate, toDate).execute()
    }

    @Throws(IOException::class)
    fun getMediaAttachmentUrl(mediaAttachmentId: Int): Response<JsonObject>{
        return this.apiClient.getMediaAttachment(mediaAttachmentId).execute()
    }
}
