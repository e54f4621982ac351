/*
 * Robolectric tests of a guardian's requests in the manager area: declaring and editing absences,
 * requesting and booking extra days, availability alerts, the requests calendar and the
 * contractual planning. Before each test the guardian is signed in. absence and extraDay seed
 * records straight through the API client, and stored reads the server's manager arrays, so each
 * test checks what actually reached the server. calendarAt builds the requests calendar and steps
 * it forward month by month. It waits through loads for both of each month's list updates, so one
 * month's answers cannot mix into the next.
 */
package com.teltetia.manager

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.launch.picked
import com.teltetia.launch.tap
import com.teltetia.launch.tapAction
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.manager.ContractualPlanningActivity
import com.teltetia.ui.activity.manager.CreateAbsenceActivity
import com.teltetia.ui.activity.manager.CreateExtraDayActivity
import com.teltetia.ui.activity.manager.ExtraDayDetailsActivity
import com.teltetia.ui.activity.manager.RequestsCalendarActivity
import com.teltetia.ui.activity.manager.SuggestedExtraDaysActivity
import com.teltetia.ui.activity.manager.TeltetiaManagerRepository
import com.teltetia.ui.activity.manager.TeltetiaManagerViewModel
import com.teltetia.ui.activity.manager.model.AlertItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.TemporalAdjusters

