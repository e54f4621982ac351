package com.teltetia.ui.activity.transmission

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.teltetia.databinding.ActivityTransmissionBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.util.DateFormats
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The current child's daily log of one day ("date", ISO, else today; the calendar icon picks
 * another day): whether the morning word was written for that day.
 */
class TransmissionActivity : BaseActivity() {

    private lateinit var binding: ActivityTransmissionBinding
    private var date: LocalDate = LocalDate.now()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransmissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        intent.getStringExtra("date")?.let { date = LocalDate.parse(it.take(10)) }
        binding.childTitleTextView.text = userManager.currentAccount.user?.currentChild?.firstname
        binding.iconCalendar.setOnClickListener {
            DatePickerDialog(this, { _, year, month, day ->
                date = LocalDate.of(year, month + 1, day)
                load()
            }, date.year, date.monthValue - 1, date.dayOfMonth).show()
        }
        binding.swipeRefreshLayout.setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        binding.dateTextView.text = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(getCurrentLocale(this)))
        val child = userManager.currentAccount.user?.currentChild ?: return
        binding.swipeRefreshLayout.isRefreshing = true
        lifecycleScope.launch {
            val checkIn = withContext(Dispatchers.IO) {
                try {
                    TeltetiaApplication.globalInstance.apiClient
                        .getCheckIn(child.id.toInt(), date.format(DateFormats.apiDateFormatter), child.schoolId)
                        .execute().body()?.checkIn
                } catch (e: Exception) {
                    Timber.tag("getCheckIn()").e(e)
                    null
                }
            }
            binding.swipeRefreshLayout.isRefreshing = false
            binding.emptyStateLayout.visibility = if (checkIn == null) View.VISIBLE else View.GONE
            binding.checkInLayout.visibility = if (checkIn == null) View.GONE else View.VISIBLE
            binding.morningWordStatusLayout.visibility = if (checkIn?.morningWordSet == true) View.VISIBLE else View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
