/*
 * Shows a child's calendar rows in a three-section list: absences in section 0, events in section
 * 1 and extra-day requests in section 2. Each kind of row is drawn by its own nested holder over a
 * view binding. The screen pushes data through addAbsences, addEvents and addExtraDay, which hand
 * a list to a section and then redraw everything. layout picks a layout id per section, and
 * viewHolder builds the matching holder from that id. Each holder stores its item in bindData,
 * redraws all its views from it and forwards taps to its Delegate, while the absence and extra-day
 * holders send confirmed deletions straight to the shared SlotViewModel.
 */
package com.teltetia.ui.activity.slot.adapter

import android.app.AlertDialog
import android.content.res.Resources
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.data.model.slot.AbsenceReasonEnum
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.data.model.slot.SlotStatus
import com.teltetia.databinding.AbsenceCellBinding
import com.teltetia.databinding.EventCellBinding
import com.teltetia.databinding.ExtraDaysCellBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.slot.SlotViewModel
import com.teltetia.ui.adapter.section.BaseSectionAdapter
import com.teltetia.ui.adapter.section.BaseSectionHolder
import com.teltetia.ui.adapter.section.SectionRow
import com.teltetia.util.DateFormats
import com.teltetia.util.localehelper.getCurrentLocale
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.ArrayList
import java.util.Date

/**
 * Keeps the view model and the three delegates only to hand them to the holders it creates, so one
 * adapter instance serves all three row kinds.
 */
