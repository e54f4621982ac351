/*
 * Lets the account pick a date and a duration, shows the free conviviality slots for that choice
 * and books the selected one. The date label, the duration dropdown and the date picker all feed
 * selectedDate and selectedDuration. Each change calls loadSlots, which asks the view model for
 * availability. The slotsResult observer fills the GridHour grid with the hours for the selected
 * date. The send button posts the reservation, and the convivialitySuccess observer either closes
 * the screen with RESULT_OK or reloads the slots. Each request shows the progress indicator, and
 * each observer hides it.
 */
package com.teltetia.ui.activity.conciergerie

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.teltetia.R
import com.teltetia.databinding.ActivityConvivialityBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.adapter.GridHour
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar

class ConvivialityActivity : BaseActivity() {

    private lateinit var binding: ActivityConvivialityBinding
    private var adapter: GridHour? = null
    lateinit var viewModel: ConciergerieViewModel

    /**
     * Holds the last slot result, keyed by "yyyy-MM-dd" date strings, with each key holding that
     * day's hour strings.
     */
    private var loadedSchedule: Map<String, ArrayList<String>> = emptyMap()

    private var selectedDate = LocalDate.now()
    /**
     * Duration in minutes. setupDurationTextView resets it to the account's configured minimum
     * before the first load.
     */
    private var selectedDuration = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ConciergerieViewModel::class.java]

        binding = ActivityConvivialityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Moves the start date forward by daysBeforeNewRequest, so 2 turns today into the day
        // after tomorrow. A missing parameter keeps today.
        selectedDate = selectedDate.plusDays(userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.daysBeforeNewRequest?.toLong() ?: 0)
        showDate()
        setupDurationTextView()

        binding.dateLayout.setOnClickListener {
            showDatePicker()
        }

        viewModel.slotsResult.observe(this) { result ->
            binding.progressSending.visibility = View.GONE

            if (result != null){
                loadedSchedule = result.slots

                // The key must use the same pattern as the schedule keys. A date with no entry
                // gives an empty list, so the grid clears and the empty view is shown.
                val key = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(selectedDate)
                val slotsForSelectedDate = loadedSchedule[key] ?: arrayListOf()

                adapter?.setNewHours(slotsForSelectedDate)
                // Runs after setNewHours so the count it checks reflects the new hours.
                emptyGesture()
                setContentView(binding.root)
                adapter?.notifyDataSetChanged()
            }

        }

        viewModel.convivialitySuccess.observe(this) { success ->
            binding.progressSending.visibility = View.GONE

            if (success!!) {
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(
                    this,
                    "Ce créneau n'est pas disponible",
                    Toast.LENGTH_LONG
                ).show()
                // Asks again for the same date and duration so the grid shows the slots that are
                // still open.
                loadSlots()
            }
        }
        binding.sendButton.setOnClickListener { onSendClick() }

        if (adapter == null)
            adapter = GridHour(this)

        binding.grid.minimumHeight = 200
        binding.grid.adapter = adapter


    }

    /**
     * Shows the empty view when the adapter has no items and hides it otherwise. Nothing changes
     * while the adapter is null.
     */
    private fun emptyGesture() {
        if (adapter != null) {
            if (adapter!!.count == 0) binding.empty.visibility = View.VISIBLE else binding.empty.visibility =
                View.GONE
        }
    }

    private fun showDatePicker() {

        val datePickerDialog =
            DatePickerDialog(
                this,
                dateSetListener,
                selectedDate.year,
                selectedDate.monthValue - 1,
                selectedDate.dayOfMonth
            )

        val calendar = Calendar.getInstance()
        // Uses the same day offset as onCreate, so the picker's earliest day matches the first
        // bookable day.
        val dateMin = if (userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.daysBeforeNewRequest != null)
                userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.daysBeforeNewRequest ?: 0
            else
                0

        calendar.add(Calendar.DAY_OF_YEAR, dateMin)
        datePickerDialog.datePicker.minDate = calendar.timeInMillis
        datePickerDialog.show()
    }

    /**
     * Replaces the date, refreshes the label and reloads the slots with the current duration.
     */
    private val dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            selectedDate = LocalDate.of(year, month + 1, dayOfMonth)
            showDate()
            loadSlots()
        }

    private fun showDate() {
        var stringDate: String =
            DateTimeFormatter.ofPattern("E d MMMM yyyy").format(
                selectedDate
            )
        if (stringDate.isNotEmpty())
            // Capitalises the first letter of the locale-formatted date, since weekday
            // abbreviations can start in lower case.
            stringDate = stringDate[0].uppercase() + stringDate.substring(1)

        binding.dateTextView.text = stringDate
    }

    private fun setupDurationTextView() {

        binding.durationTextInputLayout.visibility = View.VISIBLE

        val duration = userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.duration ?: 30

        val durationStep = userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.durationStep ?: 15
        val maxDuration = userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.maxDuration ?: 60

        val list = mutableListOf<Int>()

        // Labels shown in the dropdown, from the minimum to the maximum duration by step
        val durationList = (duration..maxDuration step durationStep).map { convDuration ->
            "$convDuration ${getString(R.string.minutes)}"
        }
        // Parses the minutes back out of each label, so list positions match the dropdown items.
        // For example, duration 30, step 15 and max 60 give 30, 45 and 60. A minimum above the
        // maximum gives an empty list. durationStep must be positive, because Kotlin's step
        // rejects zero or negative values.
        list.addAll(durationList.map { elem ->
            elem.split(" ")[0].toInt()
        })

        selectedDuration = duration

        // The dropdown can only be changed when there are at least two durations to choose from.
        binding.durationTextView.isEnabled =
            list.size > 1

        binding.durationTextView.setText("$duration ${getString(R.string.minutes)}")
        binding.durationTextView.setAdapter(
            ArrayAdapter(
                this,
                R.layout.list_item,
                durationList
            )
        )

        binding.durationTextView.setOnItemClickListener { _, _, position, _ ->
            selectedDuration = list[position]
            loadSlots()
        }

        // Makes the first slot request, for the start date and the minimum duration.
        loadSlots()
    }

    private fun loadSlots() {

        binding.progressSending.visibility = View.VISIBLE

        val teltetiaApplication = TeltetiaApplication.getGlobalInstance()
        val user = teltetiaApplication.getUserManager().getCurrentAccount().user
        val stringDate: String = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(selectedDate)

        // A guardian books for the current child, a resident account for itself.
        user?.let {
            val child = user.currentChild
            // Uses the current child's school and numeric id when a child is set. Otherwise it
            // uses the user manager's school and the user's own id. A child id that is not a
            // number also falls back to the user's id.
            viewModel.getAvailableSlots(FeatureUid.Conviviality.value, child?.schoolId ?: userManager.getCurrentSchoolId(this), child?.id?.toIntOrNull() ?: user.id, stringDate, selectedDuration)
        }
    }

    private fun onSendClick() {
        if (adapter != null) {
            // An empty selection means no slot has been picked. The method returns before the
            // progress indicator is shown.
            if (adapter?.selected == "") {
                Toast.makeText(
                    this,
                    "Veuillez sélectionner un créneau",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            binding.progressSending.visibility = View.VISIBLE

            val comment: String = binding.commentEditText.text.toString()

            val teltetiaApplication = TeltetiaApplication.getGlobalInstance()
            val user = teltetiaApplication.getUserManager().getCurrentAccount().user

            user?.let {
                val child = it.currentChild
                // Sends the date, the chosen slot string, the duration and the comment, with the
                // school and id resolved the same way as in loadSlots.
                viewModel.makeConvivialityReservation(selectedDate, adapter!!.selected, selectedDuration, child?.schoolId ?: userManager.getCurrentSchoolId(this), child?.id?.toIntOrNull() ?: it.id, comment)
            }
        }
    }

}
