/*
 * Wraps synchronous Retrofit calls on the application's shared apiClient to read, create, edit and
 * delete events and to fetch event meta. Every call uses execute(), which blocks the calling
 * thread until the response arrives. getEvents, createEvent, editEvent and getEventMeta catch any
 * Throwable, log it with Timber and return null or false. getEvent, deleteEvent and
 * deleteRecurrence return the raw Response and let exceptions reach the caller.
 */
package com.teltetia.ui.activity.events

import com.google.gson.JsonObject
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.events.model.CreateEventDto
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.events.model.EventsWithMeta
import com.teltetia.ui.activity.events.model.Meta
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

class EventRepository {

    /**
     * Picks the endpoint by profile type: guardians and other profiles send scope directly, while
     * teachers send the ids of their sections whose schoolId equals scope. A null user, an
     * unsuccessful response or a null body all give null.
     */
    fun getEvents(user: User?, scope: Int, currentMonth: Int, year: Int): EventsWithMeta? {
        try {
            var response: Response<EventsWithMeta>? = null
            user?.let {
                if (it.profileType == ProfileType.GUARDIAN) {
                    response = TeltetiaApplication.globalInstance.apiClient.getEventsWithMetaParent(scope, currentMonth, year)
                        .execute()
                } else if (it.profileType == ProfileType.TEACHER) {
                    // For example, scope 4 with sections of schoolId 4, 7 and 4 sends the two ids
                    // from school 4; with no match, an empty list is sent.
                    val sectionIds: kotlin.collections.MutableList<String> =  kotlin.collections.mutableListOf<String>()
                    for( section in it.sections) {
                        if (section.schoolId == scope) {
                            sectionIds.add( section.id)
                        }
                    }
                    response = TeltetiaApplication.globalInstance.apiClient.getEventsWithMetaSection(sectionIds, currentMonth, year)
                        .execute()
                } else {
                    response = TeltetiaApplication.globalInstance.apiClient.getEventsWithMeta(scope, currentMonth, year)
                        .execute()
                }
                response?.let { event ->
                    if (event.isSuccessful && event.body() != null) {
                        return event.body()
                    }
                }
            }
        } catch (ex: Throwable) {
            Timber.tag("EventRepository - getEvents()").e(ex)
        }
        return null
    }

    fun getEvent(id: Int): Response<EventObject> {
        return TeltetiaApplication.globalInstance.apiClient.getEvent(id).execute()
    }

    fun deleteEvent(id: Int): Response<ResponseBody> {
        return TeltetiaApplication.globalInstance.apiClient.deleteEvent(id.toString()).execute()
    }

    /**
     * @param eventDto event object
     * @return if create event successful
     */
    fun createEvent(eventDto: CreateEventDto): Boolean {
        return try {
            // Only the HTTP success flag is returned, and the response body is discarded.
            TeltetiaApplication.globalInstance.apiClient.createEvent(eventDto).execute().isSuccessful
        } catch (ex: Throwable) {
            Timber.tag("EventRepository - createEvent()").e(ex)
            false
        }
    }

    fun editEvent(newEvent: CreateEventDto, id: Int?): Boolean {
        return try {
            // A null id is turned into the string "null" by toString before the call is made.
            TeltetiaApplication.globalInstance.apiClient.updateEvent(id.toString(), newEvent).execute().isSuccessful
        } catch (ex: Throwable) {
            Timber.tag("EventRepository - editEvent()").e(ex)
            false
        }
    }

    fun getEventMeta(metaScopeDTO: MetaScopeDTO): Meta? {
        try {
            val response: Response<Meta> =
                TeltetiaApplication.globalInstance.apiClient.getMeta(metaScopeDTO).execute()
            // A successful response with an empty body is also treated as a failure and yields
            // null.
            if (response.isSuccessful && response.body() != null) {
                return response.body()
            }
        } catch (ex: Throwable) {
            Timber.tag("EventRepository - getEventMeta()").e(ex)
        }
        return null
    }

    fun deleteRecurrence(id: String, json: JsonObject): Response<String> {
        return TeltetiaApplication.globalInstance.apiClient.deleteOccurance(id,json).execute()
    }
}
