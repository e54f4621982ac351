/*
 * Tests the events tab of the main screen, event details, creating, editing and deleting events,
 * and cancelling absence and extra-day requests. The stub server's data comes from TopicsTest.
 * Tests first rewrite the dates of fixture events or requests in server.data to fall in the
 * current or next month. They then log in with mainAs, open a screen and use waitUntil to wait for
 * its loaded views before acting. Results are checked both on screen and in server.data once the
 * app's requests have reached it.
 */
package com.teltetia.topics

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.launch.open
import com.teltetia.launch.settle
import com.teltetia.launch.tapAction
import com.teltetia.launch.texts
import com.teltetia.ui.activity.events.EventFragment
import com.teltetia.ui.activity.events.EventViewModel
import com.teltetia.ui.activity.events.detail.EditEventActivity
import com.teltetia.ui.activity.events.detail.EventActivity
import com.teltetia.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.YearMonth

/** The events calendar. */
@RunWith(RobolectricTestRunner::class)
class EventsTest : TopicsTest() {

    /**
     * Null once the event has been deleted from the server, which the deletion test waits on.
     */
    private fun event(id: Int): JsonObject? = server.data.getAsJsonArray("events").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    /** Moves an event to days of the current month. */
    private fun thisMonth(id: Int, from: Int, to: Int = from) {
        // thisMonth(602, 10, 12) sets startsAt to day 10 of this month at 09:00Z and endsAt to day
        // 12 at 11:00Z, in ISO form.
        val m = YearMonth.now()
        event(id)!!.addProperty("startsAt", "${m.atDay(from)}T09:00:00Z")
        event(id)!!.addProperty("endsAt", "${m.atDay(to)}T11:00:00Z")
    }

    private fun details(id: Int): EventActivity {
        val a: EventActivity = open(Intent(app, EventActivity::class.java).putExtra("id", id))
        // A non-empty title is the sign that the event has loaded.
        waitUntil { a.findViewById<android.widget.TextView>(R.id.eventTitleTextView).text.isNotEmpty() }
        return a
    }

    @Test
    fun monthCalendar() {
        thisMonth(601, 15)
        thisMonth(602, 10, 12)
        val main = mainAs("guardian@example.org", "Guardian1!")
        main.findViewById<View>(R.id.events).performClick()
        waitUntil { (MainActivity.currentFragment as? EventFragment)?.view != null }
        val f = MainActivity.currentFragment as EventFragment
        // Both events moved into this month must be listed before the calendar moves on.
        waitUntil { rows(f.binding.recyclerView).flatMap { texts(it) }.containsAll(listOf("Parents' meeting", "Autumn walk")) }
        settle() // the tab loads its month twice as it opens: a late answer would cover the next month's
        // The following month holds neither moved event, so the wait below passes only once the
        // list has been rebuilt for it.
        f.binding.calendarView.scrollToMonth(YearMonth.now().plusMonths(1))
        waitUntil { rows(f.binding.recyclerView).flatMap { texts(it) }.none { it == "Parents' meeting" } }
    }

    @Test
    fun eventDetailsFromItsId() {
        mainAs("director@example.org", "Director1!")
        val a = details(601)
        assertEquals("Meet the team and visit the rooms.", a.findViewById<android.widget.TextView>(R.id.eventDescriptionTextView).text.toString())
        // the owner's menu comes once the event has loaded
        assertTrue(shadowOf(a).optionsMenu.findItem(R.id.delete) != null)
    }

    @Test
    fun addToPhoneCalendar() {
        mainAs("guardian@example.org", "Guardian1!")
        val a = details(601)
        com.teltetia.launch.tap(a.findViewById(R.id.addEventButton))
        // The start is recorded on the application or on the activity, depending on which context
        // started it, so both are checked.
        val intent = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        assertEquals("Parents' meeting", intent.getStringExtra(CalendarContract.Events.TITLE))
    }

