/*
 * Loads and deletes one event for the detail screen, running each repository call on the IO
 * dispatcher and posting the outcome to LiveData. getEvent posts the response body, or null if the
 * call throws. Both delete paths post the response's success flag to deleted, or false on any
 * exception, so deleting a whole event and excluding one occurrence report through the same value.
 */
package com.teltetia.ui.activity.events.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.teltetia.ui.activity.events.EventRepository
import com.teltetia.ui.activity.events.model.EventObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventActivityViewModel(val repository: EventRepository) : ViewModel() {
    val deleted = MutableLiveData<Boolean>()
    var event = MutableLiveData<EventObject?>()

    fun getEvent(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = repository.getEvent(id)
                // A failed response can give a null body, which observers then see the same way as
                // a thrown failure.
                event.postValue(response.body())
            } catch (e: Exception) {
                event.postValue(null)
                e.printStackTrace()
            }
        }
    }

    fun deleteEvent(event: EventObject) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If the event or its id is null, the !! throws, and the catch turns that into
                // deleted = false.
                val response = repository.deleteEvent(event.event!!.id!!)
                deleted.postValue(response.isSuccessful)
            } catch (e: Exception) {
                deleted.postValue(false)
                e.printStackTrace()
            }
        }
    }

    fun deleteRecurrence(event: EventObject) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Excludes this occurrence's date from the recurring event
                val jason = JsonObject().apply {
                    addProperty("excludeDate", event.startsAt)
                }
                // The id is sent as a string here, while deleteEvent passes the Int.
                val response = repository.deleteRecurrence(event.event!!.id!!.toString(), jason)
                deleted.postValue(response.isSuccessful)
            } catch (e: Exception) {
                deleted.postValue(false)
                e.printStackTrace()
            }
        }
    }
}
