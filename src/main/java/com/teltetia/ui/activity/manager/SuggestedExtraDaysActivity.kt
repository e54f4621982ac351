/*
 * Lists the extra days suggested for one month and lets the user book one through
 * CreateExtraDayActivity. The starting month comes from MainActivity.suggestedExtraDayDate when a
 * notification has set it, otherwise from the current month. onResume reloads the month, so after
 * a booking the suggestion comes back with linkedExtraDay set and its add button hidden. The
 * observer replaces the shared `suggestions` list, which the inner adapter reads by position.
 */
package com.teltetia.ui.activity.manager

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.databinding.ActivitySuggestedExtraDaysBinding
import com.teltetia.databinding.ItemSuggestedExtraDayBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.manager.model.SuggestedExtraDay
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The extra days the school offers to the current child in one month; one can be booked. A
 * suggestion notification opens the month of its date (MainActivity.suggestedExtraDayDate).
 */
class SuggestedExtraDaysActivity : BaseActivity() {

    private lateinit var binding: ActivitySuggestedExtraDaysBinding
    private lateinit var viewModel: TeltetiaManagerViewModel
    private val suggestions = ArrayList<SuggestedExtraDay>()
    private var month: YearMonth = YearMonth.now()
    /**
     * These defaults of -1 and 0 stay when there is no child or no managerScope, and load still
     * sends them.
     */
    private var inscriptionId = -1
    private var schoolId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuggestedExtraDaysBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        viewModel = TeltetiaManagerViewModel(TeltetiaManagerRepository())

        // The notification's date is used once.
        MainActivity.suggestedExtraDayDate?.let { month = YearMonth.from(LocalDate.parse(it)) }
        // Clearing the shared value means a later opening without a notification starts at the
        // current month.
        MainActivity.suggestedExtraDayDate = null

        val child = userManager.currentAccount.user?.currentChild
        if (child != null && userManager.managerScope != null) {
            schoolId = child.schoolId
            inscriptionId = userManager.managerScope!!.childContractId(child.id, child.schoolId.toString())
        }

        binding.recyclerView.adapter = SuggestionAdapter()
        binding.previousMonthButton.setOnClickListener { month = month.minusMonths(1); load() }
        binding.nextMonthButton.setOnClickListener { month = month.plusMonths(1); load() }
        viewModel.suggestedExtraDays.observe(this) {
            binding.progressBar.visibility = View.GONE
            suggestions.clear()
            // A null result counts as empty, which shows the empty text.
            suggestions.addAll(it ?: listOf())
            binding.recyclerView.adapter?.notifyDataSetChanged()
            binding.emptyTextView.visibility = if (suggestions.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs on first display, so onCreate does not call load itself.
        load()
    }

    private fun load() {
        binding.monthTextView.text = month.format(DateTimeFormatter.ofPattern("MMMM yyyy", getCurrentLocale(this)))
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getSuggestedExtraDays(inscriptionId, schoolId, month.monthValue, month.year)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    private inner class SuggestionHolder(val binding: ItemSuggestedExtraDayBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One row per suggestion: its date and hours; the add button books it unless it is already
     * booked (linkedExtraDay).
     */
    private inner class SuggestionAdapter : RecyclerView.Adapter<SuggestionHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SuggestionHolder(ItemSuggestedExtraDayBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = suggestions.size

        override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
            val suggestion = suggestions[position]
            // startsAt and endsAt are plain times ("08:30:00"), read as CreateExtraDayActivity does.
            val startsAt = suggestion.startsAt
            val endsAt = suggestion.endsAt
            holder.binding.dateTextView.text = suggestion.dateLocalDate
                .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(getCurrentLocale(this@SuggestedExtraDaysActivity)))
            // take(5) cuts "08:30:00" to "08:30"; if either time is missing, the hours text stays
            // blank.
            holder.binding.hoursTextView.text = if (startsAt != null && endsAt != null) "${startsAt.take(5)} - ${endsAt.take(5)}" else ""
            // INVISIBLE keeps the button's space, so booked and open rows line up.
            holder.binding.addButton.visibility = if (suggestion.linkedExtraDay == null) View.VISIBLE else View.INVISIBLE
            holder.binding.addButton.setOnClickListener {
                // The whole suggestion goes as a parcelable under "suggestedExtraDay" for the
                // creation screen to fill in from.
                startActivity(Intent(this@SuggestedExtraDaysActivity, CreateExtraDayActivity::class.java).putExtra("suggestedExtraDay", suggestion))
            }
        }
    }
}
