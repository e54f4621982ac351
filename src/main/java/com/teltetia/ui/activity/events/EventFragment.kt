/*
 * Drives a calendar view and a sectioned SlotAdapter for the month held in month. Scrolling the
 * calendar sets month, clears the selected day and calls load. load asks EventViewModel for that
 * month's events and, for guardians, also fetches absences and extra days. Events fill adapter
 * section 1 and refresh the calendar, whose day binder marks each day from the date lists held by
 * EventViewModel. Absences go to section 0 and extra days to section 2. The companion flags are
 * shared with other screens: needReload triggers a load on resume, and isRequests is set here from
 * the profile type.
 */
package com.teltetia.ui.activity.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.databinding.FragmentEventBinding
import com.teltetia.ui.activity.events.detail.EditEventActivity
import com.teltetia.ui.activity.events.detail.EventActivity
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.slot.SlotViewModel
import com.teltetia.ui.activity.slot.adapter.SlotAdapter
import com.teltetia.ui.fragment.BaseFragment
import com.teltetia.ui.fragment.Reloadable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * The Events tab: a month calendar marking events, closings and slot requests, and below it the
 * month's events, or a day's absences and extra days.
 */
class EventFragment : BaseFragment(), Reloadable, SlotAdapter.AbsenceHolder.Delegate,
    SlotAdapter.EventHolder.Delegate, SlotAdapter.ExtraDayHolder.Delegate {
    lateinit var binding: FragmentEventBinding
    var selectedDate: LocalDate? = null
    var absenceList: List<AskSlot> = emptyList()
    var extraDayList: List<AskSlot> = emptyList()
    lateinit var slotAdapter: SlotAdapter
    /**
     * Built directly rather than through a ViewModelProvider, so it lives and dies with this
     * fragment instance.
     */
    private val eventViewModel = EventViewModel(EventRepository())
    private lateinit var slotViewModel: SlotViewModel
    /**
     * The month on screen; the calendar spans twelve months either side of the month current at
     * setup.
     */
    private var month: YearMonth = YearMonth.now()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEventBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only guardians load absence and extra-day requests.
        isRequests = currentUser.profileType == ProfileType.GUARDIAN
        slotViewModel = ViewModelProvider(this)[SlotViewModel::class.java]
        slotAdapter = SlotAdapter(slotViewModel, this, this, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = slotAdapter
        setupCalendar()
        eventViewModel.events.observe(viewLifecycleOwner) { events ->
            slotAdapter.clearSection(1)
            slotAdapter.addEvents(1, events)
            // Redraws the days so that marker sees the new event dates.
            binding.calendarView.notifyCalendarChanged()
            // An event notification asks for one event.
            if (MainActivity.eventId != 0) {
                val intent = Intent(requireContext(), EventActivity::class.java)
                intent.putExtra("id", MainActivity.eventId)
                // Reset before starting the screen, so the same notification opens its event only
                // once.
                MainActivity.eventId = 0
                startActivity(intent)
            }
        }
        // A deleted request reloads the month, so the lists and the day markers drop it.
        slotViewModel.slotDeleted.observe(viewLifecycleOwner) { if (it) load() }
    }

    private fun setupCalendar() {
        val calendarView = binding.calendarView
        calendarView.dayViewResource = R.layout.calendar_day_layout
        calendarView.monthHeaderResource = R.layout.calendar_header
        calendarView.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(this@EventFragment, view)
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                container.textViewDay.text = day.day.toString()
                // Days from neighbouring months are dimmed to 30% opacity.
                container.textViewDay.alpha = if (day.owner == DayOwner.THIS_MONTH) 1f else 0.3f
                container.textViewDay.setBackgroundResource(marker(day.date))
            }
        }
        calendarView.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {}
        }
        // Each month change discards the selected day and fetches that month's data.
        calendarView.monthScrollListener = { calendarMonth ->
            month = calendarMonth.yearMonth
            selectedDate = null
            load()
        }
        // Weeks start on Monday; the range is fixed at setup and does not grow as the user
        // scrolls.
        calendarView.setup(month.minusMonths(12), month.plusMonths(12), DayOfWeek.MONDAY)
        calendarView.scrollToMonth(month)
    }

    /** The background marking a day: the same drawables as the events' EventGesture. */
    private fun marker(date: LocalDate): Int = with(eventViewModel) {
        // Checks run top to bottom, so the selected day wins and a start marker beats an end or
        // whole-day one; a date in no list gets 0, which clears the background.
        when (date) {
            selectedDate -> R.drawable.event
            in myeventStart, in closingStart -> R.drawable.event_first_day
            in myeventEnd, in closingEnd -> R.drawable.event_last_day
            in myeventAllday, in closingPeriodMiddle -> R.drawable.event_whole_day
            in myeventSingleDay, in closingSingleDay, in slotRequestList -> R.drawable.event
            else -> 0
        }
    }

    /** Guardians see their current child's calendar, the others their school's. */
    private fun scope(): Int =
        if (currentUser.profileType == ProfileType.GUARDIAN) {
            // A child id that is not a number becomes 0.
            userManager.getCurrentChildInstance(requireContext()).id.toIntOrNull() ?: 0
        } else {
            (activity as? MainActivity)?.getCurrentSchoolId() ?: currentUser.schoolId
        }

    private fun load() {
        eventViewModel.getEvents(scope(), month.monthValue, month.year)
        if (isRequests) {
            loadAbsences()
            loadExtraDay()
        }
    }

    /**
     * Shared by both request kinds: section 0 means absences, and any other value means extra
     * days, which always go to section 2. keep runs before the view check, so the lists stay
     * current even without a view. A failure or a null body leaves the section as it was.
     */
    private fun requestsOf(section: Int, call: Call<ArrayList<AskSlot>>, keep: (List<AskSlot>) -> Unit) {
        call.enqueue(object : Callback<ArrayList<AskSlot>> {
            override fun onResponse(call: Call<ArrayList<AskSlot>>, response: Response<ArrayList<AskSlot>>) {
                val list = response.body() ?: return
                keep(list)
                if (view == null) return
                slotAdapter.clearSection(section)
                if (section == 0) slotAdapter.addAbsences(0, list) else slotAdapter.addExtraDay(2, list)
            }

            override fun onFailure(call: Call<ArrayList<AskSlot>>, t: Throwable) {}
        })
    }

    private fun child() = userManager.getCurrentChildInstance(requireContext())

    /**
     * The first assignment that has a section, or 0 when none has one.
     */
    private fun sectionId(): Int = child().assignments?.firstNotNullOfOrNull { it.sectionId } ?: 0

    fun loadAbsences() {
        // No request is made when the current child's id is not numeric.
        val childId = child().id.toIntOrNull() ?: return
        requestsOf(0, global.apiClient.getAllAbsenceByChildId(childId, month.monthValue, month.year, sectionId())) {
            absenceList = it
        }
    }

    fun loadExtraDay() {
        val childId = child().id.toIntOrNull() ?: return
        requestsOf(2, global.apiClient.getAllExtraDays(childId, month.monthValue, month.year, sectionId())) {
            extraDayList = it
        }
    }

    override fun onResume() {
        super.onResume()
        // Set by other screens and cleared here, so one request gives one reload.
        if (needReload) {
            needReload = false
            load()
        }
    }

    override fun reload() {
        // A reload before onCreateView is ignored, since load needs the adapter and the calendar.
        if (::binding.isInitialized) load()
    }

    /** Staff create events with the main button; guardians have none here. */
    override fun animateFAB(fab: FloatingActionButton?) {
        if (currentUser.profileType == ProfileType.GUARDIAN) {
            fab?.visibility = View.INVISIBLE
        } else {
            fab?.visibility = View.VISIBLE
            fab?.setOnClickListener { startActivity(Intent(requireContext(), EditEventActivity::class.java)) }
        }
    }

    override fun onItemClick(event: EventObject) {
        val intent = Intent(requireContext(), EventActivity::class.java)
        intent.putExtra("event", event)
        startActivity(intent)
    }

    /**
     * Slot taps do nothing on this screen.
     */
    override fun onItemClick(slot: AskSlot) {}

    companion object {
        var needReload = false
        var isBackRequests = false
        /**
         * Written in onViewCreated and read by load; because it lives in the companion, every
         * instance shares it.
         */
        var isRequests = false

        /** The step of the day sequences built with IntStream.iterate. */
        fun applyLambda(operand: Int): Int = operand + 1
    }
}
