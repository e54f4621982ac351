/*
 * Runs a child's own account through the app against the stub server. It covers login and the tab
 * set, the feed and a poll, the class survey, postal cards, messages, and bookings from the plus
 * popup. The helpers inherited from NewsTestBase, such as mainAs, feed, rows, row, waitRows and
 * follow, drive the screens. After each action the test reads the stub's server.data to check what
 * the app sent. Some tests first act as the guardian through the REST client, creating data the
 * child then sees.
 */
package com.teltetia.launch

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.manager.pickDate
import com.teltetia.news.NewsTestBase
import com.teltetia.topics.familyFeaturesOn
import com.teltetia.topics.pickAndroidDate
import com.teltetia.topics.pickHour
import com.teltetia.topics.returnResult
import com.teltetia.topics.slots
import com.teltetia.topics.startFromPopup
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.postalcard.CreatePostalCardActivity
import com.teltetia.ui.activity.postalcard.PreviewPostalCardActivity
import com.teltetia.ui.activity.relative.RelativeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A child's own account (Emma, profile 7), as the app offers it to a child. */
@RunWith(RobolectricTestRunner::class)
class ChildAccountTest : NewsTestBase() {

    /**
     * Shorthand for a string resource, used to build the expected tab titles.
     */
    private fun s(id: Int) = app.getString(id)

    /**
     * Reads the bottom bar's titles in order, so the whole tab set and its order are compared at
     * once.
     */
    private fun tabs(main: MainActivity): List<String> {
        val menu = main.findViewById<BottomNavigationView>(R.id.navigationBar).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun logInAndReachTheMainScreen() {
        // The launcher, with no saved account, leads to LoginActivity, which follow returns.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val login: LoginActivity = follow()
        login.findViewById<TextView>(R.id.emailTextInputEditText).text = "child@example.org"
        login.findViewById<TextView>(R.id.passwordTextInputEditText).text = "Child1!"
        tap(login.findViewById(R.id.loginButton))
        val main: MainActivity = follow()
        online()
        // 201 is the child's user id, the same id the stub later records as userId and childId.
        assertEquals(201, global.userManager.currentAccount.user!!.id)
        // The five tabs are compared as an ordered list, so an extra or missing tab fails.
        assertEquals(listOf(s(R.string.news), s(R.string.messages), s(R.string.documents), s(R.string.events), s(R.string.menu)), tabs(main))
    }

    /**
     * Post 305 is read from the stub's data on each call, so later calls see the votes the app
     * posted.
     */
    private fun poll() = server.data.getAsJsonArray("posts").map { it.asJsonObject }.first { it["id"].asInt == 305 }
    /**
     * Returns the owner ids stored under one option's key, for example OPTION-2 for the second
     * option.
     */
    private fun voters(option: Int) = poll()["poll"].asJsonObject["optionOwnerIds"].asJsonObject["OPTION-$option"].asJsonArray.map { it.asInt }

    @Test
    fun readTheFeedAndVoteInAPollForChildren() {
        poll()["reference"].asJsonObject.addProperty("targetMode", 1) // the picnic poll asks the Babies themselves
        val list = feed(mainAs("child@example.org", "Child1!"))
        waitRows(list, 7) // her school's, her section's and her own publications
        assertTrue(rows(list).any { "Emma took her first steps today!" in it })
        // The poll's row is found by its question, and its second option, option2p, is tapped.
        tap(row(list, rows(list).indexOfFirst { "Which day for the picnic?" in it }).findViewById(R.id.option2p))
        waitFor { voters(2).isNotEmpty() }
        assertEquals(listOf(201), voters(2)) // her own answer
        pullToRefresh()
        val row = row(list, rows(list).indexOfFirst { "Which day for the picnic?" in it })
        // After the refresh the row is rebuilt from the server, and the second option's check mark
        // shows the child's vote.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.checkBox2).visibility)
    }

    @Test
    fun answerTheSurveyQuestionForChildren() {
        // The survey header appears only with the advisor feature on.
        server.data.getAsJsonObject("features").add("advisor", JsonObject().apply { addProperty("enabled", true) })
        val main = mainAs("child@example.org", "Child1!")
        val header = main.findViewById<View>(R.id.rateClassHeaderLayout)
        waitFor { header.visibility == View.VISIBLE }
        assertEquals("1", main.findViewById<TextView>(R.id.numberTextView).text.toString()) // the one question asked to children
        tap(header)
        val survey: com.teltetia.ui.activity.advisor.AnswerActivity = follow()
        assertTrue(survey.shows("Do you like the lunches?"))
        survey.findViewById<android.widget.RatingBar>(R.id.ratingBar).rating = 4f
        tap(survey.findViewById(R.id.sendButton))
        val answers = server.data.getAsJsonObject("nua").getAsJsonArray("answers")
        // answers is the stub's live array, so its size grows when the app posts.
        waitFor { answers.size() == 1 }
        val answer = answers[0].asJsonObject
        // The rating of 4 is sent for question 53. userId and childId are both 201 because the
        // child answers for herself, in school 1.
        assertEquals(listOf(53, 4, 201, 201, 1), listOf("questionId", "rating", "userId", "childId", "schoolId").map { answer[it].asInt })
    }

    /** The child's postal cards tab (cards on), once its list shows n cards. */
    private fun postalCardsTab(main: MainActivity, n: Int): androidx.recyclerview.widget.RecyclerView {
        tap(main.findViewById(R.id.postalCards))
        // Waits until the tab's fragment is current and has a view before searching it for the
        // list.
        waitFor { (MainActivity.currentFragment as? RelativeFragment)?.view != null }
        val cards = MainActivity.currentFragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.postalCardsRecyclerView)
        waitRows(cards, n)
        return cards
    }

