/*
 * Holds the state for creating or editing an event. Create and update both run the repository call
 * on the IO dispatcher and post its result to the same eventCreated value, so an observer cannot
 * tell which of the two finished. getEventMeta resets the three sharing id lists and then hands
 * the event and this view model to loadEventMeta in a background coroutine.
 */
package com.teltetia.ui.activity.events.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.ui.activity.events.EventRepository
import com.teltetia.ui.activity.events.model.CreateEventDto
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.events.model.SharingEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditEventActivityViewModel : ViewModel() {
    val repository = EventRepository()
    val eventCreated = MutableLiveData<Boolean>()
    val sectionsSharings = mutableListOf<Int>()
    val usersSharings = mutableListOf<Int>()
    val schoolsSharings = mutableListOf<Int>()
    val sharingEvent = SharingEvent()
    val livesharingString = MutableLiveData<String>()
    fun createEvent(eventDto: CreateEventDto) {
        viewModelScope.launch(Dispatchers.IO) {
            val created = repository.createEvent(eventDto)
            // postValue is used because this coroutine runs off the main thread.
            eventCreated.postValue(created)
        }
    }

    fun updateEvent(newEvent: CreateEventDto, id: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            val edited = repository.editEvent(newEvent,id)
            eventCreated.postValue(edited)
        }
    }

    fun getEventMeta(eventToEdit: EventObject?) {
        // When the event is null or its sharing list is null or empty, nothing is cleared or
        // loaded, so the lists keep any earlier contents.
        if (eventToEdit?.event != null && !eventToEdit.event.sharingList.isNullOrEmpty()) {
            sectionsSharings.clear()
            usersSharings.clear()
            schoolsSharings.clear()

            viewModelScope.launch(Dispatchers.IO) {
                loadEventMeta(eventToEdit,this@EditEventActivityViewModel)
            }
        }
    }

}
