/*
 * Books a welfare service in three steps. The service comes from the account's modules, the open
 * days come from a server call made at startup, and the hour comes from a picker bounded by that
 * day's opening hours. onCreate fills the spinner and returns early with an empty message when the
 * account lists no service. Otherwise it requests the openings from today to two months ahead, and
 * the reply fills openingDays, which both pickers read. Picking a date clears selectedTime, so a
 * chosen time always belongs to the current date. onSendClick validates the date, time and phone
 * before calling makePrestationReservation, and prestationResult reports success or an error text.
 */
package com.teltetia.ui.activity.conciergerie

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.teltetia.R
import com.teltetia.databinding.ActivityPrestationBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.modules.Prestation
import com.teltetia.util.localehelper.getCurrentLocale
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.GregorianCalendar

/**
 * Books one of the school's welfare services (prestation_welfare params) on a day and at an hour
 * the school is open, through ConciergerieViewModel.makePrestationReservation; RESULT_OK once the
 * server accepted it.
 */
class PrestationActivity : BaseActivity() {

    private lateinit var binding: ActivityPrestationBinding
    lateinit var viewModel: ConciergerieViewModel

    /**
     * Index-aligned with the spinner entries, so the selected spinner position picks the booked
     * service.
     */
    private var prestations: List<Prestation> = emptyList()