    @Test
    fun postalCardsFromAndToTheGuardian() {
        server.data.getAsJsonObject("features").add("postalcard", JsonObject().apply { addProperty("enabled", true) })
        val main = mainAs("child@example.org", "Child1!")
        assertTrue("Big hugs from home!" in rows(postalCardsTab(main, 1))[0]) // the card her guardian sent her

        // Granted before the create screen opens, so the image permission is already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        tap(main.findViewById(R.id.communAction))
        // The postal card entry sits in the popup the action button opens, read as the latest
        // popup window.
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.postalCardCardView))
        val create: CreatePostalCardActivity = follow()
        waitFor { create.adapter!!.itemCount == 12 } // the default cards
        create.findViewById<EditText>(R.id.messageEditText).setText("A drawing for you")
        tapAction(create, R.id.action_next)
        val preview: PreviewPostalCardActivity = follow()
        // her one guardian, chosen; the card ready to be sent
        waitFor { ((preview.findViewById<ImageView>(R.id.mainImage).drawable as? BitmapDrawable)?.bitmap?.width) == 600 }
        // Only user 1 is preselected as recipient, and selected holds ids as strings.
        assertEquals(setOf("1"), preview.adapter!!.selected)
        tap(preview.findViewById(R.id.sendCardButton))
        val cards = server.data.getAsJsonArray("postalCards")
        // The stub held one card before, so a count of two means this card was stored. Its
        // sharings go to user 1 alone.
        waitFor { cards.size() == 2 }
        assertEquals(listOf(1), cards.last().asJsonObject["sharings"].asJsonObject.getAsJsonArray("userIds").map { it.asInt })
        // her guardian finds it on Emma's cards
        logIn("guardian@example.org", "Guardian1!")
        // Read back through the guardian's own session, the first card listed for child 201
        // carries the child's message.
        assertEquals("A drawing for you", global.apiClient.getPostalCardsRelative(201, 0).execute().body()!!.newsList!!.first().reference!!.content)
    }

    @Test
    fun exchangeMessagesWithTheGuardian() {
        logIn("guardian@example.org", "Guardian1!") // her guardian writes to her from her own phone
        // The guardian creates a channel for users 1 and 201. Its returned id is used later to
        // find the stored topic.
        val channel = global.apiClient.createChannel(JsonObject().apply { add("userIds", com.google.gson.JsonArray().apply { add(1); add(201) }) }).execute().body()!!.id
        global.apiClient.addMessage(JsonObject().apply { addProperty("channelId", channel); addProperty("text", "Have a nice day, darling") }).execute()

        val main = mainAs("child@example.org", "Child1!")
        tap(main.findViewById(R.id.messages))
        waitFor { (MainActivity.currentFragment as? com.teltetia.ui.activity.topics.TopicsFragment)?.view != null }
        val list = MainActivity.currentFragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitRows(list, 1)
        // The row text is passed as the failure message, so a failure shows what the row held.
        assertTrue(rows(list)[0].toString(), "Claire Martin" in rows(list)[0] && "Have a nice day, darling" in rows(list)[0])
        tap(row(list, 0))
        val topic: com.teltetia.ui.activity.topics.TopicDetailsActivity = follow()
        val messages = topic.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitFor { messages.adapter!!.itemCount == 1 }
        val input = topic.findViewById<com.stfalcon.chatkit.messages.MessageInput>(R.id.input)
        input.inputEditText.setText("Thank you, mum!")
        tap(input.button)
        val stored = server.data.getAsJsonArray("topics").map { it.asJsonObject }.first { it["id"].asInt == channel }.getAsJsonArray("messages")
        // Waits for both the stub's copy and the screen's list to hold two messages, so the reply
        // was stored and also shown.
        waitFor { stored.size() == 2 && messages.adapter!!.itemCount == 2 }
        // The reply is stored with the child's id as owner and its text under jsonb.
        assertEquals(listOf(201, "Thank you, mum!"), stored[1].asJsonObject.let { listOf(it["ownerUserId"].asInt, it["jsonb"].asJsonObject["text"].asString) })
    }

    @Test
    fun bookWhatThePlusPopupOffers() {
        server.familyFeaturesOn()
        server.data.getAsJsonObject("features").add("meal", JsonObject().apply { addProperty("enabled", true) })
        // Every family request type is made available, next to the family features and the meal,
        // before the main screen loads.
        server.data.getAsJsonObject("familyRequests").getAsJsonObject("settings").getAsJsonArray("types").forEach { it.asJsonObject.addProperty("disabled", false) }
        val main = mainAs("child@example.org", "Child1!")
        // The tab's fragment also holds the requests list read at the end, so it is opened before
        // the popup is used.
        postalCardsTab(main, 1)
        val requests = server.data.getAsJsonObject("familyRequests").getAsJsonArray("requests")
        // Reads the newest stored request as its type, start, for whom, by whom and structure, so
        // each step checks only what it booked.
        fun booked() = requests.last().asJsonObject.let { r ->
            listOf(r["muid"].asString, r["startsAt"].asString, r["forUser"].asJsonObject["userId"].asInt, r["author"].asJsonObject["userId"].asInt, r["structureId"].asInt)
        }

        // the conviviality space, for herself
        var started = startFromPopup(main, R.id.convivialityCardView)
        val space: com.teltetia.ui.activity.conciergerie.ConvivialityActivity = open(started)
        tap(space.findViewById(R.id.dateLayout))
        pickAndroidDate(java.time.LocalDate.of(2030, 3, 13))
        var grid = space.findViewById<android.widget.AdapterView<*>>(R.id.grid)
        waitFor { "2030-03-13T14:00" in slots(grid) }
        pickHour(grid, "14:00")
        tap(space.findViewById(R.id.sendButton))
        returnResult(main, space, started)
        // The 14:00 slot on 13 March is stored as 2030-03-13T14:00:00Z, for and by user 201, in
        // structure 1.
        assertEquals(listOf("conviviality", "2030-03-13T14:00:00Z", 201, 201, 1), booked())

        // a family call, for herself (the slots of a visit: her guardian's pending visit is the most a child may have)
        started = startFromPopup(main, R.id.familyLinkCardView)
        val visit: com.teltetia.ui.activity.visitation.AppointmentActivity = open(started)
        tap(visit.findViewById(R.id.dateLayout))
        visit.pickDate(java.time.LocalDate.of(2030, 3, 14))
        grid = visit.findViewById(R.id.grid)
        waitFor { "2030-03-14T11:00" in slots(grid) }
        pickHour(grid, "11:00")
        tap(visit.findViewById(R.id.sendButton))
        returnResult(main, visit, started)
        assertEquals(listOf("family_link", "2030-03-14T11:00:00Z", 201, 201, 1), booked())

        // a meal, for herself
        started = startFromPopup(main, R.id.mealCardView)
        val meal: com.teltetia.ui.activity.conciergerie.MealActivity = open(started)
        meal.findViewById<TextView>(R.id.nbPersonsEditText).text = "2"
        tap(meal.findViewById(R.id.dateButton))
        pickAndroidDate(java.time.LocalDate.of(2030, 3, 13))
        tap(meal.findViewById(R.id.dinnerRadioButton))
        meal.findViewById<TextView>(R.id.phoneTextInputEditText).text = "0612345678"
        tap(meal.findViewById(R.id.sendButton))
        returnResult(main, meal, started)
        assertEquals(listOf("2", "2030-03-13", "201"), server.data.getAsJsonArray("meals").single().asJsonObject.let { m -> listOf("nbPersons", "date", "childId").map { m[it].asString } })

        // her requests: the two made for her by her guardian, and her two
        val list = MainActivity.currentFragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.demandsRecyclerView)
        // The meal is stored in meals, not among the requests, so the count stays at four.
        waitFor { list.adapter!!.itemCount == 4 }
    }
}
