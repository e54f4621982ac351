/*
 * Sends the cancellation calls on the IO dispatcher and posts each outcome to the single
 * slotDeleted LiveData. An observer therefore sees one Boolean per call without knowing which kind
 * of slot was cancelled.
 */
package com.teltetia.ui.activity.slot

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.teltetia.global.TeltetiaApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Cancels the guardian's absences and extra days of the events calendar. slotDeleted tells
 * whether the last cancellation succeeded, so the list can be reloaded.
 */
class SlotViewModel : ViewModel() {

    val slotDeleted: MutableLiveData<Boolean> = MutableLiveData()

    fun deleteAbsence(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = TeltetiaApplication.globalInstance.apiClient.deleteAbsence(id).execute()
                slotDeleted.postValue(response.isSuccessful)
            } catch (e: Throwable) {
                Timber.tag("deleteAbsence()").e(e)
                slotDeleted.postValue(false)
            }
        }
    }

    fun deleteExtraDay(slotId: Int, childId: Int, sectionId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The extra day is named by slotId in the call itself, while the child and section
                // travel in the JSON body.
                val body = JsonObject()
                body.addProperty("childId", childId)
                body.addProperty("sectionId", sectionId)
                val response = TeltetiaApplication.globalInstance.apiClient.deleteExtraDay(slotId, body).execute()
                slotDeleted.postValue(response.isSuccessful)
            } catch (e: Throwable) {
                Timber.tag("deleteExtraDay()").e(e)
                slotDeleted.postValue(false)
            }
        }
    }
}
