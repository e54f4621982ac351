/*
 * Builds a single-choice list from the intent and sends the answer through
 * FamilyRequestsViewModel. For a denial the list holds preset reasons and a free text field is
 * shown. Otherwise it holds the staff members for the request's muid, with the currently tagged
 * one preselected. The adapter reports the chosen row into selectedPosition, which update() reads
 * to pick a reason or staff member. The button stays disabled while a call is out, and the result
 * either closes the screen or shows an error dialog.
 */
package com.teltetia.ui.activity.familyrequests.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.teltetia.R
import com.teltetia.databinding.ActivityUpdateFamilyRequestBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.familyrequests.adapter.UpdateFamilyRequestAdapter
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestRepository
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestsViewModel
import com.teltetia.ui.activity.familyrequests.model.FamilyRequest
import com.teltetia.ui.activity.familyrequests.model.FamilyRequestStatus
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.familyrequests.model.ProsByModule
import com.teltetia.ui.activity.familyrequests.model.RequestUser

/**
 * Answers one family request. "type" 0 accepts it with the staff member in charge, 1 denies it
 * with a reason, 2 assigns another staff member. The staff list comes under the request's muid.
 */
class UpdateFamilyRequestActivity : BaseActivity() {

    /**
     * One row of the choice list: its text and whether it starts selected.
     */
    class ChoiceItem(val stringValue: String, val isSelected: Boolean)

    private lateinit var binding: ActivityUpdateFamilyRequestBinding
    private lateinit var viewModel: FamilyRequestsViewModel
    private lateinit var familyRequest: FamilyRequest
    private var type = 0
    private var pros: List<RequestUser> = listOf()
    private var reasons: List<String> = listOf()
    /**
     * Index into reasons or pros, depending on type; -1 means nothing is chosen.
     */
    private var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateFamilyRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        viewModel = FamilyRequestsViewModel(FamilyRequestRepository())

        // Without the request the screen closes at once and the rest of setup is skipped.
        familyRequest = intent.getParcelableExtra("familyRequest") ?: return finish()
        type = intent.getIntExtra("type", 0)
        // The staff lists arrive under an extra named by the request's own muid. The matching list
        // is then picked, or an empty list when the extra or the list is missing.
        val prosByModule = intent.getParcelableExtra<ProsByModule>(familyRequest.muid)
        pros = when (familyRequest.muid) {
            FeatureUid.Visitation.value -> prosByModule?.visitation
            FeatureUid.Conviviality.value -> prosByModule?.conviviality
            else -> prosByModule?.familyLink
        } ?: listOf()

        val adapter = UpdateFamilyRequestAdapter()
        adapter.listener = UpdateFamilyRequestAdapter.OnItemSelectedListener { selectedPosition = it }
        binding.recyclerView.adapter = adapter
        if (type == 1) {
            binding.titleTextView.text = getString(R.string.family_request_deny_title)
            reasons = listOf(getString(R.string.family_request_reason_slot_not_available))
            binding.reasonEditText.visibility = View.VISIBLE
            adapter.addItems(reasons.map { ChoiceItem(it, false) })
        } else {
            binding.titleTextView.text = getString(if (type == 0) R.string.family_request_accept_title else R.string.family_request_tag_title)
            binding.reasonEditText.visibility = View.GONE
            // When no listed member matches the tagged user, this gives -1 and nothing starts
            // selected.
            selectedPosition = pros.indexOfFirst { it.userId == familyRequest.taggedOn?.userId }
            adapter.addItems(pros.mapIndexed { index, pro -> ChoiceItem(pro.name, index == selectedPosition) })
        }

        binding.updateButton.setOnClickListener { update() }
        viewModel.updateFamilyRequest.observe(this) { updated ->
            binding.updateButton.isEnabled = true
            if (updated == true) {
                finish()
            } else {
                showAlertDialog(this, getString(R.string.error), getString(R.string.error_try_again), getString(R.string.ok))
            }
        }
    }

    private fun update() {
        when (type) {
            1 -> {
                // The typed reason wins over the picked one.
                val comment = binding.reasonEditText.text.toString().ifBlank { reasons.getOrNull(selectedPosition) }
                // With nothing typed and no reason picked, nothing is sent.
                if (comment.isNullOrBlank()) return
                binding.updateButton.isEnabled = false
                // A denial passes along the currently tagged user as the assignee.
                viewModel.updateFamilyRequest(familyRequest.id, FamilyRequestStatus.Denied.value, comment, familyRequest.taggedOn?.userId)
            }
            else -> {
                // Without a chosen staff member nothing is sent.
                val pro = pros.getOrNull(selectedPosition) ?: return
                binding.updateButton.isEnabled = false
                // Type 0 sends Accepted with the chosen member; type 2 sends a null status with
                // the chosen member.
                viewModel.updateFamilyRequest(
                    familyRequest.id,
                    if (type == 0) FamilyRequestStatus.Accepted.value else null,
                    null,
                    pro.userId
                )
            }
        }
    }

    /**
     * Any menu item, including up, just closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
