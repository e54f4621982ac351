/*
 * Shows one extra day received as the "extraDay" parcelable and keeps it current. onCreate shows
 * the intent's copy at once, onResume asks the view model for a fresh copy by id, and each
 * extraDayResult goes through show, which replaces the `extraDay` field. That field drives the
 * calendar-insert intent and the options menu. The menu offers editing only for Pending or
 * Accepted days and is rebuilt by invalidateOptionsMenu after every show. Editing opens
 * CreateExtraDayActivity; coming back runs onResume, which reloads the day.
 */
package com.teltetia.ui.activity.manager

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.teltetia.R
import com.teltetia.databinding.ActivityExtraDayDetailsBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.ExtraDayStatus
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * One extra day ("extraDay"): date, hours, status, refusal reason, comment. It is reloaded from the
 * server, can be added to the phone's calendar, and its comment edited while it is pending or
 * accepted.
 */
class ExtraDayDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityExtraDayDetailsBinding
    private lateinit var viewModel: TeltetiaManagerViewModel
    /**
     * This stays null when the intent has no extra; then nothing is shown or reloaded, and the
     * calendar button does nothing.
     */
    private var extraDay: ExtraDay? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExtraDayDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        viewModel = TeltetiaManagerViewModel(TeltetiaManagerRepository())

        extraDay = intent.getParcelableExtra("extraDay")
        extraDay?.let { show(it) }
        // Null results are skipped, so the last copy shown stays on screen.
        viewModel.extraDayResult.observe(this) { it?.let { show(it) } }
        binding.addToCalendarButton.setOnClickListener { addToCalendar() }
    }

    override fun onResume() {
        super.onResume()
        // This runs after onCreate and again on each return, for example from the edit screen, so
        // changes made there appear here.
        extraDay?.let { viewModel.getExtraDay(it.id) }
    }

    private fun show(extraDay: ExtraDay) {
        // The field is stored first so that the rebuilt menu and addToCalendar both use the newest
        // copy.
        this.extraDay = extraDay
        invalidateOptionsMenu()
        val locale = getCurrentLocale(this)
        binding.titleTextView.text = getString(R.string.title_request_extra_day)
        binding.dateTextView.text = extraDay.startsAtLocalDateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(locale))
        binding.hoursTextView.text = String.format("%s - %s",
            extraDay.startsAtLocalDateTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            extraDay.endsAtLocalDateTime.format(DateTimeFormatter.ofPattern("HH:mm")))
        binding.commentTextview.text = extraDay.comment ?: ""
        // When createdAt is null the text is empty, and the converted createdAtLocalDateTime is
        // not read.
        binding.createdDateTextview.text = extraDay.createdAt?.let {
            extraDay.createdAtLocalDateTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale))
        } ?: ""
        binding.reasonTextView.text = extraDay.rejectReason ?: ""
        // The reason is hidden for both null and empty text.
        binding.reasonTextView.visibility = if (extraDay.rejectReason.isNullOrEmpty()) View.GONE else View.VISIBLE
        // As an expression, the when must cover all five statuses; each gives a label, a badge
        // background and an icon, so a new status needs its own branch here.
        val (text, background, icon) = when (extraDay.status) {
            ExtraDayStatus.Pending -> Triple(R.string.extra_day_status_pending, R.drawable.rounded_pending, R.drawable.ic_manager_pending)
            ExtraDayStatus.Accepted -> Triple(R.string.extra_day_status_accepted, R.drawable.rounded_validate, R.drawable.validate_smaller)
            ExtraDayStatus.Rejected -> Triple(R.string.extra_day_status_refused, R.drawable.rounded_refused, R.drawable.refused_smaller)
            ExtraDayStatus.Cancelled -> Triple(R.string.extra_day_status_canceled, R.drawable.rounded_canceled, R.drawable.delete_smaller)
            ExtraDayStatus.CancelledButInvoiced -> Triple(R.string.manager_extra_day_status_canceled_but_invoiced, R.drawable.rounded_canceled, R.drawable.euro_smaller)
        }
        binding.statusTextView.text = getString(text)
        binding.statusLayout.setBackgroundResource(background)
        binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(this, icon))
        // The green background appears only for Accepted.
        binding.greenBackgroundView.visibility = if (extraDay.status == ExtraDayStatus.Accepted) View.VISIBLE else View.GONE
    }

    private fun addToCalendar() {
        val extraDay = extraDay ?: return
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, extraDay.startsAtLocalDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, extraDay.endsAtLocalDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
            .putExtra(CalendarContract.Events.TITLE, getString(R.string.title_request_extra_day))
            .putExtra(CalendarContract.Events.DESCRIPTION, extraDay.comment)
        // The chooser lets the user pick a calendar app; a null comment leaves the description
        // extra null.
        startActivity(Intent.createChooser(intent, getString(R.string.add_to_calendar)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val status = extraDay?.status
        // The edit item is added only for these two statuses; otherwise the menu stays empty.
        if (status == ExtraDayStatus.Pending || status == ExtraDayStatus.Accepted) {
            menu.add(Menu.NONE, R.id.edit_extra_day, Menu.NONE, R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_extra_day) {
            // The current field is passed, so the editor gets the copy reloaded from the server,
            // if there is one.
            startActivity(Intent(this, CreateExtraDayActivity::class.java).putExtra("extraDay", extraDay))
        } else {
            // Any other item, which here is the up arrow, closes the screen.
            finish()
        }
        return true
    }
}
