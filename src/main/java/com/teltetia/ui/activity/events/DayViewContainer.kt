/*
 * Binds one calendar day cell. A tap on a day of the shown month fills the fragment's slot adapter
 * with that day's absences and extra days. Absences match on their start date and extra days on
 * their end date. selectedDate is cleared first and set again only if either list is non-empty, so
 * afterwards it shows whether the tapped day had any entries.
 */
package com.teltetia.ui.activity.events

import android.view.View
import android.widget.TextView
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.databinding.CalendarDayLayoutBinding
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import java.time.LocalDate

class DayViewContainer(eventFragment: EventFragment, view: View) : ViewContainer(view) {
    val textViewDay: TextView = CalendarDayLayoutBinding.bind(view).calendarDayText
    /**
     * Must be assigned before the first click, because the listener reads it and reading an
     * unassigned lateinit property throws.
     */
    lateinit var day: CalendarDay

    init {
        view.setOnClickListener {
            if (day.owner == DayOwner.THIS_MONTH) {
                eventFragment.selectedDate = null
                val date: LocalDate? = day.date
                val absenceList: List<AskSlot> =
                    eventFragment.absenceList.filter { askSlot -> askSlot.localDateFrom == day.date }
                val extraDayList: List<AskSlot> =
                    eventFragment.extraDayList.filter { askSlot -> askSlot.localDateTo == day.date }
                // Absences go to section 0, extra days to section 2
                if (absenceList.isNotEmpty()) {
                    eventFragment.slotAdapter.clearSection(0)
                    eventFragment.slotAdapter.clearSection(2)
                    eventFragment.slotAdapter.addAbsences(0, absenceList)
                    eventFragment.selectedDate = date
                }
                if (extraDayList.isNotEmpty()) {
                    // keeps the day's absences added just above
                    if (absenceList.isEmpty()) eventFragment.slotAdapter.clearSection(0)
                    eventFragment.slotAdapter.clearSection(2)
                    eventFragment.slotAdapter.addExtraDay(2, extraDayList)
                    eventFragment.selectedDate = date
                }
                // When neither list matched and the requests flag is set, loadExtraDay and
                // loadAbsences are called on the fragment instead.
                if (eventFragment.selectedDate == null && EventFragment.isRequests) {
                    eventFragment.loadExtraDay()
                    eventFragment.loadAbsences()
                }
                eventFragment.binding.calendarView.notifyCalendarChanged()
            }
        }
    }
}
