/*
 * Shows the current child's morning word and daily log for one day. The day comes from the "date"
 * extra or defaults to today, and the calendar picker or a swipe refresh re-runs load. load
 * fetches the check-in and then the day's news entries, one after the other on the IO dispatcher,
 * and treats any failure as missing data. It then sets the empty state and section visibilities,
 * fills the check-in texts through showCheckIn and puts the entries in a fresh LogAdapter.
 */
package com.teltetia.ui.activity.transmission

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.databinding.ActivityTransmissionBinding
import com.teltetia.databinding.ImageDailyLayoutBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.transmission.model.DailyCheckIn
import com.teltetia.ui.activity.transmission.model.DailyCheckInStatus
import com.teltetia.util.DateFormats
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The current child's daily log of one day ("date", ISO, else today; the calendar icon picks
 * another day): the morning word (check-in) of that day and the day's log entries
 * (getTransmissionParent), one row each.
 */
class TransmissionActivity : BaseActivity() {

    private lateinit var binding: ActivityTransmissionBinding
    private var date: LocalDate = LocalDate.now()
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransmissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Only the first ten characters, the ISO date part, are parsed, so a date-time string
        // works too; a malformed value throws here.
        intent.getStringExtra("date")?.let { date = LocalDate.parse(it.take(10)) }
        binding.childTitleTextView.text = userManager.currentAccount.user?.currentChild?.firstname
        binding.iconCalendar.setOnClickListener {
            // DatePickerDialog counts months from 0, hence the +1 here and the -1 for the initial
            // month.
            DatePickerDialog(this, { _, year, month, day ->
                date = LocalDate.of(year, month + 1, day)
                load()
            }, date.year, date.monthValue - 1, date.dayOfMonth).show()
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.swipeRefreshLayout.setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        // The header shows the new day even when there is no current child and nothing is loaded.
        binding.dateTextView.text = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(getCurrentLocale(this)))
        val child = userManager.currentAccount.user?.currentChild ?: return
        binding.swipeRefreshLayout.isRefreshing = true
        val day = date.format(DateFormats.apiDateFormatter)
        // Cancelling the previous load keeps a slower, older answer from being shown over the day
        // just picked.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // An exception or an empty body yields null, which hides the check-in section.
            val checkIn = withContext(Dispatchers.IO) {
                try {
                    TeltetiaApplication.globalInstance.apiClient
                        .getCheckIn(child.id.toInt(), day, child.schoolId)
                        .execute().body()?.checkIn
                } catch (e: Exception) {
                    Timber.tag("getCheckIn()").e(e)
                    null
                }
            }
            // A failed call or a missing list becomes an empty list, so the adapter never gets
            // null.
            val log = withContext(Dispatchers.IO) {
                try {
                    TeltetiaApplication.globalInstance.apiClient
                        .getTransmissionParent(child.schoolId, day, child.id.toInt())
                        .execute().body()?.newsList
                } catch (e: Exception) {
                    Timber.tag("getTransmissionParent()").e(e)
                    null
                } ?: arrayListOf()
            }
            binding.swipeRefreshLayout.isRefreshing = false
            // The empty state shows only when there is neither a check-in nor any log entry; a
            // null morningWordSet counts as not set.
            binding.emptyStateLayout.visibility = if (checkIn == null && log.isEmpty()) View.VISIBLE else View.GONE
            binding.checkInLayout.visibility = if (checkIn == null) View.GONE else View.VISIBLE
            binding.morningWordStatusLayout.visibility = if (checkIn?.morningWordSet == true) View.VISIBLE else View.GONE
            showCheckIn(checkIn)
            binding.recyclerview.adapter = LogAdapter(log)
        }
    }

    /**
     * Every text is set null-safely, so a null check-in clears them all instead of leaving the
     * previous day's values.
     */
    private fun showCheckIn(checkIn: DailyCheckIn?) {
        binding.arrivalTextView.text = checkIn?.arrival?.let { "${getString(R.string.daily_arrival)} $it" }
        binding.departureTextView.text = checkIn?.departure?.let { "${getString(R.string.daily_departure)} $it" }
        val mood = checkIn?.jsonb?.mood
        // The mood quality indexes MOODS, and a missing or out-of-range quality gives no line.
        // Quality 2 shows the mood label, the third mood's text and the comment, joined by spaces,
        // with the comment left out when null.
        binding.moodTextView.text = MorningWordActivity.MOODS.getOrNull(mood?.quality ?: -1)
            ?.let { listOfNotNull(getString(R.string.daily_type_mood), getString(it), mood?.comment).joinToString(" ") }
        val sleep = checkIn?.jsonb?.sleep
        val sleepTitle = when (sleep?.quality) {
            DailyCheckInStatus.Good.value -> getString(R.string.daily_morningWord_sleepTitle_good)
            DailyCheckInStatus.Medium.value -> getString(R.string.daily_morningWord_sleepTitle_medium)
            DailyCheckInStatus.Bad.value -> getString(R.string.daily_morningWord_sleepTitle_bad)
            else -> null
        }
        // The sleep title and wake-up time are joined with ", "; with neither, the text is empty.
        binding.sleepTextView.text = listOfNotNull(sleepTitle, sleep?.time?.let { "${getString(R.string.daily_morningWord_sleep_wakeUp)} $it" })
            .joinToString(", ")
        // Formatted to one decimal in the default locale: 37.46 shows as 37.5, with a comma where
        // the locale uses one.
        binding.temperatureTextView.text = checkIn?.temperature?.let { "${getString(R.string.daily_type_temperature)} %.1f °C".format(it) }
        binding.commentTextView.text = checkIn?.comment
    }

    /** One row per entry of the day's log: its time, its title and its content. */
    private class LogAdapter(val entries: List<NewsObject>) : RecyclerView.Adapter<LogAdapter.Holder>() {
        class Holder(val binding: ImageDailyLayoutBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ImageDailyLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = entries.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val reference = entries[position].reference
            // created_at is parsed as ISO 8601 and shown as a time only; a null parse result or
            // any exception leaves the time blank.
            holder.binding.dateTextView.text = reference?.created_at
                ?.let { runCatching { DateFormats.TIME_ONLY.format(DateFormats.parseISO8601(it)!!) }.getOrNull() }
            holder.binding.typeTextView.text = reference?.title
            // Content is HTML, rendered in legacy mode.
            holder.binding.stringValue.text = reference?.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        }
    }

    /**
     * Any menu item, including Up, closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
