/*
 * Lets the user book a visitation or family-link slot by choosing a date, a duration, an hour from
 * a grid, and either a participant count or a comment. onCreate reads the feature type from the
 * intent and moves the start date forward by that feature's daysBeforeNewRequest. It then
 * registers listeners and observers, and the last of these steps triggers the first loadSlots.
 * Each loadSlots call empties the grid and asks the view model for free hours; the slotsList
 * observer refills the GridHour adapter. Sending calls requestSlot: a non-null result closes the
 * screen with RESULT_OK, and a null result shows a toast and reloads slots.
 */
package com.teltetia.ui.activity.visitation

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.teltetia.R
import com.teltetia.databinding.AppointmentActivityBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.modules.SlotParams
import com.teltetia.ui.adapter.GridHour
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class AppointmentActivity : BaseActivity() {
    private lateinit var viewModel: AppointmentViewModel
    private lateinit var binding: AppointmentActivityBinding

    /**
     * Maps a "yyyy-MM-dd" date string to that day's hour strings. resetData clears it before every
     * request, so putAll only ever holds the latest response.
     */
    private var loadedSchedule: MutableMap<String, ArrayList<String>>? = hashMapOf()

    /**
     * Starts at today; onCreate shifts it by daysBeforeNewRequest before it is first shown.
     */
    private var selectedDate: LocalDate = LocalDate.now()
    /**
     * Minutes per slot. setupDurationTextView overwrites it with the feature's starting duration
     * before the first request.
     */
    private var selectedDuration: Int = 30

    /**
     * Stays the visitation value when the intent has no "type" extra. In that case neither
     * visibility branch below runs and the layout's own visibility applies.
     */
    private var type = FeatureUid.Visitation.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            com.teltetia.databinding.AppointmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        viewModel =
            AppointmentViewModel(
                AppointmentRepository()
            )
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        this.intent.getStringExtra("type")?.let {
            type = it

            // Only the family-link value hides the participant counter and shows the comment
            // field; every other value does the reverse.
            if (type == FeatureUid.FamilyLink.value) {

                binding.toolbar.title = getString(R.string.book_family_link)
                binding.nbparticipant.visibility = View.GONE
                binding.commentLayout.visibility = View.VISIBLE

            } else {
                binding.nbparticipant.visibility = View.VISIBLE
                binding.commentLayout.visibility = View.GONE
            }

        }

        // Creates the grid adapter lazily, the first time onCreate runs.
        if (adapter == null) {
            adapter = GridHour(this)
        }

        binding.grid.adapter = adapter

        // getFeatureParams always fills daysBeforeNewRequest, falling back to 0, so the !! does
        // not throw here. For example, a value of 2 opens the screen two days after today.
        selectedDate = selectedDate.plusDays(getFeatureParams(type).daysBeforeNewRequest!!.toLong())
        // The pattern uses the default locale. Only the first character is uppercased, so a
        // lowercase day name becomes capitalised.
        var formattedDate = DateTimeFormatter.ofPattern("E d MMMM yyyy").format(selectedDate)
        if (formattedDate.isNotEmpty()) {
            formattedDate = formattedDate[0].uppercase() + formattedDate.substring(1)
        }
        binding.dateTextView.text = formattedDate

        // initObservers ends by calling setupDurationTextView, which issues the first loadSlots.
        // The observers are therefore registered before any result arrives.
        initObservers()
    }

    private fun initObservers() {
        binding.dateLayout.setOnClickListener {
            showDatePicker()
        }

        // Keeps the counter at 1 or more. toInt throws if the field holds something that is not a
        // number.
        binding.lessTextView.setOnClickListener {
            var nb = binding.number.text.toString().toInt()
            if (nb > 1) {
                nb -= 1
                binding.number.setText(nb.toString())
            }
        }

        // The counter stops at 2; trying to go above that shows the reservation-limit toast
        // instead.
        binding.plusTextView.setOnClickListener {
            var nb = binding.number.text.toString().toInt()
            if (nb < 2) {
                nb += 1
                binding.number.setText(nb.toString())
            }else{
                Toast.makeText(
                    this,
                    getString(R.string.covid_error_reservation),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // The progress bar is shown first and hidden again either by the empty-hour branch or by
        // the requestSlotResult observer.
        binding.sendButton.setOnClickListener {
            binding.progressSending.visibility = View.VISIBLE
            if (adapter != null) {
                val hour = adapter!!.selected
                // An empty string from the adapter means no hour has been picked.
                if (hour != "") {
                    val senderId =
                        TeltetiaApplication.globalInstance.userManager.currentAccount.user!!

                    // A guardian books for the current child, a resident account for itself.
                    val studentId = senderId.currentChild?.id?.toInt() ?: senderId.id
                    val schoolId = senderId.currentChild?.schoolId ?: userManager.getCurrentSchoolId(this)

                    viewModel.requestSlot(
                        type,
                        binding.number.text.toString().toInt(),
                        selectedDate,
                        hour,
                        selectedDuration,
                        binding.commentEditText.text.toString(),
                        studentId,
                        schoolId
                    )
                } else {
                    binding.progressSending.visibility = View.GONE
                    Snackbar.make(
                        binding.root,
                        resources.getString(R.string.must_choose_a_time),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }

        // A null response and a day missing from the response both give an empty grid. Every
        // branch calls emptyGesture before notifyDataSetChanged so the empty view and send button
        // match the new hours.
        viewModel.slotsList.observe(this) { t ->
            if (t != null) {
                loadedSchedule!!.putAll(t.slots)
                val selectedDateString =
                    DateTimeFormatter.ofPattern("yyyy-MM-dd").format(selectedDate)
                val daySchedule = loadedSchedule?.get(selectedDateString)
                if (daySchedule !== null) {
                    adapter!!.setNewHours(daySchedule)
                    emptyGesture()
                    adapter!!.notifyDataSetChanged()
                } else {
                    adapter!!.setNewHours(arrayListOf())
                    emptyGesture()
                    adapter!!.notifyDataSetChanged()
                }
            } else if (adapter !== null) {
                adapter!!.setNewHours(arrayListOf())
                emptyGesture()
                adapter!!.notifyDataSetChanged()
            }
        }

        // A non-null result counts as success. A null result means the slot was refused, so fresh
        // slots are fetched in case it was taken meanwhile.
        viewModel.requestSlotResult.observe(this) {
            binding.progressSending.visibility = View.GONE
            if (it != null) {
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.family_request_reason_slot_not_available),
                    Toast.LENGTH_LONG
                ).show()
                loadSlots()
            }
        }

        setupDurationTextView()
    }


    /**
     * Builds the duration choices from start to max in steps. For example, 30, 15 and 60 give "30
     * / 45 / 60" minutes and an enabled dropdown. When start equals max there is one choice and
     * the dropdown is disabled; when start exceeds max the list is empty.
     */
    private fun setupDurationTextView() {
        binding.durationTextInputLayout.visibility = View.VISIBLE

        val featureParams = getFeatureParams(type)
        val startDuration = featureParams.duration ?: 30
        val durationStep = featureParams.durationStep ?: 15
        val endDuration = featureParams.maxDuration ?: 60

        val durationListString =
            (startDuration..endDuration step durationStep).map {
                String.format(
                    "%s %s",
                    it,
                    getString(R.string.minutes)
                )
            }
        // Reads each number back by splitting its label at the first space, so durationList
        // positions match the dropdown positions.
        val durationList = durationListString.map { it.split(" ")[0].toInt() }.toMutableList()

        this.selectedDuration = startDuration
        binding.durationTextView.isEnabled = durationList.size > 1
        binding.durationTextView.setText(
            String.format(
                "%s %s",
                startDuration,
                getString(R.string.minutes)
            )
        )

        binding.durationTextView.setAdapter(
            ArrayAdapter(
                this,
                R.layout.list_item,
                durationListString
            )
        )
        // Free hours depend on the duration, so each pick reloads slots for the same date.
        binding.durationTextView.setOnItemClickListener { _, _, position, _ ->
            selectedDuration = durationList[position]
            loadSlots()
        }

        loadSlots()
    }
    /**
     * Reads the visitation params when featureUid equals the visitation value and the family-link
     * params for any other value. Missing values fall back to 30, 15, 60 and 0.
     */
    private fun getFeatureParams(featureUid: String): SlotParams {
        // Initialize variables with default values
        var duration: Int = 30
        var durationStep: Int = 15
        var maxDuration: Int = 60
        var daysBeforeNewRequest: Int = 0

        // Determine the feature type based on the featureUid
        val isVisitation = featureUid == FeatureUid.Visitation.value
        // Get the feature parameters based on the feature type
        val featuresList = userManager.currentAccount.modules?.featuresList
        val feature = if (isVisitation) featuresList?.visitation else featuresList?.familyLink
        feature?.params?.let {

            duration = it.duration ?: 30
            durationStep = it.durationStep ?: 15
            maxDuration = it.maxDuration ?: 60
            daysBeforeNewRequest =
                it.daysBeforeNewRequest ?: 0
        }

        // Create a SlotParams object with the obtained parameter values
        return SlotParams(duration, maxDuration, durationStep, daysBeforeNewRequest, null)
    }

    /**
     * With no hours, this shows the empty layout and disables sending. Otherwise it uses INVISIBLE
     * rather than GONE, so the empty layout keeps its space.
     */
    private fun emptyGesture() {
        if (adapter != null) {
            if (adapter!!.count == 0) {
                binding.emptyLayout.visibility = View.VISIBLE
                binding.sendButton.isEnabled = false
            } else {
                binding.emptyLayout.visibility = View.INVISIBLE
                binding.sendButton.isEnabled = true
            }
        }
    }

    /**
     * Uses the current child's id when there is one, or else the user's own id, matching the ids
     * sent by requestSlot.
     */
    private fun loadSlots() {
        val senderId = userManager.currentAccount.user!!.currentChild?.id?.toInt() ?: userManager.currentAccount.user!!.id
        // Clears the grid and schedule before the request, so stale hours are not shown while the
        // response is pending.
        resetData()
        val currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user!!
        val selectedDateString =
            DateTimeFormatter.ofPattern("yyyy-MM-dd").format(selectedDate)
        viewModel.getSlots(
            currentUser.currentChild?.schoolId ?: userManager.getCurrentSchoolId(this),
            senderId,
            type,
            selectedDateString,
            selectedDuration
        )
    }

    private fun showDatePicker() {
        // Taking noon of the selected day keeps the instant on the same calendar date in UTC for
        // zone offsets under twelve hours. The picker works on UTC dates.
        val selection = selectedDate.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        // The earliest pickable day is local midnight of today plus daysBeforeNewRequest.
        // DateValidatorPointForward allows that instant and anything after it.
        val startDate = LocalDate.now()
            .plusDays(getFeatureParams(type).daysBeforeNewRequest!!.toLong())
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
        val minDateConstraint = DateValidatorPointForward.from(startDate)
        val constraints = CalendarConstraints.Builder()
            .setValidator(minDateConstraint)
            .build()

        val builder = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.daily_selectDate))
            .setSelection(selection)
            .setCalendarConstraints(constraints)
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener {
            // The picker returns the chosen day as UTC midnight, so it is converted through UTC
            // and not the system zone, which could give the previous day.
            selectedDate = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
            var formattedDate =
                DateTimeFormatter.ofPattern("E d MMMM yyyy").format(selectedDate)
            if (formattedDate.isNotEmpty()) {
                formattedDate = formattedDate[0].uppercase() + formattedDate.substring(1)
            }
            binding.dateTextView.text = formattedDate
            loadSlots()
        }
        picker.show(supportFragmentManager, "DatePickerDialog")
    }

    /**
     * The grid and the cached schedule are cleared together so both reflect only the next
     * response.
     */
    private fun resetData() {
        adapter?.clear()
        loadedSchedule?.clear()
    }

    /**
     * A public nullable field, assigned in onCreate. The !! uses elsewhere rely on that assignment
     * having happened first.
     */
    var adapter: GridHour? = null
}