/** A guardian's absences and extra days (contract of Emma: inscription 701). */
@RunWith(RobolectricTestRunner::class)
class AbsencesAndExtraDaysTest : ManagerAreaTest() {
    /**
     * The Monday after next, always in the future. From a Friday, next(MONDAY) is 3 days on, plus
     * one week gives 10 days; from a Monday it gives 7 + 7 = 14.
     */
    private val monday: LocalDate = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).plusWeeks(1)
    /**
     * Same week as monday; the tests use it as an open school day with hours 07:30 to 19:00.
     */
    private val wednesday = monday.plusDays(2)

    @Before
    fun guardian() = signIn("guardian@example.org", "Guardian1!", "manager")

    /**
     * Returns a new list on each call, so a test that calls it again after waiting sees the
     * server's latest records.
     */
    private fun stored(k: String) = server.data.getAsJsonObject("manager").getAsJsonArray(k).map { it.asJsonObject }

    /**
     * Creates an absence synchronously through the API and returns its id. It is always for
     * inscription 701, reason 2 and comment "Flu", and each id in media becomes one attachment
     * entry.
     */
    private fun absence(start: String, end: String, media: List<Int> = listOf()) =
        global.apiClient.createManagerAbsence(JsonObject().apply {
            addProperty("startsAt", start); addProperty("endsAt", end); addProperty("inscriptionId", 701); addProperty("schoolId", 1)
            addProperty("requestorHolderId", 901); addProperty("reason", 2); addProperty("comment", "Flu")
            add("mediaAttachments", JsonArray().apply { media.forEach { add(it) } })
        }).execute().body()!!["id"].asInt

    /**
     * Same as absence but for an extra day, with the comment "Late meeting"; the tests below
     * compare edits against that text.
     */
    private fun extraDay(start: String, end: String) =
        global.apiClient.createManagerExtraDay(JsonObject().apply {
            addProperty("startsAt", start); addProperty("endsAt", end); addProperty("inscriptionId", 701); addProperty("schoolId", 1)
            addProperty("requestorHolderId", 901); addProperty("comment", "Late meeting")
        }).execute().body()!!["id"].asInt

    /** Opens the reasons' sheet and taps the row [reasonRow]. */
    private fun CreateAbsenceActivity.pickReason(reasonRow: Int) {
        tap(findViewById(R.id.reasonButton))
        waitFor { supportFragmentManager.findFragmentByTag("ModalBottomSheet")?.view != null }
        tap(supportFragmentManager.findFragmentByTag("ModalBottomSheet")!!.requireView().all().filter { it.id == R.id.reasonButton }[reasonRow])
    }

    /**
     * After the start date the test waits for the start hour to become 08:30, and after the end
     * date for an end hour other than "--:--". Only then is the form filled.
     */
    private fun CreateAbsenceActivity.fill(reasonRow: Int, start: LocalDate, end: LocalDate) {
        pickReason(reasonRow)
        tap(findViewById(R.id.startDateButton))
        pickDate(start)
        waitFor { findViewById<TextView>(R.id.startHourButton).text == "08:30" }
        tap(findViewById(R.id.endDateButton))
        pickDate(end)
        waitFor { findViewById<TextView>(R.id.endHourButton).text != "--:--" }
    }

    /**
     * Keeps only direct children of the list that contain the given id. textViewReason selects
     * absence rows and iconImageView selects extra-day rows.
     */
    private fun RecyclerView.rows(id: Int) = all().filter { it.parent == this && it.findViewById<View>(id) != null }

    /** Opens the child picker of the screen and taps that child's row. */
    private fun android.app.Activity.pickChild(name: String) {
        // The child picker is a popup window, not a dialog, so its rows are taken from
        // Robolectric's latest popup.
        tap(findViewById(R.id.childLayout))
        val rows = shadowOf(application).latestPopupWindow.contentView.findViewById<android.view.ViewGroup>(R.id.linear)
        tap(rows.all().first { it.parent == rows && name in it.texts() })
    }

    /** Does [action], which loads a month, and waits for both of its lists: a month's answers never overlap the next's. */
    private fun RequestsCalendarActivity.loads(action: () -> Unit) {
        // Counts onChanged calls. A month's load is taken as complete after two, one for each of
        // its lists.
        var lists = 0
        val observer = object : RecyclerView.AdapterDataObserver() { override fun onChanged() { lists++ } }
        val adapter = findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        // Registered before action runs, so no update triggered by action can be missed.
        adapter.registerAdapterDataObserver(observer)
        action()
        waitFor { lists >= 2 }
        adapter.unregisterAdapterDataObserver(observer)
    }

    /**
     * The activity is only created here. Start and resume run inside loads, so the first month's
     * two updates are counted too.
     */
    private fun calendarAt(month: YearMonth): RequestsCalendarActivity {
        val controller = Robolectric.buildActivity(RequestsCalendarActivity::class.java).create()
        val activity = controller.get()
        activity.loads { controller.start().postCreate(null).resume().visible() }
        // Steps forward as many months as lie between now and month; when monday falls in the
        // current month this is zero clicks.
        repeat(YearMonth.now().until(month, java.time.temporal.ChronoUnit.MONTHS).toInt()) {
            activity.loads { activity.findViewById<View>(R.id.nextMonthButton).performClick() }
        }
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
        return activity
    }

    @Test
    fun declareAChildsAbsence() {
        // Position 1 selects Leo, so the test has to pick Emma through the child picker to reach
        // inscription 701.
        global.userManager.currentAccount.user!!.currentChildPos = 1 // Leo: the guardian picks Emma
        val activity = Robolectric.buildActivity(CreateAbsenceActivity::class.java).setup().get()
        activity.pickChild("Emma Martin")
        assertEquals("Emma", activity.findViewById<TextView>(R.id.childNameTextView).text.toString())
        activity.fill(1, monday, monday.plusDays(1))
        activity.findViewById<TextView>(R.id.commentEditText).text = "Family trip"
        // a document picked from the phone: uploaded to S3 before the absence is sent
        tap(activity.findViewById(R.id.addDocumentButton))
        // Answers the document picker's request with a content URI from picked, as if the user had
        // chosen a file.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            Intent().setData(picked("trip-note.pdf", "%PDF-1.4 trip".toByteArray())))
        tap(activity.findViewById(R.id.validateButton))

        waitFor { stored("absences").isNotEmpty() }
        val absence = stored("absences").single()
        val document = absence["mediaAttachments"].asJsonArray.single().asJsonObject
        assertEquals("trip-note.pdf", document["filename"].asString)
        // The object stored under the attachment's path holds exactly the picked bytes, so the
        // file was uploaded before the absence.
        assertEquals("%PDF-1.4 trip", String(server.objects[document["path"].asString]!!))
        assertEquals(701, absence["inscriptionId"].asInt) // Emma's
        assertEquals(1, absence["reason"].asInt) // vacation
        // Reason row 1 is stored as reason 1; the default hours are 08:30 on the first day and
        // 17:00 on the last.
        assertTrue(absence["startsAt"].asString.startsWith("${monday}T08:30"))
        assertTrue(absence["endsAt"].asString.startsWith("${monday.plusDays(1)}T17:00"))
        assertEquals("Family trip", absence["comment"].asString)
        waitFor { activity.isFinishing } // the success popup, then the screen closes
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theReasonsOpenAsTheScreenTurns() {
        val controller = Robolectric.buildActivity(CreateAbsenceActivity::class.java).setup()
        tap(controller.get().findViewById(R.id.reasonButton))
        waitFor { controller.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet")?.view != null }
        // Recreating the activity rebuilds the open sheet without its reasons, and the test
        // expects it to close.
        controller.recreate() // the system rebuilds the open sheet, with none of its reasons: it closes
        waitFor { controller.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet") == null }
        val activity = controller.get()
        // Opened again after the rebuild, the sheet lists the reasons, and row 0 is illness.
        activity.pickReason(0) // and opens again, whole
        assertEquals(activity.getString(R.string.reason_declare_absence_illness), activity.findViewById<TextView>(R.id.reasonButton).text.toString())
    }

    @Test
    fun aFullDayAbsenceShowsInTheRequestsCalendar() {
        val activity = Robolectric.buildActivity(CreateAbsenceActivity::class.java).setup().get()
        activity.fill(0, monday, monday)
        tap(activity.findViewById(R.id.dateStartFullDaySwitch))
        tap(activity.findViewById(R.id.dateEndFullDaySwitch))
        // Once both full-day switches are on, the hour buttons are hidden.
        assertFalse(activity.findViewById<View>(R.id.startHourButton).isShown) // a full day has no hours
        tap(activity.findViewById(R.id.validateButton))

        waitFor { stored("absences").isNotEmpty() }
        // A full day is stored from 00:00:00 to 23:59 of that date.
        assertTrue(stored("absences").single()["startsAt"].asString.startsWith("${monday}T00:00:00")) // the bare date sent, as the start of that day
        assertTrue(stored("absences").single()["endsAt"].asString.startsWith("${monday}T23:59"))
        val row = calendarAt(YearMonth.from(monday)).findViewById<RecyclerView>(R.id.recyclerView).rows(R.id.textViewReason).single()
        // A single-day absence shows in the calendar with the single_period_date prefix.
        assertTrue(row.findViewById<TextView>(R.id.textViewDate).text.startsWith(activity.getString(R.string.single_period_date))) // one day
    }

    @Test
    fun absenceIsRefusedWithTheMessageOfItsCode() {
        val activity = Robolectric.buildActivity(CreateAbsenceActivity::class.java).setup().get()
        // Validating an empty form is refused on the device with the select-reason message, before
        // any request.
        tap(activity.findViewById(R.id.validateButton))
        assertEquals(activity.getString(R.string.manager_absence_select_reason), latestDialogMessage())

        // Seeds an absence on the same day and hours, so the screen's request overlaps it and the
        // server refuses with its overlap code.
        absence("${monday}T08:30:00Z", "${monday}T17:00:00Z")
        activity.fill(0, monday, monday)
        tap(activity.findViewById(R.id.validateButton))
        waitFor { latestDialogMessage() == activity.getString(R.string.manager_overlapping) }
        assertEquals(activity.getString(R.string.manager_overlapping), latestDialogMessage())
        // The refused request adds nothing; only the seeded absence is stored.
        assertEquals(1, stored("absences").size)
    }

    @Test
    fun editAnAbsenceFromTheRequestsCalendar() {
        // Attachment 1601 shows in the edit screen as "certificate.pdf".
        val id = absence("${monday}T08:30:00Z", "${monday}T17:00:00Z", listOf(1601))
        val calendar = calendarAt(YearMonth.from(monday))
        tap(calendar.findViewById<RecyclerView>(R.id.recyclerView).rows(R.id.textViewReason).single())
        val intent = shadowOf(calendar).nextStartedActivity
        // The edit screen is built from the intent the calendar started, so it gets the same
        // extras the calendar passes.
        val edit = Robolectric.buildActivity(CreateAbsenceActivity::class.java, intent).setup().get()
        assertTrue("certificate.pdf" in edit.window.decorView.texts())

        edit.findViewById<TextView>(R.id.commentEditText).text = "Flu, with the doctor's note"
        tap(edit.findViewById(R.id.validateButton))
        // Waits until the comment differs from the seeded "Flu", that is, until the update has
        // reached the server.
        waitFor { stored("absences").single()["comment"].asString != "Flu" }
        // Same id as before: the edit changes the stored absence instead of adding a new one.
        assertEquals(id, stored("absences").single()["id"].asInt)
        assertEquals("Flu, with the doctor's note", stored("absences").single()["comment"].asString)
        assertEquals(1601, stored("absences").single()["mediaAttachments"].asJsonArray[0].asJsonObject["id"].asInt)
    }

    @Test
    fun openAnAbsencesAttachment() {
        absence("${monday}T08:30:00Z", "${monday}T17:00:00Z", listOf(1601))
        val absence = global.apiClient.getManagerAbsence(stored("absences").single()["id"].asInt).execute().body()!!
        // Giving the absence under the "absence" extra opens the form in edit mode with its
        // attachment listed.
        val edit = Robolectric.buildActivity(CreateAbsenceActivity::class.java, Intent().putExtra("absence", absence)).setup().get()
        // The click goes to the document row, the parent of the name view, not to the name itself.
        tap(edit.findViewById<View>(R.id.documentNameTextView).parent as View)

        waitFor { shadowOf(edit).peekNextStartedActivity() != null }
        // The viewer is started through a chooser; its ACTION_VIEW intent points at the file's URL
        // on the stub server.
        val view = shadowOf(edit).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://localhost:${server.port}/media/absences/certificate.pdf", view.data.toString())
    }

    @Test
    fun deleteAnAbsencesDocument() {
        absence("${monday}T08:30:00Z", "${monday}T17:00:00Z", listOf(1601))
        val absence = global.apiClient.getManagerAbsence(stored("absences").single()["id"].asInt).execute().body()!!
        val edit = Robolectric.buildActivity(CreateAbsenceActivity::class.java, Intent().putExtra("absence", absence)).setup().get()
        // Deleting takes the document off the screen at once; the server's copy only changes after
        // validation.
        tap(edit.findViewById(R.id.deleteButton))
        assertFalse("certificate.pdf" in edit.window.decorView.texts())
        tap(edit.findViewById(R.id.validateButton))
        waitFor { stored("absences").single()["mediaAttachments"].asJsonArray.isEmpty }
    }

    @Test
    fun requestAnExtraDay() {
        global.userManager.currentAccount.user!!.currentChildPos = 1 // Leo: the guardian picks Emma
        val activity = Robolectric.buildActivity(CreateExtraDayActivity::class.java).setup().get()
        activity.pickChild("Emma Martin")
        tap(activity.findViewById(R.id.dateButton))
        // monday + 5 days is a Saturday, a day with no school hours, so a toast replaces the
        // hours.
        activity.pickDate(monday.plusDays(5)) // a Saturday
        waitFor { ShadowToast.getTextOfLatestToast() != null } // the school's hours of that day: none
        assertEquals(activity.getString(R.string.manager_error_school_closed), ShadowToast.getTextOfLatestToast())

        tap(activity.findViewById(R.id.dateButton))
        activity.pickDate(wednesday)
        // Picking an open day fills arrival and departure with the school's hours for that day.
        waitFor { activity.findViewById<TextView>(R.id.arrivalButton).text == "07:30" }
        assertEquals("19:00", activity.findViewById<TextView>(R.id.departureButton).text.toString())
        activity.findViewById<TextView>(R.id.commentEditText).text = "Late meeting"
        tap(activity.findViewById(R.id.validateButton))

        waitFor { stored("extraDays").isNotEmpty() }
        val extraDay = stored("extraDays").single()
        assertEquals(701, extraDay["inscriptionId"].asInt) // Emma's
        assertTrue(extraDay["startsAt"].asString.startsWith("${wednesday}T07:30"))
        assertTrue(extraDay["endsAt"].asString.startsWith("${wednesday}T19:00"))
        // A new request is stored with status 0, shown elsewhere as pending.
        assertEquals(0, extraDay["status"].asInt)
        waitFor { activity.isFinishing } // the app's answer too: the success popup, then the screen closes
    }

    @Test
    fun theDayPickedWestOfUtcIsThatDay() {
        val zone = java.util.TimeZone.getDefault()
        // With New York as default zone, the picker's UTC midnight falls on the evening before;
        // the shown date must still be the picked day.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York")) // the picker's UTC midnight is the evening before there
        try {
            val activity = Robolectric.buildActivity(CreateExtraDayActivity::class.java).setup().get()
            tap(activity.findViewById(R.id.dateButton))
            activity.pickDate(wednesday)
            assertEquals(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy").format(wednesday), activity.findViewById<TextView>(R.id.dateButton).text.toString())
        } finally {
            // Restored in finally so later tests in the same JVM do not run in New York time, even
            // when an assertion fails.
            java.util.TimeZone.setDefault(zone)
        }
    }

    @Test
    fun extraDayIsRefusedWithTheMessageOfItsCode() {
        // A morning absence on wednesday overlaps the 07:30 to 19:00 extra day asked below, so the
        // server refuses it.
        absence("${wednesday}T08:30:00Z", "${wednesday}T12:30:00Z")
        val activity = Robolectric.buildActivity(CreateExtraDayActivity::class.java).setup().get()
        tap(activity.findViewById(R.id.dateButton))
        activity.pickDate(wednesday)
        waitFor { activity.findViewById<TextView>(R.id.arrivalButton).text == "07:30" }
        tap(activity.findViewById(R.id.validateButton))
        waitFor { latestDialogMessage() == activity.getString(R.string.manager_overlapping) }
        assertEquals(activity.getString(R.string.manager_overlapping), latestDialogMessage())
        assertTrue(stored("extraDays").isEmpty())
    }

    @Test
    fun bookASuggestedExtraDayFromItsNotification() {
        // The static date the screen reads to choose the suggestions' day.
        MainActivity.suggestedExtraDayDate = "2030-03-12" // as the ManagerNewSuggestion notification sets it
        val controller = Robolectric.buildActivity(SuggestedExtraDaysActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        // The server holds two suggestions for that date, one in the morning and one in the
        // afternoon.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals("08:00 - 12:00", list.row(0).findViewById<TextView>(R.id.hoursTextView).text.toString())
        assertEquals("13:30 - 18:00", list.row(1).findViewById<TextView>(R.id.hoursTextView).text.toString())
        tap(list.row(0).findViewById(R.id.addButton))

        // The booking screen is built from the intent the add button started, so it already holds
        // the suggestion's date and hours.
        val booking = Robolectric.buildActivity(CreateExtraDayActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        tap(booking.findViewById(R.id.validateButton))
        waitFor { stored("extraDays").isNotEmpty() }
        // The stored extra day keeps the id of the suggestion it came from.
        assertEquals(1001, stored("extraDays").single()["fromSuggestionId"].asInt)
        assertTrue(stored("extraDays").single()["startsAt"].asString.startsWith("2030-03-12T08:00"))

        // Pause and resume make the list reload; the booked suggestion's add button then turns
        // invisible and the other stays visible.
        controller.pause().resume()
        waitFor { list.row(0).findViewById<View>(R.id.addButton).visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, list.row(0).findViewById<View>(R.id.addButton).visibility) // booked
        assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.addButton).visibility)
    }

    @Test
    fun availabilityAlertsAreReadAndUpdated() {
        // Drives the view model directly with a new repository, without a screen.
        val viewModel = TeltetiaManagerViewModel(TeltetiaManagerRepository())
        viewModel.updateAlert(701, 1, "2030-03-01", "2030-03-31",
            listOf(AlertItem(DayOfWeek.MONDAY, "08:00", "12:00"), AlertItem(DayOfWeek.FRIDAY, "14:00")))
        waitFor { viewModel.updateAlertResult.value != null }
        // The first item of updateAlertResult is true when the server accepts the update.
        assertEquals(true, viewModel.updateAlertResult.value!!.first)

        viewModel.getAlert(701, 1)
        waitFor { viewModel.alertResult.value != null }
        val alert = viewModel.alertResult.value!!.second!!
        assertEquals(listOf("08:00", "12:00"), alert.monday)
        // Friday was given a start without an end, so it is dropped from what is sent and reads
        // back as null.
        assertNull(alert.friday) // a range without its end is not sent
        assertEquals("2030-03-31", alert.to)

        // Start after end: the server refuses, and the result pairs false with the error code
        // "BAD_REQUEST".
        viewModel.updateAlert(701, 1, "2030-03-31", "2030-03-01", listOf())
        waitFor { viewModel.updateAlertResult.value!!.second != null }
        assertEquals(Pair(false, "BAD_REQUEST"), viewModel.updateAlertResult.value)
    }

    @Test
    fun requestsCalendarListsAndCancelsTheMonthsRequests() {
        absence("${monday}T08:30:00Z", "${monday}T17:00:00Z")
        extraDay("${wednesday}T09:00:00Z", "${wednesday}T12:00:00Z")
        val calendar = calendarAt(YearMonth.from(monday))
        val list = calendar.findViewById<RecyclerView>(R.id.recyclerView)
        // One absence row and one extra-day row are both expected in the month's list.
        waitFor { list.rows(R.id.iconImageView).isNotEmpty() && list.rows(R.id.textViewReason).isNotEmpty() }
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.addRequestButton).visibility)

        tap(list.rows(R.id.textViewReason).single().findViewById(R.id.deleteButton))
        // Confirming the cancel reloads the month, so it runs inside loads to wait for both lists.
        calendar.loads { tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)) }
        waitFor { list.rows(R.id.textViewReason).isEmpty() }
        // A cancelled absence stays on the server with status 2 and leaves the list.
        assertEquals(2, stored("absences").single()["status"].asInt)

        tap(list.rows(R.id.iconImageView).single())
        // An extra-day row opens its details screen.
        assertEquals(ExtraDayDetailsActivity::class.java.name, shadowOf(calendar).nextStartedActivity.component!!.className)

        calendar.loads { calendar.findViewById<View>(R.id.nextMonthButton).performClick() }
        waitFor { list.childCount == 0 }
        // The next month holds no requests, so the list is empty and the empty text shows.
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.emptyTextView).visibility)
    }

    @Test
    fun onlyTheContractHolderMayRequestOrCancel() {
        // With Leo selected, the contract holder is someone else, so the add button is gone.
        global.userManager.currentAccount.user!!.currentChildPos = 1 // Leo: his contract is held by someone else
        val calendar = Robolectric.buildActivity(RequestsCalendarActivity::class.java).setup().get()
        assertEquals(View.GONE, calendar.findViewById<View>(R.id.addRequestButton).visibility)
    }

    @Test
    fun extraDayDetails() {
        val id = extraDay("${wednesday}T09:00:00Z", "${wednesday}T12:00:00Z")
        val extraDay = global.apiClient.getManagerExtraDay(id).execute().body()!!
        // Built from the fetched extra day under the "extraDay" extra; its hours, status and
        // comment fill the screen.
        val details = Robolectric.buildActivity(ExtraDayDetailsActivity::class.java, Intent().putExtra("extraDay", extraDay)).setup().get()
        assertEquals("09:00 - 12:00", details.findViewById<TextView>(R.id.hoursTextView).text.toString())
        assertEquals(details.getString(R.string.extra_day_status_pending), details.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertEquals("Late meeting", details.findViewById<TextView>(R.id.commentTextview).text.toString())

        tap(details.findViewById(R.id.addToCalendarButton))
        val insert = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_INSERT, insert.action)
        // The calendar insert's begin time is the local start time in the device's zone, in epoch
        // milliseconds.
        assertEquals(extraDay.startsAtLocalDateTime.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
            insert.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }

    @Test
    fun editAnExtraDaysComment() {
        val id = extraDay("${wednesday}T09:00:00Z", "${wednesday}T12:00:00Z")
        val extraDay = global.apiClient.getManagerExtraDay(id).execute().body()!!
        val details = Robolectric.buildActivity(ExtraDayDetailsActivity::class.java, Intent().putExtra("extraDay", extraDay)).setup().get()
        // Edit is a toolbar action. The edit screen built from its intent disables the date, so
        // only the comment and hours can change.
        tapAction(details, R.id.edit_extra_day)
        val edit = Robolectric.buildActivity(CreateExtraDayActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        assertEquals(false, edit.findViewById<View>(R.id.dateButton).isEnabled)
        edit.findViewById<TextView>(R.id.commentEditText).text = "Meeting until noon"
        tap(edit.findViewById(R.id.validateButton))
        waitFor { stored("extraDays").single()["comment"].asString != "Late meeting" }
        assertEquals("Meeting until noon", stored("extraDays").single()["comment"].asString)
        // Waits for the app to handle the answer, show its success popup and close the screen.
        waitFor { edit.isFinishing } // the app's answer too: the success popup, then the screen closes
    }

    @Test
    fun contractualPlanningShowsTheWeek() {
        val planning = Robolectric.buildActivity(ContractualPlanningActivity::class.java).setup().get()
        val list = planning.findViewById<RecyclerView>(R.id.recyclerView)
        // Seven rows, Monday first, once the first row shows its hours.
        waitFor { list.adapter!!.itemCount == 7 && list.row(0).findViewById<TextView>(R.id.dayStartTextView).text == "08:30" }
        assertEquals("17:00", list.row(0).findViewById<TextView>(R.id.dayEndTextView).text.toString())
        // Row 2, Wednesday, ends at 12:30.
        assertEquals("12:30", list.row(2).findViewById<TextView>(R.id.dayEndTextView).text.toString()) // Wednesday
        // Row 5, Saturday, has no hours and shows "--:--".
        assertEquals("--:--", list.row(5).findViewById<TextView>(R.id.dayStartTextView).text.toString()) // Saturday
    }
}
