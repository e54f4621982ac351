package com.teltetia.ui.activity.familyrequests.data

import com.google.gson.JsonObject
import com.teltetia.data.model.schedule.Reservation
import com.teltetia.data.model.schedule.Schedule
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import com.teltetia.ui.activity.events.model.Meta
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import com.teltetia.ui.activity.familyrequests.model.ActivityType
import com.teltetia.ui.activity.familyrequests.model.FamilyRequest
import com.teltetia.ui.activity.familyrequests.model.FamilyRequestResponse
import com.teltetia.ui.activity.familyrequests.model.ProsByModule
import com.teltetia.ui.activity.familyrequests.model.RequestorsResponse
import com.teltetia.ui.activity.familyrequests.model.SchoolSettings
import java.io.IOException
import retrofit2.Response

/**
 * Every call runs Retrofit's execute() synchronously on the calling thread, so it must not run on
 * the main thread. Network failures throw IOException; HTTP errors come back as a non-successful
 * Response.
 */
class FamilyRequestRepository {

    var apiClient: ApiClient = TeltetiaApplication.getGlobalInstance().apiClient

    @Throws(IOException::class)
    fun getFamilyRequests(status: Int, structureId: Int, page: Int, pageSize: Int): Response<List<FamilyRequest>> = apiClient.getFamilyRequests(status, structureId, page).execute()

    @Throws(IOException::class)
    fun updateFamilyRequest(id: Int, json: JsonObject): Response<FamilyRequestResponse> = apiClient.updateFamilyRequest(id, json).execute()

    @Throws(IOException::class)
    fun getRequestorsList(structureId: Int): Response<Map<String, RequestorsResponse>> = apiClient.getRequestorsList(structureId).execute()

    @Throws(IOException::class)
    fun getProsByModule(structureId: Int, moduleUids: List<String>): Response<ProsByModule> = apiClient.getProsByModule(structureId, moduleUids).execute()
    @Throws(IOException::class)
    fun getSchoolSettings(schoolId: Int): Response<SchoolSettings> = apiClient.getSchoolSettings(schoolId).execute()

    @Throws(IOException::class)
    fun editSchoolSchedules(schoolId: Int, json: JsonObject): Response<SchoolSettings> = apiClient.editSchoolSchedules(schoolId, json).execute()

    @Throws(IOException::class)
    fun editSchoolFeatureSettings(schoolId: Int, featureUid: String, json: JsonObject): Response<ActivityType> = apiClient.editSchoolFeatureSettings(schoolId, featureUid, json).execute()

    @Throws(IOException::class)
    fun getAvailableSlots(type: String, structureId: Int, requestorUserId: Int, targetUserId: Int, fromDate: String, duration: Int): Response<Schedule> = apiClient.getAvailableSlots(type, structureId, targetUserId, fromDate, requestorUserId, duration).execute()

    @Throws(IOException::class)
    fun getMetaOfUsers(userIds: List<Int>): Response<Meta> = apiClient.getMeta(MetaScopeDTO(userIds = userIds)).execute()

    @Throws(IOException::class)
    fun requestSlot(type: String, jsonObject: JsonObject): Response<Reservation> = apiClient.requestSlot(type, jsonObject).execute()
}
