/*
 * Exposes the family-request screens' server calls as LiveData: each public method starts a
 * coroutine on the IO dispatcher in viewModelScope, calls the matching FamilyRequestRepository
 * method and posts the response body to one LiveData. Write calls first build a JsonObject, and
 * most of them add only the arguments that are not null. On any Throwable the method logs it
 * through Timber at info level and posts null, or false for updateFamilyRequest, except
 * getAvailableSlots, which reports to errorLiveData instead. Calls are independent and unordered,
 * so two calls writing the same LiveData race, and the later post wins.
 */
package com.teltetia.ui.activity.familyrequests.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.teltetia.data.model.schedule.Reservation
import com.teltetia.data.model.schedule.Schedule
import com.teltetia.ui.activity.familyrequests.model.ActivityType
import com.teltetia.ui.activity.familyrequests.model.FamilyRequest
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.familyrequests.model.ProsByModule
import com.teltetia.ui.activity.familyrequests.model.RequestorsResponse
import com.teltetia.ui.activity.familyrequests.model.SchoolSettings
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class FamilyRequestsViewModel(private val repository: FamilyRequestRepository) : ViewModel() {

    /**
     * Each LiveData is written with postValue from the IO thread. If several posts land before the
     * main thread runs, observers get only the last one, and a null here means the request threw
     * or the body was null.
     */
    var familyRequestsList: MutableLiveData<List<FamilyRequest>?> = MutableLiveData()
    /**
     * Holds true only when the response reports isSuccessful. An unsuccessful response and a
     * thrown exception both produce false.
     */
    var updateFamilyRequest: MutableLiveData<Boolean?> = MutableLiveData()
    var prosByModule: MutableLiveData<ProsByModule?> = MutableLiveData()
    var requestorsList: MutableLiveData<Map<String, RequestorsResponse>?> = MutableLiveData()
    /**
     * Written by both getSchoolSettings and editSchoolSchedules, so an observer cannot tell which
     * call produced the current value.
     */
    var schoolSettings: MutableLiveData<SchoolSettings?> = MutableLiveData()
    var schoolFeatureSettings: MutableLiveData<ActivityType?> = MutableLiveData()
    /**
     * A failed slot lookup never posts here, so this keeps its previous value and the failure
     * shows up in errorLiveData.
     */
    var availableSlotsList: MutableLiveData<Schedule?> = MutableLiveData()
    var requestSlotResult: MutableLiveData<Reservation?> = MutableLiveData()
    /**
     * Only getAvailableSlots writes this, and only the fixed string "DEFAULT_ERROR".
     */
    var errorLiveData: MutableLiveData<String?> = MutableLiveData()

    fun getFamilyRequests(
        status: Int,
        structureId: Int,
        page: Int
    ) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Page size is fixed at 50, and the caller chooses the page, so paging through
                // results means repeated calls that each replace the whole list.
                val data = repository.getFamilyRequests(
                    structureId = structureId,
                    status = status,
                    page = page,
                    pageSize = 50
                )
                familyRequestsList.postValue(data.body())
            } catch (Throwable: Throwable) {
                Timber.tag("getFamilyRequests()").i(Throwable, "structureId : $structureId ")
                // Posting null on failure lets the observer leave a loading state instead of
                // waiting forever.
                familyRequestsList.postValue(null)
            }
        }
    }

    fun updateFamilyRequest(
        id: Int,
        status: Int?,
        comment: String?,
        taggedPro: Int?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val properties = JsonObject().apply {
                    // Unlike status and comment, taggedPro is added even when null: Gson stores a
                    // null Number as JsonNull, so the body always carries the taggedPro key,
                    // possibly with a JSON null value.
                    addProperty("taggedPro", taggedPro)
                    status?.let { addProperty("status", it) }
                    comment?.let { addProperty("comment", it) }
                }
                val data = repository.updateFamilyRequest(
                    id = id,
                    properties = properties
                )
                // Success is read from the response status rather than the body, so an update with
                // an empty body still counts as successful.
                updateFamilyRequest.postValue(data.isSuccessful)
            } catch (Throwable: Throwable) {
                Timber.tag("updateFamilyRequest()").i(Throwable, "requestId : $id")
                updateFamilyRequest.postValue(false)
            }
        }
    }

    fun getProsByModule(structureId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Asks for pros of three feature modules in one request, passing each FeatureUid's
                // value in a list.
                val data = repository.getProsByModule(
                    structureId = structureId, manys = listOf(
                        FeatureUid.Conviviality.value,
                        FeatureUid.Visitation.value,
                        FeatureUid.FamilyLink.value
                    )
                )
                prosByModule.postValue(data.body())
            } catch (Throwable: Throwable) {
                Timber.tag("getProsByModule()").i(Throwable, "structureId : $structureId ")
                prosByModule.postValue(null)
            }
        }
    }

    fun getRequestorsList(structureId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = repository.getRequestorsList(structureId)
                // The result is a map keyed by String, posted as is. A null body posts null, the
                // same as a failure.
                requestorsList.postValue(data.body())
            } catch (Throwable: Throwable) {
                Timber.tag("getRequestorsList()").i(Throwable, "structureId : $structureId ")
                requestorsList.postValue(null)
            }
        }
    }

    fun getSchoolSettings(
        schoolId: Int,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = repository.getSchoolSettings(
                    schoolId = schoolId
                )
                schoolSettings.postValue(data.body())
            } catch (Throwable: Throwable) {
                Timber.tag("getSchoolSettings()").i(Throwable, "schoolId : $schoolId ")
                schoolSettings.postValue(null)
            }
        }
    }

    fun editSchoolSchedules(
        schoolId: Int,
        morningOpeningTime: String? = null,
        morningClosingTime: String? = null,
        afternoonOpeningTime: String? = null,
        afternoonClosingTime: String? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only the times that were given go into the body, so a call with just schoolId
                // sends an empty object.
                val properties = JsonObject()
                morningOpeningTime?.let { properties.addProperty("morningOpeningTime", it) }
                morningClosingTime?.let { properties.addProperty("morningClosingTime", it) }
                afternoonOpeningTime?.let { properties.addProperty("afternoonOpeningTime", it) }
                afternoonClosingTime?.let { properties.addProperty("afternoonClosingTime", it) }
                val data = repository.editSchoolSchedules(
                    schoolId = schoolId,
                    properties = properties
                )
                // The settings returned by the edit replace the value loaded by getSchoolSettings,
                // so observers of schoolSettings see the edited state.
                schoolSettings.postValue(data.body())
            } catch (Throwable: Throwable) {
                Timber.tag("editSchoolSchedules()").i(
                    Throwable,
                    "schoolId : $schoolId\n" +
                            "morningOpeningTime : $morningOpeningTime\n" +
                            "morningClosingTime : $morningClosingTime\n" +
                            "afternoonOpeningTime : $afternoonOpeningTime\n" +
                            "afternoonClosingTime : $afternoonClosingTime"
                )
                schoolSettings.postValue(null)
            }
        }
    }

    fun editSchoolFeatureSettings(
        schoolId: Int,
        featureUid: String,
        disabled: Boolean? = null,
        maxRequestsAmount: Int? = null,
        maxPendingRequestsPerChild: Int? = null,
        considerPendingAsBooked: Boolean? = null,
        morningsEnabled: String? = null,
        afternoonsEnabled: String? = null,
        duration: Int? = null,
        maxDuration: Int? = null,
        durationStep: Int? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Follows the same partial-update pattern as editSchoolSchedules, with one key per
                // non-null argument. morningsEnabled and afternoonsEnabled are Strings, so they
                // are sent as JSON strings, not booleans.
                val properties = JsonObject()
                disabled?.let { properties.addProperty("disabled", it) }
                maxRequestsAmount?.let { properties.addProperty("maxRequestsAmount", it) }
                maxPendingRequestsPerChild?.let {
                    properties.addProperty("maxPendingRequestsPerChild", it)
                }
                considerPendingAsBooked?.let {
                    properties.addProperty("considerPendingAsBooked", it)
                }
                morningsEnabled?.let { properties.addProperty("morningsEnabled", it) }
                afternoonsEnabled?.let { properties.addProperty("afternoonsEnabled", it) }
                duration?.let { properties.addProperty("duration", it) }
                maxDuration?.let { properties.addProperty("maxDuration", it) }
                durationStep?.let { properties.addProperty("durationStep", it) }
                val data = repository.editSchoolFeatureSettings(
                    schoolId = schoolId,
                    featureUid = featureUid,
                    properties = properties
                )
                schoolFeatureSettings.postValue(data.body())
            } catch (Throwable: Throwable) {
                // The log message includes only some of the arguments, so a failure log does not
                // show every value that was sent.
                Timber.tag("editSchoolFeatureSettings()").i(
                    Throwable,
                    "schoolId : $schoolId / featureUid : $featureUid\n" +
                            "maxRequestsAmount : $maxRequestsAmount\n" +
                            "maxPendingRequestsPerChild: $maxPendingRequestsPerChild\n" +
                            "morningsEnabled : $morningsEnabled\n" +
                            "afternoonsEnabled : $afternoonsEnabled"
                )
                schoolFeatureSettings.postValue(null)
            }
        }
    }

    fun getAvailableSlots(
        type: String,
        structureId: Int,
        requestorUserId: Int,
        targetUserId: Int,
        fromDate: String,
        duration: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = repository.getAvailableSlots(
                    type = type,
                    structureId = structureId,
                    requestorUserId = requestorUserId,
                    targetUserId = targetUserId,
                    fromDate = fromDate,
                    duration = duration
                )
                availableSlotsList.postValue(data.body())
            } catch (Throwable: Throwable) {
                Timber.tag("getAvailableSlots()").i(Throwable, "structureId : $structureId ")
                // Here failure goes to a separate error channel with a fixed key instead of a null
                // result.
                errorLiveData.postValue("DEFAULT_ERROR")
            }
        }
    }

    fun requestSlot(
        type: String,
        number: Int,
        date: LocalDate,
        time: String,
        comment: String?,
        requestorUserId: Int,
        targetUserId: Int,
        structureId: Int,
        duration: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val properties = JsonObject()
                // startsAt combines the chosen day and an "HH:mm" time into a zoned timestamp; a
                // badly formatted time throws here and ends in the catch, which posts null.
                properties.addProperty("startsAt", generateDateTimeString(date, time))
                // A null comment is stored as JsonNull, so the details key is always present in
                // the request.
                properties.addProperty("details", comment)
                    properties.addProperty("people", number)
                properties.addProperty("targetUserId", targetUserId)
                properties.addProperty("requestorUserId", requestorUserId)
                properties.addProperty("structureId", structureId)
                properties.addProperty("duration", duration)
                val data = repository.requestSlot(
                    type = type,
                    properties = properties
                )
                requestSlotResult.postValue(data.body())
            } catch (Throwable: Throwable) {
                Timber.tag("requestSlot()").i(Throwable, "structureId : $structureId ")
                requestSlotResult.postValue(null)
            }
        }
    }

    /**
     * Builds the timestamp by parsing time with the strict "HH:mm" pattern, joining it to date and
     * formatting it in the device's time zone. For example, "09:30" in a zone at +01:00 ends in
     * "T09:30:00.000+01:00". A single-digit hour such as "9:30" fails to parse and throws
     * DateTimeParseException to the caller.
     */
    private fun generateDateTimeString(date: LocalDate, time: String): String {
        val localDateTime = LocalDateTime.of(
            date,
            LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm"))
        )

        // The XXX field prints the offset as "+01:00", or "Z" when the offset is zero, and SSS
        // always gives ".000" because the parsed time has no fraction.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

        // Logs the exact string that is returned, computed a second time with the same inputs.
        Timber.tag("DEBUG").d(
            localDateTime.atZone(ZoneId.systemDefault()).format(formatter)
        )

        // The zone is the device default, so the same date and time give a different instant on
        // devices set to different zones.
        return localDateTime.atZone(ZoneId.systemDefault()).format(formatter)
    }

}
