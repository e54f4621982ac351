/*
 * Lets a user book a time slot for a family request by choosing a request type, a requestor, a
 * target person, a duration, a date and an hour, then sending the reservation. Data arrives from
 * the view model's LiveData through observers registered in initObserver. The requestors response
 * drives setupRequestTypeMenu, which cascades through setSelectedFeature and setupRequestorMenu;
 * once a requestor is picked, the duration and target menus follow, and each ends by calling
 * fetchAvailableSlots. Slot results flow through updateSchedule into the hour grid. The send
 * result either closes the screen with RESULT_OK or refreshes the slots, and every fetch uses
 * whatever the selected* fields hold when it is made.
 */
package com.teltetia.ui.activity.familyrequests.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.teltetia.R
import com.teltetia.data.model.schedule.Reservation
import com.teltetia.data.model.schedule.Schedule
import com.teltetia.databinding.ActivityCreateFamilyRequestBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestRepository
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestsViewModel
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.familyrequests.model.Requestor
import com.teltetia.ui.activity.familyrequests.model.RequestorsResponse
import com.teltetia.ui.activity.familyrequests.model.Target
import com.teltetia.ui.activity.modules.SlotParams
import com.teltetia.ui.adapter.GridHour
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.HashMap

class CreateFamilyRequestActivity : BaseActivity() {
    private lateinit var viewModel: FamilyRequestsViewModel

    /**
     * Grid adapter for the hour slots; it is created once in initObserver and read for the picked
     * hour (selected) and the slot count (count).
     */
    var adapter: GridHour? = null
    private lateinit var binding: ActivityCreateFamilyRequestBinding
    /**
     * Minutes for each entry of the duration menu, in the same order, so a menu click index maps
     * straight to a value here.
     */
    private val durationList = mutableListOf<Int>()
    /**
     * Requestors response keyed by a feature uid value; it stays null until the view model
     * delivers it.
     */
    private var requestorsResponse: Map<String, RequestorsResponse>? = null
    private var requestorsList = listOf<Requestor>()
    private var targetsList = listOf<Target>()
    private var selectedGuardian: Requestor? = null
    private var selectedChild: Target? = null
    private var selectedFeatureUid: FeatureUid? = null
    /**
     * Duration in minutes sent with slot queries and reservations; it is replaced from the feature
     * params when a type or requestor is chosen.
     */
    private var selectedDuration: Int = 30
    /**
     * Starts at today in the device's default zone and changes only through the date picker.
     */
    private var selectedDate: LocalDate = LocalDate.now()
    /**
     * Slot hours keyed by a "yyyy-MM-dd" date string, merged from every slot response;
     * updateSchedule reads the entry for selectedDate.
     */
    private var loadedSchedule: MutableMap<String, ArrayList<String>>? = HashMap()

    /**
     * The binding must exist before setupToolbar and any view access, and viewModel must exist
     * before initObserver observes its LiveData.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityCreateFamilyRequestBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setupToolbar()
        viewModel = FamilyRequestsViewModel(FamilyRequestRepository())

        // initObserver also starts the requestors request, and its answer is what first builds the
        // menus.
        initObserver()
        setupUI()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Registers all view-model observers and the participant and send click handlers, then asks
     * for the requestors list of the current school.
     */
    private fun initObserver() {
        if (adapter == null) {
            adapter = GridHour(this@CreateFamilyRequestActivity)
        }

        binding!!.gridView.adapter = adapter

        viewModel.availableSlotsList.observe(this) {
            updateSchedule(it)
        }

        binding!!.sendButton.setOnClickListener {
            handleSendButtonClick()
        }

        // A null reservation from requestSlot is treated as the slot no longer being free.
        viewModel.requestSlotResult.observe(this) {
            handleRequestSlotResult(it)
        }

        // Any error hides the sending spinner and shows a generic retry message.
        viewModel.errorLiveData.observe(this) {
            showError()
        }

        viewModel.requestorsList.observe(this) {
            it?.let {
                requestorsResponse = it
                setupRequestTypeMenu()
            }
        }

        // The participant count is kept between 1 and 2: minus stops at 1, and plus stops at 2 and
        // shows the reservation limit message instead. For example, at 2, plus leaves 2 and shows
        // the snackbar.
        binding!!.lessTextView.setOnClickListener {
            var number = binding!!.number.text.toString().toInt()
            if (number > 1) {
                number -= 1
                binding!!.number.setText(number.toString())
            }
        }

        binding!!.plusTextView.setOnClickListener {
            var number = binding!!.number.text.toString().toInt()
            if (number < 2) {
                number += 1
                binding!!.number.setText(number.toString())
            } else {
                Snackbar.make(
                    binding!!.root,
                    getString(R.string.covid_error_reservation),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }

        viewModel.getRequestorsList(userManager.getCurrentSchoolId(this@CreateFamilyRequestActivity))
    }

    private fun setupUI() {
        binding!!.dateTextView.setOnClickListener {
            showDatePicker()
        }
        // Shows the initial date (today) in the full localized style of the app locale, the same
        // format the picker listener uses.
        binding!!.dateTextView.setText(
            selectedDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                .withLocale(Utils.locale(resources))))
        // When the global application flag isFamilizzApp is set, the target field hint uses the
        // resident wording.
        if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
            binding!!.targetUserTextInputLayout.hint =
                getString(R.string.family_request_hint_target_user_resident)
        }
    }

