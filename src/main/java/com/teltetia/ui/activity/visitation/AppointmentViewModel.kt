/*
 * Holds appointment state for a screen. getSlots and requestSlot run the repository's blocking
 * calls on the IO dispatcher inside viewModelScope and post each response body to a LiveData. Any
 * thrown error is logged and turned into a posted null, so observers get null both on failure and
 * when a response has no body. Before sending, requestSlot builds the JSON payload and converts
 * the chosen date and HH:mm time into a zoned timestamp.
 */
package com.teltetia.ui.activity.visitation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.teltetia.data.model.schedule.Reservation
import com.teltetia.data.model.schedule.Schedule
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

class AppointmentViewModel(private val repository: AppointmentRepository) : ViewModel() {

    var slotsList: MutableLiveData<Schedule> = MutableLiveData()
    var requestSlotResult: MutableLiveData<Reservation> = MutableLiveData()

    fun getSlots(structureId: Int, targetUserId: Int, type: String, fromDate: String, duration: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response: Response<Schedule> =
                    repository.getSlots(structureId, targetUserId, type, fromDate, duration)
                // postValue is required because this runs on a background thread. A non-2xx
                // response yields a null body rather than an exception.
                slotsList.postValue(response.body())
            } catch (throwable: Throwable) {
                Timber.tag("getSlots()").i(throwable, "structureId : $structureId ")
                slotsList.postValue(null)
            }
        }
    }

    fun requestSlot(
        type: String,
        number: Int,
        date: LocalDate,
        time: String,
        duration: Int,
        comment: String?,
        targetUserId: Int,
        structureId: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val jsonObject = JsonObject()
                jsonObject.addProperty("startsAt", generateDateTimeString(date, time))
                // Gson's addProperty stores a null comment as JSON null.
                jsonObject.addProperty("details", comment)
                jsonObject.addProperty("people", number)
                jsonObject.addProperty("targetUserId", targetUserId)
                jsonObject.addProperty("structureId", structureId)
                jsonObject.addProperty("duration", duration)

                val response: Response<Reservation> =
                    repository.requestSlot(type, jsonObject)
                requestSlotResult.postValue(response.body())
            } catch (throwable: Throwable) {
                Timber.tag("requestSlot()").i(throwable, "structureId : $structureId ")
                requestSlotResult.postValue(null)
            }
        }
    }

    /**
     * For example, a date with time "09:30" in a +01:00 zone yields that date followed by
     * "T09:30:00.000+01:00", and a UTC zone ends in "Z". A time not in two-digit HH:mm form
     * throws, and requestSlot's catch turns that into a null result.
     */
    private fun generateDateTimeString(date: LocalDate, time: String): String {
        val startDateTime = LocalDateTime.of(date, LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm")))
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        val formattedDateTime = startDateTime.atZone(ZoneId.systemDefault()).format(formatter)
        Timber.tag("DEBUG").d(formattedDateTime)

        return startDateTime.atZone(ZoneId.systemDefault()).format(formatter)
    }
}
