/*
 * Shows a week of opening slots for one feature, with one row per day and a morning and an
 * afternoon switch, and saves each change as the user flips it. Two seven-character strings hold
 * the state, one for mornings and one for afternoons, with one character per day from Monday to
 * Sunday: "E" means enabled and any other character means disabled. onCreate reads both strings
 * from the intent, builds the rows and wires up the adapter. The adapter's delegate callback
 * rewrites one character and sends the whole string through the view model, and a null settings
 * value from the view model shows an error dialog.
 */
package com.teltetia.ui.activity.familyrequests.ui

import com.teltetia.R
import com.teltetia.databinding.ActivityRequestsOpeningSlotsBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.familyrequests.adapter.RequestOpeningSlotsAdapter
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestRepository
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestsViewModel
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.familyrequests.model.OpeningSlotItem
import android.os.Bundle
import java.time.DayOfWeek

class RequestsOpeningSlotsActivity : BaseActivity(), RequestOpeningSlotsAdapter.Delegate {
    private lateinit var binding: ActivityRequestsOpeningSlotsBinding

    private lateinit var viewModel: FamilyRequestsViewModel
    private lateinit var adapter: RequestOpeningSlotsAdapter
    /**
     * Holds one item per DayOfWeek, in its Monday-first order.
     */
    private var alertItems: List<OpeningSlotItem> = emptyList()
    private lateinit var featureUid: String

    // monday-sunday morning enabled
    private var morningsEnabled: String = ""

    // monday-sunday afternoon enabled
    private var afternoonsEnabled: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestsOpeningSlotsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = RequestOpeningSlotsAdapter(this)
        binding.recyclerView.adapter = adapter

        morningsEnabled = intent.getStringExtra("morningsEnabled") ?: ""
        afternoonsEnabled = intent.getStringExtra("afternoonsEnabled") ?: ""
        // Without this extra the screen behaves as the visitation feature.
        featureUid = intent.getStringExtra("featureUid") ?: FeatureUid.Visitation.value

        // "*" or a missing extra means every day is open.
        if (morningsEnabled == "*" || morningsEnabled == "") {
            morningsEnabled = "EEEEEEE"
        }

        if (afternoonsEnabled == "*" || afternoonsEnabled == "") {
            afternoonsEnabled = "EEEEEEE"
        }

        // Any other feature id leaves the toolbar title unchanged.
        when (featureUid) {
            FeatureUid.Visitation.value -> {
                binding.toolbar.title =
                    getString(R.string.family_request_visitation_slots_title)
            }
            FeatureUid.FamilyLink.value -> {
                binding.toolbar.title =
                    getString(R.string.family_request_family_link_slots_title)
            }
            FeatureUid.Conviviality.value -> {
                binding.toolbar.title =
                    getString(R.string.family_request_conviviality_slots_title)
            }
        }

        // Index i matches the ordinal of dayOfWeek i, so each string needs at least seven
        // characters; with "EEDEEEE", Wednesday's morning is off.
        alertItems = DayOfWeek.entries.mapIndexed { index, dayOfWeek ->
            OpeningSlotItem(
                dayOfWeek = dayOfWeek,
                morningEnable = morningsEnabled[index].toString() == "E",
                afternoonEnable = afternoonsEnabled[index].toString() == "E",
            )
        }

        adapter.setItems(alertItems)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        viewModel = FamilyRequestsViewModel(
            FamilyRequestRepository(),
        )

        initObservers()
    }

    private fun initObservers() {
        // Only a null value triggers a reaction here; non-null values are ignored.
        viewModel.schoolFeatureSettings.observe(this) {
            if (it == null) {
                showAlertDialog(
                    activity = this,
                    title = getString(R.string.error),
                    message = getString(R.string.error_try_again),
                    closeText = getString(R.string.ok),
                )
            }
        }
    }

    override fun onItemClick(openingSlotItem: OpeningSlotItem, morningOrAfternoon: Int) {
        // 0 selects the morning string and any other value selects the afternoon string.
        if (morningOrAfternoon == 0) {
            // morning
            morningsEnabled = morningsEnabled.toCharArray().apply {
                // Writes the item's own flag rather than its negation: Wednesday (ordinal 2) with
                // morningEnable false turns "EEEEEEE" into "EEDEEEE".
                this[openingSlotItem.dayOfWeek.ordinal] =
                    if (openingSlotItem.morningEnable) 'E' else 'D'
            }.let {
                String(it)
            }

            // Only the morning string is passed, and the field keeps the update so later clicks
            // build on it.
            viewModel.editSchoolFeatureSettings(
                schoolId = userManager.getCurrentSchoolId(this),
                featureUid = featureUid,
                morningsEnabled = morningsEnabled,
            )
        } else {
            // afternoon
            afternoonsEnabled = afternoonsEnabled.toCharArray().apply {
                this[openingSlotItem.dayOfWeek.ordinal] =
                    if (openingSlotItem.afternoonEnable) 'E' else 'D'
            }.let {
                String(it)
            }

            // Mirrors the morning branch, but for the afternoon string.
            viewModel.editSchoolFeatureSettings(
                schoolId = userManager.getCurrentSchoolId(this),
                featureUid = featureUid,
                afternoonsEnabled = afternoonsEnabled,
            )
        }
    }
}
