/*
 * Opens the device calendar's insert screen with an event prefilled from a title, description,
 * start, end and all-day flag, built as an ACTION_INSERT intent on the events URI.
 */
package com.teltetia.util

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Hands an entry to the phone's calendar app through the calendar provider's insert intent; the
 * user confirms it there.
 */
object CalendarGesture {

    fun saveToPersonnalCalendar(
        context: Context,
        title: String?,
        description: String?,
        startsAt: LocalDateTime,
        endsAt: LocalDateTime,
        allDay: Boolean?
    ) {
        // Start and end are read in the device's default zone and sent as epoch milliseconds; a
        // null allDay counts as false.
        val zone = ZoneId.systemDefault()
        val intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startsAt.atZone(zone).toInstant().toEpochMilli())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endsAt.atZone(zone).toInstant().toEpochMilli())
            .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay == true)
        // A non-activity context, such as the application, can only start an activity in a new
        // task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
