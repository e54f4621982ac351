/*
 * Decorates the calendar days listed in a set of date strings with an event background, picking
 * the drawable once in init from the DateState passed in.
 */
package com.teltetia.util

import android.app.Activity
import android.text.style.ForegroundColorSpan

import androidx.core.content.res.ResourcesCompat

import com.teltetia.R
import com.teltetia.data.model.DateState
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class EventGesture(
    var activity: Activity?,
    private val eventCalendar: Set<String>,
    var state: DateState
) : DayViewDecorator {
    /**
     * Drawable resource id. It stays 0 when state is none of the four values checked in init.
     */
    private var backgroud = 0

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return if (eventCalendar.isEmpty()) {
            false
        } else eventCalendar.contains(day.toString())
    }

    override fun decorate(view: DayViewFacade) {
        // A null activity leaves the day undecorated, as does a drawable that resolves to null.
        activity?.let {
            ResourcesCompat.getDrawable(it.resources, backgroud, null)?.let { drawable ->
                view.setSelectionDrawable(drawable)
                view.addSpan(ForegroundColorSpan(-1))
            }
        }
    }

    init {
        if (state == DateState.OneDay) {
            backgroud = R.drawable.event
        }
        if (state == DateState.StartDay) {
            backgroud = R.drawable.event_first_day
        }
        if (state == DateState.EndDay) {
            backgroud = R.drawable.event_last_day
        }
        if (state == DateState.WholeDay) {
            backgroud = R.drawable.event_whole_day
        }
    }
}
