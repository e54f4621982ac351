// Stand-in for kizitonwose CalendarView 1.x's DayOwner (library not served): which month a cell of
// a month grid belongs to.
package com.kizitonwose.calendarview.model

enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }
