/*
 * Lists the current child's absences and extra days for one month in a CalendarAdapter. Two
 * separate view-model calls feed it, and their answers arrive on their own. onCreate resolves the
 * ids and whether the user holds the child's contract; that flag decides whether the adapter
 * offers actions and whether the add button shows. onResume calls load, so the month is fetched on
 * first display and again after returning from a create or edit screen. A successful cancel from
 * either list triggers a full reload; a failed one shows a generic error.
 */
package com.teltetia.ui.activity.manager

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.teltetia.R
import com.teltetia.databinding.ActivityRequestsCalendarBinding
import com.teltetia.databinding.PopupManagerRequestsBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.manager.adapter.CalendarAdapter
import com.teltetia.ui.activity.manager.model.Absence
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * The current child's absences and extra days of one month. A contract holder can cancel them,
 * open an absence to edit it or an extra day to see it, and make a new request.
 */
class RequestsCalendarActivity : BaseActivity(), CalendarAdapter.AbsenceHolder.Delegate, CalendarAdapter.ExtraDayHolder.Delegate {

    private lateinit var binding: ActivityRequestsCalendarBinding
    private lateinit var viewModel: TeltetiaManagerViewModel
    private lateinit var adapter: CalendarAdapter
    /**
     * YearMonth handles the year boundary, so one month back from January gives December of the
     * year before.
     */
    private var month: YearMonth = YearMonth.now()
    private var inscriptionId = -1
    private var schoolId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestsCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        viewModel = TeltetiaManagerViewModel(TeltetiaManagerRepository())

        val user = userManager.currentAccount.user
        val child = user?.currentChild
        val managerScope = userManager.managerScope
        // This stays false when the user, the child or the scope is missing, which hides the
        // request actions.
        var isContractHolder = false
        if (user != null && child != null && managerScope != null) {
            schoolId = child.schoolId
            inscriptionId = managerScope.childContractId(child.id, child.schoolId.toString())
            isContractHolder = managerScope.isContractHolderOfChild(user.id.toString(), child.schoolId.toString(), child.id)
        }
        adapter = CalendarAdapter(isContractHolder, viewModel, this, this)
        binding.recyclerView.adapter = adapter
        binding.addRequestButton.visibility = if (isContractHolder) View.VISIBLE else View.GONE
        binding.addRequestButton.setOnClickListener { showRequestsPopup() }
        binding.previousMonthButton.setOnClickListener { month = month.minusMonths(1); load() }
        binding.nextMonthButton.setOnClickListener { month = month.plusMonths(1); load() }

        viewModel.absenceList.observe(this) {
            binding.progressBar.visibility = View.GONE
            // Each observer hands only its own kind to the adapter and hides the progress bar,
            // even if the other answer is still pending.
            adapter.addAbsences(it ?: listOf())
            // The empty text is checked after each list arrives, so it reflects whatever has
            // arrived so far.
            updateEmptyView()
        }
        viewModel.extraDayList.observe(this) {
            binding.progressBar.visibility = View.GONE
            adapter.addExtraDay(it ?: listOf())
            updateEmptyView()
        }
        // it.first is the success flag of the pair the view model posts.
        viewModel.cancelAbsenceResult.observe(this) { onCancelled(it.first) }
        viewModel.cancelExtraDayResult.observe(this) { onCancelled(it.first) }
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        binding.monthTextView.text = month.format(DateTimeFormatter.ofPattern("MMMM yyyy", getCurrentLocale(this)))
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getAbsenceListByChildIdByMonth(inscriptionId, schoolId, month.monthValue, month.year)
        // Both requests ask for the same month and school, one per kind of item.
        viewModel.getExtraDayListByChildIdByMonth(inscriptionId, schoolId, month.monthValue, month.year)
    }

    private fun updateEmptyView() {
        // itemCount covers absences and extra days together.
        binding.emptyTextView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun onCancelled(success: Boolean) {
        if (success) {
            load()
        } else {
            // Every failed cancel gets the same server-error message.
            showAlertDialog(this, getString(R.string.error), getString(R.string.error_E500), getString(R.string.ok))
        }
    }

    private fun showRequestsPopup() {
        val popup = PopupManagerRequestsBinding.inflate(layoutInflater)
        // Each choice dismisses the dialog before starting its screen, so the dialog is not left
        // open underneath.
        val dialog = Dialog(this)
        dialog.setContentView(popup.root)
        popup.closeButton.setOnClickListener { dialog.dismiss() }
        popup.absenceCardView.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, CreateAbsenceActivity::class.java))
        }
        popup.extraDayCardView.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, CreateExtraDayActivity::class.java))
        }
        dialog.show()
    }

    /**
     * An absence opens the creation screen with the absence passed in; an extra day opens its
     * details screen.
     */
    override fun onItemClick(absence: Absence) {
        startActivity(Intent(this, CreateAbsenceActivity::class.java).putExtra("absence", absence))
    }

    override fun onItemClick(extraDay: ExtraDay) {
        startActivity(Intent(this, ExtraDayDetailsActivity::class.java).putExtra("extraDay", extraDay))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
