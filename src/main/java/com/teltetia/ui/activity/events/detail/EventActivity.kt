/*
 * This activity shows the detail screen of one event. It takes the EventObject passed in the
 * intent, or fetches it by id through EventActivityViewModel. Every non-null value of the view
 * model's event LiveData is drawn by fillView and rebuilds the options menu, so the menu and the
 * edit and delete handlers all read that same value. fillView handles three cases: a regular event
 * with an inner model, an exceptional closing, and a slot request; any other event without a model
 * triggers back navigation. Deletion goes through the view model, whose deleted LiveData either
 * finishes the screen with a reload flag for EventFragment or shows an error toast.
 */
package com.teltetia.ui.activity.events.detail

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityEventBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.cgu.Role
import com.teltetia.ui.activity.events.EventFragment
import com.teltetia.ui.activity.events.EventRepository
import com.teltetia.ui.activity.events.EventViewModel
import com.teltetia.ui.activity.events.model.EventObject
import com.teltetia.ui.activity.events.model.SlotRequestUserType
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.util.CalendarGesture
import com.teltetia.util.DateFormats
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatter.ISO_DATE_TIME
import java.util.Date

class EventActivity : BaseActivity() {

    /**
     * Inflated in onCreate before any other member touches it.
     */
    private lateinit var binding: ActivityEventBinding
    lateinit var viewModel: EventActivityViewModel
    /**
     * Only set when no event extra was passed; it is the id handed to the fetch.
     */
    var id: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A new view model and repository are built on every onCreate, so a recreated activity
        // posts or fetches the event again.
        viewModel = EventActivityViewModel(EventRepository())
        // One observer serves both paths: the event posted straight from the extra and the one
        // fetched by id.
        viewModel.event.observe(this) {
            if (it != null) {
                fillView(it)
                // The menu depends on the event, which may arrive after the menu was built.
                invalidateOptionsMenu()
                // Hides the spinner that was shown when the event had to be fetched by id.
                binding.progressBar.visibility = View.GONE
            }
        }

        // The typed getParcelableExtra exists from API 33; older versions use the untyped call,
        // and as? turns a value of another type into null, which falls back to the id fetch.
        val event =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("event", EventObject::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra("event") as? EventObject
            }
        if (event != null) viewModel.event.postValue(event)
        else {
            // getIntExtra returns 0 when the extra is missing, and the fetch is then made with id
            // 0.
            id = intent.getIntExtra("id", 0)
            viewModel.getEvent(id!!)
            binding.progressBar.visibility = View.VISIBLE
        }

