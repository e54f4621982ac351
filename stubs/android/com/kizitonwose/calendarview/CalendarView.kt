// Stand-in for kizitonwose CalendarView 1.x (library not served): months side by side, one page
// each, every month a header (monthHeaderResource, monthHeaderBinder) over its weeks of seven day
// cells (dayViewResource, dayBinder). The resources can also be given in the layout as
// cv_dayViewResource / cv_monthHeaderResource.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * Shows the months of setup() as a horizontal RecyclerView with one snapped page per month. Only
 * the cv_dayViewResource and cv_monthHeaderResource layout attributes are read, and cv_orientation
 * and cv_scrollMode are ignored. The library lets orientation and paged or continuous scrolling be
 * chosen; here they are fixed.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    // A change of resource or binder makes a new adapter, so that no month page keeps views or
    // containers made with the old ones.
    var dayViewResource = 0
        set(value) { field = value; adapter = MonthAdapter() }
    var monthHeaderResource = 0
        set(value) { field = value; adapter = MonthAdapter() }
    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; adapter = MonthAdapter() }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; adapter = MonthAdapter() }
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    private var months: List<CalendarMonth> = emptyList()
    private var lastReportedMonth: CalendarMonth? = null

    init {
        for (i in 0 until (attrs?.attributeCount ?: 0)) {
            when (attrs!!.getAttributeName(i)) {
                "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
                "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
            }
        }
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
        adapter = MonthAdapter()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) reportVisibleMonth()
            }
        })
    }

    /** Shows the months from startMonth to endMonth, each week starting on firstDayOfWeek. */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        months = generateSequence(startMonth) { it.plusMonths(1) }.takeWhile { it <= endMonth }
            .map { buildMonth(it, firstDayOfWeek) }.toList()
        lastReportedMonth = null
        notifyCalendarChanged()
        post { reportVisibleMonth() }
    }

    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) {
            scrollToPosition(index)
            post { reportVisibleMonth() }
        }
    }

    fun findFirstVisibleMonth(): CalendarMonth? =
        months.getOrNull((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

    /** Binds every visible day and header again. */
    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun reportVisibleMonth() {
        val month = findFirstVisibleMonth() ?: return
        if (month != lastReportedMonth) {
            lastReportedMonth = month
            monthScrollListener?.invoke(month)
        }
    }

    private fun buildMonth(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
        val first = yearMonth.atDay(1)
        val lead = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val cells = (lead + yearMonth.lengthOfMonth() + 6) / 7 * 7
        val days = (0 until cells).map { i ->
            val date: LocalDate = first.plusDays((i - lead).toLong())
            val owner = when {
                date < first -> DayOwner.PREVIOUS_MONTH
                date.month != first.month -> DayOwner.NEXT_MONTH
                else -> DayOwner.THIS_MONTH
            }
            CalendarDay(date, owner)
        }
        return CalendarMonth(yearMonth, days.chunked(7))
    }

    private class MonthHolder(
        view: View,
        val header: ViewContainer?,
        val rows: List<View>,
        val days: List<List<ViewContainer>>
    ) : ViewHolder(view)

    @Suppress("UNCHECKED_CAST")
    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val inflater = LayoutInflater.from(context)
            val page = LinearLayout(context)
            page.orientation = LinearLayout.VERTICAL
            page.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val header = monthHeaderBinder?.takeIf { monthHeaderResource != 0 }?.let { binder ->
                val view = inflater.inflate(monthHeaderResource, page, false)
                page.addView(view)
                binder.create(view)
            }
            val rows = ArrayList<View>()
            val days = (0 until 6).map {
                val row = LinearLayout(context)
                page.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                rows.add(row)
                (0 until 7).map {
                    val view = inflater.inflate(dayViewResource, row, false)
                    val height = view.layoutParams?.height?.takeIf { h -> h > 0 } ?: LayoutParams.WRAP_CONTENT
                    row.addView(view, LinearLayout.LayoutParams(0, height, 1f))
                    dayBinder?.create(view) ?: ViewContainer(view)
                }
            }
            return MonthHolder(page, header, rows, days)
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            holder.header?.let { (monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?)?.bind(it, month) }
            val binder = dayBinder as DayBinder<ViewContainer>?
            holder.rows.forEachIndexed { week, row ->
                row.visibility = if (week < month.weekDays.size) View.VISIBLE else View.GONE
                if (week < month.weekDays.size) {
                    month.weekDays[week].forEachIndexed { i, day -> binder?.bind(holder.days[week][i], day) }
                }
            }
        }
    }
}