    /**
     * Opening and closing date-times (ISO) of each open day, as getSchoolOpeningDate answers them.
     */
    private var openingDays: Map<LocalDate, List<String>> = emptyMap()
    /**
     * Limited to the keys of openingDays, because the date picker offers only those days.
     */
    private var selectedDate: LocalDate? = null
    /**
     * Cleared whenever the date changes; a null value blocks sending.
     */
    private var selectedTime: LocalTime? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ConciergerieViewModel::class.java]

        binding = ActivityPrestationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        prestations = userManager.getCurrentAccount().modules?.featuresList?.prestationWelfare?.params?.prestations
            ?: emptyList()
        // A service with no name shows as a blank row but keeps its position, so the indexes still
        // line up.
        binding.prestationSpinner.adapter = ArrayAdapter(
            this,
            R.layout.simple_spinner_item,
            prestations.map { it.name ?: "" }
        )
        // Returning here sets no listener and sends no opening request; showEmpty has already
        // disabled the actions.
        if (prestations.isEmpty()) {
            showEmpty(R.string.prestation_none_found)
            return
        }

        binding.phoneTextInputEditText.setText(userManager.getCurrentAccount().user?.phoneNumber1)
        binding.dateButton.setOnClickListener { showDatePicker() }
        binding.timeButton.setOnClickListener { showTimePicker() }
        binding.sendButton.setOnClickListener { onSendClick() }

        viewModel.prestationOpeningDateResult.observe(this) { result ->
            binding.progressSending.visibility = View.GONE
            // A null result means the request failed: openingDays stays empty, so the date button
            // does nothing.
            if (result == null) {
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show()
                return@observe
            }
            // Entries with fewer than two strings are dropped because the time picker needs both
            // an opening and a closing value. Each entry is keyed by the calendar day of its
            // opening, and when two entries share a day associateBy keeps the last one.
            openingDays = result.filter { it.size >= 2 }.associateBy {
                LocalDateTime.parse(it[0], DateTimeFormatter.ISO_DATE_TIME).toLocalDate()
            }
            if (openingDays.isEmpty()) showEmpty(R.string.prestation_school_without_open_details)
        }

        viewModel.prestationResult.observe(this) { result ->
            binding.progressSending.visibility = View.GONE
            binding.sendButton.isEnabled = true
            // The first value is the success flag and the second an optional server message, which
            // is appended in brackets to the failure text.
            if (result?.first == true) {
                setResult(RESULT_OK)
                finish()
            } else {
                val message = getString(R.string.prestation_booking_failed)
                Toast.makeText(
                    this,
                    result?.second?.let { "$message ($it)" } ?: message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // The open days of the next two months are the days that can be booked.
        val today = LocalDate.now()
        binding.progressSending.visibility = View.VISIBLE
        // The progress bar stays visible until the opening days arrive; the send button remains
        // enabled meanwhile.
        viewModel.getPrestationOpeningDate(
            userManager.getCurrentSchoolId(this),
            DateTimeFormatter.ISO_LOCAL_DATE.format(today),
            DateTimeFormatter.ISO_LOCAL_DATE.format(today.plusMonths(2))
        )
    }

    /**
     * Disables all three actions but leaves the form visible. It is used both when no service
     * exists and when the school has no open day in the range.
     */
    private fun showEmpty(text: Int) {
        binding.empty.setText(text)
        binding.empty.visibility = View.VISIBLE
        binding.dateButton.isEnabled = false
        binding.timeButton.isEnabled = false
        binding.sendButton.isEnabled = false
    }

    private fun showDatePicker() {
        if (openingDays.isEmpty()) return
        // The !! holds because the map was checked non-empty just above; the first time, the
        // picker opens on the earliest open day.
        val date = selectedDate ?: openingDays.keys.minOrNull()!!
        // This picker library also counts months from zero, hence the +1 when reading the chosen
        // day and the -1 when seeding it; for example, June is 5.
        val datePickerDialog = DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                selectedDate = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
                binding.dateButton.text =
                    DateTimeFormatter.ofPattern("E d MMMM yyyy", getCurrentLocale(this)).format(selectedDate)
                // The hours depend on the day, so a new day asks for the hour again.
                selectedTime = null
                binding.timeButton.setText(R.string.prestation_time_question)
            },
            date.year,
            date.monthValue - 1,
            date.dayOfMonth
        )
        // Only the open days are selectable; they are sorted and turned into GregorianCalendar
        // values, whose months are zero-based.
        datePickerDialog.setSelectableDays(openingDays.keys.sorted().map {
            GregorianCalendar(it.year, it.monthValue - 1, it.dayOfMonth)
        }.toTypedArray())
        datePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.primary))
        datePickerDialog.setOkText(R.string.validate)
        datePickerDialog.show(supportFragmentManager, "DatePickerDialog")
    }

    private fun showTimePicker() {
        // No selected day, or a day missing from openingDays, counts as no date.
        val opening = selectedDate?.let { openingDays[it] }
        if (opening == null) {
            Toast.makeText(this, R.string.prestation_date_question, Toast.LENGTH_LONG).show()
            return
        }
        // Only the hour and minute of these values are used; their date part is ignored.
        val opensAt = LocalDateTime.parse(opening[0], DateTimeFormatter.ISO_DATE_TIME)
        val closesAt = LocalDateTime.parse(opening[1], DateTimeFormatter.ISO_DATE_TIME)
        val timePickerDialog = TimePickerDialog.newInstance(
            { _, hourOfDay, minute, _ ->
                selectedTime = LocalTime.of(hourOfDay, minute)
                binding.timeButton.text = DateTimeFormatter.ofPattern("HH:mm").format(selectedTime)
            },
            true
        )
        // Bounds the choice to the opening window; for example, opening at 08:30 and closing at
        // 17:00 allows 08:30 through 17:00.
        timePickerDialog.setMinTime(opensAt.hour, opensAt.minute, 0)
        timePickerDialog.setMaxTime(closesAt.hour, closesAt.minute, 0)
        timePickerDialog.setInitialSelection(opensAt.hour, opensAt.minute)
        // Hours step by one and minutes by five, so the choices run 10:00, 10:05, 10:10 and so on.
        timePickerDialog.setTimeInterval(1, 5)
        timePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.primary))
        timePickerDialog.setOkText(R.string.validate)
        timePickerDialog.show(supportFragmentManager, "timePickerDialog")
    }

    private fun onSendClick() {
        val date = selectedDate
        val time = selectedTime
        if (date == null) {
            Toast.makeText(this, R.string.prestation_date_question, Toast.LENGTH_LONG).show()
            return
        }
        if (time == null) {
            Toast.makeText(this, R.string.prestation_time_question, Toast.LENGTH_LONG).show()
            return
        }
        val phone = binding.phoneTextInputEditText.text.toString()
        if (phone.isBlank() || !android.util.Patterns.PHONE.matcher(phone).matches()) {
            binding.phoneTextInputLayout.error = getString(R.string.error_phone_number)
            return
        }
        binding.phoneTextInputLayout.error = null

        val prestation = prestations[binding.prestationSpinner.selectedItemPosition]
        // A guardian books for the current child; a resident account has no child to name.
        val childId = userManager.getCurrentAccount().user?.currentChild?.id?.toIntOrNull()
        // The chosen local day and hour are placed in the device's time zone and sent with
        // milliseconds and an offset; for example, 14:05 in a UTC+2 zone becomes
        // T14:05:00.000+02:00.
        val dateTime = date.atTime(time).atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"))

        binding.progressSending.visibility = View.VISIBLE
        binding.sendButton.isEnabled = false
        // A missing name or type is sent as an empty string, and an empty country is sent as it
        // is, not as null.
        viewModel.makePrestationReservation(
            dateTime,
            prestation.name ?: "",
            prestation.type ?: "",
            phone,
            binding.commentEditText.text.toString(),
            getCurrentLocale(this).country,
            userManager.getCurrentSchoolId(this),
            childId
        )
    }
}
