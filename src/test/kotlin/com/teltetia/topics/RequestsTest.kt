/*
 * Tests the guardian's postal cards tab against the stub server, from the list of requests to each
 * booking screen it opens. Each test first calls relativeTab, which turns the family features on
 * before logging in and sets main, since startFromPopup and returnResult both need main. A booking
 * test opens a screen from the tab's add popup, fills and sends it, and passes its result back to
 * the tab by hand. It then checks the JSON the server stored and the number of requests the tab
 * lists. The settings and requests getters re-read the server's data on each access, so they see
 * what the app changed through the server.
 */
package com.teltetia.topics

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.launch.open
import com.teltetia.launch.tap
import com.teltetia.manager.pickDate
import com.teltetia.ui.activity.conciergerie.ConvivialityActivity
import com.teltetia.ui.activity.conciergerie.MealActivity
import com.teltetia.ui.activity.conciergerie.PrestationActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.relative.RelativeFragment
import com.teltetia.ui.activity.visitation.AppointmentActivity
import com.teltetia.ui.adapter.GridHour
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The "postal cards" tab and its requests. */
@RunWith(RobolectricTestRunner::class)
class RequestsTest : TopicsTest() {

    /**
     * Set only by relativeTab, so each test must call relativeTab before startFromPopup,
     * returnResult or any use of main.
     */
    private lateinit var main: MainActivity

    /** The guardian's postal cards tab, with the school's family features on (durations as the school's settings give them). */
    private fun relativeTab(): View {
        // The features go into the server's data before the login, so the app's first fetch
        // already sees the postal cards and request types.
        server.familyFeaturesOn()
        main = mainAs("guardian@example.org", "Guardian1!")
        tap(main.findViewById(R.id.postalCards))
        // currentFragment is static and mainAs resets it to null, so this waits until the relative
        // fragment is current and has a view.
        waitUntil { (MainActivity.currentFragment as? RelativeFragment)?.view != null }
        return MainActivity.currentFragment!!.requireView()
    }

    /**
     * A getter, not a stored value: each read walks the server's live JSON, so a change made here
     * (as in bookTheConvivialitySpace) changes what the server answers.
     */
    private val settings get() = server.data.getAsJsonObject("familyRequests").getAsJsonObject("settings")
    private val requests get() = server.data.getAsJsonObject("familyRequests").getAsJsonArray("requests").map { it.asJsonObject }
    /**
     * first throws when no request has this id.
     */
    private fun request(id: Int) = requests.first { it["id"].asInt == id }