    @Test
    fun deleteEvent() {
        thisMonth(602, 10) // the teacher's: the events tab brings its owner, whose events a director may delete
        val main = mainAs("director@example.org", "Director1!")
        val a = details(601)
        tapAction(a, R.id.delete)
        // The positive button of the confirmation deletes the whole event.
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Delete", confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text.toString())
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        waitUntil { event(601) == null }

        // the teacher's weekly event, opened after the events tab: only this occurrence
        main.findViewById<View>(R.id.events).performClick()
        // Key 2 shows that the events tab has loaded the teacher who owns event 603.
        waitUntil { EventViewModel.users.containsKey(2) }
        val b = details(603)
        tapAction(b, R.id.delete)
        // On this recurring event, the negative button deletes one occurrence: the server adds a
        // single entry to excluded and keeps the event.
        clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE)
        waitUntil { event(603)!!.has("excluded") }
        assertEquals(1, event(603)!!.getAsJsonArray("excluded").size())
    }

    @Test
    fun createAndEditEvent() {
        mainAs("director@example.org", "Director1!")
        val create: EditEventActivity = open(Intent(app, EditEventActivity::class.java))
        create.findViewById<EditText>(R.id.titleEditText).setText("Pyjama day")
        // Start and end are typed as ISO local date-times.
        create.findViewById<EditText>(R.id.startEditText).setText("2030-03-15T09:00")
        create.findViewById<EditText>(R.id.endEditText).setText("2030-03-15T17:00")
        create.findViewById<Button>(R.id.saveButton).performClick()
        waitUntil { create.isFinishing }
        val made = server.data.getAsJsonArray("events").last().asJsonObject
        assertEquals("Pyjama day", made["title"].asString)
        // No sharing was picked, yet the new event is shared with school 1.
        assertEquals(listOf(1), made["sharings"].asJsonObject.ints("schoolIds"))

        val a = details(601)
        tapAction(a, R.id.edit)
        // The edit screen is built from the intent that the details screen started.
        val edit: EditEventActivity = open(shadowOf(a).nextStartedActivity)
        // Saving waits until the sharing has loaded, so the edit keeps school 1.
        waitUntil { edit.findViewById<android.widget.TextView>(R.id.sharingTextView).text == "Little Steps School" }
        edit.findViewById<EditText>(R.id.titleEditText).setText("Parents' evening")
        edit.findViewById<Button>(R.id.saveButton).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("Parents' evening", event(601)!!["title"].asString)
        assertEquals(listOf(1), event(601)!!["sharings"].asJsonObject.ints("schoolIds"))
    }

    /**
     * Null once the request has been deleted from the server.
     */
    private fun slot(id: Int): JsonObject? = server.data.getAsJsonArray("parentRequests").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    /** Taps the cell of [day] in the month the calendar shows. */
    private fun tap(f: EventFragment, day: LocalDate) {
        // Only the month page at the first visible position is searched.
        val lm = f.binding.calendarView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        // Lists a view and then, depth first, all the views inside it.
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // The cell must show the day number at full alpha, so a matching day number drawn at
        // another alpha is skipped; the click goes to the cell's grandparent.
        val cell = all(lm.findViewByPosition(lm.findFirstVisibleItemPosition())!!)
            .first { it.id == R.id.calendarDayText && (it as android.widget.TextView).text == "${day.dayOfMonth}" && it.alpha == 1f }
        (cell.parent.parent as View).performClick()
    }

    /** The day list's row (as shown) that holds the view [id]. */
    private fun rowWith(f: EventFragment, id: Int) = f.binding.recyclerView.let { l -> (0 until l.childCount).map { l.getChildAt(it) } }.singleOrNull { it.findViewById<View>(id) != null }

    @Test
    fun cancelAbsenceOrExtraDayFromDayList() {
        val month = YearMonth.now().plusMonths(1) // far enough for the absences' 15 days' notice
        // a morning's absence and an afternoon's extra day, both on the 20th
        for (id in listOf(1301, 1302)) slot(id)!!.apply { addProperty("dateFrom", "${month.atDay(20)}"); addProperty("dateTo", "${month.atDay(20)}") }
        mainAs("guardian@example.org", "Guardian1!").findViewById<View>(R.id.events).performClick()
        waitUntil { (MainActivity.currentFragment as? EventFragment)?.view != null }
        val f = MainActivity.currentFragment as EventFragment
        waitUntil { f.absenceList is ArrayList<*> && f.extraDayList is ArrayList<*> } // this month's requests have answered
        settle() // both of its loads
        f.binding.calendarView.scrollToMonth(month)
        // The requests must be loaded and the calendar must show the target month before a day can
        // be tapped.
        waitUntil { f.absenceList.isNotEmpty() && f.extraDayList.isNotEmpty() && f.binding.calendarView.findFirstVisibleMonth()?.yearMonth == month }

        tap(f, month.atDay(20)) // the day's list: both
        // An absence row holds a reason view and an extra-day row a status view, which tells the
        // two rows apart.
        waitUntil { rowWith(f, R.id.statusTextView) != null && rowWith(f, R.id.textViewReason) != null }
        assertEquals("Illness", rowWith(f, R.id.textViewReason)!!.findViewById<android.widget.TextView>(R.id.textViewReason).text.toString())
        com.teltetia.launch.tap(rowWith(f, R.id.textViewReason)!!.findViewById(R.id.deleteButton))
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        waitUntil { rowWith(f, R.id.textViewReason) == null }
        // The cancelled absence is removed from the server.
        assertEquals(null, slot(1301))

        com.teltetia.launch.tap(rowWith(f, R.id.statusTextView)!!.findViewById(R.id.deleteButton))
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        // The extra day is kept with status CANCELED, and its row shows "Cancelled".
        waitUntil { texts(rowWith(f, R.id.statusTextView)!!).contains("Cancelled") }
        assertEquals("CANCELED", slot(1302)!!["status"].asString)
    }

    /**
     * Reads a JSON array of numbers as a list of Ints; used for sharing school ids.
     */
    private fun JsonObject.ints(k: String) = getAsJsonArray(k).map { it.asInt }
}