class SlotAdapter constructor(
    private val slotViewModel: SlotViewModel,
    private val delegateAbsence: AbsenceHolder.Delegate,
    private val delegateEvent: EventHolder.Delegate,
    private val delegateExtraDay: ExtraDayHolder.Delegate
) : BaseSectionAdapter() {

    /**
     * Creates sections 0, 1 and 2 before any data arrives, so the add methods can target them by
     * index; the creation order fixes the indexes that layout maps to cells.
     */
    init {
        val sections = 3
        (0 until sections).forEach {
            addSection(ArrayList<Any>())
        }
    }

    /**
     * Section 1 maps to event cells and section 2 to extra-day cells. Section 0 and any other
     * index fall through to absence cells, so no section index is rejected here.
     */
    override fun layout(sectionRow: SectionRow): Int =
        when (sectionRow.section) {
            1 -> R.layout.event_cell
            2 -> R.layout.extra_days_cell
            else -> R.layout.absence_cell
        }

    /**
     * The section argument must be 1, the index drawn with event cells; items sent to another
     * section reach a holder whose bindData casts to AskSlot and throws. notifyDataSetChanged then
     * rebinds every visible row.
     */
    fun addEvents(section: Int, items: List<EventObject>) {
        this.addItemListOnSection(section, items)
        notifyDataSetChanged()
    }

    /**
     * Absences must go to section 0, or to any index other than 1 and 2, since only those indexes
     * draw absence cells.
     */
    fun addAbsences(section: Int, items: List<AskSlot>) {
        this.addItemListOnSection(section, items)
        notifyDataSetChanged()
    }

    /**
     * Extra days must go to section 2. AskSlot is also the absence type, so a list sent to the
     * wrong one of sections 0 and 2 does not fail the cast but is drawn as the other kind of row.
     */
    fun addExtraDay(section: Int, items: List<AskSlot>) {
        this.addItemListOnSection(section, items)
        notifyDataSetChanged()
    }

    /**
     * Matches on the layout ids that layout returns. The incoming view is used only for its
     * context, and each case inflates a fresh binding without a parent.
     */
    override fun viewHolder(viewType: Int, view: View): BaseSectionHolder {
        return when (viewType) {
            R.layout.absence_cell -> {
                val binding = AbsenceCellBinding.inflate(LayoutInflater.from(view.context))
                // Absence and extra-day holders get the view model because their delete dialogs
                // call it directly; event holders only need their delegate.
                AbsenceHolder(binding,delegateAbsence,slotViewModel)
            }
            R.layout.extra_days_cell -> {
                val binding = ExtraDaysCellBinding.inflate(LayoutInflater.from(view.context))
                ExtraDayHolder(binding,delegateExtraDay,slotViewModel)
            }
            R.layout.event_cell -> {
                val binding = EventCellBinding.inflate(LayoutInflater.from(view.context))
                EventHolder(binding,delegateEvent)
            }
            else -> {
                // Any id other than the three cell layouts ends here with
                // Resources.NotFoundException.
                throw Resources.NotFoundException("not founded layout")
            }
        }
    }

    /**
     * Draws one absence: the child's name, the reason, a single date or a range, and a delete
     * button guarded by a cancellation window.
     */
    class AbsenceHolder(
        private val binding: AbsenceCellBinding,
        private val delegate: Delegate,
        private val slotViewModel: SlotViewModel,
    ) : BaseSectionHolder(binding.root) {

        /**
         * Receives the bound absence when the row itself is tapped.
         */
        interface Delegate {
            fun onItemClick(slot : AskSlot)
        }
        /**
         * Set by bindData before drawItem runs. A click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var absence: AskSlot

        private fun drawItem() {
            // Looks the child up among the current account's children by id; see getChildrenForId
            // for the cases that give null.
            val childrenForId = getChildrenForId(this.absence.childId)

            binding.textViewNameChildren.text = "${context.getString(R.string.title_absence_cell)} ${childrenForId?.fullName}"
            // Any reason other than the three listed, including null, shows an empty label, so a
            // recycled cell never keeps an older reason.
            binding.textViewReason.text = when(this.absence.reason){
                AbsenceReasonEnum.ILLNESS -> context.getString(R.string.reason_absence_illness)
                AbsenceReasonEnum.VACATION -> context.getString(R.string.reason_absence_vacation)
                AbsenceReasonEnum.OTHERS -> context.getString(R.string.reason_absence_others)
                else -> ""
            }

            // Equal start and end dates print one date as the prefix, the day and the full month
            // name, for example "5 March". Month names come from the locale that Utils.locale
            // returns for these resources.
            if (this.absence.localDateFrom == this.absence.localDateTo) {
                val month = this.absence.localDateFrom.month
                    ?.getDisplayName(TextStyle.FULL, Utils.locale(context.resources))
                val day = this.absence.localDateFrom.dayOfMonth.toString()
                binding.textViewDate.text = String.format(
                    "%s %s %s",
                    context.getString(R.string.single_period_date),
                    day,
                    month
                )
            } else {

                val monthStart = this.absence.localDateFrom.month
                    ?.getDisplayName(TextStyle.FULL, Utils.locale(context.resources))
                val monthEnd = this.absence.localDateTo.month
                    ?.getDisplayName(TextStyle.FULL, Utils.locale(context.resources))
                val dayStart = this.absence.localDateFrom.dayOfMonth.toString()
                val dayEnd = this.absence.localDateTo.dayOfMonth.toString()
                // Months are compared by their display names, so two months with the same name,
                // even in different years, take the shorter format. For example, the 5th to the
                // 9th of one month prints "start 5 end 9 March", while 28 March to 2 April names
                // both months.
                if (monthEnd != monthStart) {
                    binding.textViewDate.text = String.format(
                        "%s %s %s %s %s %s",
                        context.getString(R.string.period_start_absence),
                        dayStart,
                        monthStart,
                        context.getString(R.string.period_end_absence),
                        dayEnd,
                        monthEnd
                    )
                } else {
                    binding.textViewDate.text = String.format(
                        "%s %s %s %s %s",
                        context.getString(R.string.period_start_absence),
                        dayStart,
                        context.getString(R.string.period_end_absence),
                        dayEnd,
                        monthEnd
                    )
                }
            }

            // The listener is replaced on every bind and reads this.absence only when clicked, so
            // it always acts on the absence currently bound to the recycled row.
            binding.deleteButton.setOnClickListener {
                val today = LocalDate.now()
                val absenceDateFrom = this.absence.localDateFrom

                // The window N in days comes from the account's module constraints for absence
                // cancellation; if any link in that chain is null, N falls back to 15.
                val delete_absence_days_before = TeltetiaApplication.globalInstance.userManager.currentAccount.modules?.featuresList?.kitaoneSync?.params?.constraints?.absences?.cancelation?.all?.days?.toInt() ?: 15

                // An absence that has already started cannot be deleted. One starting today is not
                // before today, so it goes on to the window check.
                if (absenceDateFrom.isBefore(today) ) {
                    AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.pop_up_delete_absence_error_title))
                        .setMessage(context.getString(R.string.pop_up_delete_absence_past_message))
                        .setNegativeButton(context.getString(R.string.pop_up_delete_validate)) { dialog,_->
                            dialog.dismiss()
                        }
                        .show()
                }else{
                    // Deletion needs the start to be at least N days away. With N = 15, a start 10
                    // days ahead lies before today plus 15, so it is refused with 15 in the
                    // message; a start exactly 15 days ahead passes. With N = 0 the cutoff is
                    // today, so an absence starting today can be deleted.
                    val  day  =  today.plusDays(delete_absence_days_before.toLong())
                    if ( day.isAfter(this.absence.localDateFrom) ) {
                        AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.pop_up_delete_absence_error_title))
                            .setMessage(
                                String.format(
                                    context.getString(R.string.pop_up_delete_absence_days_before_message),
                                    delete_absence_days_before.toString()
                                )
                            )
                            .setNegativeButton(context.getString(R.string.pop_up_delete_validate)) { dialog,_->
                                dialog.dismiss()
                            }
                            .show()
                    }else{
                        AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.pop_up_delete_absence_title))
                            .setMessage(context.getString(R.string.pop_up_delete_absence_message))
                            .setCancelable(true)
                            .setNegativeButton(R.string.cancel) { dialog,_->
                                dialog.cancel()
                            }
                            .setPositiveButton(R.string.delete) { dialog,_->
                                dialog.dismiss()
                                // Only the positive button deletes, and it passes just the absence
                                // id; this holder does not remove the row itself.
                                slotViewModel.deleteAbsence(this.absence.id)
                            }
                            .show()
                    }
                }

            }

        }

        /**
         * The cast expects an AskSlot. The field is assigned before drawItem because every view
         * and the delete listener read it.
         */
        override fun bindData(data: Any) {
            this.absence = (data as AskSlot)
            drawItem()
        }

        /**
         * Returning false reports the long press as not handled.
         */
        override fun onLongClick(v: View?): Boolean {
            return false
        }

        /**
         * Passes the currently bound absence to the delegate.
         */
        override fun onClick(v: View?) {
            delegate.onItemClick(absence)
        }

        /**
         * Child ids are strings while the slot's childId is an Int, so each child is compared
         * against id.toString(), and the first match is returned. The result is null for a null
         * id, a missing user, a null or empty children list, or no match.
         */
        private fun getChildrenForId(id: Int?): Child? {
            if(id == null)
                return null

            val user = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            val children = user?.children

            if(children!=null && children.size > 0) {
                children.forEach {
                    if (it.id == id.toString())
                        return it
                }
            }

            return null
        }
    }

    /**
     * Draws one calendar entry whose colours, text and tap behaviour depend on event.type: slot
     * requests, events, closings and birthdays.
     */
    class EventHolder(
        private val binding: EventCellBinding,
        private val delegate: Delegate
    ) : BaseSectionHolder(binding.root) {

        /**
         * Called with the bound event when the row's root view is tapped, for every type except
         * birthdays.
         */
        interface Delegate {
            fun onItemClick(event: EventObject)
        }
        private lateinit var event: EventObject

        /**
         * Both timestamps go through DateFormats.parseNewsFeedDate and then Android DateFormat
         * patterns, so the day, month and hour text follows the default locale.
         */
        private fun drawItem() {

            val startsAt = DateFormats.parseNewsFeedDate(event.startsAt)
            val endsAt = DateFormats.parseNewsFeedDate(event.endsAt)
            // The weekday is later cut to its first three characters, so a weekday name shorter
            // than three characters would throw StringIndexOutOfBoundsException.
            val formatDayOfWeek = DateFormat.format("EEEE", startsAt) as String

            val formatDayStart = DateFormat.format("dd", startsAt) as String
            val formatHourStart = DateFormat.format("HH:mm", startsAt) as String
            val formatHourEnd = DateFormat.format("HH:mm", endsAt) as String
            val formatMonthStart = DateFormat.format("MMM", startsAt) as String
            val formatDayEnd = DateFormat.format("dd", endsAt) as String
            val formatMonthEnd = DateFormat.format("MMM", endsAt) as String

            // The date badge always shows the start month and day, even for entries that span
            // several days.
            binding.eventDate1.text = formatMonthStart
            binding.eventDay1.text = formatDayStart
            binding.eventDayText.text = formatDayOfWeek.substring(0,3)


            // A type other than the four strings below leaves the content, time, badge colour and
            // click listener as the cell's previous bind set them.
            when (event.type) {
                "slot-request" -> {
                    // A feature other than the three listed leaves the content text unchanged. The
                    // family-link label changes when the current user's isPro flag is true.
                    when (event.feature) {
                        FeatureUid.Conviviality.value -> {
                            binding.content.text = context.getString(R.string.family_request_type_conviviality)
                        }
                        FeatureUid.Visitation.value -> {
                            binding.content.text = context.getString(R.string.family_request_type_visitation)
                        }
                        FeatureUid.FamilyLink.value -> {
                            binding.content.text = if(TeltetiaApplication.globalInstance.userManager.currentAccount.user?.isPro == true)
                                context.getString(R.string.family_request_type_family_link_pro)
                            else
                                context.getString(R.string.family_request_type_family_link)
                        }
                    }

                    binding.eventDate1.background = AppCompatResources.getDrawable(context,R.drawable.top_rounded_5dp_primary)
                    // Every branch except birthday hides the birthday icon, so a recycled birthday
                    // cell does not keep showing it.
                    binding.birthdayImageView.isVisible = false

                    binding.dateTextView.text = "$formatHourStart → $formatHourEnd"
                    // Root clicks call onClick, which passes the event to the delegate.
                    binding.root.setOnClickListener { onClick(binding.root) }
                }
                "event" -> {
                    // When the nested event object is null, nothing in this branch is set,
                    // including the click listener.
                    this.event.event?.also {
                        binding.eventDate1.background = AppCompatResources.getDrawable(context,R.drawable.top_rounded_5dp_yellow)
                        binding.content.text = it.title

                        binding.birthdayImageView.isVisible = false

                        // An all-day event shows the whole-day label. Otherwise a start and end on
                        // the same calendar day, as sameDay judges it, show "HH:mm → HH:mm", and
                        // anything spanning days shows "dd MMM → dd MMM".
                        if (it.all_day == true) {
                            binding.dateTextView.text = binding.dateTextView.context.getString(R.string.whole_day)
                        } else if (sameDay(startsAt, endsAt)) {
                            if (it.all_day == true) {
                                binding.dateTextView.text = binding.dateTextView.context.getString(R.string.whole_day)
                            }
                            binding.dateTextView.text = "$formatHourStart → $formatHourEnd"
                        } else {
                            binding.dateTextView.text =
                                "$formatDayStart $formatMonthStart → $formatDayEnd $formatMonthEnd"
                        }
                        binding.root.setOnClickListener { onClick(binding.root) }
                    }
                }
                "closing" -> {
                    binding.eventDate1.background = AppCompatResources.getDrawable(context,R.drawable.top_rounded_5dp_absence)
                    binding.content.text = binding.content.context.getString(R.string.exceptionnal_closing)
                    // Closings use the zoned date-times rather than the parsed Dates. Because only
                    // dayOfYear is compared, equal day numbers in different years count as the
                    // same day.
                    val startDay = event.startsAtZonedLocalDateTime.dayOfYear
                    val endDay = event.endsAtZonedLocalDateTime.dayOfYear

                    if(startDay ==  endDay){
                        // A closing counts as whole-day when its start plus 23 hours is still
                        // before its end. For example, 00:00 to 23:30 gives 23:00, which is before
                        // 23:30, so the whole-day label shows; 08:00 to 18:00 gives 07:00 the next
                        // day, which is not before the end, so the hours show.
                        val startsAtZonedLocalDateTimePlusHours =  event.startsAtZonedLocalDateTime.plusHours(23)
                        if(startsAtZonedLocalDateTimePlusHours.isBefore(event.endsAtZonedLocalDateTime))
                        {
                            binding.dateTextView.text = binding.dateTextView.context.getString(R.string.whole_day)
                        }else{
                            val sdf = DateTimeFormatter.ofPattern("HH:mm")
                            // The start hour comes from the parsed Date, while the end hour is
                            // formatted from the zoned end time.
                            val closeEndDay = sdf.format(event.endsAtZonedLocalDateTime)
                            binding.dateTextView.text = "$formatHourStart → $closeEndDay"
                        }
                    }else{
                        // For multi-day closings the end day and month come from the zoned end
                        // time; DateTimeFormatter.ofPattern uses the default locale for the month
                        // abbreviation.
                        val sdfDay = DateTimeFormatter.ofPattern("dd")
                        val closeEndDay = sdfDay.format(event.endsAtZonedLocalDateTime)

                        val sdfMonth = DateTimeFormatter.ofPattern("MMM")
                        val closeEndMonth = sdfMonth.format(event.endsAtZonedLocalDateTime)

                        binding.dateTextView.text = "$formatDayStart $formatMonthStart → $closeEndDay $closeEndMonth"
                    }
                    binding.birthdayImageView.isVisible = false
                    binding.root.setOnClickListener { onClick(binding.root) }
                }
                "birthday" -> {

                    binding.eventDate1.background = AppCompatResources.getDrawable(context,R.drawable.top_rounded_5dp_yellow)

                    // With a null child the content text is not set, so it keeps whatever the cell
                    // showed before.
                    this.event.child?.also {
                        binding.content.text = binding.content.context.getString(R.string.birthday_of,it.fullName)
                    }
                    // The icon is made visible only when isFamilizzApp is false. When that flag is
                    // true, this branch never touches the icon, so it keeps the hidden state that
                    // the other branches set.
                    if(!TeltetiaApplication.globalInstance.isFamilizzApp) {
                        binding.birthdayImageView.visibility = View.VISIBLE
                    }
                    binding.dateTextView.text = binding.dateTextView.context.getString(R.string.whole_day)
                    // An empty listener replaces any earlier one, so tapping a birthday row does
                    // nothing.
                    binding.root.setOnClickListener { }
                }
            }
        }

        /**
         * Expects an EventObject. The field is set first because drawItem and onClick both read
         * it.
         */
        override fun bindData(data: Any) {
            this.event = (data as EventObject)
            drawItem()
        }

        /**
         * Both Dates are formatted as yyyyMMdd with SimpleDateFormat, which uses the default time
         * zone, and the two strings are compared. For example, 23:00 and 01:00 the next day give
         * different strings, so they are not the same day.
         */
        private fun sameDay(startsAt: Date, endsAt: Date): Boolean {
            val sdf = SimpleDateFormat("yyyyMMdd", getCurrentLocale(context))
            return sdf.format(startsAt) == sdf.format(endsAt)
        }

        /**
         * Returning false reports the long press as not handled.
         */
        override fun onLongClick(v: View?): Boolean {
            return false
        }

        /**
         * Passes the currently bound event to the delegate.
         */
        override fun onClick(v: View?) {
            delegate.onItemClick(event)
        }
    }

    /**
     * Draws one extra-day request with its part of the day, status styling, and a cancel button
     * whose dialogs depend on the status and the date.
     */
    class ExtraDayHolder(
        private val binding: ExtraDaysCellBinding,
        private val delegate: Delegate,
        private val slotViewModel: SlotViewModel,
    ) : BaseSectionHolder(binding.root) {

        /**
         * Receives the bound extra day when the row is tapped.
         */
        interface Delegate {
            fun onItemClick(extraDay : AskSlot)
        }
        /**
         * Set by bindData before drawItem runs. A click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var extraDay: AskSlot

        override fun onLongClick(v: View?): Boolean {
            return false
        }

        override fun onClick(v: View?) {
            delegate.onItemClick(extraDay)
        }

        private fun drawItem() {

            // Only localDateFrom is shown, as the prefix, the day and the full month name, so each
            // request is presented as a single day.
            val month = this.extraDay.localDateFrom.month?.getDisplayName(TextStyle.FULL, Utils.locale(context.resources))
            val day = this.extraDay.localDateFrom.dayOfMonth.toString()
            binding.textViewDate.text = String.format("%s %s %s",context.getString(R.string.single_period_date), day, month)

            // Full day needs both isAmFrom and isPmTo, afternoon needs only isPmTo, and morning
            // needs only isAmFrom. With neither flag set, the title keeps its previous text.
            if(this.extraDay.isAmFrom &&  this.extraDay.isPmTo)
                binding.textViewTitleExtraDay.text = context.getString(R.string.title_extra_day_cell_full_day)

            if(!this.extraDay.isAmFrom &&  this.extraDay.isPmTo)
                binding.textViewTitleExtraDay.text = context.getString(R.string.title_extra_day_cell_afternoon)

            if(this.extraDay.isAmFrom && ! this.extraDay.isPmTo)
                binding.textViewTitleExtraDay.text = context.getString(R.string.title_extra_day_cell_morning)

            // Each status sets the label, the badge and status backgrounds, the tint and the icon.
            // The delete button is visible for pending and accepted, and INVISIBLE, keeping its
            // space, for refused and canceled. A status outside these four leaves all of those
            // views unchanged.
            when(this.extraDay.status){
                SlotStatus.PENDING -> {

                    binding.statusTextView.text = context.getString(R.string.extra_day_status_pending)

                    binding.textViewDateMonth.setBackgroundResource(R.drawable.top_rounded_5dp_extra_day)
                    binding.imageView30.setBackgroundResource(R.drawable.rounded_shader_extra_day)

                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_pending)
                    binding.imageView26.setColorFilter(ContextCompat.getColor(context, R.color.extra_days))

                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.wait_smaller))

                    binding.deleteButton.visibility = View.VISIBLE
                }
                SlotStatus.ACCEPTED -> {

                    binding.statusTextView.text = context.getString(R.string.extra_day_status_accepted)

                    binding.textViewDateMonth.setBackgroundResource(R.drawable.top_rounded_5dp_extra_day)
                    binding.imageView30.setBackgroundResource(R.drawable.rounded_shader_extra_day)

                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_validate)
                    binding.imageView26.setColorFilter(ContextCompat.getColor(context, R.color.extra_days))
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.validate_smaller))

                    binding.deleteButton.visibility = View.VISIBLE
                }
                SlotStatus.REFUSED -> {
                    binding.statusTextView.text = context.getString(R.string.extra_day_status_refused)

                    binding.textViewDateMonth.setBackgroundResource(R.drawable.top_rounded_5dp_extra_day)
                    binding.imageView30.setBackgroundResource(R.drawable.rounded_shader_extra_day)
                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_refused)
                    binding.imageView26.setColorFilter(ContextCompat.getColor(context, R.color.extra_days))
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.refused_smaller))

                    binding.deleteButton.visibility = View.INVISIBLE
                }
                SlotStatus.CANCELED -> {
                    binding.statusTextView.text = context.getString(R.string.extra_day_status_canceled)

                    // Only the canceled status uses the gray badge, the white shading and the gray
                    // tint; the other three share the extra-day colours.
                    binding.textViewDateMonth.setBackgroundResource(R.drawable.top_rounded_5dp_extra_day_canceled)
                    binding.imageView30.setBackgroundResource(R.drawable.rounded_shader_extra_day_white)
                    binding.imageView26.setColorFilter(ContextCompat.getColor(context, R.color.gray_extra_days))

                    binding.statusLayout.setBackgroundResource(R.drawable.rounded_canceled)
                    binding.statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delete_smaller))

                    binding.deleteButton.visibility = View.INVISIBLE
                }
            }

            // The listener is replaced on every bind and reads the currently bound extraDay when
            // tapped.
            binding.deleteButton.setOnClickListener {

                val date = LocalDate.now()

                // A request whose date is before today gets only an error dialog, whatever its
                // status.
                if(this.extraDay.localDateFrom.isBefore(date)){
                    AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.pop_up_cancel_extra_day_error_title))
                        .setMessage(context.getString(R.string.pop_up_delete_extra_day_past_message))
                        .setNegativeButton(context.getString(R.string.pop_up_delete_validate)) { dialog,_ ->
                            dialog.dismiss()
                        }
                        .show()
                }else {
                    when (this.extraDay.status) {
                        // A pending request can be cancelled at any time from today on, with a
                        // plain confirmation.
                        SlotStatus.PENDING -> {
                            AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.pop_up_cancel_extra_day_title))
                                .setMessage(context.getString(R.string.pop_up_delete_extra_day_message))
                                .setCancelable(true)
                                .setNegativeButton(R.string.cancel) { dialog, _ ->
                                    dialog.cancel()
                                }
                                .setPositiveButton(R.string.validate) { dialog, _ ->
                                    dialog.dismiss()
                                    deleteExtraDaySlot()
                                }
                                .show()
                        }
                        SlotStatus.ACCEPTED -> {

                            // The window N comes from the account's extra-day cancellation
                            // constraint; if any link in that chain is null, N defaults to 3.
                            val delete_extra_days_before = TeltetiaApplication.globalInstance.userManager.currentAccount.modules?.featuresList?.kitaoneSync?.params?.constraints?.extraDays?.cancelation?.invoided?.beforeDayNbr?.toLong() ?: 3

                            val  day  =  date.plusDays(delete_extra_days_before)
                            // Inside the window, the billing message warns the user but still lets
                            // them cancel; both branches call deleteExtraDaySlot. With N = 3, a
                            // start 2 days ahead is before today plus 3, so the billing text
                            // shows; a start 3 days ahead gets the plain message.
                            if ( day.isAfter(this.extraDay.localDateFrom) ) {
                                AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.pop_up_cancel_extra_day_title))
                                    .setMessage(context.getString(R.string.pop_up_delete_extra_day_billing_message))
                                    .setCancelable(true)
                                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                                        dialog.cancel()
                                    }
                                    .setPositiveButton(R.string.validate) { dialog, _ ->
                                        dialog.dismiss()
                                        deleteExtraDaySlot()
                                    }
                                    .show()
                            }else{
                                AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.pop_up_cancel_extra_day_title))
                                    .setMessage(context.getString(R.string.pop_up_delete_extra_day_message))
                                    .setCancelable(true)
                                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                                        dialog.cancel()
                                    }
                                    .setPositiveButton(R.string.validate) { dialog, _ ->
                                        dialog.dismiss()
                                        deleteExtraDaySlot()
                                    }
                                    .show()
                            }

                        }
                        // Refused and canceled requests get only an information dialog, and
                        // nothing is deleted.
                        SlotStatus.REFUSED,
                        SlotStatus.CANCELED -> {

                            AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.pop_up_cancel_extra_day_title))
                                .setMessage(context.getString(R.string.pop_up_cancel_extra_day_error_message))
                                .setCancelable(true)
                                .setPositiveButton(context.getString(R.string.pop_up_delete_validate)) { dialog,_->
                                    dialog.dismiss()
                                }
                                .show()
                        }
                    }
                }

            }
        }

        /**
         * Sends the slot id, the child id and a section id to the view model. The section id is
         * the first of the current account child's childSectionIds, or 0 when there is none, so it
         * comes from the selected child rather than from this slot.
         */
        private fun deleteExtraDaySlot() {
            val slotId = this.extraDay.id
            val childId = extraDay.childId?.toInt()

            // A null childId means no call and no dialog, so the tap has no visible effect.
            if (childId != null) {
                val sectionId = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.currentChild?.childSectionIds?.firstOrNull()
                    ?: 0
                slotViewModel.deleteExtraDay(slotId, childId, sectionId)
            }
        }

        /**
         * The cast expects an AskSlot, the same type the absence section uses. The field is set
         * before drawItem because the views, the listener and deleteExtraDaySlot all read it.
         */
        override fun bindData(data: Any) {
            this.extraDay = (data as AskSlot)
            drawItem()
        }
    }
}
