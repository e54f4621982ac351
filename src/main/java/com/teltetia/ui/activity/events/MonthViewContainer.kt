/*
 * Exposes the month header's legend layout and its seven weekday text views to the calendar's
 * month header binder. Each property calls CalendarHeaderBinding.bind on the same view again.
 * Because bind looks up existing child views, all the fields refer to views of one header layout
 * and not to new copies.
 */
package com.teltetia.ui.activity.events

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.teltetia.databinding.CalendarHeaderBinding
import com.kizitonwose.calendarview.ui.ViewContainer

class MonthViewContainer(view: View) : ViewContainer(view) {
    val legendLayout: LinearLayout = CalendarHeaderBinding.bind(view).legendLayout.root
    val textViewMonday: TextView = CalendarHeaderBinding.bind(view).legendLayout.textViewMonday
    val textViewTuesday: TextView = CalendarHeaderBinding.bind(view).legendLayout.textViewTuesday
    val textViewWednesday: TextView =
        CalendarHeaderBinding.bind(view).legendLayout.textViewWednesday
    val textViewThursday: TextView = CalendarHeaderBinding.bind(view).legendLayout.textViewThursday
    val textViewFriday: TextView = CalendarHeaderBinding.bind(view).legendLayout.textViewFriday
    val textViewSaturday: TextView = CalendarHeaderBinding.bind(view).legendLayout.textViewSaturday
    val textViewSunday: TextView = CalendarHeaderBinding.bind(view).legendLayout.textViewSunday
}
