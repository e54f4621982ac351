// Stand-in for kizitonwose CalendarView 1.x's MonthHeaderFooterBinder (library not served): makes
// the container of a month's header view and binds the month to it.
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarMonth

interface MonthHeaderFooterBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, month: CalendarMonth)
}
