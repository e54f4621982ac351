/*
 * Drives the family-request screens of the manager area under Robolectric, signed in as a
 * director, against the stub server's JSON data. Each test builds an activity, acts on its views,
 * then reads `server.data` back through `request` and `type` to check what the screens sent. A
 * screen started by another is rebuilt from the Intent the first one recorded
 * (`nextStartedActivity`), so it gets the same extras it would get in the app. `waitFor` comes
 * before every read of loaded content, because lists and stored JSON change only after the calls'
 * answers are run.
 */
package com.teltetia.manager

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.teltetia.R
import com.teltetia.launch.tap
import com.teltetia.launch.tapAction
import com.teltetia.topics.pickHour
import com.teltetia.topics.slots
import com.teltetia.ui.activity.familyrequests.ui.CreateFamilyRequestActivity
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.familyrequests.ui.EditSlotsSettingsActivity
import com.teltetia.ui.activity.familyrequests.ui.FamilyRequestsActivity
import com.teltetia.ui.activity.familyrequests.ui.RequestsOpeningSlotsActivity
import com.teltetia.ui.activity.familyrequests.ui.RequestsSettingsActivity
import com.teltetia.ui.activity.familyrequests.ui.UpdateFamilyRequestActivity
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.Timepoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** The staff's family requests (school 1, seen by its director). */
@RunWith(RobolectricTestRunner::class)
class FamilyRequestsTest : ManagerAreaTest() {

    /**
     * Runs before every test. The three names are added to the stub data as enabled features
     * before login, so the screens have request types to show.
     */
    @Before
    fun director() = signIn("director@example.org", "Director1!", "visitation", "family_link", "conviviality")

    /**
     * Finds a stored request by id; `first` throws, failing the test, if no request has that id.
     * The object returned is the stored one itself, so reading it after a save shows the new
     * state, and writing to it changes the data under a screen.
     */
    private fun request(id: Int) = server.data.getAsJsonObject("familyRequests").getAsJsonArray("requests")
        .map { it.asJsonObject }.first { it["id"].asInt == id }

    /**
     * Same lookup for a request type of the settings, matched by its muid; the tests read its
     * disabled flag, durations and half-day strings from it.
     */
    private fun type(muid: String) = server.data.getAsJsonObject("familyRequests").getAsJsonObject("settings")
        .getAsJsonArray("types").map { it.asJsonObject }.first { it["muid"].asString == muid }

