/*
 * Shows a manager's calendar as a two-section list, with absences in section 0 and extra days in
 * section 1, each sorted by start time as it is added. The adapter maps each section to a cell
 * layout, then turns that layout id into the matching holder. The holder binds one item and draws
 * its date, status badge and delete button. Confirming a delete asks the shared view model to
 * cancel that item by id, and a plain tap is handed to the delegate. The contract-holder flag
 * reaches every holder and, with a start still in the future, decides whether deletion is offered.
 */
package com.teltetia.ui.activity.manager.adapter

import android.app.AlertDialog
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.databinding.ManagerAbsenceCellBinding
import com.teltetia.databinding.ManagerExtraDayCellBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.manager.TeltetiaManagerViewModel
import com.teltetia.ui.activity.manager.model.Absence
import com.teltetia.ui.activity.manager.model.AbsenceReasons
import com.teltetia.ui.activity.manager.model.AbsenceStatus
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.ExtraDayStatus
import com.teltetia.ui.adapter.section.BaseSectionAdapter
import com.teltetia.ui.adapter.section.BaseSectionHolder
import com.teltetia.ui.adapter.section.SectionRow
import com.teltetia.util.localehelper.getCurrentLocale
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle

class CalendarAdapter(
    private val isContractHolder: Boolean,
    private val managerViewModel: TeltetiaManagerViewModel,
    private val delegateAbsence: AbsenceHolder.Delegate,
    private val delegateExtraDay: ExtraDayHolder.Delegate
) : BaseSectionAdapter() {

    // Section 0 holds absences, section 1 holds extra days
    init {
        // Both sections must exist before addAbsences or addExtraDay index them, and their order
        // must match the section numbers used in layout().
        repeat(2) { addSection(mutableListOf()) }
    }

    /**
     * The layout id returned here is what viewHolder receives and matches on; any section number
     * other than 0 or 1 falls back to the absence cell.
     */
    override fun layout(sectionRow: SectionRow): Int {
        return when (sectionRow.section) {
            0 -> R.layout.manager_absence_cell
            1 -> R.layout.manager_extra_day_cell
            else -> R.layout.manager_absence_cell
        }
    }

    fun addAbsences(items: List<Absence>) {
        // Items are sorted ascending by start before being placed in section 0, and
        // notifyDataSetChanged then redraws every row, since no finer change range is computed.
        addItemListOnSection(0, items.sortedBy { it.startsAtLocalDateTime })
        notifyDataSetChanged()
    }

    fun addExtraDay(items: List<ExtraDay>) {
        addItemListOnSection(1, items.sortedBy { it.startsAtLocalDateTime })
        notifyDataSetChanged()
    }

    /**
     * The parameter i is a layout id from layout(), not a position; an id matching neither cell
     * layout throws Resources.NotFoundException, and view is used only for its context.
     */
    override fun viewHolder(i: Int, view: View): BaseSectionHolder {
        when (i) {
            R.layout.manager_absence_cell -> return AbsenceHolder(
                isContractHolder,
                ManagerAbsenceCellBinding.inflate(LayoutInflater.from(view.context)),
                delegateAbsence,
                managerViewModel
            )
            R.layout.manager_extra_day_cell -> return ExtraDayHolder(
                isContractHolder,
                ManagerExtraDayCellBinding.inflate(LayoutInflater.from(view.context)),
                delegateExtraDay,
                managerViewModel
            )
            else -> {
                throw Resources.NotFoundException("not founded layout")
            }
        }
    }

    /**
     * Binds one Absence into a cell; bindData must run before onClick or the delete dialog,
     * because both read the lateinit absence field.
     */
    class AbsenceHolder(
        private val isContractHolder: Boolean,
        private val binding: ManagerAbsenceCellBinding,
        private val delegate: AbsenceHolder.Delegate,
        private val managerViewModel: TeltetiaManagerViewModel

    ) : BaseSectionHolder(binding.root) {

        interface Delegate {
            fun onItemClick(absence: Absence)
        }

        private lateinit var absence: Absence

        private fun drawItem(){

            // Finds the child of the current account whose contract id equals the absence's
            // inscription id, and the result may be null.
            val childrenAssociated = getChildrenForInscriptionId(absence.inscriptionId)

            binding.childrenNameTextView.text = String.format("%s %s", context.getString(R.string.title_absence_cell), childrenAssociated?.firstname)
            binding.textViewReason.text = when (absence.getReason()) {
                AbsenceReasons.Sickness -> context.getString(R.string.reason_absence_illness)
                AbsenceReasons.Holiday -> context.getString(R.string.reason_absence_vacation)
                AbsenceReasons.Other -> context.getString(R.string.reason_absence_others)
            }

            // Only the two cancellation states show the badge, and both hide the delete button
            // with INVISIBLE so it keeps its space. Every other status removes the badge with
            // GONE, so a recycled cell never keeps an old badge.
            when (absence.status) {
                AbsenceStatus.CancellationPending -> {
                    binding.statusLayout.visibility = View.VISIBLE
                    binding.statusTextView.text = context.getString(R.string.manager_cancellation_pending)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_pending)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_manager_pending))
                    binding.deleteButton.visibility = View.INVISIBLE
                }
                AbsenceStatus.CancellationRejected -> {
                    binding.statusLayout.visibility = View.VISIBLE
                    binding.statusTextView.text = context.getString(R.string.manager_cancellation_rejected)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_refused)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.refused_smaller))
                    binding.deleteButton.visibility = View.INVISIBLE
                }
                else -> {
                    binding.statusLayout.visibility = View.GONE
                    // Deletion needs both the contract-holder flag and a start after the current
                    // instant, so an absence starting tomorrow shows the button while one that
                    // began an hour ago does not.
                    if (isContractHolder && absence.startsAtLocalDateTime.isAfter(ZonedDateTime.now())) {
                        binding.deleteButton.visibility = View.VISIBLE
                    } else {
                        binding.deleteButton.visibility = View.INVISIBLE
                    }
                }
            }

            // Only the day of the year is compared, so the start and end count as one day whenever
            // they share that number, and the date then appears as a single line.
            if (absence.startsAtLocalDateTime.dayOfYear ==
                absence.endsAtLocalDateTime.dayOfYear) {
                // Formats the start as a full localized date, then swaps the full weekday name for
                // the short one, so in English "Monday, March 3, 2025" becomes "Mon, March 3,
                // 2025". The swap only happens when the weekday name from Utils.locale matches the
                // text produced with getCurrentLocale.
                binding.textViewDate.text =
                    String.format(
                        "%s %s",
                        context.getString(R.string.single_period_date),
                        DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                            .withLocale(getCurrentLocale(context))
                            .format(absence.startsAtLocalDateTime)
                    ).replace(absence.startsAtLocalDateTime.dayOfWeek.getDisplayName(TextStyle.FULL, Utils.locale(context.resources)),
                        absence.startsAtLocalDateTime.dayOfWeek.getDisplayName(TextStyle.SHORT, Utils.locale(context.resources)))
            }
            else {
                // Month names come from Utils.locale, and only the end year is printed, so a range
                // spanning two years shows a single year.
                val startMonth = absence.startsAtLocalDateTime.month?.getDisplayName(TextStyle.FULL, Utils.locale(context.resources))
                val endMonth = absence.endsAtLocalDateTime.month?.getDisplayName(TextStyle.FULL, Utils.locale(context.resources))
                val startDay = absence.startsAtLocalDateTime.dayOfMonth.toString()
                val endDay = absence.endsAtLocalDateTime.dayOfMonth.toString()
                val endYear = absence.endsAtLocalDateTime.year.toString()

                // Different months print both month names, e.g. "<start> 28 February <end> 3 March
                // 2025". The same month prints it once after the end day, as in "<start> 10 <end>
                // 14 March 2025".
                if (endMonth != startMonth) {
                    binding.textViewDate.text =
                        String.format(
                            "%s %s %s %s %s %s %s", context.getString(R.string.period_start_absence),
                            startDay, startMonth,
                            context.getString(R.string.period_end_absence),
                            endDay, endMonth, endYear
                        )
                } else {
                    binding.textViewDate.text =
                        String.format(
                            "%s %s %s %s %s %s", context.getString(R.string.period_start_absence),
                            startDay,
                            context.getString(R.string.period_end_absence),
                            endDay, endMonth, endYear
                        )
                }
            }

            // The listener is replaced on every bind, and the confirm action reads the absence
            // field when clicked, so a recycled cell cancels the absence it currently shows; the
            // negative button only cancels the dialog.
            binding.deleteButton.setOnClickListener {
                AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.pop_up_delete_absence_title))
                    .setMessage(context.getString(R.string.pop_up_delete_absence_message))
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.cancel()
                    }
                    .setPositiveButton(R.string.delete) { dialog, _ ->
                        dialog.dismiss()
                        managerViewModel.cancelAbsence(this.absence.id)
                    }.show()
            }
        }

        override fun bindData(data: Any) {
            absence = data as Absence
            drawItem()
        }

        /**
         * Passes the bound absence to the delegate, and long presses are not consumed because
         * onLongClick returns false.
         */
        override fun onClick(v: View?) {
            delegate.onItemClick(this.absence)
        }

        override fun onLongClick(v: View?): Boolean {
            return false
        }

        /**
         * Walks the current account's children and asks managerScope for each child's contract id,
         * with the school id passed as a string. It returns the first match, or null when the
         * user, the children or a match is missing. If managerScope is null, the comparison is
         * null == inscriptionId, which matches the first child only when inscriptionId is also
         * null.
         */
        private fun getChildrenForInscriptionId (inscriptionId: Int?) : Child? {
            TeltetiaApplication.globalInstance.userManager.currentAccount.user?.children?.forEach {
                if (TeltetiaApplication.globalInstance.userManager.managerScope?.childContractId(it.id, it.schoolId.toString()) == inscriptionId) {
                    return it
                }
            }
            return null
        }
    }

    /**
     * Binds one ExtraDay into a cell and follows the same order as AbsenceHolder: bindData sets
     * the lateinit field, then drawItem redraws every view from it.
     */
    class ExtraDayHolder(
        private val isContractHolder: Boolean,
        private val binding: ManagerExtraDayCellBinding,
        private val delegate: ExtraDayHolder.Delegate,
        private val managerViewModel: TeltetiaManagerViewModel

    ) : BaseSectionHolder(binding.root) {

        interface Delegate {
            fun onItemClick(extraDay: ExtraDay)
        }

        private lateinit var extraDay: ExtraDay

        private fun drawItem() {

            // An extra day is always shown as one date built from its start, with the same
            // full-to-short weekday swap as a single-day absence.
            binding.textViewDate.text =
                String.format(
                    "%s %s",
                    context.getString(R.string.single_period_date),
                    DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                        .withLocale(getCurrentLocale(context))
                        .format(extraDay.startsAtLocalDateTime)
                ).replace(extraDay.startsAtLocalDateTime.dayOfWeek.getDisplayName(TextStyle.FULL, Utils.locale(context.resources)),
                    extraDay.startsAtLocalDateTime.dayOfWeek.getDisplayName(TextStyle.SHORT, Utils.locale(context.resources)))


            // Each of the five statuses sets the icon, text, badge background and badge image, so
            // a recycled cell keeps none of the previous item's look. The badge's visibility is
            // never changed here.
            when (extraDay.status) {
                ExtraDayStatus.Pending -> {
                    binding.iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_extra_day))
                    binding.statusTextView.text = context.getString(R.string.extra_day_status_pending)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_pending)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_manager_pending))

                    // The start is compared with the device's current local date-time, and only
                    // Pending and Accepted requests for a contract holder that start later than
                    // now offer deletion.
                    if (isContractHolder && extraDay.startsAtLocalDateTime.isAfter(LocalDateTime.now())) {
                        binding.deleteButton.visibility = View.VISIBLE
                    } else {
                        binding.deleteButton.visibility = View.INVISIBLE
                    }
                }
                ExtraDayStatus.Accepted -> {
                    binding.iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_extra_day))
                    binding.statusTextView.text = context.getString(R.string.extra_day_status_accepted)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_validate)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.validate_smaller))

                    if (isContractHolder && extraDay.startsAtLocalDateTime.isAfter(LocalDateTime.now())) {
                        binding.deleteButton.visibility = View.VISIBLE
                    } else {
                        binding.deleteButton.visibility = View.INVISIBLE
                    }
                }
                ExtraDayStatus.Rejected -> {
                    binding.iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_extra_day))
                    binding.statusTextView.text = context.getString(R.string.extra_day_status_refused)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_refused)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.refused_smaller))
                    // Rejected, Cancelled and CancelledButInvoiced never offer deletion, whatever
                    // the date or flag.
                    binding.deleteButton.visibility = View.INVISIBLE
                }
                ExtraDayStatus.Cancelled -> {
                    binding.iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_request_canceled))
                    binding.statusTextView.text = context.getString(R.string.extra_day_status_canceled)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_canceled)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delete_smaller))
                    binding.deleteButton.visibility = View.INVISIBLE
                }
                ExtraDayStatus.CancelledButInvoiced -> {
                    binding.iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_request_canceled))
                    binding.statusTextView.text = context.getString(R.string.manager_extra_day_status_canceled_but_invoiced)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_canceled)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.euro_smaller))
                    binding.deleteButton.visibility = View.INVISIBLE
                }
            }

            // Confirming with the validate button dismisses the dialog and asks the view model to
            // cancel the currently bound extra day by its id.
            binding.deleteButton.setOnClickListener {
                AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.pop_up_cancel_extra_day_title))
                    .setMessage(context.getString(R.string.pop_up_delete_extra_day_message))
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.cancel()
                    }
                    .setPositiveButton(R.string.validate) { dialog, _ ->
                        dialog.dismiss()
                        managerViewModel.cancelExtraDay(this.extraDay.id)
                    }.show()
            }
        }

        override fun bindData(data: Any) {
            extraDay = data as ExtraDay
            drawItem()
        }

        override fun onClick(v: View?) {
            delegate.onItemClick(this.extraDay)
        }

        /**
         * Returning false leaves long presses unhandled by this cell.
         */
        override fun onLongClick(v: View?): Boolean {
            return false
        }
    }
}
