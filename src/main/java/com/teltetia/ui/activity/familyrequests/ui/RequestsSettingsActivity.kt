/*
 * Lets a user view and edit a school's request settings: morning and afternoon opening hours, plus
 * per-feature options for visitation, family link and conviviality. onCreate wires click and
 * switch listeners and observes two FamilyRequestsViewModel streams. Each full settings load fills
 * every control, while each single-feature edit result refreshes only that feature's controls.
 * Changes from time pickers, popup menus and switches go straight to the view model's edit calls,
 * and the bindingLoadedSettings flag keeps the fill-in from being sent back as edits. Slot buttons
 * open child activities with the cached settings, and settings are fetched again on every resume.
 */
package com.teltetia.ui.activity.familyrequests.ui

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.teltetia.R
import com.teltetia.databinding.ActivityRequestsSettingsBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestRepository
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestsViewModel
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.familyrequests.model.SchoolSettings
import com.teltetia.util.localehelper.getCurrentLocale
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.google.android.material.button.MaterialButton
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class RequestsSettingsActivity : BaseActivity() {

    private lateinit var viewModel: FamilyRequestsViewModel
    private lateinit var binding: ActivityRequestsSettingsBinding


    /**
     * Last full settings received from the view model; it stays null until the first successful
     * load. While null, every slot button click does nothing.
     */
    private var schoolSettings: SchoolSettings? = null

    /**
     * True only while the schoolSettings observer is writing loaded values into the switches.
     * Setting isChecked fires each switch listener, and those listeners return early while this
     * flag is set, so loading does not issue edit requests.
     */
    private var bindingLoadedSettings = false

    /**
     * Intent extra keys shared with EditSlotsSettingsActivity and RequestsOpeningSlotsActivity,
     * which must read the same names.
     */
    companion object {
        const val FEATURE_UID = "featureUid"
        const val MORNINGS_ENABLED = "morningsEnabled"
        const val AFTERNOONS_ENABLED = "afternoonsEnabled"
        const val FEATURE_SETTINGS = "featureSettings"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestsSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        // The view model is built directly with a new repository rather than through a provider,
        // so it is recreated with the activity.
        viewModel = FamilyRequestsViewModel(FamilyRequestRepository())
        initObservers()

        // Visibility for school's requests features
        binding.visitationLayout.visibility = if(userManager.getCurrentAccount().isVisitationEnabled) View.VISIBLE else View.GONE
        // Each feature section is shown only if the current account has that feature enabled;
        // hidden sections keep their listeners but cannot be reached.
        binding.familyLinkLayout.visibility = if(userManager.getCurrentAccount().isFamilyLinkEnabled) View.VISIBLE else View.GONE
        binding.convivialityLayout.visibility = if(userManager.getCurrentAccount().isConvivialityEnabled) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Refetches on every resume, so edits made in the slot activities appear when the user
        // comes back.
        viewModel.getSchoolSettings(userManager.getCurrentSchoolId(this))
    }

    /**
     * Sets all UI listeners first, then the two LiveData observers, then asks for the first
     * settings load. The observers must be in place before the listeners can be used.
     */
    private fun initObservers() {

        // Each time picker is bounded by the neighbouring buttons' current text. This keeps
        // morning opening ≤ morning closing ≤ afternoon opening ≤ afternoon closing. For example,
        // with morning closing at 12:00 the morning opening picker cannot go past 12:00.
        binding.morningOpeningTimeButton.setOnClickListener {
            showTimePicker(
                button = binding.morningOpeningTimeButton,
                maxTime = binding.morningClosingTimeButton.text.toString()
            )
        }

        binding.morningClosingTimeButton.setOnClickListener {
            showTimePicker(
                button =  binding.morningClosingTimeButton,
                minTime = binding.morningOpeningTimeButton.text.toString(),
                maxTime = binding.afternoonOpeningTimeButton.text.toString()
            )
        }

        binding.afternoonOpeningTimeButton.setOnClickListener {
            showTimePicker(
                button =  binding.afternoonOpeningTimeButton,
                minTime = binding.morningClosingTimeButton.text.toString(),
                maxTime = binding.afternoonClosingTimeButton.text.toString()
            )
        }

        // The last time in the chain has only a lower bound, just as morning opening has only an
        // upper one.
        binding.afternoonClosingTimeButton.setOnClickListener {
            showTimePicker(
                button =  binding.afternoonClosingTimeButton,
                minTime = binding.afternoonOpeningTimeButton.text.toString(),
            )
        }

        // Each feature switch sends only the disabled flag for its own feature, as the inverse of
        // the checked state.
        binding.visitationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (bindingLoadedSettings) return@setOnCheckedChangeListener
            viewModel.editSchoolFeatureSettings(
                schoolId = userManager.getCurrentSchoolId(this),
                featureUid = FeatureUid.Visitation.value,
                disabled = !isChecked
            )
        }
        binding.familyLinkSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (bindingLoadedSettings) return@setOnCheckedChangeListener
            viewModel.editSchoolFeatureSettings(
                schoolId = userManager.getCurrentSchoolId(this),
                featureUid = FeatureUid.FamilyLink.value,
                disabled = !isChecked
            )
        }
        binding.convivialitySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (bindingLoadedSettings) return@setOnCheckedChangeListener
            viewModel.editSchoolFeatureSettings(
                schoolId = userManager.getCurrentSchoolId(this),
                featureUid = FeatureUid.Conviviality.value,
                disabled = !isChecked
            )
        }

        binding.visitationMaxRequestsAmountButton.setOnClickListener {

            showMenu(R.menu.max_requests_amount_menu, binding.visitationMaxRequestsAmountButton)
        }

        binding.visitationMaxPendingRequestsPerChildButton.setOnClickListener {
            showMenu(R.menu.max_pending_requests_per_child_menu, binding.visitationMaxPendingRequestsPerChildButton)
        }

        // This switch belongs to family link and edits that feature's considerPendingAsBooked
        // setting, not its disabled flag.
        binding.pendingRequestSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (bindingLoadedSettings) return@setOnCheckedChangeListener
            viewModel.editSchoolFeatureSettings(
                schoolId = userManager.getCurrentSchoolId(this),
                featureUid = FeatureUid.FamilyLink.value,
                considerPendingAsBooked = isChecked
            )
        }

        // The family link per-parent button reuses the per-child menu. updateSchoolSettings writes
        // its choice into the maxPendingRequestsPerChild field.
        binding.familyLinkMaxPendingRequestsPerParentButton.setOnClickListener {

            showMenu(R.menu.max_pending_requests_per_child_menu, binding.familyLinkMaxPendingRequestsPerParentButton)
        }

        binding.convivialityMaxRequestsAmountButton.setOnClickListener {
            showMenu(R.menu.max_requests_amount_menu, binding.convivialityMaxRequestsAmountButton)
        }

        binding.convivialityMaxPendingRequestsPerChildButton.setOnClickListener {
            showMenu(R.menu.max_pending_requests_per_child_menu, binding.convivialityMaxPendingRequestsPerChildButton)
        }

        // Looks up the feature's entry by muid in the cached settings and passes the whole entry
        // as an extra. If the settings are not loaded or no entry matches, nothing starts.
        binding.editFamilyLinkSlotsButton.setOnClickListener {
            schoolSettings?.types?.find { it.muid == FeatureUid.FamilyLink.value }
                ?.let {
                    Intent(this, EditSlotsSettingsActivity::class.java).apply {
                        putExtra(FEATURE_UID, FeatureUid.FamilyLink.value)
                        putExtra(FEATURE_SETTINGS, it)
                    }.also {
                        startActivity(it)
                    }
                }
        }

        binding.editConvivialitySlotsButton.setOnClickListener {
            schoolSettings?.types?.find { it.muid == FeatureUid.Conviviality.value }
                ?.let {
                    Intent(this, EditSlotsSettingsActivity::class.java).apply {
                        putExtra(FEATURE_UID, FeatureUid.Conviviality.value)
                        putExtra(FEATURE_SETTINGS, it)
                    }.also {
                        startActivity(it)
                    }
                }
        }

        binding.editVisitationSlotsButton.setOnClickListener {
            schoolSettings?.types?.find { it.muid == FeatureUid.Visitation.value }
                ?.let {
                    Intent(this, EditSlotsSettingsActivity::class.java).apply {
                        putExtra(FEATURE_UID, FeatureUid.Visitation.value)
                        putExtra(FEATURE_SETTINGS, it)
                    }.also {
                        startActivity(it)
                    }
                }
        }

        // Opening-slot screens receive only the two enabled flags and the feature id, not the full
        // feature entry.
        binding.familyLinkSlotsButton.setOnClickListener {
            schoolSettings?.types?.find { it.muid == FeatureUid.FamilyLink.value }
                ?.let {
                    Intent(this, RequestsOpeningSlotsActivity::class.java).apply {
                        putExtra(MORNINGS_ENABLED, it.morningsEnabled)
                        putExtra(AFTERNOONS_ENABLED, it.afternoonsEnabled)
                        putExtra(FEATURE_UID, FeatureUid.FamilyLink.value)
                    }.also {
                        startActivity(it)
                    }
                }
        }

        binding.convivialitySlotsButton.setOnClickListener {
            schoolSettings?.types?.find { it.muid == FeatureUid.Conviviality.value }
                ?.let {
                    Intent(this, RequestsOpeningSlotsActivity::class.java).apply {
                        putExtra(MORNINGS_ENABLED, it.morningsEnabled)
                        putExtra(AFTERNOONS_ENABLED, it.afternoonsEnabled)
                        putExtra(FEATURE_UID, FeatureUid.Conviviality.value)
                    }.also {
                        startActivity(it)
                    }
                }
        }

        binding.visitationSlotsButton.setOnClickListener {
           schoolSettings?.types?.find { it.muid == FeatureUid.Visitation.value }
               ?.let {
                   Intent(this, RequestsOpeningSlotsActivity::class.java).apply {
                       putExtra(MORNINGS_ENABLED, it.morningsEnabled)
                       putExtra(AFTERNOONS_ENABLED, it.afternoonsEnabled)
                       putExtra(FEATURE_UID, FeatureUid.Visitation.value)
                   }.also {
                       startActivity(it)
                   }
               }
        }

        // A null value is treated as a failed load and only shows an error dialog, leaving the
        // controls as they were.
        viewModel.schoolSettings.observe(this) {
            if(it != null) {
                schoolSettings = it
                bindingLoadedSettings = true

                // Schedules
                binding.morningOpeningTimeButton.setText(it.morningOpeningTime.substring(0, 5))
                binding.morningClosingTimeButton.setText(it.morningClosingTime.substring(0, 5))
                binding.afternoonOpeningTimeButton.setText(it.afternoonOpeningTime.substring(0, 5))
                binding.afternoonClosingTimeButton.setText(it.afternoonClosingTime.substring(0, 5))

                // Visitation
                it.types.find { type -> type.muid == FeatureUid.Visitation.value }?.let {

                    binding.visitationSwitch.isChecked = !it.disabled
                    binding.visitationMaxRequestsAmountButton.setText(it.maxRequestsAmount.toString())
                    binding.visitationMaxPendingRequestsPerChildButton.setText(
                        if(it.maxPendingRequestsPerChild == -1) getString(R.string.unlimited) else it.maxPendingRequestsPerChild.toString()
                    )
                    // Lists every allowed duration, for example duration 30, maxDuration 90 and
                    // step 30 give three entries joined by ", ".
                    binding.visitationSlotsTextView.text = genererCreneaux(it.duration, it.maxDuration, it.durationStep).joinToString(", ")
                }

                // Family link
                it.types.find { type -> type.muid == FeatureUid.FamilyLink.value }?.let {
                    binding.familyLinkSwitch.isChecked = !it.disabled
                    binding.pendingRequestSwitch.isChecked = it.considerPendingAsBooked
                    binding.familyLinkMaxPendingRequestsPerParentButton.setText(
                        if(it.maxPendingRequestsPerChild == -1) getString(R.string.unlimited) else it.maxPendingRequestsPerChild.toString()
                    )
                    binding.familyLinkSlotsTextView.text = genererCreneaux(it.duration, it.maxDuration, it.durationStep).joinToString(", ")
                }

                // Conviviality
                it.types.find { type -> type.muid == FeatureUid.Conviviality.value }?.let {
                    binding.convivialitySwitch.isChecked = !it.disabled
                    binding.convivialityMaxRequestsAmountButton.setText(it.maxRequestsAmount.toString())
                    binding.convivialityMaxPendingRequestsPerChildButton.setText(
                        if(it.maxPendingRequestsPerChild == -1) getString(R.string.unlimited) else it.maxPendingRequestsPerChild.toString()
                    )
                    binding.convivialitySlotsTextView.text = genererCreneaux(it.duration, it.maxDuration, it.durationStep).joinToString(", ")
                }
                // Cleared only after every switch has been set, so later user toggles are sent
                // again.
                bindingLoadedSettings = false

            } else {
                showAlertDialog(this, getString(R.string.error), getString(R.string.error_try_again), getString(R.string.ok))
            }
        }

        // Result of a single feature edit: only the controls of the feature whose muid comes back
        // are refreshed, and the slot texts and schedules are left alone. An unknown muid changes
        // nothing, and null shows the error dialog.
        viewModel.schoolFeatureSettings.observe(this) {
            if(it != null) {
                when(it.muid) {
                    FeatureUid.Conviviality.value -> {
                        binding.convivialitySwitch.isChecked = !it.disabled
                        binding.convivialityMaxRequestsAmountButton.setText(it.maxRequestsAmount.toString())
                        binding.convivialityMaxPendingRequestsPerChildButton.setText(
                            if (it.maxPendingRequestsPerChild == -1) getString(R.string.unlimited) else it.maxPendingRequestsPerChild.toString())
                    }

                    FeatureUid.FamilyLink.value -> {
                        binding.familyLinkSwitch.isChecked = !it.disabled
                        binding.pendingRequestSwitch.isChecked = it.considerPendingAsBooked
                        binding.familyLinkMaxPendingRequestsPerParentButton.setText(
                            if(it.maxPendingRequestsPerChild == -1) getString(R.string.unlimited) else it.maxPendingRequestsPerChild.toString()
                        )
                    }

                    FeatureUid.Visitation.value -> {
                        binding.visitationSwitch.isChecked = !it.disabled
                        binding.visitationMaxRequestsAmountButton.setText(it.maxRequestsAmount.toString())
                        binding.visitationMaxPendingRequestsPerChildButton.setText(
                            if(it.maxPendingRequestsPerChild == -1) getString(R.string.unlimited) else it.maxPendingRequestsPerChild.toString())
                    }
                }
            } else {
                showAlertDialog(this, getString(R.string.error), getString(R.string.error_try_again), getString(R.string.ok))
            }
        }

        viewModel.getSchoolSettings(userManager.getCurrentSchoolId(this))
    }

    /**
     * Sends the menu choice for the tapped button, picking the feature and field from the button
     * id. Max-requests buttons need a numeric title, because toInt throws otherwise.
     * Pending-request buttons turn any non-numeric title, such as the unlimited label, into -1.
     * Other button ids send nothing.
     */
    private fun updateSchoolSettings(title: String, button: MaterialButton) {
        when(button.id) {
            R.id.visitationMaxRequestsAmountButton -> {
                viewModel.editSchoolFeatureSettings(
                    schoolId = userManager.getCurrentSchoolId(this),
                    featureUid = FeatureUid.Visitation.value,
                    maxRequestsAmount = title.toInt()
                )
            }
            R.id.visitationMaxPendingRequestsPerChildButton -> {
                viewModel.editSchoolFeatureSettings(
                    schoolId = userManager.getCurrentSchoolId(this),
                    featureUid = FeatureUid.Visitation.value,
                    maxPendingRequestsPerChild = title.toIntOrNull() ?: -1
                )
            }
            R.id.familyLinkMaxPendingRequestsPerParentButton -> {
                viewModel.editSchoolFeatureSettings(
                    schoolId = userManager.getCurrentSchoolId(this),
                    featureUid = FeatureUid.FamilyLink.value,
                    maxPendingRequestsPerChild = title.toIntOrNull() ?: -1
                )
            }
            R.id.convivialityMaxRequestsAmountButton -> {
                viewModel.editSchoolFeatureSettings(
                    schoolId = userManager.getCurrentSchoolId(this),
                    featureUid = FeatureUid.Conviviality.value,
                    maxRequestsAmount = title.toInt()
                )
            }
            R.id.convivialityMaxPendingRequestsPerChildButton -> {
                viewModel.editSchoolFeatureSettings(
                    schoolId = userManager.getCurrentSchoolId(this),
                    featureUid = FeatureUid.Conviviality.value,
                    maxPendingRequestsPerChild = title.toIntOrNull() ?: -1
                )
            }
        }
    }

    /**
     * Opens a 24-hour picker preset to the button's current time and limited by the optional
     * bounds. On confirmation it writes the new time into the button and sends only that one
     * schedule field.
     */
    private fun showTimePicker(
        button: MaterialButton,
        minTime: String? = null,
        maxTime: String? = null
    ) {
        val timePickerDialog = TimePickerDialog.newInstance({ _, hour, min, _ ->
            val time = String.format(getCurrentLocale(this),"%02d:%02d", hour, min)
            // The button text is updated before the server answers, so it also serves as the bound
            // for the neighbouring pickers right away.
            button.text = time

            when(button.id) {
                R.id.morningOpeningTimeButton -> {
                    viewModel.editSchoolSchedules(
                        schoolId = userManager.getCurrentSchoolId(this),
                        morningOpeningTime = time,
                    )
                }
                R.id.morningClosingTimeButton -> {
                    viewModel.editSchoolSchedules(
                        schoolId = userManager.getCurrentSchoolId(this),
                        morningClosingTime = time,
                    )
                }
                R.id.afternoonOpeningTimeButton -> {
                    viewModel.editSchoolSchedules(
                        schoolId = userManager.getCurrentSchoolId(this),
                        afternoonOpeningTime = time,
                    )
                }
                R.id.afternoonClosingTimeButton -> {
                    viewModel.editSchoolSchedules(
                        schoolId = userManager.getCurrentSchoolId(this),
                        afternoonClosingTime = time,
                    )
                }
            }

        }, true)

        // The button text must be a valid ISO time such as "08:30"; otherwise LocalTime.parse
        // throws before the dialog is shown.
        val initialTime = LocalTime.parse(button.text.toString(), DateTimeFormatter.ISO_TIME)
        timePickerDialog.setInitialSelection(initialTime.hour, initialTime.minute)

        if(minTime != null) {
            LocalTime.parse(minTime, DateTimeFormatter.ISO_TIME)?.let {
                // Seconds from the bound are passed through, and they are 0 for HH:mm text.
                timePickerDialog.setMinTime(it.hour, it.minute, it.second)
            }
        }

        if(maxTime != null) {
            LocalTime.parse(maxTime, DateTimeFormatter.ISO_TIME)?.let {
                timePickerDialog.setMaxTime(it.hour, it.minute, it.second)
            }
        }

        with(timePickerDialog) {
            accentColor = ContextCompat.getColor(this@RequestsSettingsActivity, R.color.primary)
            // Hours step by 1 and minutes by 5, so only times such as 08:00 or 08:05 can be
            // chosen.
            setTimeInterval(1, 5)
            setOkText(R.string.validate)
            show(supportFragmentManager, "timePickerDialog")
        }
    }

    /**
     * Builds display labels from minDuration up to maxDuration in steps of stepDuration. Both ends
     * are included, and maxDuration itself appears only if it falls on a step. The list is empty
     * when minDuration exceeds maxDuration. stepDuration is expected to be positive, because the
     * loop ends only when currentDuration grows past maxDuration.
     */
    private fun genererCreneaux(
        minDuration: Int,
        maxDuration: Int,
        stepDuration: Int
    ): MutableList<String> {
        val creneaux = mutableListOf<String>()

        var currentDuration = minDuration

        while (currentDuration <= maxDuration) {

            creneaux.add(formatDuration(currentDuration.toLong()))

            currentDuration += stepDuration
        }
        return creneaux
    }

    /**
     * Splits minutes into whole hours and the remainder. For example, 90 gives heures 1 and
     * minutes 30, so the result is "1", the singular hour string, "30" and the minutes string. 120
     * gives only "2" with the plural hours string, and 45 gives only the minutes part. 0 gives "0"
     * with the minutes string.
     */
    private fun formatDuration(durationMinutes: Long): String {
        val heures = TimeUnit.MINUTES.toHours(durationMinutes)
        val minutes = durationMinutes % 60

        // The plural string is used only above one hour; exactly one hour uses the singular.
        val hoursString =
            getString(if (heures > 1) R.string.hours else R.string.hour)

        val minutesString = getString(R.string.minutes)

        return if (heures > 0) {
            if (minutes > 0) {
                "$heures $hoursString $minutes $minutesString"
            } else {
                "$heures $hoursString"
            }
        } else {
            "$minutes $minutesString"
        }
    }

    /**
     * Shows the given menu resource under the button, styled through the popup theme wrapper. The
     * chosen item's title becomes both the button text and the value sent to updateSchoolSettings.
     */
    private fun showMenu(menu: Int, button: MaterialButton) {
        // Inflate the menu and show the PopupMenu
        val contextWrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popupMenu = PopupMenu(contextWrapper, button)

        popupMenu.menuInflater.inflate(menu, popupMenu.menu)

        // Menu item click listener
        popupMenu.setOnMenuItemClickListener { item ->
            button.text = item.title.toString()
            updateSchoolSettings(item.title.toString(), button)
            // Returning true marks the click as handled.
            true
        }

        // Show the menu
        popupMenu.show()
    }
}