    /** The requests tab, once it lists n requests. */
    private fun demandsShown(n: Int) {
        val list = MainActivity.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.demandsRecyclerView)
        // isShown also requires the requests tab to be the visible one, not only that its adapter
        // holds n items.
        waitUntil { list.isShown && list.adapter!!.itemCount == n }
    }

    /**
     * Reads the text of the dialog shown last; the tests call it after returnResult, once the tab
     * has answered the screen's result with that dialog.
     */
    private fun confirmation() = (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(R.id.descriptionTextView).text.toString()

    @Test
    fun postalCards() {
        val view = relativeTab()
        val list = view.findViewById<RecyclerView>(R.id.postalCardsRecyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun myRequestsAndCancelOne() {
        val view = relativeTab()
        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        // The tabs arrive asynchronously; index 1 is the requests tab.
        waitUntil { tabs.tabCount == 2 }
        tap(tabs.getTabAt(1)!!.view)
        val list = view.findViewById<RecyclerView>(R.id.demandsRecyclerView)
        // Emma's: the visit and the conviviality tea
        waitUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        // Waiting on childCount as well guarantees row 1 is laid out, so getChildAt(1) is not
        // null.
        tap(list.getChildAt(1).findViewById(R.id.menu))
        // the popup's "cancel the request", then the confirmation
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.tv_delete))
        // The positive button confirms the cancellation that the popup asked for.
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        // The server's stored request 3001 changes status; 3 is the value this test expects after
        // a cancel.
        waitUntil { request(3001)["status"].asInt == 3 }
        waitUntil { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun bookAVisit() {
        relativeTab()
        // The intent the tab started for a result; open builds the booking screen from it, and
        // returnResult needs the same intent.
        val started = startFromPopup(main, R.id.visitationCardView)
        val visit = open<AppointmentActivity>(started)
        tap(visit.findViewById(R.id.dateLayout))
        visit.pickDate(LocalDate.of(2030, 3, 12)) // the day of Emma's pending visit at 15:00 (3001)
        val grid = visit.findViewById<AdapterView<*>>(R.id.grid)
        // Slots are loaded for the picked day; 17:30 is offered with the duration the screen
        // starts with.
        waitUntil { "2030-03-12T17:30" in slots(grid) }
        // Calls the duration listener directly with position 1, passing null for the parent and
        // the view, instead of opening the dropdown.
        visit.findViewById<AutoCompleteTextView>(R.id.durationTextView).onItemClickListener.onItemClick(null, null, 1, 0) // 60 minutes
        // A longer visit moves the latest offered start earlier: with 60 minutes, 17:00 is offered
        // and 17:30 is not.
        waitUntil { "2030-03-12T17:00" in slots(grid) && "2030-03-12T17:30" !in slots(grid) }
        // 15:00 is still offered because the visit already booked then is only pending.
        pickHour(grid, "15:00")
        tap(visit.findViewById(R.id.plusTextView))
        // The counter goes from 1 to 2 on the first tap; the second tap is refused with the toast
        // checked below, so 2 is sent (see participantsNumber).
        tap(visit.findViewById(R.id.plusTextView)) // two people at most
        assertEquals(visit.getString(R.string.covid_error_reservation), ShadowToast.getTextOfLatestToast())

        // meanwhile the director accepts Emma's visit: 15:00 is taken
        callAs("director@example.org", "Director1!", "PUT", "api/apizz/v2/slot-request/3001", JsonObject().apply { addProperty("status", 1); addProperty("taggedPro", 2) })
        // Sent after the director's acceptance, so the server refuses 15:00; the app shows the
        // toast and reloads the slots.
        tap(visit.findViewById(R.id.sendButton))
        waitUntil { ShadowToast.getTextOfLatestToast() == visit.getString(R.string.family_request_reason_slot_not_available) }
        // The reloaded grid no longer offers 15:00, which proves that the refusal refreshed it.
        waitUntil { "2030-03-12T16:00" in slots(grid) && "2030-03-12T15:00" !in slots(grid) }
        pickHour(grid, "15:30")
        tap(visit.findViewById(R.id.sendButton))
        returnResult(main, visit, started)
        // The server appends each new request, so last() is the one just sent: 15:30 plus the 60
        // minutes chosen above gives the end time of 16:30.
        with(requests.last()) {
            assertEquals(listOf("visitation", "2030-03-12T15:30:00Z", "2030-03-12T16:30:00Z"), listOf(this["muid"].asString, this["startsAt"].asString, this["endsAt"].asString))
            assertEquals(listOf(201, 2), listOf(this["forUser"].asJsonObject["userId"].asInt, this["participantsNumber"].asInt))
        }
        // Two requests were seeded and one was added, so the list shows 3.
        demandsShown(3)
    }

    @Test
    fun bookAFamilyLinkSlot() {
        relativeTab()
        val started = startFromPopup(main, R.id.familyLinkCardView)
        val booking = open<AppointmentActivity>(started)
        assertEquals(booking.getString(R.string.book_family_link), booking.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.GONE, booking.findViewById<View>(R.id.nbparticipant).visibility)
        // isShown is false for all three views of the participants counter.
        assertEquals(listOf(false, false, false), listOf(R.id.lessTextView, R.id.number, R.id.plusTextView).map { booking.findViewById<View>(it).isShown }) // no participants counter
        tap(booking.findViewById(R.id.dateLayout))
        booking.pickDate(LocalDate.of(2030, 3, 13))
        val grid = booking.findViewById<AdapterView<*>>(R.id.grid)
        waitUntil { "2030-03-13T09:00" in slots(grid) }
        pickHour(grid, "09:00")
        booking.findViewById<TextView>(R.id.commentEditText).text = "A call with grandpa"
        tap(booking.findViewById(R.id.sendButton))
        returnResult(main, booking, started)
        with(requests.last()) {
            assertEquals(listOf("family_link", "A call with grandpa", "2030-03-13T09:00:00Z"), listOf(this["muid"].asString, this["details"].asString, this["startsAt"].asString))
        }
        demandsShown(3)
    }

    @Test
    fun bookTheConvivialitySpace() {
        // The seeded settings disable conviviality; it is enabled here, before relativeTab, so
        // that the tab's first load offers that card.
        settings.getAsJsonArray("types").map { it.asJsonObject }.first { it["muid"].asString == "conviviality" }.addProperty("disabled", false)
        relativeTab()
        val started = startFromPopup(main, R.id.convivialityCardView)
        val booking = open<ConvivialityActivity>(started)
        tap(booking.findViewById(R.id.dateLayout))
        // This screen uses the platform's DatePickerDialog rather than the picker that pickDate
        // drives.
        pickAndroidDate(LocalDate.of(2030, 3, 13))
        val grid = booking.findViewById<AdapterView<*>>(R.id.grid)
        waitUntil { "2030-03-13T14:00" in slots(grid) }
        pickHour(grid, "14:00")
        tap(booking.findViewById(R.id.sendButton))
        returnResult(main, booking, started)
        assertEquals(booking.getString(R.string.reservation_book_confirm), confirmation())
        with(requests.last()) { // for the current child, at her school
            assertEquals(listOf("conviviality", "2030-03-13T14:00:00Z", "2030-03-13T15:00:00Z"), listOf(this["muid"].asString, this["startsAt"].asString, this["endsAt"].asString))
            // 201 is the current child and 1 her structure, as the comment on the with block says.
            assertEquals(listOf(201, 1), listOf(this["forUser"].asJsonObject["userId"].asInt, this["structureId"].asInt))
        }
        demandsShown(3)
    }

    @Test
    fun orderAMealAndRequestAWellnessService() {
        // Both features are added before relativeTab logs in, so the popup offers the meal and
        // service cards.
        server.data.getAsJsonObject("features").add("meal", JsonObject().apply { addProperty("enabled", true) })
        server.data.getAsJsonObject("features").add("prestation_welfare", com.google.gson.JsonParser.parseString(
            """{"enabled": true, "params": {"prestations": [{"name": "Massage", "type": "massage"}]}}"""))
        relativeTab()
        var started = startFromPopup(main, R.id.mealCardView)
        val meal = open<MealActivity>(started)
        meal.findViewById<TextView>(R.id.nbPersonsEditText).text = "3"
        meal.findViewById<View>(R.id.dateButton).performClick()
        pickAndroidDate(LocalDate.of(2030, 3, 13))
        meal.findViewById<RadioButton>(R.id.dinnerRadioButton).isChecked = true
        meal.findViewById<TextView>(R.id.phoneTextInputEditText).text = "0612345678"
        meal.findViewById<View>(R.id.sendButton).performClick()
        returnResult(main, meal, started)
        assertEquals(meal.getString(R.string.meal_confirmation_mail), confirmation())
        with(server.data.getAsJsonArray("meals").single().asJsonObject) {
            // Numbers are read with asString too, so 3 and 201 compare as "3" and "201".
            assertEquals(listOf("3", "2030-03-13", "dinner", "201"), listOf("nbPersons", "date", "mealType", "childId").map { this[it].asString })
        }

        started = startFromPopup(main, R.id.prestationCardView)
        val service = open<PrestationActivity>(started)
        // The screen loads its data first, and the date button is used only once its progress view
        // is gone.
        waitUntil { service.findViewById<View>(R.id.progressSending).visibility == View.GONE }
        // TemporalAdjusters.next never returns today, so this is the first Monday strictly after
        // today.
        val monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY))
        service.findViewById<View>(R.id.dateButton).performClick()
        waitUntil { service.supportFragmentManager.findFragmentByTag("DatePickerDialog") != null }
        (service.supportFragmentManager.findFragmentByTag("DatePickerDialog") as com.wdullaer.materialdatetimepicker.date.DatePickerDialog).run {
            // The picker counts months from 0, so March (monthValue 3) is passed as 2.
            onDayOfMonthSelected(monday.year, monday.monthValue - 1, monday.dayOfMonth)
            // The OK button's id belongs to the picker library's resources, so it is looked up by
            // name in the app's merged resources.
            requireView().findViewById<View>(service.resources.getIdentifier("mdtp_ok", "id", service.packageName)).performClick()
        }
        service.findViewById<View>(R.id.timeButton).performClick() // the picker opens at the opening time, 07:30
        waitUntil { service.supportFragmentManager.findFragmentByTag("timePickerDialog") != null }
        (service.supportFragmentManager.findFragmentByTag("timePickerDialog") as androidx.fragment.app.DialogFragment)
            .requireView().findViewById<View>(service.resources.getIdentifier("mdtp_ok", "id", service.packageName)).performClick()
        service.findViewById<TextView>(R.id.phoneTextInputEditText).text = "0612345678"
        service.findViewById<View>(R.id.sendButton).performClick()
        returnResult(main, service, started)
        assertEquals(service.getString(R.string.prestation_book_confirm), confirmation())
        with(server.data.getAsJsonArray("prestations").single().asJsonObject) {
            assertEquals("Massage", this["prestationName"].asString)
            // startsWith ignores whatever follows the minutes in the stored date, such as seconds
            // or a zone.
            assertTrue(this["date"].asString.startsWith("${monday}T07:30"))
        }
    }
}

