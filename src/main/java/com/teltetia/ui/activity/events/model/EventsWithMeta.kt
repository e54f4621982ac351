package com.teltetia.ui.activity.events.model

/**
 * A month of events with the users, sections and schools they name.
 */
data class EventsWithMeta(
    val events: List<EventObject>,
    val meta: EventMeta
)
