/*
 * Wraps the API client's slot lookup and slot request calls. Each one runs synchronously through
 * Retrofit's execute() and returns the raw response, so callers must stay off the main thread.
 */
package com.teltetia.ui.activity.visitation

import com.google.gson.JsonObject
import com.teltetia.data.model.schedule.Reservation
import com.teltetia.data.model.schedule.Schedule
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import retrofit2.Response

class AppointmentRepository {
    var apiClient: ApiClient = TeltetiaApplication.globalInstance.getApiClient()

    fun getSlots(
        structureId: Int,
        targetUserId: Int,
        type: String,
        fromDate: String,
        duration: Int
    ): Response<Schedule> {
        // The fifth argument is always passed as null here.
        return apiClient.getAvailableSlots(type, structureId, targetUserId, fromDate, null, duration).execute()
    }

    fun requestSlot(type: String, jsonObject: JsonObject): Response<Reservation> {
        return apiClient.requestSlot(type, jsonObject).execute()
    }
}