        // Called after deleteEvent or deleteRecurrence; true sets EventFragment.needReload so the
        // list refreshes when the user returns to it.
        viewModel.deleted.observe(this) {
            binding.progressBar.visibility = View.GONE
            if (it) {
                EventFragment.needReload = true
                finish()
            } else
                Toast.makeText(
                    this,
                    "Error${getString(R.string.deleting_event)}",
                    Toast.LENGTH_LONG
                ).show()
        }
    }

    /**
     * Compares the two dates as yyyyMMdd strings, so only the calendar day matters: 22:00 and
     * 01:00 the next morning give different strings and count as different days.
     */
    private fun sameDay(e1: Date, e2: Date): Boolean = run {
        val locale = Utils.locale(resources)
        val format = SimpleDateFormat("yyyyMMdd", locale)
        format.format(e1) == format.format(e2)
    }

    private fun fillView(
        event: EventObject
    ) {
        // Both instants come from the raw strings, and the HH:mm texts built from them are reused
        // by all three branches below.
        val startsAt = DateFormats.parseNewsFeedDate(event.startsAt)
        val endsAt = DateFormats.parseNewsFeedDate(event.endsAt)

        val startsAtDay = DateFormat.format("EEEE", startsAt) as String
        val startsAtNumber = DateFormat.format("dd", startsAt) as String
        val startsAtStartHour = DateFormat.format("HH:mm", startsAt) as String
        val startsAtEndHour = DateFormat.format("HH:mm", endsAt) as String
        val startsAtMonth = DateFormat.format("MMM", startsAt) as String
        val endsAtNumber = DateFormat.format("dd", endsAt) as String
        val endsAtMonth = DateFormat.format("MMM", endsAt) as String
        val endsAtDay = DateFormat.format("EEEE", endsAt) as String
        binding.eventDate1MonthTextView.text = startsAtMonth
        binding.eventDate1NumberTextView.text = startsAtNumber
        // The localized day name is cut to its first three characters for the compact date block.
        binding.eventDate1DayTextView.text = startsAtDay.substring(0, 3)

         event.event?.let { model ->
            binding.eventTitleTextView.text = model.title
            binding.eventDescriptionTextView.text = model.description

            // INVISIBLE rather than GONE keeps the alert row's space in the layout when there is
            // no alert.
            if (model.alert_at.isNullOrEmpty()) {
                binding.alertEventLayout.visibility = View.INVISIBLE
            } else {
                binding.alertEventLayout.visibility = View.VISIBLE
                val alertDate = DateFormats.parseNewsFeedDate(model.alert_at)

                binding.alertEventTextView.text = DateFormats.format24H(
                    alertDate,
                    true,
                    Utils.locale(resources)
                )
            }

            // A one-day or all-day event shows a single date block; when all_day is true, the
            // whole-day label wins over the start and end hours.
            if (sameDay(startsAt, endsAt) || model.all_day == true) {
                binding.eventD2Layout.visibility = View.GONE
                binding.eventArrowImageView.visibility = View.GONE

                binding.durationTextView.visibility = View.VISIBLE
                binding.durationTextView.text = if (model.all_day == true)
                    getString(R.string.whole_day)
                else
                    "$startsAtStartHour ➞ $startsAtEndHour"
            } else {
                // A span over several days shows the second date block and the arrow in place of
                // the hours text.
                binding.durationTextView.visibility = View.GONE
                binding.eventD2Layout.visibility = View.VISIBLE
                binding.eventArrowImageView.visibility = View.VISIBLE

                binding.eventDate2MonthTextView.text = endsAtMonth
                binding.eventDate2NumberTextView.text = endsAtNumber
                binding.eventDate2DayTextView.text = endsAtDay.substring(0, 3)
            }

            // The calendar entry uses the model's title and description; LocalDateTime.parse with
            // ISO_DATE_TIME keeps the wall-clock time written in the string and drops any offset.
            binding.addEventButton.setOnClickListener {
                CalendarGesture.saveToPersonnalCalendar(
                    this,
                    model.title,
                    model.description,
                    LocalDateTime.parse(event.startsAt, ISO_DATE_TIME),
                    LocalDateTime.parse(event.endsAt, ISO_DATE_TIME),
                    model.all_day
                )
            }
        } ?: run {
             // exceptional closing
             if (event.type == "closing") {
                 // Reached only when the event has no inner model; the title becomes the closing
                 // label and the reason becomes the description.
                 binding.eventTitleTextView.text = getString(R.string.exceptionnal_closing)
                 binding.eventDescriptionTextView.text = event.reason

                 // Both month headers get the absence background, although the second date block
                 // is shown only for closings that span several days.
                 binding.eventDate1MonthTextView.background = AppCompatResources.getDrawable(
                     this,
                     R.drawable.top_rounded_5dp_absence
                 )

                 binding.eventDate2MonthTextView.background = AppCompatResources.getDrawable(
                     this,
                     R.drawable.top_rounded_5dp_absence
                 )

                 // start and end on the same day
                 if (event.startsAtZonedLocalDateTime.dayOfYear == event.endsAtZonedLocalDateTime.dayOfYear) {

                     // Within one day, an end more than 23 hours after the start counts as the
                     // whole day: 00:00 to 23:59 gives the whole-day label, while 08:00 to 18:00
                     // gives the start and end hours.
                     if (event.startsAtZonedLocalDateTime.plusHours(23L).isBefore(event.endsAtZonedLocalDateTime)) {
                         binding.durationTextView.text =
                             binding.durationTextView.context.getString(R.string.whole_day)
                     } else {
                         binding.durationTextView.text = "$startsAtStartHour ➞ $startsAtEndHour"
                     }

                     binding.eventD2Layout.visibility = View.GONE
                     binding.eventArrowImageView.visibility = View.GONE
                 } else {
                     binding.durationTextView.text =
                         "${startsAtNumber} $startsAtMonth ➞ ${endsAtNumber} $endsAtMonth"

                     binding.durationTextView.visibility = View.GONE
                     binding.eventD2Layout.visibility = View.VISIBLE
                     binding.eventArrowImageView.visibility = View.VISIBLE

                     // The second date block here is built from the zoned value with
                     // DateTimeFormatter patterns, which format in the default locale.
                     binding.eventDate2MonthTextView.text =
                         DateTimeFormatter.ofPattern("MMM").format(event.endsAtZonedLocalDateTime)

                     binding.eventDate2NumberTextView.text =
                         DateTimeFormatter.ofPattern("dd").format(event.endsAtZonedLocalDateTime)

                     binding.eventDate2DayTextView.text =
                         DateTimeFormatter.ofPattern("EEEE")
                             .format(event.endsAtZonedLocalDateTime).substring(0, 3)
                 }

                 // Closings never show an alert row.
                 binding.alertEventLayout.isVisible = false

                 binding.addEventButton.setOnClickListener {
                     // The calendar entry for a closing uses the closing label, an empty
                     // description and the zoned times converted to local date-times, never as an
                     // all-day entry.
                     CalendarGesture.saveToPersonnalCalendar(
                         this,
                         getString(R.string.exceptionnal_closing),
                         "",
                         event.startsAtZonedLocalDateTime.toLocalDateTime(),
                         event.endsAtZonedLocalDateTime.toLocalDateTime(),
                         false
                     )
                 }
             } else if (event.type == "slot-request") {
                 // A slot request always shows a single date block and no alert.
                 binding.eventD2Layout.visibility = View.GONE
                 binding.eventArrowImageView.visibility = View.GONE
                 binding.alertEventLayout.visibility = View.GONE

                 // resident1 is the user with the RELATIVE_OWNER type and resident2 the one with
                 // RESIDENT_TARGET; each is "firstname lastname", or null when users is null or
                 // has no such entry.
                 val resident1 = event.users?.find {
                     it.requestUserType == SlotRequestUserType.RELATIVE_OWNER.value
                 }?.let { it.user.firstname + " " + it.user.lastname }

                 val resident2 = event.users?.find {
                     it.requestUserType == SlotRequestUserType.RESIDENT_TARGET.value
                 }?.let { it.user.firstname + " " + it.user.lastname }

                 // Each branch sets the toolbar title as a side effect and returns the text for
                 // the event title; an unknown feature leaves the toolbar unchanged and the title
                 // empty.
                 binding.eventTitleTextView.text = when (event.feature) {
                     FeatureUid.Conviviality.value -> {
                         binding.toolbar.title = getString(R.string.family_request_type_conviviality)
                         resident2?.let {
                             getString(
                                 R.string.slot_request_from,
                                 it
                             )
                         } ?: ""
                     }

                     FeatureUid.Visitation.value -> {
                         binding.toolbar.title = getString(R.string.family_request_type_visitation)
                         // With both names the text reads for-from, with only the target it reads
                         // for, with only the owner it reads from, and with neither it is empty.
                         if (resident1 != null && resident2 != null) {
                             getString(
                                 R.string.slot_request_for_from,
                                 resident1,
                                 resident2
                             )
                         } else if (resident1 == null && resident2 != null) {
                             getString(R.string.slot_request_for, resident2)
                         } else if (resident1 != null) {
                             getString(R.string.slot_request_from, resident1)
                         } else ""
                     }

                     FeatureUid.FamilyLink.value -> {
                         // The family link toolbar label depends on whether the current account's
                         // user is a pro.
                         binding.toolbar.title =
                             if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.isPro == true) {
                                 getString(R.string.family_request_type_family_link_pro)
                             } else {
                                 getString(R.string.family_request_type_family_link)
                             }
                         if (resident1 != null && resident2 != null) {
                             getString(
                                 R.string.slot_request_for_from,
                                 resident1,
                                 resident2
                             )
                         } else if (resident1 == null && resident2 != null) {
                             getString(R.string.slot_request_for, resident2)
                         } else if (resident1 != null) {
                             getString(R.string.slot_request_from, resident1)
                         } else ""
                     }

                     else -> ""
                 }

                 // details replaces the description only when it is non-null; otherwise the text
                 // set in the layout stays.
                 event.details?.let { binding.eventDescriptionTextView.text = it }
                 // The built title is shown only when the current user's isPro is true, but it is
                 // still filled in because the calendar button reads it.
                 binding.eventTitleTextView.isVisible =
                     userManager.currentAccount.user?.isPro == true

                 // A slot request always shows start and end hours, even when it spans several
                 // days.
                 binding.durationTextView.text = "$startsAtStartHour ➞ $startsAtEndHour"

                 binding.addEventButton.setOnClickListener {
                     // Toolbar title and event title are read when the button is clicked, so the
                     // entry gets whatever the when block above set.
                     CalendarGesture.saveToPersonnalCalendar(
                         this,
                         binding.toolbar.title.toString(),
                         binding.eventTitleTextView.text.toString(),
                         LocalDateTime.parse(event.startsAt, ISO_DATE_TIME),
                         LocalDateTime.parse(event.endsAt, ISO_DATE_TIME),
                         false
                     )
                 }
             } else
                 onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Guardians and calls with no current user get no menu; everyone else is checked against the
     * loaded event.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if(TeltetiaApplication.globalInstance.userManager.currentAccount.user != null) {
            if (TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.profileType != ProfileType.GUARDIAN) {
                try {
                    // The owner is looked up in the shared EventViewModel.users map; an owner
                    // missing from it only rules out the director case. An event not loaded yet
                    // throws and leaves the menu empty.
                    val user = EventViewModel.users[viewModel.event.value?.event!!.owner_id]
                    // The menu appears for a coordinator who has a school, for a director viewing
                    // an event whose known owner is not a coordinator, or for the event's own
                    // owner.
                    if (TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.isCoordinatorAndHasSchool ||
                        (TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.profileType == ProfileType.DIRECTOR && user != null && user.role != Role.COORDINATOR) ||
                        viewModel.event.value?.event!!.owner_id == TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.id
                    )
                        menuInflater.inflate(R.menu.event_detail, menu)
                } catch (ignore: Throwable) {
                }
            }
        }
        // Returns the default result whether or not the event menu was inflated.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }

            // Opens the editor with the full current event as a parcelable extra.
            R.id.edit -> {
                startActivity(
                    Intent(this, EditEventActivity::class.java).putExtra(
                        "event",
                        viewModel.event.value
                    )
                )
            }

            R.id.delete -> {
                // A non-recurring event without a schedule, which includes closings and slot
                // requests whose model is null, gets a single confirmation; the else branch lets
                // the user delete all occurrences through deleteEvent or only this one through
                // deleteRecurrence.
                if (!viewModel.event.value!!.isRecurrence &&
                    (viewModel.event.value?.event == null || viewModel.event.value?.event!!.schedule.isNullOrEmpty())
                ) {
                    noticeDialogBuilder(R.string.delete_event)
                        .setPositiveButton(R.string.confirm_delete_con_delete) { dialog, _ ->
                            dialog.dismiss()
                            // The spinner stays until the deleted observer hides it, whatever the
                            // result.
                            binding.progressBar.visibility = View.VISIBLE
                            viewModel.deleteEvent(
                                viewModel.event.value!!
                            )
                        }.setNegativeButton(R.string.cancel, null).show()
                } else {
                    noticeDialogBuilder(R.string.delete_event).setMessage(getString(R.string.delete_all_occurence_or_this_one))
                        .setPositiveButton(getString(R.string.delete_occurences)) { dialog, _ ->
                            dialog.dismiss()
                            binding.progressBar.visibility = View.VISIBLE
                            viewModel.deleteEvent(
                                viewModel.event.value!!
                            )
                        }.setNegativeButton(getString(R.string.delete_only_this_occurence)) { dialog, _ ->
                            dialog.dismiss()
                            binding.progressBar.visibility = View.VISIBLE
                            viewModel.deleteRecurrence(
                                viewModel.event.value!!
                            )
                        }.setNeutralButton(R.string.cancel, null).show()
                }
            }
        }
        // Returns the default result after any branch, including the home arrow that already
        // triggered back navigation.
        return super.onOptionsItemSelected(item)
    }
}