    /** Opens the list, taps a button of the pending request shown first, and opens the screen it starts. */
    private fun answer(button: Int): UpdateFamilyRequestActivity {
        // Only the list is built here; the update screen is built afterwards from the Intent the
        // click records.
        val list = Robolectric.buildActivity(FamilyRequestsActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.familyRequestsRecyclerView)
        // The accept and deny tests check request 3002 afterwards, so that is the pending request
        // shown in row 0.
        waitFor { rows.adapter!!.itemCount == 2 && list.viewModel.prosByModule.value != null } // the pros, handed to the next screen
        // The button is looked up inside row 0, so only the first request's accept or deny button
        // is clicked.
        rows.row(0).findViewById<View>(button).performClick()
        // `nextStartedActivity` takes the Intent the click started; building the update screen
        // from it keeps the extras the list put on it.
        return Robolectric.buildActivity(UpdateFamilyRequestActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    /**
     * Clicks the first row of the update screen's list whose `textView` matches the text exactly.
     * Each row is scrolled into view in turn by `row`, and `first` fails the test if no row
     * matches.
     */
    private fun UpdateFamilyRequestActivity.choose(text: String) {
        val choices = findViewById<RecyclerView>(R.id.recyclerView)
        (0 until choices.adapter!!.itemCount).map { choices.row(it) }
            .first { it.findViewById<TextView>(R.id.textView).text == text }.performClick()
    }

    @Test
    fun reviewFamilyRequestsByStatus() {
        // The list loads asynchronously, so its count is awaited before any row is read; reading
        // earlier would find an empty adapter.
        val activity = Robolectric.buildActivity(FamilyRequestsActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.familyRequestsRecyclerView)
        val tabs = activity.findViewById<TabLayout>(R.id.statusesTabLayout)
        waitFor { rows.adapter!!.itemCount == 2 }
        assertEquals("Video call", rows.row(0).findViewById<TextView>(R.id.commentTextView).text.toString()) // latest first
        assertEquals("Grandma's visit", rows.row(1).findViewById<TextView>(R.id.commentTextView).text.toString())

        // Tab 1 reloads the list for another status. Its one request shows the pro it is tagged on
        // and has no accept button.
        tabs.getTabAt(1)!!.select()
        waitFor { rows.adapter!!.itemCount == 1 }
        assertEquals(activity.getString(R.string.family_request_tagged_pro, "Sophie Bernard"),
            rows.row(0).findViewById<TextView>(R.id.taggedTextView).text.toString())
        assertEquals(View.GONE, rows.row(0).findViewById<View>(R.id.acceptButton).visibility)

        // Tab 2 has no request. The count is asserted only after the empty view appears, so it is
        // not read before the reload.
        tabs.getTabAt(2)!!.select()
        waitFor { activity.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(0, rows.adapter!!.itemCount)
    }

    @Test
    fun acceptARequestWithTheProInCharge() {
        // After accepting with a chosen pro, the stored status is 1, and `taggedOn` and
        // `acceptedBy` hold two different userIds, 2 and 3.
        val update = answer(R.id.acceptButton)
        update.choose("Sophie Bernard")
        update.findViewById<View>(R.id.updateButton).performClick()
        // `isFinishing` turns true once the screen closes after saving, so the stored request is
        // read only after that.
        waitFor { update.isFinishing }
        assertEquals(1, request(3002)["status"].asInt)
        assertEquals(2, request(3002)["taggedOn"].asJsonObject["userId"].asInt)
        assertEquals(3, request(3002)["acceptedBy"].asJsonObject["userId"].asInt)
    }

    @Test
    fun denyARequestWithAReason() {
        val update = answer(R.id.denyButton)
        update.findViewById<View>(R.id.updateButton).performClick() // no reason yet: nothing is sent
        // The button stays enabled and the status stays 0: the missing reason stopped the send.
        assertTrue(update.findViewById<View>(R.id.updateButton).isEnabled)
        assertEquals(0, request(3002)["status"].asInt)

        update.findViewById<TextView>(R.id.reasonEditText).text = "The room is booked"
        update.findViewById<View>(R.id.updateButton).performClick()
        waitFor { update.isFinishing }
        // Denying gives status 2, and the typed reason is stored as the request's comment.
        assertEquals(2, request(3002)["status"].asInt)
        assertEquals("The room is booked", request(3002)["comment"].asString)
    }

    @Test
    fun reassignARequest() {
        val list = Robolectric.buildActivity(FamilyRequestsActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.familyRequestsRecyclerView)
        waitFor { rows.adapter!!.itemCount == 2 } // the first tab's list, before the next one is asked for
        // Tab 1 holds request 3003, already tagged. Its tag button opens the update screen to pick
        // another pro.
        list.findViewById<TabLayout>(R.id.statusesTabLayout).getTabAt(1)!!.select()
        // This waits for the pros as `answer` does, since the screen started by the tag button
        // gets them too.
        waitFor { rows.adapter!!.itemCount == 1 && list.viewModel.prosByModule.value != null }
        rows.row(0).findViewById<View>(R.id.tagButton).performClick()
        val update = Robolectric.buildActivity(UpdateFamilyRequestActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        update.choose("Paul Durand")
        update.findViewById<View>(R.id.updateButton).performClick()
        waitFor { update.isFinishing }
        // Reassigning keeps status 1 and changes only `taggedOn`, here to userId 3.
        assertEquals(1, request(3003)["status"].asInt)
        assertEquals(3, request(3003)["taggedOn"].asJsonObject["userId"].asInt)
    }

    @Test
    fun createARequestForAFamily() {
        val list = Robolectric.buildActivity(FamilyRequestsActivity::class.java).setup().get()
        tapAction(list, R.id.create)
        val create = Robolectric.buildActivity(CreateFamilyRequestActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        fun menu(id: Int) = create.findViewById<AutoCompleteTextView>(id)
        waitFor { menu(R.id.requestTypeTextView).adapter != null }
        // Calling the listener directly with a position skips opening the dropdown; the parent and
        // view are passed as null.
        menu(R.id.requestTypeTextView).onItemClickListener.onItemClick(null, null, 1, 0) // visitation
        assertFalse(menu(R.id.dateTextView).isShown) // hidden with the rest until a requestor is chosen
        menu(R.id.requestorTextView).onItemClickListener.onItemClick(null, null, 0, 0) // Claire Martin, the school's one family
        // The target field is filled in as soon as the requestor is picked, before any choice of
        // its own.
        assertEquals("Emma Martin", menu(R.id.targetUserTextView).text.toString())
        menu(R.id.targetUserTextView).onItemClickListener.onItemClick(null, null, 1, 0) // Leo
        tap(create.findViewById(R.id.dateTextView))
        create.pickDate(LocalDate.of(2030, 3, 16)) // a Saturday: no slot
        // The disabled send button and the empty-slots text are awaited together, since the slots
        // are fetched after the date changes.
        waitFor { !create.findViewById<View>(R.id.sendButton).isEnabled && create.findViewById<View>(R.id.emptySlotsTextView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, create.findViewById<View>(R.id.emptySlotsTextView).visibility)

        tap(create.findViewById(R.id.dateTextView))
        create.pickDate(LocalDate.of(2030, 3, 12))
        val grid = create.findViewById<AdapterView<*>>(R.id.gridView)
        waitFor { "2030-03-12T17:30" in slots(grid) }
        menu(R.id.durationTextView).onItemClickListener.onItemClick(null, null, 2, 0) // 60 minutes
        // With 60 minutes, a start is offered only where a full hour fits: the 17:30 start offered
        // at the shorter duration disappears, while 17:00 stays.
        waitFor { "2030-03-12T17:00" in slots(grid) && "2030-03-12T17:30" !in slots(grid) }
        pickHour(grid, "15:00")
        // One tap on plus raises the participants number, which is stored as 2 at the end.
        tap(create.findViewById(R.id.plusTextView))
        create.findViewById<TextView>(R.id.commentEditText).text = "Grandparents"
        request(3001).addProperty("status", 1) // meanwhile Emma's visit at 15:00 is accepted: the slot is taken
        // The send is refused: the grid is reloaded without 15:00, and a toast gives the
        // not-available reason.
        tap(create.findViewById(R.id.sendButton))
        waitFor { "2030-03-12T16:00" in slots(grid) && "2030-03-12T15:00" !in slots(grid) }
        assertEquals(create.getString(R.string.family_request_reason_slot_not_available), ShadowToast.getTextOfLatestToast())
        // 15:30 is still free for a full hour, which ends at 16:30.
        pickHour(grid, "15:30")
        tap(create.findViewById(R.id.sendButton))
        waitFor { create.isFinishing }
        // `last()` is the new request, appended after the seeded ones.
        val stored = server.data.getAsJsonObject("familyRequests").getAsJsonArray("requests").last().asJsonObject
        // Times are stored in UTC with a Z suffix; the end is the start plus the 60 minutes
        // chosen.
        assertEquals(listOf("visitation", "Grandparents", "2030-03-12T15:30:00Z", "2030-03-12T16:30:00Z"),
            listOf("muid", "details", "startsAt", "endsAt").map { stored[it].asString })
        // `forUser` is the target picked in the menu, `author` is userId 1, and the participants
        // number is 2 after the plus tap.
        assertEquals(listOf(202, 1, 2), listOf(stored["forUser"].asJsonObject["userId"].asInt, stored["author"].asJsonObject["userId"].asInt, stored["participantsNumber"].asInt))
    }

    @Test
    fun configureTheSchoolsRequestSettings() {
        val list = Robolectric.buildActivity(FamilyRequestsActivity::class.java).setup().get()
        tapAction(list, R.id.settings) // in the overflow
        val activity = Robolectric.buildActivity(RequestsSettingsActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The morning opening time shown as 09:00 marks the settings as loaded.
        waitFor { activity.findViewById<TextView>(R.id.morningOpeningTimeButton).text == "09:00" }
        com.teltetia.launch.settle() // the screen loads twice: a late answer sets the switch back and saves it
        // Conviviality starts off; tapping the switch saves the type with its disabled flag
        // cleared.
        assertEquals(false, activity.findViewById<android.widget.CompoundButton>(R.id.convivialitySwitch).isChecked)
        tap(activity.findViewById(R.id.convivialitySwitch))
        waitFor { !type("conviviality")["disabled"].asBoolean }

        tap(activity.findViewById(R.id.morningOpeningTimeButton))
        // The time picker is a dialog fragment tagged `timePickerDialog`, and its view exists only
        // after the looper runs, hence the wait.
        waitFor { activity.supportFragmentManager.findFragmentByTag("timePickerDialog")?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("timePickerDialog")!!.requireView()
        // The picker library's view ids are not in this app's R, so they are found by name through
        // resources.
        fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)
        picker.findViewById<RadialPickerLayout>(id("mdtp_time_picker")).setTime(Timepoint(8, 30))
        tap(picker.findViewById(id("mdtp_ok")))
        val settings = server.data.getAsJsonObject("familyRequests").getAsJsonObject("settings")
        // Setting the radial layout to 8:30 and tapping OK saves "08:30" in the settings, and the
        // button then shows the same text.
        waitFor { settings["morningOpeningTime"].asString == "08:30" }
        assertEquals("08:30", activity.findViewById<TextView>(R.id.morningOpeningTimeButton).text.toString())

        tap(activity.findViewById(R.id.visitationSlotsButton))
        val slots = shadowOf(activity).nextStartedActivity
        assertEquals(RequestsOpeningSlotsActivity::class.java.name, slots.component!!.className)
        // The slots button starts `RequestsOpeningSlotsActivity` with the type's stored
        // `morningsEnabled` string as an extra.
        assertEquals(type("visitation")["morningsEnabled"].asString, slots.getStringExtra("morningsEnabled"))

        tap(activity.findViewById(R.id.editVisitationSlotsButton))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(EditSlotsSettingsActivity::class.java.name, started.component!!.className)
        // The edit button passes `FeatureUid.Visitation.value` as `featureUid` to
        // `EditSlotsSettingsActivity`.
        assertEquals(FeatureUid.Visitation.value, started.getStringExtra("featureUid"))
    }

    @Test
    fun editAFeaturesSlotDurations() {
        // The type settings are fetched through the API client and passed as the screen's
        // `featureSettings` extra.
        val settings = global.apiClient.getSchoolSettings(1).execute().body()!!.types.first { it.muid == "visitation" }
        val activity = Robolectric.buildActivity(EditSlotsSettingsActivity::class.java,
            Intent().putExtra("featureUid", "visitation").putExtra("featureSettings", settings)).setup().get()
        val max = activity.findViewById<AutoCompleteTextView>(R.id.maxDurationTextView)
        // The index of the last choice is the adapter count minus one.
        val last = max.adapter.count - 1
        max.onItemClickListener.onItemClick(null, null, last, 0) // the longest duration offered
        activity.findViewById<View>(R.id.saveButton).performClick()
        waitFor { activity.isFinishing }
        // Only the maximum changes: `maxDuration` rises above 60, while the slot duration stays
        // 30.
        assertTrue(type("visitation")["maxDuration"].asInt > 60)
        assertEquals(30, type("visitation")["duration"].asInt)
    }

    @Test
    fun chooseTheHalfDaysAFeatureIsOpen() {
        // The star arrives as morningsEnabled. The first tap stores it as seven letters: tapping
        // row 1's morning gives EDEEEEE, with only the second letter turned to D.
        val activity = Robolectric.buildActivity(RequestsOpeningSlotsActivity::class.java, Intent()
            .putExtra("morningsEnabled", "*").putExtra("afternoonsEnabled", "EEEEEDD").putExtra("featureUid", "visitation")).setup().get()
        val days = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // One row per letter, seven in all.
        waitFor { days.adapter!!.itemCount == 7 }
        days.row(1).findViewById<View>(R.id.morningButton).performClick() // Tuesday morning off
        waitFor { type("visitation")["morningsEnabled"].asString != "*" }
        assertEquals("EDEEEEE", type("visitation")["morningsEnabled"].asString)
        days.row(5).findViewById<View>(R.id.afternoonButton).performClick() // Saturday afternoon on
        // Row 5's afternoon tap turns EEEEEDD into EEEEEED: only the sixth letter changes, from D
        // to E.
        waitFor { type("visitation")["afternoonsEnabled"].asString == "EEEEEED" }
        assertEquals("EEEEEED", type("visitation")["afternoonsEnabled"].asString)
    }
}
