/*
 * Lets the user pick the minimum duration, maximum duration and step of an activity's slots, in
 * minutes, previews the resulting slot list and saves it through the view model. onCreate loads
 * the starting values from the "featureSettings" extra and then builds the three dropdowns. Each
 * dropdown click updates one selected field. A new minimum also rebuilds the maximum and step
 * choices. handleSelections then refreshes the preview. Save sends all three values, and the
 * observer either finishes with RESULT_OK or shows an error snackbar.
 */
package com.teltetia.ui.activity.familyrequests.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.google.android.material.snackbar.Snackbar
import com.teltetia.R
import com.teltetia.databinding.ActivityEditSlotsSettingsBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestRepository
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestsViewModel
import com.teltetia.ui.activity.familyrequests.model.ActivityType
import java.util.concurrent.TimeUnit

class EditSlotsSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityEditSlotsSettingsBinding

    private lateinit var viewModel: FamilyRequestsViewModel
    /**
     * Filled from the "featureSettings" extra in onCreate and stays null when that extra is
     * absent.
     */
    var settings: ActivityType? = null

    /**
     * Selections are in minutes, and 0 means not chosen yet. handleSelections shows no preview
     * while the minimum or maximum is 0, and writes no slot text while the step is 0.
     */
    private var selectedMinDuration = 0
    private var selectedMaxDuration = 0
    private var selectedStepDuration = 0

    private val durationMinChoices = listOf(5, 15, 30, 45, 60, 90, 120) // en minutes
    /**
     * Rebuilt by updateDurationMaxChoices, so clicks on the maximum dropdown index this filtered
     * list rather than durationMinChoices.
     */
    private var durationMaxChoices = listOf(5, 15, 30, 45, 60, 90, 120) // même liste au départ
    /**
     * Rebuilt by updateStepChoices; clicks on the step dropdown index this list.
     */
    private var stepChoices = listOf(5, 10, 15, 30) // valeurs possibles

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditSlotsSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        viewModel = FamilyRequestsViewModel(FamilyRequestRepository())
        // On API 33 and up, the typed getParcelableExtra is used; older versions use the
        // deprecated call with a safe cast.
        settings =
            (if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("featureSettings", ActivityType::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("featureSettings") as? ActivityType
            })?.also {
                selectedMinDuration = it.duration
                selectedMaxDuration = it.maxDuration
                selectedStepDuration = it.durationStep
                binding.minDurationTextView.setText(formatDuration(it.duration.toLong()))
                binding.maxDurationTextView.setText(formatDuration(it.maxDuration.toLong()))
                binding.durationStepTextView.setText(formatDuration(it.durationStep.toLong()))
                handleSelections()
            }

        val adapter =
            ArrayAdapter(this,
                R.layout.list_item,
                durationMinChoices.map { formatMinutes(it) })
        binding.minDurationTextView.setAdapter(adapter)
        // Runs after the extra is read, so the maximum choices are already filtered by the loaded
        // minimum.
        updateDurationMaxChoices() // Initialiser les choix max en fonction du min choisi
        updateStepChoices() // Initialiser les choix du pas de temps

        initObservers()
    }

    private fun updateDurationMaxChoices() {
        // Example: a minimum of 45 leaves [45, 60, 90, 120].
        durationMaxChoices = durationMinChoices.filter { it >= selectedMinDuration }
        val adapter =
            ArrayAdapter(this,
                R.layout.list_item,
                durationMaxChoices.map { formatMinutes(it) })
        binding.maxDurationTextView.setAdapter(adapter)

        // Raises the maximum to the minimum when it falls below. Passing false to setText stops
        // the dropdown from filtering on the new text.
        if (selectedMaxDuration < selectedMinDuration) {
            selectedMaxDuration = selectedMinDuration
            binding.maxDurationTextView.setText(formatMinutes(selectedMinDuration), false)
        }
    }

    private fun updateStepChoices() {
        // Les choix du pas de temps dépendent du min
        stepChoices = listOf(
            5, 10, 15,
            30,
            selectedMinDuration
        ).distinct().sorted()
        val adapter =
            ArrayAdapter(this, R.layout.list_item, stepChoices.map { formatMinutes(it) })
        binding.durationStepTextView.setAdapter(adapter)
    }

    /**
     * Example: 90 gives hours 1 and mins 30, which becomes "1", the singular hour label, "30" and
     * the minutes label. 120 gives "2" with the plural label and no minutes part.
     */
    private fun formatMinutes(minutes: Int): String {
        val hours = minutes / 60
        val mins = minutes % 60
        val hourLabel = getString(if (hours > 1) R.string.hours
        else R.string.hour)

        return if (hours >
            0
        ) {
            if (mins >
                0
            ) "$hours $hourLabel $mins ${getString(R.string.minutes)}" else "$hours $hourLabel"
        } else {
            "$mins ${getString(R.string.minutes)}"
        }
    }

    private fun handleSelections() {
        if (selectedMinDuration == 0 || selectedMaxDuration == 0) return
        // With equal minimum and maximum there is only one slot, so the step dropdown is disabled.
        binding.durationStepTextView.isEnabled = selectedMinDuration != selectedMaxDuration

        if (selectedStepDuration != 0) {
            binding.slotsTextView.text = genererCreneaux().joinToString(", ")
        }
    }

    /**
     * Slots run from the minimum in step increments and stop once past the maximum. Example: 30 to
     * 90 with step 30 gives 30, 60, 90. With step 45 it gives only 30 and 75, so the maximum is
     * listed only when the range divides evenly.
     */
    private fun genererCreneaux(): List<String> {
        val creneaux = mutableListOf<String>()
        var current: Int = selectedMinDuration

        while (current <= selectedMaxDuration) {
            creneaux.add(formatDuration(current.toLong()))
            current += selectedStepDuration
        }

        return creneaux
    }

    /**
     * Produces the same text as formatMinutes but takes a Long. The hours come from TimeUnit's
     * truncating conversion.
     */
    private fun formatDuration(durationMinutes: Long): String {
        val hours = TimeUnit.MINUTES.toHours(durationMinutes)
        val minutes = durationMinutes % 60

        val hourLabel = getString(if (hours > 1) R.string.hours
        else R.string.hour)

        return when {
            hours >
                0L && minutes > 0L ->
                "$hours $hourLabel $minutes ${getString(R.string.minutes)}"
            hours > 0L ->
                "$hours $hourLabel"
            else ->
                "$minutes ${getString(R.string.minutes)}"
        }
    }

    private fun initObservers() {
        // Fires with the result of editSchoolFeatureSettings. A null value is treated as failure.
        viewModel.schoolFeatureSettings.observe(this) {
            binding.progressBar.visibility = View.GONE

            if (it != null) {
                setResult(Activity.RESULT_OK)
                finish()
            } else
                Snackbar.make(
                    binding.root,
                    getString(R.string.error_E500),
                    Snackbar.LENGTH_LONG
                ).show()
        }

        // The minimum adapter is never rebuilt, so position maps straight into durationMinChoices.
        // The maximum and step lists are refreshed before the preview so they reflect the new
        // minimum.
        binding.minDurationTextView.setOnItemClickListener { _, _, position, _ ->
            selectedMinDuration =
                durationMinChoices[position]
            updateDurationMaxChoices()
            updateStepChoices()
            handleSelections()
        }

        binding.maxDurationTextView.setOnItemClickListener { _, _, position, _ ->
            selectedMaxDuration =
                durationMaxChoices[position]
            handleSelections()
        }

        binding.durationStepTextView.setOnItemClickListener { _, _, position, _ ->
            selectedStepDuration = stepChoices[position]
            handleSelections()
        }

        // Sends the current selections. The progress bar stays visible until the observer receives
        // a result.
        binding.saveButton.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.editSchoolFeatureSettings(userManager.getCurrentSchoolId(this),
                settings!!.muid,
                duration = selectedMinDuration,
                maxDuration = selectedMaxDuration,
                durationStep = selectedStepDuration)
        }
    }
}
