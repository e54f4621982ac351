package com.teltetia.ui.activity.events.model

/**
 * Body of createEvent/updateEvent, as the event editor fills it: dates are ISO date-times.
 */
class CreateEventDto(
    var title: String = "",
    var description: String = "",
    var startsAt: String = "",
    var endsAt: String = "",
    var allDay: Boolean = false,
    var sharings: SharingEvent = SharingEvent()
)