    /**
     * putAll merges the response into the cache, replacing lists for dates it contains and keeping
     * the others. The grid then shows only the hours for selectedDate, or an empty list when that
     * date has no entry, which makes emptyGesture show the empty message and disable send.
     */
    private fun updateSchedule(schedules: Schedule?) {
        loadedSchedule?.putAll(schedules?.slots ?: emptyMap())
        adapter?.setNewHours(loadedSchedule?.get(selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))) ?: ArrayList())
        emptyGesture()
    }

    /**
     * Picks the default guardian and child after a requestor change, then shows the duration and
     * target menus, which fetch slots. For Conviviality it takes the first requestor by
     * case-sensitive full name and that requestor's first target. Otherwise it keeps the guardian
     * and takes the guardian's first target in lowercase-name order, or null when there is none.
     */
    private fun updateChildrenList() {
        val sortedList: List<Requestor> = requestorsList.sortedWith(
            compareBy { fullName(it) }
        )
        if (selectedFeatureUid == FeatureUid.Conviviality) {
            selectedGuardian = sortedList.firstOrNull()
            selectedChild = sortedList.firstOrNull()?.targets?.firstOrNull()
        } else {
            selectedChild = selectedGuardian?.targets?.sortedBy { fullNameLowercase(it) }?.firstOrNull()
        }
        setupDurationTextView()
        setupTargetUserMenu()
    }

    /**
     * Shows the spinner before checking so the user gets feedback at once. With no hour picked in
     * the grid (null or empty), it hides the spinner again and asks for a time. Otherwise the
     * reservation carries the participant count field, the guardian, the child, the duration, the
     * date, the hour and the comment text.
     */
    private fun handleSendButtonClick() {
        binding!!.progressSending.setVisibility(View.VISIBLE)
        val selectedHour = adapter?.selected ?: ""
        if (selectedHour.isNotEmpty()) {
            viewModel.requestSlot(selectedFeatureUid!!.value,
                binding!!.number.text.toString().toInt(),
                selectedDate,
                selectedHour,
                "${binding!!.commentEditText.text}",
                selectedGuardian!!.id,
                selectedChild!!.id,
                userManager.getCurrentSchoolId(this@CreateFamilyRequestActivity),
                selectedDuration
            )
        } else {
            binding!!.progressSending.setVisibility(View.GONE)
            Toast.makeText(this,
                getString(R.string.must_choose_a_time),
                Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hides the spinner in both cases. On success it returns RESULT_OK to the caller and closes;
     * otherwise it warns that the slot is gone and refetches so the grid drops it.
     */
    private fun handleRequestSlotResult(reservation: Reservation?) {
        binding!!.progressSending.setVisibility(View.GONE)
        if (reservation != null) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            Toast.makeText(
                this@CreateFamilyRequestActivity, getString(
                    R.string.family_request_reason_slot_not_available
                ), Toast.LENGTH_LONG
            ).show()
            fetchAvailableSlots()
        }
    }

    private fun showError() {
        binding!!.progressSending.setVisibility(View.GONE)
        Snackbar.make(binding!!.root,
            getString(R.string.error_try_again),
            Snackbar.LENGTH_LONG).show()
    }

    /**
     * When the adapter is null, its count compares as null rather than 0, so the message stays
     * hidden and the button stays enabled.
     */
    private fun emptyGesture() {
        // Show emptySlotsTextView & disable sendButton when there is no slot.
        binding!!.emptySlotsTextView.visibility = if (adapter?.count == 0) View.VISIBLE else View.INVISIBLE
        binding!!.sendButton.isEnabled = !(adapter?.count == 0)
    }

    /**
     * Lists only the feature types enabled on the current account, in the fixed order family link,
     * visitation, conviviality. The first entry is the default selection, and the field is
     * editable only when more than one exists. Choosing another entry reapplies the feature and
     * then resets the fields below it.
     */
    private fun setupRequestTypeMenu() {
        val menu = mutableListOf<String>()
        if (userManager.getCurrentAccount().isFamilyLinkEnabled) {
            menu.add(getString(R.string.family_request_type_family_link))
        }
        if (userManager.getCurrentAccount().isVisitationEnabled) {
            menu.add(getString(R.string.family_request_type_visitation))
        }
        if (userManager.getCurrentAccount().isConvivialityEnabled) {
            menu.add(getString(R.string.family_request_type_conviviality))
        }
        binding!!.requestTypeTextView.setText(menu.first())
        binding!!.requestTypeTextView.isEnabled = menu.count() > 1
        setSelectedFeature(menu.first())
        binding!!.requestTypeTextView.setAdapter(
            ArrayAdapter(this,
                R.layout.list_item,
                menu)
        )
        binding!!.requestTypeTextView.setOnItemClickListener { _, _, index, _ ->
            setSelectedFeature(menu[index])
            resetUI()
        }
    }

    /**
     * Maps the menu label back to a FeatureUid by comparing it with the same string resources used
     * to build the menu, so labels and this mapping must stay in sync. Conviviality loads only the
     * response's targets; the other types load its requestors and take the targets of the first
     * one. It then rebuilds the requestor menu.
     */
    private fun setSelectedFeature(feature: String) {
        selectedFeatureUid = when (feature) {
            getString(R.string.family_request_type_family_link) -> {
                FeatureUid.FamilyLink
            }
            getString(R.string.family_request_type_visitation) -> {
                FeatureUid.Visitation
            }
            getString(R.string.family_request_type_conviviality) -> {
                FeatureUid.Conviviality
            }
            else -> {
                null
            }
        }
        selectedDuration = getFeatureParams(selectedFeatureUid!!).duration ?: 30
        // Set targetsList & requestorsList.
        if (selectedFeatureUid == FeatureUid.Conviviality) {
            targetsList = requestorsResponse?.get(selectedFeatureUid!!.value)?.targets ?: listOf()
        } else {
            requestorsList =
                requestorsResponse?.get(selectedFeatureUid!!.value)?.requestors ?: listOf()
            targetsList = requestorsList.first().targets
        }
        setupRequestorMenu()
    }

    /**
     * Builds the slot parameters for a feature from the current account's module settings. Each
     * field falls back on its own: 30 minutes duration, 15 minute step, 60 minutes maximum and 0
     * days before a new request.
     */
    private fun getFeatureParams(featureUid: FeatureUid): SlotParams {
        return when (featureUid) {
            FeatureUid.Visitation -> {
                SlotParams(duration = userManager.getCurrentAccount().modules?.featuresList?.visitation?.params?.duration
                    ?: 30,
                    durationStep = userManager.getCurrentAccount().modules?.featuresList?.visitation?.params?.durationStep
                        ?: 15,
                    maxDuration = userManager.getCurrentAccount().modules?.featuresList?.visitation?.params?.maxDuration
                        ?: 60,
                    daysBeforeNewRequest = userManager.getCurrentAccount().modules?.featuresList?.visitation?.params?.daysBeforeNewRequest
                        ?: 0)
            }
            FeatureUid.Conviviality -> {
                SlotParams(duration = userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.duration
                    ?: 30,
                    durationStep = userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.durationStep
                        ?: 15,
                    maxDuration = userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.maxDuration
                        ?: 60,
                    daysBeforeNewRequest = userManager.getCurrentAccount().modules?.featuresList?.conviviality?.params?.daysBeforeNewRequest
                        ?: 0)
            }
            FeatureUid.FamilyLink -> {
                SlotParams(duration = userManager.getCurrentAccount().modules?.featuresList?.familyLink?.params?.duration
                    ?: 30,
                    durationStep = userManager.getCurrentAccount().modules?.featuresList?.familyLink?.params?.durationStep
                        ?: 15,
                    maxDuration = userManager.getCurrentAccount().modules?.featuresList?.familyLink?.params?.maxDuration
                        ?: 60,
                    daysBeforeNewRequest = userManager.getCurrentAccount().modules?.featuresList?.familyLink?.params?.daysBeforeNewRequest
                        ?: 0)
            }
        }
    }

    /**
     * Clears the chosen guardian and child and hides every field below the requestor menu. Those
     * fields reappear only after a requestor is picked again through setupRequestorMenu's
     * listener.
     */
    private fun resetUI() {
        selectedGuardian = null
        selectedChild = null
        binding!!.requestorTextView.setText(null)
        binding!!.targetUserTextView.setText(null)
        binding!!.gridView.visibility = View.GONE
        binding!!.hourTextView.visibility = View.GONE
        binding!!.editTextLayout.visibility = View.GONE
        binding!!.nbParticipantLayout.visibility = View.GONE
        binding!!.dateTextInputLayout.visibility = View.GONE
        binding!!.durationTextInputLayout.visibility = View.GONE
        binding!!.sendButton.visibility = View.GONE
        binding!!.emptySlotsTextView.visibility = View.GONE
    }

    /**
     * For Conviviality the menu lists targets, the people chosen directly; for the other types it
     * lists requestors. Labels are sorted by their lowercase full name.
     */
    private fun setupRequestorMenu() {
        // Always show requestor menu.
        binding!!.requestorTextInputLayout.visibility = View.VISIBLE
        binding!!.targetUserTextInputLayout.visibility = View.GONE

        val menu = if (selectedFeatureUid == FeatureUid.Conviviality) {
            selectedChild = targetsList.first()
            targetsList.map { fullName(it) }
        } else {
            selectedGuardian = requestorsList.first()
            selectedChild = requestorsList.first().targets.first()
            requestorsList.map { fullName(it) }
        }.sortedBy { it.lowercase() }
        binding!!.requestorTextView.isEnabled = menu.count() > 1
        binding!!.requestorTextView.setAdapter(
            ArrayAdapter(this, R.layout.list_item, menu)
        )

        // The click index refers to the sorted menu. Sorting the source list by fullNameLowercase
        // gives the same order, because both keys are the lowercase of "first last", so index i
        // picks the person shown at position i.
        binding!!.requestorTextView.setOnItemClickListener { _, _, index, _ ->
            // Set selected requestor or selected child (if conviviality).
            selectedFeatureUid.let {
                if (it == FeatureUid.Conviviality) {
                    // Set selected child.
                    selectedChild = targetsList.sortedBy { fullNameLowercase(it) }[index]
                    // Then update duration menu, targetUser menu & slots list.
                    setupDurationTextView()
                    setupTargetUserMenu()
                } else {
                    // Set selected guardian & set selected child as the first child of his children list.
                    selectedGuardian =
                        requestorsList.sortedBy { fullNameLowercase(it) }[index]
                    selectedChild = selectedGuardian?.targets?.first()
                    // Then update children menu.
                    updateChildrenList()
                }
            }
        }
    }

    private fun setupDurationTextView() {
        // Set available durations.
        binding!!.durationTextInputLayout.visibility = View.VISIBLE
        // Fetch feature params for selectedFeature.
        val slotParams = getFeatureParams(selectedFeatureUid!!)
        val min = slotParams.duration ?: 30
        val increment = slotParams.durationStep ?: 15
        val max = slotParams.maxDuration ?: 60
        // Builds one label per step from min up to max, including max only when it falls on a
        // step. With 30, 15 and 60 this gives 30, 45 and 60; with 30, 20 and 60 it gives 30 and
        // 50. durationStep must be positive, since Kotlin's step throws otherwise.
        var durationStringList =
            IntRange(min, max).step(increment).map { "${toMinutesString(it)}" }
        durationList.clear()
        // Parses each label back by taking the text before the first space, where toMinutesString
        // puts the number, so the list stays index-aligned with the menu.
        durationList.addAll(durationStringList.map { it.split(" ")[0].toInt() })

        // Resetting to min matches the label shown, even when an earlier pick was longer.
        selectedDuration = min
        binding!!.durationTextView.isEnabled = durationList.count() > 1
        binding!!.durationTextView.setText(toMinutesString(min))
        binding!!.durationTextView.setAdapter(
            ArrayAdapter(this, R.layout.list_item, durationStringList)
        )

        // Picking a duration refetches slots, since availability depends on the duration.
        binding!!.durationTextView.setOnItemClickListener { _, _, index, _ ->
            selectedDuration = durationList[index]
            fetchAvailableSlots()
        }
    }

    /**
     * The picker opens on today, and DateValidatorPointForward.now() disables earlier days. After
     * a pick, the date label is refreshed in the same format as setupUI and slots are fetched for
     * the new day.
     */
    private fun showDatePicker() {
        val today = Calendar.getInstance()
        val calendarConstraints =
            CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now()).build()
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.daily_selectDate))
                .setSelection(today.timeInMillis)
                .setCalendarConstraints(calendarConstraints)
                .build()

        datePicker.addOnPositiveButtonClickListener {
            // The picker returns epoch millis at UTC midnight, which are converted to a date in UTC.
            selectedDate =
                Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
            binding!!.dateTextView.setText(selectedDate.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(Utils.locale(resources))
            ))
            fetchAvailableSlots()
        }
        datePicker.show(supportFragmentManager, "DatePickerDialog")
    }

    /**
     * Reveals the date, comment, hour grid and send button, and shows the participant count only
     * for Visitation. It fetches slots before the early return so Conviviality loads them too. For
     * Conviviality the target menu stays hidden, because the target was already chosen in the
     * requestor menu.
     */
    private fun setupTargetUserMenu() {
        // Setup targetUser menu if necessary.
        binding!!.dateTextInputLayout.visibility = View.VISIBLE
        binding!!.editTextLayout.visibility = View.VISIBLE
        binding!!.gridView.visibility = View.VISIBLE
        binding!!.sendButton.visibility = View.VISIBLE
        if (selectedFeatureUid == FeatureUid.Visitation) {
            binding!!.nbParticipantLayout.visibility = View.VISIBLE
        }

        fetchAvailableSlots()

        if (selectedFeatureUid == FeatureUid.Conviviality) {
            return
        }

        binding!!.targetUserTextInputLayout.visibility = View.VISIBLE
        // Fill menu.
        val menu = selectedGuardian!!.targets.map {
            fullName(it)
        }.sortedBy { it.lowercase() }
        binding!!.targetUserTextView.isEnabled = menu.count() > 1
        binding!!.targetUserTextView.setText(menu.first())
        binding!!.targetUserTextView.setAdapter(
            ArrayAdapter(this, R.layout.list_item, menu)
        )
        binding!!.targetUserTextView.setOnItemClickListener { _, _, position, _ ->
            selectedChild = selectedGuardian!!.targets.sortedBy { fullNameLowercase(it) }[position]
            fetchAvailableSlots()
        }
    }

    /**
     * With no guardian selected, as on the Conviviality path, the child's id is sent as the
     * requestor id too. The date is sent as "yyyy-MM-dd", the same key updateSchedule reads from
     * the cache.
     */
    private fun fetchAvailableSlots() {
        // Request available slots for selected child.
        viewModel.getAvailableSlots(
            selectedFeatureUid!!.value,
            userManager.getCurrentSchoolId(this@CreateFamilyRequestActivity),
            selectedGuardian?.id ?: selectedChild!!.id,
            selectedChild!!.id,
            selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
            selectedDuration
        )
    }

    /**
     * A missing name part becomes empty, so a person with only a first name gets a trailing space.
     */
    private fun fullName(requestor: Requestor): String {
        return "${requestor.firstname ?: ""} ${requestor.lastname ?: ""}"
    }

    private fun fullName(target: Target): String {
        return "${target.firstname ?: ""} ${target.lastname ?: ""}"
    }

    /**
     * Same shape as fullName but lowercases each part, so it equals the lowercase of fullName and
     * sorts in menu order.
     */
    private fun fullNameLowercase(requestor: Requestor): String {
        return "${requestor.firstname?.lowercase() ?: ""} ${requestor.lastname?.lowercase() ?: ""}"
    }

    private fun fullNameLowercase(target: Target): String {
        return "${target.firstname?.lowercase() ?: ""} ${target.lastname?.lowercase() ?: ""}"
    }

    /**
     * Formats as the number, a space, then the minutes string; the number comes first so
     * setupDurationTextView can parse it back.
     */
    private fun toMinutesString(minutes: Int): String {
        return String.format("%s %s", minutes, this.getString(R.string.minutes))
    }
}
