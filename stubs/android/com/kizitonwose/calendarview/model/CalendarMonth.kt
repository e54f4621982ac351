// Stand-in for kizitonwose CalendarView 1.x's CalendarMonth (library not served): a month and its
// weeks of seven days, the first and last filled in from the neighbouring months.
package com.kizitonwose.calendarview.model

import java.time.YearMonth

data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int get() = yearMonth.year
    val month: Int get() = yearMonth.monthValue
}
