/*
 * Push payload for an event. It turns the start and end strings into a short, localized summary
 * using DateUtils.
 */
package com.teltetia.service

import android.content.Context
import android.text.format.DateUtils
import com.teltetia.util.DateFormats
import java.util.Calendar
import java.util.Date

data class EventNotification (
        val title: String,
        val startsAt: String,
        val endsAt: String,
        val eventId: Int,
        val allDay: Boolean
) : PushNotification() {
    /**
     * The date is shown only when the start is not today, and the time only when start and end
     * fall on the same day. An all-day event formats just its start, and others format the range.
     * For example, a timed event tomorrow from 9:00 to 11:00 shows its date and time range, while
     * one spanning two days shows dates without times.
     */
    fun getEventDateSummary(context: Context): String {
        var summary: String
        var flags = DateUtils.FORMAT_ABBREV_ALL
        if (!DateUtils.isToday(DateFormats.parseNewsFeedDate(startsAt).time)) {
            flags = flags or DateUtils.FORMAT_SHOW_DATE
        }

        if (isSameDay(DateFormats.parseNewsFeedDate(startsAt), DateFormats.parseNewsFeedDate(endsAt))) {
            flags = flags or DateUtils.FORMAT_SHOW_TIME
        }

        if (allDay) {
            summary = DateUtils.formatDateTime(context, DateFormats.parseNewsFeedDate(startsAt).time, flags)
        } else {
            summary = DateUtils.formatDateRange(context, DateFormats.parseNewsFeedDate(startsAt).time,
                    DateFormats.parseNewsFeedDate(endsAt).time, flags)
        }
        return summary
    }

    /**
     * Compares year, month and day of month in the default Calendar's time zone. It returns false
     * if either date is null.
     */
    private fun isSameDay(date1: Date?, date2: Date?): Boolean {
        var sameDay = false
        if (date1 != null && date2 != null) {
            val cal1: Calendar = Calendar.getInstance()
            val cal2: Calendar = Calendar.getInstance()
            cal1.time = date1
            cal2.time = date2
            sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
        }
        return sameDay;
    }
}
