/*
 * Runs the repository's booking and lookup calls for the UI, each in viewModelScope on the IO
 * dispatcher so the blocking network work stays off the main thread. Each operation reports
 * through its own MutableLiveData, set with postValue because the coroutines run on a background
 * thread. The UI observes the matching LiveData instead of getting a return value. The slot,
 * conviviality and opening-date calls post a fallback value when the repository throws. The meal
 * and prestation calls only log.
 */
package com.teltetia.ui.activity.conciergerie

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.schedule.Schedule
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ConciergerieViewModel : ViewModel() {
    /**
     * The repository keeps no state besides its API client, so concurrent launches can share this
     * instance.
     */
    private val conciergerieReposity = ConciergerieRepository()
    /**
     * Holds no value until the first meal request completes, then the flag derived from the HTTP
     * status.
     */
    var mealSuccess = MutableLiveData<Boolean?>()
    /**
     * The first value is success; the second is the server's errorCode on failure, or null when
     * none could be read.
     */
    var prestationResult = MutableLiveData<Pair<Boolean, String?>?>()
    var convivialitySuccess = MutableLiveData<Boolean?>()
    var slotsResult = MutableLiveData<Schedule?>()
    var prestationOpeningDateResult = MutableLiveData<ArrayList<List<String>>?>()

    fun makeReservation(
        nbPersons: Int, date: String, mealType: String, phone: String,
        childId: Int, countryCode: String?, schoolId: Int?
    ){
        // If several results are posted before the main thread runs, observers may see only the
        // last one.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val success = conciergerieReposity.makeMealReservation(
                    nbPersons,
                    date,
                    mealType,
                    phone,
                    childId,
                    countryCode,
                    schoolId
                )
                mealSuccess.postValue(success)
            } catch (e: Throwable) {
                // Nothing is posted here, so mealSuccess keeps its previous value after an
                // exception.
                Timber.tag("makeReservation()").e(e)
            }
        }
    }

    fun makePrestationReservation(
        date: String,
        name: String,
        type: String,
        phone: String,
        comment: String,
        countryCode: String,
        schoolId: Int,
        childId: Int?
    ){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // comment is non-null in this signature, so the repository always includes the
                // comment key.
                val result = conciergerieReposity.makePrestationReservation(
                    date, name, type, phone, comment, countryCode, schoolId, childId
                )
                prestationResult.postValue(result)
            } catch (e: Throwable) {
                Timber.tag("makePrestationReservation()").e(e)
            }
        }
    }

    fun makeConvivialityReservation(
        date: LocalDate,
        time: String,
        duration: Int,
        structureId: Int,
        targetUserId: Int,
        comment: String?
    ){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val success = conciergerieReposity.makeConvivialityReservation(
                    date, time, duration, structureId, targetUserId, comment
                )
                convivialitySuccess.postValue(success)
            } catch (e: Throwable) {
                Timber.tag("makeConvivialityReservation()").e(e)
                // Posting false here lets the screen treat a thrown error the same as a refused
                // booking.
                convivialitySuccess.postValue(false)
            }
        }
    }

    fun getAvailableSlots(
        type: String,
        structureId: Int,
        targetUserId: Int,
        date: String,
        duration: Int
    ){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val slots = conciergerieReposity.getAvailableSlots(
                    type, structureId, targetUserId, date, duration
                )
                slotsResult.postValue(slots)
            } catch (e: Throwable) {
                Timber.tag("getAvailableSlots()").e(e)
                // Null now covers both a thrown exception and an unsuccessful status, since the
                // repository also returns null for the latter.
                slotsResult.postValue(null)
            }
        }
    }

    fun getPrestationOpeningDate(schoolId: Int, fromDate: String, toDate: String){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val resp = conciergerieReposity.getPrestationOpeningDate(schoolId,fromDate,toDate)
                prestationOpeningDateResult.postValue(resp)
            } catch (e: Throwable) {
                Timber.tag("getPrestationOpeningDate()").e(e)
                // As with slots, observers receive null for both exceptions and unsuccessful
                // responses.
                prestationOpeningDateResult.postValue(null)
            }
        }
    }
}
