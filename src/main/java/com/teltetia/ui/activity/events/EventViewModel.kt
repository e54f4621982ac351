/*
 * Loads one month of events from the repository on an IO coroutine and merges the response's user,
 * section and school metadata into maps shared by all instances. It then switches to the main
 * thread, clears the date sets and refills them by sorting each event's days into closing,
 * slot-request, multi-day and single-day groups. Only events whose start or end month matches the
 * requested month are kept. The kept events are posted to `events` only after the sets are
 * refilled, so an observer of `events` sees sets that already match the list.
 */
package com.teltetia.ui.activity.events

import android.text.format.DateFormat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.newsfeed.model.NewsSchool
import com.teltetia.ui.activity.newsfeed.model.NewsSection
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.util.DateFormats
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.stream.Collectors
import java.util.stream.IntStream
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventViewModel(val repository: EventRepository) : ViewModel() {
    /**
     * Days strictly between the start and end day of multi-day events that are not all-day; the
     * start and end days themselves go to `myeventStart` and `myeventEnd`.
     */
    var myeventAllday: MutableSet<LocalDate> = LinkedHashSet()
    /**
     * Start days of birthdays, of events that begin and end on the same date, and of multi-day
     * all-day events. Only the first day of an all-day span is marked.
     */
    var myeventSingleDay: MutableSet<LocalDate> = LinkedHashSet()
    var myeventStart: MutableSet<LocalDate> = LinkedHashSet()
    var myeventEnd: MutableSet<LocalDate> = LinkedHashSet()
    var closingSingleDay: MutableSet<LocalDate> = LinkedHashSet()
    var closingStart: MutableSet<LocalDate> = LinkedHashSet()
    /**
     * Filled by `getDaysBetween`, so it holds a closing period's start day through the day before
     * its end, overlapping `closingStart` on the first day.
     */
    var closingPeriodMiddle: MutableSet<LocalDate> = LinkedHashSet()
    var closingEnd: MutableSet<LocalDate> = LinkedHashSet()
    val events = MutableLiveData<List<EventObject>>()
    /**
     * Holds the start date of each slot-request event; the end date is ignored.
     */
    var slotRequestList: MutableSet<LocalDate> = LinkedHashSet()




    /**
     * Compares the two-digit day, then the month and four-digit year as formatted strings. Any
     * difference in one of them gives false.
     */
    private fun sameDay(startdate: Date, endate: Date): Boolean {
        val startms = DateFormat.format("MM", startdate) as String
        val endms = DateFormat.format("MM", endate) as String

        val startys = DateFormat.format("yyyy", startdate) as String
        val endys = DateFormat.format("yyyy", endate) as String

        val date1 = DateFormat.format("dd", startdate) as String
        val date2 = DateFormat.format("dd", endate) as String
        return if (date1 == date2) {
            startms == endms && startys == endys
        } else {
            false
        }
    }

    /**
     * Clears only the four `myevent` sets; the closing sets, `slotRequestList` and `events` keep
     * their contents.
     */
    fun removeAllEvents() {
        myeventAllday!!.clear()
        myeventStart!!.clear()
        myeventSingleDay!!.clear()
        myeventEnd!!.clear()
    }

    /**
     * The end date is excluded. For example, start Mar 3 and end Mar 5 give a count of 2,
     * producing {Mar 3, Mar 4}; equal dates give an empty set.
     */
    private fun getDaysBetween(
        startDate: LocalDate,
        endDate: LocalDate,
    ): MutableSet<LocalDate> {
        val noOfDaysBetween: Long = ChronoUnit.DAYS.between(startDate, endDate)
        return IntStream.iterate(0) { i -> i + 1 }
            .limit(noOfDaysBetween)
            .mapToObj { day: Int ->
                startDate.plusDays(
                    day.toLong()
                )
            }
            .collect(Collectors.toList())
            .toMutableSet()
    }

    /**
     * `currentMonth` is compared with 1-based months, so it must be 1 to 12. `year` is only passed
     * to the repository and is not used when filtering the events.
     */
    fun getEvents(scope: Int, currentMonth: Int, year: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val eventList: MutableList<EventObject> = ArrayList()
            val meventsWithMeta = repository.getEvents(
                TeltetiaApplication.globalInstance.userManager.currentAccount.user, scope, currentMonth,
                year
            )
            // Entries are keyed by id, so a repeated id overwrites the earlier entry. These maps
            // are never cleared here and grow across calls.
            if (meventsWithMeta != null) {
                if (meventsWithMeta.meta.users != null) {
                    val newsUsers = meventsWithMeta.meta.users
                    for (newsUser in newsUsers!!) {
                        users!![newsUser.id] = newsUser
                    }
                }
                if (meventsWithMeta.meta.sections != null) {
                    val newsSections = meventsWithMeta.meta.sections
                    for (newsSection in newsSections!!) {
                        sections!![newsSection.id] = newsSection
                    }
                }
                if (meventsWithMeta.meta.schools != null) {
                    val newsSchools = meventsWithMeta.meta.schools
                    for (newsSchool in newsSchools!!) {
                        schools!![newsSchool.id] = newsSchool
                    }
                }
            }

            // On a null response the sets are left as they were and an empty list is posted.
            withContext(Dispatchers.Main) {
            meventsWithMeta?.apply {
                myeventAllday!!.clear()
                myeventStart!!.clear()
                myeventSingleDay!!.clear()
                myeventEnd!!.clear()


                closingStart!!.clear()
                closingEnd!!.clear()
                closingPeriodMiddle!!.clear()
                closingSingleDay!!.clear()

                slotRequestList!!.clear()
                for (meventObject in meventsWithMeta.events) {
                    val start: Date = DateFormats.parseNewsFeedDate(meventObject.startsAt)
                    val end: Date = DateFormats.parseNewsFeedDate(meventObject.endsAt)
                    // The `+ 1` turns `CalendarDay`'s month into the 1-based month that
                    // `LocalDate.of` and the `currentMonth` comparison expect.
                    val startms = CalendarDay.from(start).month + 1
                    val startdatee = CalendarDay.from(start).day
                    val startys = CalendarDay.from(start).year
                    val endms = CalendarDay.from(end).month + 1
                    val enddatee = CalendarDay.from(end).day
                    val endys = CalendarDay.from(end).year
                    val startdate = LocalDate.of(startys, startms, startdatee)
                    val eventdate = LocalDate.of(endys, endms, enddatee)
                    // An event is kept if it starts or ends in the month; one that spans the whole
                    // month without starting or ending in it is dropped.
                    if (startms == currentMonth || endms == currentMonth) {
                        if (meventObject.type == "closing") {

                            // Closing events use the zoned date-times, not the `start`/`end` dates
                            // computed above.
                            if ((meventObject.startsAtZonedLocalDateTime.dayOfYear
                                        ==
                                        meventObject.endsAtZonedLocalDateTime.dayOfYear )) {

                                closingSingleDay.add(
                                    meventObject.startsAtZonedLocalDateTime.toLocalDate()
                                )

                            }else{

                                closingStart.add(
                                    meventObject.startsAtZonedLocalDateTime.toLocalDate()
                                )
                                closingEnd.add(
                                    meventObject.endsAtZonedLocalDateTime.toLocalDate()
                                )

                                closingPeriodMiddle.addAll(
                                     getDaysBetween(
                                         meventObject.startsAtZonedLocalDateTime.toLocalDate(),
                                         meventObject.endsAtZonedLocalDateTime.toLocalDate()
                                     )
                                )

                            }
                        } else if (meventObject.type == "slot-request") {
                            slotRequestList.add(startdate)
                        } else {
                            // Non-birthday events whose start and end dates differ count as
                            // multi-day. Birthdays and same-date events fall to the `else` branch
                            // and mark only their start date.
                            if ("birthday" != meventObject.type && (startdatee != enddatee || startms != endms || startys != endys)) {
                                if (meventObject.event?.all_day == true) {
                                    myeventSingleDay.add(startdate)

                                } else {
                                    myeventStart.add(startdate)
                                    myeventEnd.add(eventdate)
                                    val calendar = Calendar.getInstance()
                                    calendar.time = start
                                    calendar.add(Calendar.DATE, 1)
                                    // For example, a start on Mar 3 at 10:00 and an end on Mar 5
                                    // begin the loop at Mar 4, add it, then stop at Mar 5. Only
                                    // the end's date is compared, not its time.
                                    while (!sameDay(end, calendar.time)) {
                                        // marks every day strictly between the start and end days
                                        val ms = CalendarDay.from(calendar).month + 1
                                        val datee = CalendarDay.from(calendar).day
                                        val ys = CalendarDay.from(calendar).year
                                        val cdate = LocalDate.of(ys, ms, datee)
                                        myeventAllday!!.add(cdate)
                                        calendar.add(Calendar.DATE, 1)
                                    }
                                }
                            } else {
                                myeventSingleDay.add(startdate)
                            }
                        }
                        // Only events that passed the month filter reach the posted list, whatever
                        // their type.
                        eventList.add(meventObject)
                    }
                }
            }
            }


            // `postValue` is used because this runs on the IO dispatcher after `withContext` has
            // returned.
            events.postValue(eventList)
        }
    }
    companion object {
        /**
         * These companion maps are shared by every instance. Each single call is locked by the
         * `synchronizedMap` wrapper, and `LinkedHashMap` keeps insertion order.
         */
        var users: MutableMap<Int, NewsUser> = Collections.synchronizedMap(LinkedHashMap())
        var sections: MutableMap<Int, NewsSection> = Collections.synchronizedMap(LinkedHashMap())
        var schools: MutableMap<Int, NewsSchool> = Collections.synchronizedMap(LinkedHashMap())
    }
}
