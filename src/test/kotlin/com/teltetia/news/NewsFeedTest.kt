/*
 * Drives the app's news feed under Robolectric against the stub server, one user journey per test.
 * Each test seeds or edits the stub server's JSON data, logs in through mainAs, and waits on the
 * feed's RecyclerView with waitRows or waitFor. It then acts through rows, popups, date pickers
 * and dialogs, and checks the stub server's data, shared preferences, static fields or the next
 * started Intent. The base class resets the static state of NewsFeedFragment and NewsFeedAdapter
 * before each test, so a test that sets a flag such as rateLater or allStructuresNews does it
 * after that reset and before or during its run.
 */
package com.teltetia.news

import android.content.ClipboardManager
import android.os.Looper
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.launch.nextStarted
import com.teltetia.launch.texts
import com.teltetia.launch.settle
import com.teltetia.launch.tap
import com.teltetia.ui.activity.album.PhotosGridActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.post.NewPostActivity
import com.teltetia.ui.activity.topics.TopicsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone
import com.google.android.material.R as MR

/** The news feed. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest : NewsTestBase() {

    /**
     * Reads the stub server's live posts array on each call, so it reflects changes made by the
     * app's requests; first throws NoSuchElementException when no post has that id.
     */
    private fun post(id: Int): JsonObject = server.data.getAsJsonArray("posts").map { it.asJsonObject }.first { it["id"].asInt == id }


    /** Opens the ⋮ menu of a row and taps one of its entries. */
    private fun menu(row: View, entry: Int) {
        // The popup exists only after the ⋮ button is tapped, so the entry is looked up after this
        // tap in the window shown last.
        tap(row.findViewById(R.id.menuButton))
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(entry))
    }

    @Test
    fun readTheFeed() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        val list = feed(main)
        // The guardian's seeded feed is seven rows, and the later checks in this test index into
        // that list.
        waitRows(list, 7)
        val rows = rows(list)
        assertTrue(rows[0].contains("Emma took her first steps today!"))
        // The director's scheduled post is absent from the guardian's feed even though it exists
        // in the server data.
        assertTrue(rows.none { "The school closes for the winter holidays." in it }) // the director's scheduled post
        // the first page is kept for the next start
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("newsSaved1", "")!!.contains("Emma took her first steps"))

        // hidden posts and blocked authors are left out at the next load
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putStringSet("postsBlocked", setOf("301")).putStringSet("usersBlocked", setOf("2")).commit()
        (MainActivity.currentFragment as NewsFeedFragment).onRefresh()
        // With post 301 hidden and author 2 blocked, the refresh leaves three rows; the
        // preferences are committed before onRefresh so the next load reads them.
        waitRows(list, 3)
        // Maps each row to the first of the three titles it contains, so this throws if any
        // remaining row lacks them all; the list equality also fixes their order.
        assertEquals(listOf("Autumn party", "Menus", "Registration forms"), rows(list).map { it.first { t -> t in listOf("Autumn party", "Menus", "Registration forms") } })
    }

    @Test
    fun aTeachersSectionFeedAndTheEmptyView() {
        // Gives the teacher's stub account an empty twoFactorMethods array before logging in.
        server.account("teacher@example.org").add("twoFactorMethods", com.google.gson.JsonArray())
        val main = mainAs("teacher@example.org", "Teacher1!")
        val list = feed(main)
        // No exact count here: it waits for the load to finish with at least one row.
        waitFor { !NewsFeedFragment.isloading && list.adapter!!.itemCount > 0 }
        assertTrue(rows(list).any { "Today the Babies painted with their hands." in it }) // their section's
        // nothing left to read: the empty view
        server.data.add("posts", com.google.gson.JsonArray())
        (MainActivity.currentFragment as NewsFeedFragment).onRefresh()
        waitFor { main.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun readMorePages() {
        val posts = server.data.getAsJsonArray("posts")
        (1..5).forEach { i -> posts.add(post(303).deepCopy().apply { addProperty("id", 900 + i); getAsJsonObject("reference").addProperty("id", 900 + i) }) }
        val main = mainAs("guardian@example.org", "Guardian1!")
        val list = feed(main)
        // The first page holds at least ten rows, so some posts are still left for the next page.
        waitFor { list.adapter!!.itemCount >= 10 }
        // Scrolling to the last row is what asks the adapter for page 1.
        row(list, list.adapter!!.itemCount - 1) // the list's end: page 1
        waitRows(list, 12)
        // pull to refresh: page 0 again, and the next scroll asks page 1, not 2
        (MainActivity.currentFragment as NewsFeedFragment).onRefresh()
        // clear and isloading both false mean the refreshed page 0 has replaced the list and no
        // request is in flight.
        waitFor { !NewsFeedFragment.clear && !NewsFeedFragment.isloading }
        // Scrolls back to the top first, so the scroll to the end below is a real move that
        // triggers the next page.
        row(list, 0)
        row(list, list.adapter!!.itemCount - 1)
        waitRows(list, 12)
        // currentPage is 1 rather than 2, so the refresh reset the page counter before the next
        // page was requested.
        assertEquals(1, NewsFeedAdapter.currentPage)
    }

    @Test
    fun filterTheFeed() {
        // The JVM default time zone is global, so it is saved here and restored in finally for the
        // tests that follow.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")) // west of UTC: the picked day must stay the day sent
        try {
            val main = mainAs("director@example.org", "Director1!")
            val list = feed(main)
            waitRows(list, 8)
            // The filter button lives in the fragment's own toolbar, which later sections of the
            // test reuse after the list reloads.
            val toolbar = (MainActivity.currentFragment as NewsFeedFragment).requireView().findViewById<Toolbar>(R.id.toolbar)
            tap(toolbar.findViewById(R.id.filter))
            val popup = shadowOf(app).latestPopupWindow.contentView
            // publications only, from 6 September 2024 (typed in the date picker)
            listOf(R.id.documentsSwitch, R.id.albumsSwitch, R.id.pollsSwitch).forEach { popup.findViewById<View>(it).performClick() }
            popup.findViewById<View>(R.id.dateStartButton).performClick()
            // Lets the date picker's DialogFragment commit, so findFragmentByTag can find it on
            // the next line.
            shadowOf(Looper.getMainLooper()).idle()
            val picker = (main.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DialogFragment).requireDialog()
            // Switches the Material date picker from the calendar to text input, so the date can
            // be typed rather than tapped.
            picker.findViewById<View>(MR.id.mtrl_picker_header_toggle).performClick()
            // The typed "9/6/24" is read as month/day/year, as the label checked on the next line
            // shows.
            picker.findViewById<TextInputLayout>(MR.id.mtrl_picker_text_input_date).editText!!.setText("9/6/24")
            picker.findViewById<View>(MR.id.confirm_button).performClick()
            // The start button's label shows the picked day itself, not the day before, even with
            // the zone set west of UTC.
            assertEquals("06 Sep 2024", popup.findViewById<TextView>(R.id.dateStartButton).text.toString())
            popup.findViewById<View>(R.id.dateEndButton).performClick() // to 7 September: its posts are kept
            // Same steps as the start date: let the dialog commit, switch to text input, type,
            // confirm.
            shadowOf(Looper.getMainLooper()).idle()
            val end = (main.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DialogFragment).requireDialog()
            end.findViewById<View>(MR.id.mtrl_picker_header_toggle).performClick()
            end.findViewById<TextInputLayout>(MR.id.mtrl_picker_text_input_date).editText!!.setText("9/7/24")
            end.findViewById<View>(MR.id.confirm_button).performClick()
            tap(popup.findViewById(R.id.validateButton))
            waitRows(list, 2) // the server's answer to newsTypes[]=post, startDate=2024-09-06, endDate=2024-09-07
            // Both kept posts are publications within 6 to 7 September; row 0 is the scheduled
            // one, row 1 Emma's.
            assertTrue("The school closes for the winter holidays." in rows(list)[0] && "Emma took her first steps today!" in rows(list)[1])

            // programmed news only: the director's scheduled post
            tap(toolbar.findViewById(R.id.filter))
            // This section turns the programmed news switch on; validating reloads with only the
            // director's scheduled post.
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.programmedNewsSwitch).performClick()
            tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.validateButton))
            waitRows(list, 1)
            assertTrue("The school closes for the winter holidays." in rows(list)[0])

            // "delete filters" puts every filter back, all structures too (as a pro of several schools had set it)
            NewsFeedFragment.allStructuresNews = true
            tap(toolbar.findViewById(R.id.filter))
            // Reopening the popup shows the programmed switch still checked, so the popup is built
            // from the stored filter state.
            assertTrue(shadowOf(app).latestPopupWindow.contentView.findViewById<android.widget.CompoundButton>(R.id.programmedNewsSwitch).isChecked)
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.deleteFiltersButton).performClick()
            // Eight rows is the director's unfiltered feed, the same count as at the start of the
            // test.
            waitRows(list, 8)
            assertFalse(NewsFeedFragment.allStructuresNews)
        } finally {
            // Runs even when an assertion above fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun reactToAPublication() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        val list = feed(main)
        waitRows(list, 7)
        // Row 1 of the guardian's feed is post 302.
        val row = row(list, 1) // "Today the Babies painted..."
        row.findViewById<View>(R.id.heartSparkButton).performClick()
        // Waits until the stub server's TYPE1 list for post 302 holds user id 1, i.e. the click
        // reached the server.
        waitFor { post(302)["reactions"].asJsonObject["reactionKeyTypeValueUserId"].asJsonObject["TYPE1"].asJsonArray.contains(com.google.gson.JsonPrimitive(1)) }
        // A second click on the same button removes the reaction, which empties TYPE1 on the
        // server.
        row.findViewById<View>(R.id.heartSparkButton).performClick()
        waitFor { post(302)["reactions"].asJsonObject["reactionKeyTypeValueUserId"].asJsonObject["TYPE1"].asJsonArray.isEmpty }
    }

    @Test
    fun reactAsAPro() {
        val main = mainAs("director@example.org", "Director1!")
        val list = feed(main)
        waitFor { rows(list).any { "Today the Babies painted with their hands." in it } }
        // The row is looked up by text rather than by index, since the director's feed order
        // differs from the guardian's.
        val button = row(list, rows(list).indexOfFirst { "Today the Babies painted with their hands." in it }).findViewById<android.widget.ImageView>(R.id.reactButton)
        // Opens the reaction popup and picks its second choice; both steps are repeated for each
        // like.
        fun like() {
            tap(button)
            shadowOf(app).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.linearLayout).getChildAt(1).performClick() // heart, like, ...
        }
        // A lambda rather than a value, so each waitFor re-reads post 302 from the server.
        val lists = { post(302)["reactions"].asJsonObject["reactionKeyTypeValueUserId"].asJsonObject }
        like()
        // The second choice is stored under TYPE2 with user id 3.
        waitFor { lists()["TYPE2"].asJsonArray.contains(com.google.gson.JsonPrimitive(3)) }
        like() // the same again takes it off
        // Picking the same reaction again leaves every reaction list of post 302 empty, not only
        // TYPE2.
        waitFor { lists().entrySet().all { it.value.asJsonArray.isEmpty } }
        // With no reaction left, the button's image is the reaction_heart drawable.
        assertEquals(R.drawable.reaction_heart, shadowOf(button.drawable).createdFromResId)
    }

    @Test
    fun seeWhoViewed() {
        val main = mainAs("director@example.org", "Director1!")
        val list = feed(main)
        waitFor { rows(list).any { "Welcome to the new school year!" in it } }
        val row = row(list, rows(list).indexOfFirst { "Welcome to the new school year!" in it })
        // Tapping the views area opens a dialog rather than an activity, so the test waits for a
        // showing dialog.
        tap(row.findViewById(R.id.viewlayout))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val viewers = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler)
        // Two users appear in the dialog's list of viewers of post 301.
        waitFor { viewers.adapter?.itemCount == 2 }
    }

    @Test
    fun viewAPublicationsPhotos() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        val list = feed(main)
        waitRows(list, 7)
        val row = row(list, rows(list).indexOfFirst { "Autumn party" in it })
        (row.findViewById<LinearLayout>(R.id.imagesLayout).getChildAt(0)).performClick()
        assertEquals(PhotosGridActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun copyHideAndReport() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        val list = feed(main)
        waitRows(list, 7)
        val row = row(list, 1)
        // A long press on the text copies it to the system clipboard; the clip's first item
        // carries the plain post text.
        row.findViewById<View>(R.id.contentTextView).performLongClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Today the Babies painted with their hands.", clip.getItemAt(0).text.toString())

        menu(row, R.id.hidePostTextView)
        // Hiding first asks for confirmation with the hide_text message.
        assertEquals(app.getString(R.string.hide_text), ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        confirm()
        // The hidden id is stored as the string "302" in postsBlocked, the same set readTheFeed
        // edits by hand.
        assertEquals(setOf("302"), PreferenceManager.getDefaultSharedPreferences(app).getStringSet("postsBlocked", null))

        menu(row, R.id.reportPostTextView)
        confirm()
        // The started Intent wraps the mail Intent in EXTRA_INTENT, so the mail itself is read
        // from that extra.
        val mail = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The report mail's body carries the post id for the recipient.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("News ID : 302"))
    }

    @Test
    fun deleteAPublication() {
        val main = mainAs("director@example.org", "Director1!")
        val list = feed(main)
        waitFor { rows(list).any { "Welcome to the new school year!" in it } }
        // The count is taken before deleting, so each removal can be checked as a drop of one.
        val count = list.adapter!!.itemCount
        menu(row(list, rows(list).indexOfFirst { "Welcome to the new school year!" in it }), R.id.deleteTextView)
        confirm()
        waitFor { list.adapter!!.itemCount == count - 1 }
        // The row leaving the list goes with the post leaving the stub server's data.
        assertTrue(server.data.getAsJsonArray("posts").none { it.asJsonObject["id"].asInt == 301 })
        assertTrue(rows(list).none { "Welcome to the new school year!" in it })
        // a poll nobody answered yet may still be edited; deleted, its row goes too
        val poll = row(list, rows(list).indexOfFirst { "Which day for the picnic?" in it })
        tap(poll.findViewById(R.id.menuButton))
        // The modify entry shows for this poll, since nobody has answered it yet.
        assertEquals(View.VISIBLE, shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.modifyTextView).visibility)
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.deleteTextView))
        confirm()
        // The poll's deletion removes a second row: two fewer than at the start.
        waitFor { list.adapter!!.itemCount == count - 2 }
        assertTrue(rows(list).none { "Which day for the picnic?" in it })
    }

    @Test
    fun deleteWhileOffline() {
        val main = mainAs("director@example.org", "Director1!")
        val list = feed(main)
        // Also waits for the load to end, so no reload replaces the list while the delete dialog
        // is up.
        waitFor { rows(list).any { "Welcome to the new school year!" in it } && !NewsFeedFragment.isloading }
        menu(row(list, rows(list).indexOfFirst { "Welcome to the new school year!" in it }), R.id.deleteTextView)
        // Uses launch's waitFor: the base class's waitFor sets isCONNECTED back to true on each
        // loop, which would undo the offline state set next.
        com.teltetia.launch.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Set offline before the confirm click, so the deletion takes the offline path.
        global.isCONNECTED = false
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // offline: the deletion is kept on the phone, and the post leaves the list
        com.teltetia.launch.waitFor { kotlinx.coroutines.runBlocking { com.teltetia.ui.activity.newsfeed.OfflinePublicationStore(app).getPostDtoToDelete()!!.size } == 1 }
        // The post is still on the server, so nothing was sent while offline.
        assertTrue(server.data.getAsJsonArray("posts").any { it.asJsonObject["id"].asInt == 301 })
        // back online, the feed's refresh sends it
        waitFor { !NewsFeedFragment.isloading }
        (MainActivity.currentFragment as NewsFeedFragment).onRefresh()
        // The base waitFor turns the connection back on each loop, so the refresh finds the app
        // online and sends the queued deletion.
        waitFor { server.data.getAsJsonArray("posts").none { it.asJsonObject["id"].asInt == 301 } }
    }

    @Test
    fun readPostalCards() {
        // Enabling the postalcard feature adds a second tab to the feed's TabLayout.
        server.data.getAsJsonObject("features").add("postalcard", JsonObject().apply { addProperty("enabled", true) })
        val main = mainAs("director@example.org", "Director1!")
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        waitFor { tabs.tabCount == 2 }
        tabs.getTabAt(1)!!.select()
        val cards = main.findViewById<RecyclerView>(R.id.recyclerViewCP)
        // The cards live in their own list, recyclerViewCP, separate from the feed's.
        waitRows(cards, 1)
        assertTrue("Big hugs from home!" in rows(cards)[0])
    }

    @Test
    fun moderatePendingPublications() {
        val main = mainAs("director@example.org", "Director1!")
        val pending = main.findViewById<RecyclerView>(R.id.validationRecyclerView)
        // The director sees one publication awaiting validation, with its header shown.
        waitFor { pending.adapter?.itemCount == 1 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.validationHeaderLayout).visibility)
        assertTrue("Photos of the garden walk" in texts(row(pending, 0)))
        // Tapping a pending item opens it in NewPostActivity for moderation.
        tap(row(pending, 0).findViewById(R.id.item))
        assertEquals(NewPostActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun switchTheCurrentChild() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        waitRows(feed(main), 7) // Emma's feed loaded, and no page in flight: the switch's reload would be skipped
        waitFor { !NewsFeedFragment.isloading }
        // "Add a child", under the children, opens the sign-up for one more
        tap(main.findViewById(R.id.childLayout))
        // The popup opened from childLayout holds an add entry besides the children.
        val add = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.add)
        assertEquals(listOf(app.getString(R.string.add_child)), texts(add))
        tap(add)
        val adding = nextStarted()
        assertEquals(com.teltetia.ui.signup.SignUpActivity::class.java.name, adding.component!!.className)
        // The sign-up is started in adding mode through the "Adding" extra.
        assertTrue(adding.getBooleanExtra("Adding", false))
        tap(main.findViewById(R.id.childLayout))
        val popup = shadowOf(app).latestPopupWindow.contentView
        val children = popup.findViewById<ViewGroup>(R.id.linear)
        // Children are listed in this order, so index 1 below is Leo.
        assertEquals(listOf("Emma Martin", "Leo Martin"), (0 until children.childCount).map { texts(children.getChildAt(it)).first() })
        tap(children.getChildAt(1))
        // The chosen child's index, 1, is saved in the child1 preferences.
        assertEquals(1, app.getSharedPreferences("child1", 0).getInt("child1", 0))
        // the feed reloads for Leo (Toddlers): the Babies' and Emma's posts are gone
        assertEquals("Leo", main.findViewById<android.widget.TextView>(R.id.childNameTextView).text.toString())
        // Leo's feed has four rows, against seven for Emma's.
        waitRows(feed(main), 4)
        // the account fetched again after the switch keeps Leo: a pull to refresh reads his feed again
        settle()
        pullToRefresh()
        waitRows(feed(main), 4)
        // After the refresh, Emma's post is still absent, so the refetched account did not switch
        // the child back.
        assertTrue(rows(feed(main)).none { "Emma took her first steps today!" in it })
    }

    @Test
    fun morningWordBadgeAndADaysTransmission() {
        // Enables the daily feature with check-in open to guardians, which the morning word needs
        // for this guardian.
        server.data.getAsJsonObject("features").add("daily", com.google.gson.JsonParser.parseString(
            """{"enabled": true, "params": {"checkIn": true, "checkInOpenToGuardians": true}}"""))
        // Adds a DAILY_TRANSMISSION post shared with user id 201 and created on 7 September, so it
        // leads the guardian's feed.
        server.data.getAsJsonArray("posts").add(com.google.gson.JsonParser.parseString("""{"id": 390, "referenceType": "DAILY_TRANSMISSION",
            "sharings": {"userIds": [201]}, "reference": {"id": 390, "owner_id": 2, "created_at": "2024-09-07T16:00:00.000Z"},
            "views": {"userIds": []}, "attachments": [], "createdAt": "2024-09-07T16:00:00.000Z"}"""))
        val main = mainAs("guardian@example.org", "Guardian1!")
        // no morning word written today: the toolbar's item with its badge opens the morning word
        waitFor { com.teltetia.ui.activity.newsfeed.NewsFeedViewModel.showIndicator.value == true }
        val toolbar = (MainActivity.currentFragment as NewsFeedFragment).requireView().findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.morningWord).isVisible)
        tap(toolbar.findViewById(R.id.morningWord))
        assertEquals(com.teltetia.ui.activity.transmission.MorningWordActivity::class.java.name, nextStarted().component!!.className)
        // the day's transmission, first in the feed, opens that day's log
        waitRows(feed(main), 8)
        tap(row(feed(main), 0).findViewById(R.id.body))
        val log = nextStarted()
        assertEquals(com.teltetia.ui.activity.transmission.TransmissionActivity::class.java.name, log.component!!.className)
        // Only the first ten characters, the yyyy-MM-dd day, are compared, so the time part of the
        // date extra does not matter.
        assertEquals("2024-09-07", log.getStringExtra("date")!!.take(10))

        // the filter's transmissions switch, turned off, leaves the day's transmissions out
        tap(toolbar.findViewById(R.id.filter))
        // Turning the transmissions switch off drops the transmission type from the requested
        // types.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.transmissionsSwitch).performClick()
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.validateButton))
        waitRows(feed(main), 7)
        // The types left are the four the base class sets before each test.
        assertEquals(listOf("post", "folder", "gallery", "poll"), NewsFeedFragment.selectedNewsTypes)
    }

    @Test
    fun advisorQuestionsHeader() {
        // Enabling the advisor feature shows the questions header to the guardian.
        server.data.getAsJsonObject("features").add("advisor", JsonObject().apply { addProperty("enabled", true) })
        // a guardian: the header with the count of questions, which opens the survey
        val main = mainAs("guardian@example.org", "Guardian1!")
        waitFor { main.findViewById<View>(R.id.rateClassHeaderLayout).visibility == View.VISIBLE }
        // The header shows the count of questions, two, matching the two passed to the survey.
        assertEquals("2", main.findViewById<TextView>(R.id.numberTextView).text.toString())
        main.findViewById<View>(R.id.rateClassHeaderLayout).performClick()
        val survey = nextStarted()
        assertEquals(com.teltetia.ui.activity.advisor.AnswerActivity::class.java.name, survey.component!!.className)
        // The questions go to AnswerActivity as a parcelable list under the "question" extra.
        assertEquals(2, survey.getParcelableArrayListExtra<android.os.Parcelable>("question")!!.size)
    }

    @Test
    fun theProsSurveyOpensByItself() {
        server.data.getAsJsonObject("features").add("advisor", JsonObject().apply { addProperty("enabled", true) })
        // With rateLater false, the director's survey starts on its own once the main screen
        // loads.
        NewsFeedFragment.rateLater = false // "rate later" not chosen
        mainAs("director@example.org", "Director1!")
        // Drains the started Intents until none is left on each check; the waitFor retries until
        // AnswerActivity appears among them.
        waitFor { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == com.teltetia.ui.activity.advisor.AnswerActivity::class.java.name } }
    }

    @Test
    fun unreadMessagesBadge() {
        // Both static counters are cleared first, so the badge can only come from this run's data.
        TopicsFragment.unreadMessage = 0
        MainActivity.hasMessageIndicator = false
        val main = mainAs("guardian@example.org", "Guardian1!")
        val bar = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigationBar)
        waitFor { bar.getBadge(R.id.messages)?.isVisible == true } // the Messages tab shows the unread count
        // The badge shows one unread message.
        assertEquals(1, bar.getBadge(R.id.messages)!!.number)
    }

    @Test
    fun readSponsorNews() {
        // a sponsor of the school and its post
        server.data.getAsJsonArray("accounts").add(com.google.gson.JsonParser.parseString("""{"email": "sponsor@example.org", "password": "Sponsor1!",
            "user": {"id": 4, "accountId": 4, "firstname": "Nina", "lastname": "Petit", "profileType": 3}, "schoolIds": [1], "cguStatus": true}"""))
        // A copy of post 301 becomes post 310, owned by the sponsor (id 4) and carrying its own
        // content.
        server.data.getAsJsonArray("posts").add(post(301).deepCopy().apply {
            addProperty("id", 310); getAsJsonObject("reference").apply { addProperty("id", 310); addProperty("owner_id", 4); addProperty("content", "A gift for every child") }
        })
        val main = mainAs("guardian@example.org", "Guardian1!")
        // Eight rows: the guardian's seven plus the sponsor's post.
        waitRows(feed(main), 8)
        waitFor { !NewsFeedFragment.isloading }
        main.findViewById<View>(R.id.menu).performClick()
        waitFor { main.findViewById<View>(R.id.menuRecyclerView) != null }
        // Clicks the menu row whose text is the sponsorNewsTeltetia string.
        com.teltetia.launch.clickRow(main.findViewById(R.id.menuRecyclerView), app.getString(R.string.sponsorNewsTeltetia))
        // The sponsor view is a NewsFeedFragment with isSponsor set, so both are waited for.
        waitFor { MainActivity.currentFragment is NewsFeedFragment && NewsFeedFragment.isSponsor }
        settle()
        // The list is read from the current fragment's own view, shown after the menu choice.
        val list = (MainActivity.currentFragment as NewsFeedFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitRows(list, 1) // the sponsor's post alone, once
        assertTrue("A gift for every child" in rows(list)[0])
    }

    @Test
    fun theAudienceOfAPublication() {
        val main = mainAs("director@example.org", "Director1!")
        val list = feed(main)
        waitFor { rows(list).any { "Emma took her first steps today!" in it } }
        // Reads the audience label of the row whose texts include the given one.
        fun audience(text: String) = row(list, rows(list).indexOfFirst { text in it }).findViewById<TextView>(R.id.tv_share_to).text.toString()
        // A post shared with a child shows the child's full name.
        assertEquals("Emma Martin", audience("Emma took her first steps today!")) // shared with a child
        // A post shared with a section shows the section's name.
        assertEquals("Babies", audience("Today the Babies painted with their hands."))
    }
}