/** The slot starts a grid of hours (GridHour) shows, to the minute. */
/** Picks [date] in the platform's date picker shown last, then taps its OK. */
fun pickAndroidDate(date: LocalDate) {
    (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(date.year, date.monthValue - 1, date.dayOfMonth); tap(getButton(DialogInterface.BUTTON_POSITIVE)) }
    waitUntil { true } // the dialog's button answers through the main looper
}

/**
 * take(16) keeps "yyyy-MM-ddTHH:mm" and drops the seconds and zone of each start, so the tests can
 * compare against minute-level strings.
 */
fun slots(grid: AdapterView<*>) = (grid.adapter as GridHour).hours.map { it.take(16) }

/** Taps the cell of a grid of hours that shows this hour, once the grid shows it. */
fun pickHour(grid: AdapterView<*>, hour: String) {
    var cell: View? = null
    // Only laid-out children are searched, and the text must equal the hour exactly, such as
    // "15:00"; the loop retries until a matching cell is on screen.
    waitUntil { cell = (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.hour).text == hour }; cell != null }
    // The tap goes to the cell's back view, not to the cell itself.
    tap(cell!!.findViewById(R.id.back))
}

/** The postal cards tab's family features on: postal cards and each request type, with the durations of the school's settings. */
fun com.teltetia.stubserver.StubServer.familyFeaturesOn() {
    data.getAsJsonObject("features").add("postalcard", JsonObject().apply { addProperty("enabled", true) })
    // Each request type in the settings becomes an enabled feature named by its muid, whether or
    // not that type is marked disabled.
    data.getAsJsonObject("familyRequests").getAsJsonObject("settings").getAsJsonArray("types").map { it.asJsonObject }.forEach { t ->
        data.getAsJsonObject("features").add(t["muid"].asString, JsonObject().apply {
            // A key the type lacks gives null, which Gson's add stores as JSON null rather than
            // leaving it out.
            addProperty("enabled", true); add("params", JsonObject().apply { listOf("duration", "durationStep", "maxDuration").forEach { add(it, t[it]) } })
        })
    }
}

/** Taps the postal cards tab's add button, then a card of its popup: what the tab starts for a result. */
fun startFromPopup(main: MainActivity, card: Int): Intent {
    // The add button opens a popup of cards; the card's id then picks which screen is started.
    tap(main.findViewById(R.id.communAction))
    tap(shadowOf(main.application).latestPopupWindow.contentView.findViewById(card))
    var started: ShadowActivity.IntentForResult? = null
    // nextStartedActivityForResult removes each start it returns, so each call of this helper gets
    // its own screen's intent.
    waitUntil { shadowOf(main).nextStartedActivityForResult.also { started = it } != null }
    return started!!.intent
}

/** The screen ends with RESULT_OK and its result goes back to the tab that started it. */
fun returnResult(main: MainActivity, screen: Activity, started: Intent) {
    // The screen finishes asynchronously after its send, so this waits for it.
    waitUntil { screen.isFinishing }
    assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    // Robolectric does not pass a finished screen's result back on its own; receiveResult matches
    // it to the request through the started intent.
    shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).resultIntent)
}
