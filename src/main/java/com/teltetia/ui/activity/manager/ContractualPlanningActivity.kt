/*
 * Shows the current child's contract schedule for one week, one row per day starting from the
 * Monday held in `monday`. onCreate works out the inscription and school ids, wires the week
 * arrows and observes viewModel.contractualInfos. load sends the request for that week, and
 * showWeek rebuilds the shared `items` list when the answer arrives. The inner adapter reads
 * `items` directly, so the list should only change when a notify follows, as it does in showWeek.
 */
package com.teltetia.ui.activity.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.ActivityContractualPlanningBinding
import com.teltetia.databinding.ItemContractualPlanningBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.manager.model.ScheduleItem
import com.teltetia.ui.activity.manager.model.SendableSingleRythmResult
import com.teltetia.util.DateFormats
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters

/**
 * The current child's contract days of one week (asked in "week" mode from its Monday): arrival
 * and departure of each day, or closed.
 */
class ContractualPlanningActivity : BaseActivity() {

    private lateinit var binding: ActivityContractualPlanningBinding
    private lateinit var viewModel: TeltetiaManagerViewModel
    private val items = ArrayList<ScheduleItem>()
    /**
     * previousOrSame keeps today when today is a Monday; on a Wednesday it goes back two days.
     */
    private var monday: LocalDate = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    /**
     * These defaults of -1 and 0 stay when there is no current child or no managerScope, and load
     * still sends them.
     */
    private var inscriptionId = -1
    private var schoolId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContractualPlanningBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        viewModel = TeltetiaManagerViewModel(TeltetiaManagerRepository())

        val child = userManager.currentAccount.user?.currentChild
        if (child != null && userManager.managerScope != null) {
            schoolId = child.schoolId
            // managerScope is read again here, with !!, after the null check on the property.
            inscriptionId = userManager.managerScope!!.childContractId(child.id, child.schoolId.toString())
        }
        binding.recyclerView.adapter = PlanningAdapter()
        // Each tap moves one week and reloads; the answer reaches showWeek through the single
        // observer set just below.
        binding.previousWeekButton.setOnClickListener { monday = monday.minusWeeks(1); load() }
        binding.nextWeekButton.setOnClickListener { monday = monday.plusWeeks(1); load() }
        viewModel.contractualInfos.observe(this) { showWeek(it) }
        load()
    }

    private fun load() {
        // The header has the form "dd/MM - dd/MM/yyyy", from Monday to Monday plus six days, and
        // only the Sunday end carries the year.
        binding.weekTextView.text = String.format("%s - %s",
            monday.format(DateTimeFormatter.ofPattern("dd/MM")), monday.plusDays(6).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getContractualInfosForChild(monday.format(DateFormats.apiDateFormatter), "week", inscriptionId, schoolId)
    }

    private fun showWeek(result: SendableSingleRythmResult?) {
        binding.progressBar.visibility = View.GONE
        val hours = DateTimeFormatter.ofPattern("HH:mm")
        // A null result gives empty lists, so every day shows "--:--" and counts as having no
        // contract time.
        val contractTimes = result?.getContractualDatesWithHours() ?: listOf()
        val closings = result?.getExceptionalClosingsDates() ?: listOf()
        items.clear()
        (0L until 7L).map { monday.plusDays(it) }.forEach { date ->
            val times = contractTimes.filter { it.toLocalDate() == date }.sorted()
            // The last two arguments record whether the date is an exceptional closing and whether
            // it has no contract time at all.
            items.add(
                ScheduleItem(
                    date.dayOfWeek.getDisplayName(TextStyle.FULL, getCurrentLocale(this)),
                    date,
                    times.firstOrNull()?.format(hours) ?: "--:--",
                    times.lastOrNull()?.format(hours) ?: "--:--",
                    closings.contains(date),
                    times.isEmpty()
                )
            )
        }
        // The whole week is replaced at once, so the full data-set notification is used rather
        // than per-row updates.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, which here is the up arrow, closes the screen.
        finish()
        return true
    }

    private inner class PlanningHolder(val binding: ItemContractualPlanningBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class PlanningAdapter : RecyclerView.Adapter<PlanningHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PlanningHolder(ItemContractualPlanningBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: PlanningHolder, position: Int) {
            val item = items[position]
            holder.binding.dayTextView.text = String.format("%s %s", item.dayOfWeek, item.date.format(DateTimeFormatter.ofPattern("dd/MM")))
            // Holders are recycled, so the open branch has to make the departure card visible
            // again after a closed day has hidden it.
            if (item.isClosed) {
                holder.binding.dayStartTextView.text = getString(R.string.manager_error_school_closed)
                holder.binding.dayEndCardView.visibility = View.GONE
            } else {
                holder.binding.dayStartTextView.text = item.morningArrivalTime
                holder.binding.dayEndTextView.text = item.afternoonDepartureTime
                holder.binding.dayEndCardView.visibility = View.VISIBLE
            }
        }
    }
}
