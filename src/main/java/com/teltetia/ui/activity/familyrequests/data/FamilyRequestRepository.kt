/*
 * Wraps ApiClient calls for family requests, school settings and slot booking. Every method runs
 * its Retrofit call synchronously with execute(), so it blocks the calling thread and throws
 * IOException on transport failure. It returns the raw Response, and the caller must check the
 * status and body. On Android these methods must be called off the main thread.
 */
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

class FamilyRequestRepository {

    /**
     * Taken from the global application instance when the repository is built. Because it is a
     * var, it can be replaced afterwards.
     */
    var apiClient: ApiClient = TeltetiaApplication.getGlobalInstance().apiClient

    /**
     * Passes structureId, status and page to ApiClient in that order, which differs from this
     * method's own parameter order.
     */
    @Throws(IOException::class)
    fun getFamilyRequests(status: Int, structureId: Int, page: Int, pageSize: Int): Response<List<FamilyRequest>> = apiClient.getFamilyRequests(structureId, status, page).execute()

    @Throws(IOException::class)
    fun updateFamilyRequest(id: Int, properties: JsonObject): Response<FamilyRequestResponse> = apiClient.updateFamilyRequest(id, properties).execute()

    @Throws(IOException::class)
    fun getRequestorsList(structureId: Int): Response<MutableMap<String, RequestorsResponse>> = apiClient.getRequestorsList(structureId).execute()

    /**
     * manys is copied into a mutable list before it is handed to ApiClient.
     */
    @Throws(IOException::class)
    fun getProsByModule(structureId: Int, manys: List<String>): Response<ProsByModule> = apiClient.getProsByModule(structureId, manys.toMutableList()).execute()
    @Throws(IOException::class)
    fun getSchoolSettings(schoolId: Int): Response<SchoolSettings> = apiClient.getSchoolSettings(schoolId).execute()

    @Throws(IOException::class)
    fun editSchoolSchedules(schoolId: Int, properties: JsonObject): Response<SchoolSettings> = apiClient.editSchoolSchedules(schoolId, properties).execute()

    @Throws(IOException::class)
    fun editSchoolFeatureSettings(schoolId: Int, featureUid: String, properties: JsonObject): Response<ActivityType> = apiClient.editSchoolFeatureSettings(schoolId, featureUid, properties).execute()

    /**
     * ApiClient takes targetUserId before fromDate and requestorUserId after it. The arguments map
     * by position, so the two user ids must stay in these slots.
     */
    @Throws(IOException::class)
    fun getAvailableSlots(type: String, structureId: Int, requestorUserId: Int, targetUserId: Int, fromDate: String, duration: Int): Response<Schedule> = apiClient.getAvailableSlots(type, structureId, targetUserId, fromDate, requestorUserId, duration).execute()

    /**
     * The user ids go to the server as the userIds field of a MetaScopeDTO.
     */
    @Throws(IOException::class)
    fun getMetaOfUsers(userIds: List<Int>): Response<Meta> = apiClient.getMeta(MetaScopeDTO(userIds = userIds)).execute()

    @Throws(IOException::class)
    fun requestSlot(type: String, properties: JsonObject): Response<Reservation> = apiClient.requestSlot(type, properties).execute()
}
