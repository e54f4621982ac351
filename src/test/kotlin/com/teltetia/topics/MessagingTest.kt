/*
 * Drives the app's messaging and contacts screens under Robolectric against `server`, whose JSON
 * data the tests change directly before acting and read back afterwards to check what the app
 * sent. Most tests go through a chain of helpers: `messagesTab` logs in and shows the Messages
 * tab, `conversation` taps its single row into a `TopicDetailsActivity`, and `adapter` and `send`
 * then read and drive that screen. The tests also share app-wide state, such as
 * `MainActivity.currentFragment`, the static `TopicsFragment` and `TopicAdapter` fields, and the
 * default shared preferences. Because screens load asynchronously, each step waits with
 * `waitUntil` for the state it needs before acting on it.
 */
package com.teltetia.topics

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.stfalcon.chatkit.messages.MessageInput
import com.teltetia.R
import com.teltetia.launch.nextStarted
import com.teltetia.launch.open
import com.teltetia.launch.pick
import com.teltetia.launch.rowShowing
import com.teltetia.launch.settle
import com.teltetia.launch.tap
import com.teltetia.launch.tapAction
import com.teltetia.launch.texts
import com.teltetia.manager.row
import com.teltetia.stubserver.liveUsers
import com.teltetia.ui.activity.contacts.ContactsFragment
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.topics.CreateTopicActivity
import com.teltetia.ui.activity.topics.TopicBlockedUsersActivity
import com.teltetia.ui.activity.topics.TopicDetailsActivity
import com.teltetia.ui.activity.topics.TopicSettingsActivity
import com.teltetia.ui.activity.topics.TopicsFragment
import com.teltetia.ui.activity.topics.adapter.MessagesAdapter
import com.teltetia.ui.activity.topics.adapter.TopicAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Messaging and contacts. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest : TopicsTest() {

    /**
     * The first entry of the server's "topics" array. The tests add messages to it with
     * chatChannelId 401. It is read anew on each call, so edits made through it land in the data
     * the server answers from.
     */
    private fun channel401() = server.data.getAsJsonArray("topics")[0].asJsonObject
    /**
     * The message array of that channel, appended to, trimmed and read by the tests to set up
     * history and check what was stored.
     */
    private fun messages401() = channel401().getAsJsonArray("messages")

    /** The guardian's Messages tab, once its list has come. */
    private fun messagesTab(email: String = "guardian@example.org", password: String = "Guardian1!"): Pair<TopicsFragment, RecyclerView> {
        // Logs in as the given account and then switches to the Messages tab through its
        // navigation button.
        val main = mainAs(email, password)
        main.findViewById<View>(R.id.messages).performClick()
        // requireView below throws if the fragment has no view yet, so the wait checks both the
        // fragment's type and its view.
        waitUntil { MainActivity.currentFragment is TopicsFragment && MainActivity.currentFragment!!.view != null }
        val fragment = MainActivity.currentFragment as TopicsFragment
        return fragment to fragment.requireView().findViewById(R.id.recyclerView)
    }

    /** Opens the conversation with the teacher from the tab, as a tap on its row does. */
    private fun conversation(email: String = "guardian@example.org", password: String = "Guardian1!"): TopicDetailsActivity {
        val (_, list) = messagesTab(email, password)
        // Waits for one adapter item and also for one laid-out child, since getChildAt(0) gives
        // null until the row is laid out.
        waitUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        tap(list.getChildAt(0))
        // The row tap starts an activity, and nextStarted hands over that intent so open can
        // launch it.
        val activity: TopicDetailsActivity = open(nextStarted())
        // Callers assert on the loaded messages at once, so this returns only after the first page
        // is bound.
        waitUntil { adapter(activity).itemCount > 0 }
        return activity
    }

    /**
     * Throws ClassCastException if the conversation list has another adapter type.
     */
    private fun adapter(a: TopicDetailsActivity) = a.findViewById<RecyclerView>(R.id.recyclerView).adapter as MessagesAdapter

    /**
     * Types into the chat input and taps its button. Callers pass an empty string after an
     * attachment is uploaded and still expect a message to be stored.
     */
    private fun send(a: TopicDetailsActivity, text: String) {
        val input = a.findViewById<MessageInput>(R.id.input)
        input.inputEditText.setText(text)
        tap(input.button)
    }

    @Test
    fun myConversations() {
        val (fragment, list) = messagesTab()
        waitUntil { list.adapter!!.itemCount == 1 }
        val row = texts(rows(list)[0])
        // The row must show the teacher's name, the last message text and "1", which matches the
        // unread counter checked next.
        assertTrue(row.toString(), "Sophie Bernard" in row && "Thank you!" in row && "1" in row)
        assertEquals(1, TopicsFragment.unreadMessage)
        assertFalse(fragment.requireView().findViewById<View>(R.id.activateButton).isShown) // messaging is on
        val search = fragment.requireView().findViewById<EditText>(R.id.searchEditText)
        tap(search)
        // "leo" matches no conversation. The count is checked right away, without waiting, so the
        // filter must apply synchronously on text change.
        search.setText("leo")
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun turnMessagingOn() {
        val (fragment, list) = messagesTab()
        settle() // the tab's first load answered: it can't come after the reload's and hide the layout again
        // turned off from another device, then the tab reloads
        server.account("guardian@example.org").getAsJsonObject("chatOptions").addProperty("chatEnabled", false)
        fragment.reload()
        val layout = fragment.requireView().findViewById<View>(R.id.enableChatLayout)
        waitUntil { layout.visibility == View.VISIBLE }
        tap(fragment.requireView().findViewById(R.id.activateButton))
        // The tap is only accepted once the account's flag is true again on the server. Only then
        // are the layout and the list rechecked.
        waitUntil { server.account("guardian@example.org").getAsJsonObject("chatOptions")["chatEnabled"].asBoolean }
        waitUntil { layout.visibility == View.GONE && list.adapter!!.itemCount == 1 }
    }

    @Test
    fun openConversation() {
        (1..12).forEach { i ->
            messages401().add(JsonObject().apply {
                // Twelve more messages from user 2, ids 511 to 522, created at 09:01 to 09:12.
                // Together with the two seeded ones, the channel now holds 14.
                addProperty("id", 510 + i); addProperty("chatChannelId", 401); addProperty("ownerUserId", 2)
                add("jsonb", JsonObject().apply { addProperty("text", "Note $i") }); addProperty("createdAt", "2024-09-04T09:%02d:00.000Z".format(i))
            })
        }
        val a = conversation()
        // Only the newest ten of the 14 are shown at first: 513 to 522, so 511, 512 and the two
        // seeded ones stay unloaded.
        assertEquals((513..522).toList(), adapter(a).messages.map { it.id })
        assertEquals("Sophie Bernard", a.supportActionBar!!.title)
        // read receipts: what was shown is seen by the guardian
        assertTrue(messages401().last().asJsonObject.getAsJsonArray("seen").contains(com.google.gson.JsonPrimitive(1)))
        // A refresh pulls the older page, giving all 14 with 501 first.
        a.onRefresh()
        waitUntil { adapter(a).itemCount == 14 }
        assertEquals(501, adapter(a).messages.first().id)

        // a user hidden on this device: their messages are left out
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("usersBlocked", setOf("2")).commit()
        // Keeps only the first two messages, so the check below sees just the seeded pair.
        messages401().apply { while (size() > 2) remove(size() - 1) }
        val b: TopicDetailsActivity = open(a.intent)
        waitUntil { adapter(b).itemCount > 0 }
        // Only 502 survives, so 501 is the blocked user's message and is dropped.
        assertEquals(listOf(502), adapter(b).messages.map { it.id })
    }

    @Test
    fun sendTextMessage() {
        val a = conversation()
        send(a, "See you tomorrow")
        shownRow(a, "See you tomorrow") // shown in the list, with a size
        assertEquals("See you tomorrow", messages401().last().asJsonObject["jsonb"].asJsonObject["text"].asString)
        // The stored sender is user 1, the guardian who is logged in.
        assertEquals(1, messages401().last().asJsonObject["ownerUserId"].asInt)
    }

    @Test
    fun startConversationFromContactCard() {
        // Clears the static user cache, so the names below must come from the conversation's own
        // users.
        TopicAdapter.users.clear() // a new process: the Messages tab, which lists the conversations' users, not shown yet
        mainAs("director@example.org", "Director1!")
        // a titled group of the same two people, made first: not their private conversation
        callAs("director@example.org", "Director1!", "POST", "api/apizz/chat/channel",
            JsonObject().apply { addProperty("title", "Staff room"); add("userIds", JsonArray().apply { add(2); add(3) }) })
        // what a contact card's message button starts: the chosen person, no channel yet
        val intent = android.content.Intent(app, TopicDetailsActivity::class.java)
            .putIntegerArrayListExtra("userids", arrayListOf(2)).putExtra("ownerId", "3")
        // The intent names user 2 as the other person and carries no channel id, so the screen
        // must find or create the channel itself.
        val a: TopicDetailsActivity = open(intent)
        // A third topic appears: the director's titled group with the same two people was not
        // taken as their private conversation.
        waitUntil { server.data.getAsJsonArray("topics").size() == 3 }
        val created = server.data.getAsJsonArray("topics")[2].asJsonObject
        assertEquals(setOf(2, 3), created.getAsJsonArray("userIds").map { it.asInt }.toSet())
        waitUntil { a.supportActionBar!!.title == "Sophie Bernard" }
        send(a, "Can we talk about the trip?")
        waitUntil { created.getAsJsonArray("messages").size() == 1 }

        // A reply from user 2, added straight to the server's data, dated after the message just
        // sent, so the expected order puts it last.
        created.getAsJsonArray("messages").add(JsonObject().apply {
            addProperty("id", 600); addProperty("chatChannelId", created["id"].asInt); addProperty("ownerUserId", 2)
            add("jsonb", JsonObject().apply { addProperty("text", "Yes, at noon") }); addProperty("createdAt", "2030-01-01T12:00:00.000Z")
        })

        // the same person again: the server refuses a second channel, the app joins the private one
        val again: TopicDetailsActivity = open(intent)
        // Reopening with the same intent shows the existing private channel's history. The count
        // check at the end shows no fourth topic was made.
        waitUntil { adapter(again).messages.map { it.jsonb.text } == listOf("Can we talk about the trip?", "Yes, at noon") }
        // her name on her message and in its menu, from the conversation's own users
        waitUntil { "Sophie Bernard" in texts(shownRow(again, "Yes, at noon")) }
        shownRow(again, "Yes, at noon").performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertTrue((0 until menu.size()).any { menu.getItem(it).title == "Block Sophie Bernard" })
        send(again, "One more thing")
        waitUntil { created.getAsJsonArray("messages").size() == 3 }
        // Still three topics: the second open joined the private channel and made no new one.
        assertEquals(3, server.data.getAsJsonArray("topics").size())
    }

    @Test
    fun liveUpdatesBetweenTwoUsers() {
        val a = conversation()
        // The guardian must be registered for live updates first, or the director's message could
        // be stored before the screen is listening.
        waitUntil { 1 in server.liveUsers }
        // the teacher can't log in without a second factor here: the director joins the conversation
        channel401().add("userIds", JsonArray().apply { add(1); add(2); add(3) })
        val sent = callAs("director@example.org", "Director1!", "POST", "api/apizz/chat/message",
            JsonObject().apply { addProperty("channelId", 401); addProperty("text", "Hello from the office") })
        // No refresh is called: the message must reach the open screen by a live update, and the
        // same goes for the edit and delete below.
        waitUntil { adapter(a).messages.any { it.id == sent["id"].asInt } }
        callAs("director@example.org", "Director1!", "PUT", "api/apizz/chat/message/${sent["id"].asInt}",
            JsonObject().apply { addProperty("channelId", 401); addProperty("text", "Hello from the school office") })
        waitUntil { adapter(a).messages.last().jsonb.text == "Hello from the school office" }
        callAs("director@example.org", "Director1!", "DELETE", "api/apizz/chat/message/${sent["id"].asInt}")
        waitUntil { adapter(a).messages.none { it.id == sent["id"].asInt } }
    }

    @Test
    fun deleteConversation() {
        val a = conversation()
        tapAction(a, R.id.delete_topic)
        // Confirms the deletion dialog with its positive button.
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        waitUntil { a.isFinishing }
        // Channel 401 was the only topic, so none is left.
        assertEquals(0, server.data.getAsJsonArray("topics").size())
        assertEquals(a.getString(R.string.topic_deleted), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contacts() {
        // Messaging is off for the guardian, yet the contacts list must still load both people.
        server.account("guardian@example.org").getAsJsonObject("chatOptions").addProperty("chatEnabled", false)
        val main = mainAs("guardian@example.org", "Guardian1!")
        main.findViewById<View>(R.id.contacts).performClick()
        waitUntil { (MainActivity.currentFragment as? ContactsFragment)?.view != null }
        val view = MainActivity.currentFragment!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertTrue(rows(list).flatMap { texts(it) }.containsAll(listOf("Sophie Bernard", "Paul Durand")))
        view.findViewById<EditText>(R.id.searchEditText).setText("paul")
        // Unlike the conversation search, this filter is waited for.
        waitUntil { list.adapter!!.itemCount == 1 }
    }

    /** The object uploaded for a stored message's media attachment. */
    private fun uploaded(message: JsonObject): ByteArray? {
        // Finds the media entry whose id equals the message's attachment id. single throws if
        // there is no such entry or more than one. The bytes are then looked up under that entry's
        // path, and the result is null if nothing was stored there.
        val media = server.data.getAsJsonArray("media").map { it.asJsonObject }.single { it["id"] == message["mediaAttachment"].asJsonObject["id"] }
        return server.objects[media["path"].asString]
    }

    @Test
    fun sendAnAttachment() {
        // Caps chat attachments at 1048576 bytes, that is 1 MiB.
        server.data.getAsJsonObject("limits").getAsJsonObject("SIZE").getAsJsonObject("ATTACHMENTS").addProperty("CHAT_MESSAGE", 1048576)
        val a = conversation()
        fun pickDocument(name: String, bytes: ByteArray) {
            tap(a.findViewById<MessageInput>(R.id.input).getChildAt(0)) // the attachment button
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.documentlayout))
            pick(a, name, bytes)
        }
        // 1,100,000 bytes is over the 1,048,576-byte cap, so the upload is refused.
        pickDocument("big.pdf", ByteArray(1_100_000)) // over the server's limit: the limit dialog, no upload
        // The warning is formatted with 1, the cap in MB, since 1048576 / 1048576 = 1.
        assertEquals(a.getString(R.string.warning_limits, 1),
            (ShadowDialog.getLatestDialog() as android.app.Dialog).findViewById<TextView>(android.R.id.message).text.toString())
        val pdf = "%PDF-1.4 menu of the week".toByteArray()
        pickDocument("menu.pdf", pdf)
        waitUntil { a.findViewById<View>(R.id.uploadprogress).visibility == View.GONE } // uploaded
        send(a, "")
        // Two seeded messages plus the one just sent make 3.
        waitUntil { messages401().size() == 3 }
        assertArrayEquals(pdf, uploaded(messages401().last().asJsonObject))
        waitUntil { adapter(a).itemCount == 3 }
    }

    @Test
    fun sendACameraPhoto() {
        val a = conversation()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        com.teltetia.launch.resetFileProvider()
        tap(a.findViewById<MessageInput>(R.id.input).getChildAt(0)) // the attachment button
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout))
        // Returns the capture intent the app started for a result, whose EXTRA_OUTPUT names where
        // the photo must go.
        val capture = com.teltetia.launch.startedForResult(a, android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        // the camera is a device: its stand-in writes a photo where the app asked for it
        val photo = java.io.ByteArrayOutputStream().also {
            // An 8x8 bitmap compressed as JPEG at quality 90 gives small but non-empty photo
            // bytes.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        app.contentResolver.openOutputStream(capture.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(photo) }
        // An empty result intent is enough: the app reads the photo from the file it named, not
        // from the result.
        shadowOf(a).receiveResult(capture, android.app.Activity.RESULT_OK, android.content.Intent())
        waitUntil { a.findViewById<View>(R.id.uploadprogress).visibility == View.GONE } // uploaded
        send(a, "")
        waitUntil { messages401().size() == 3 }
        assertTrue(uploaded(messages401().last().asJsonObject)!!.isNotEmpty())
    }

    @Test
    fun sendVoiceMessage() {
        val a = conversation()
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // pressed and held where the screen shows the microphone button
        val button = a.findViewById<View>(R.id.record_button)
        // Runs pending layout, so getLocationInWindow and the button's size give real coordinates.
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        // Dispatches through the decor view at the button's centre, so the touch is routed by
        // normal hit-testing. Down time and event time are both 0, and meta state is 0.
        fun touch(action: Int) = a.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(0, 0, action, at[0] + button.width / 2f, at[1] + button.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a 2 s recording
        // the microphone is a device: its stand-in is the file the recorder writes
        val voice = ByteArray(2000) { it.toByte() }
        File(a.externalCacheDir, "audiorecordtest.mp3").writeBytes(voice)
        touch(MotionEvent.ACTION_UP)
        // sent by itself once uploaded
        waitUntil { messages401().size() == 3 }
        assertArrayEquals(voice, uploaded(messages401().last().asJsonObject))
        // a tap plays it here, as a voice message (the decoder, a device, takes it as a 2 s clip)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val file = shownRow(a, "audiorecordtest.mp3").findViewById<View>(R.id.filename)
        waitUntil { file.hasOnClickListeners() } // once its address has come
        tap(file)
        // Playback is checked on the adapter's own player.
        waitUntil { adapter(a).mediaPlayer?.isPlaying == true }
    }

    /** The row of the message holding [text], once the screen's list shows it with a size. */
    private fun shownRow(a: TopicDetailsActivity, text: String) = com.teltetia.launch.shownRow(a.findViewById(R.id.recyclerView), text)

    /** Long-presses the shown message holding [text] and picks [item] in its menu. */
    private fun messageMenu(a: TopicDetailsActivity, text: String, item: String) {
        // Long-pressing the row opens its popup menu, which is read back as the latest one.
        shownRow(a, text).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // Exactly one item must carry this title, or single throws.
        val choice = (0 until menu.size()).map { menu.getItem(it) }.single { it.title == item }
        choice.javaClass.getMethod("invoke").invoke(choice) // as a tap on the item does
    }

    @Test
    fun editDeleteReactToAMessage() {
        val a = conversation()
        // Chooses Edit on the second seeded message, so the next send replaces its text rather
        // than posting a new message.
        messageMenu(a, "Thank you!", a.getString(R.string.edit))
        send(a, "Thank you very much!")
        waitUntil { messages401()[1].asJsonObject["jsonb"].asJsonObject["text"].asString == "Thank you very much!" }
        val heart = a.getString(R.string.reaction_heart)
        messageMenu(a, "Emma slept well after lunch.", heart)
        // Reactions are stored by user id: "1", the guardian, maps to "heart".
        waitUntil { messages401()[0].asJsonObject.getAsJsonObject("reactions")?.get("1")?.asString == "heart" }
        // After the reaction, the message's row also holds the heart followed by its count of 1,
        // and long-pressing that row offers the removal.
        messageMenu(a, "$heart 1", a.getString(R.string.remove_reaction))
        waitUntil { messages401()[0].asJsonObject.getAsJsonObject("reactions").size() == 0 }
        messageMenu(a, "Thank you very much!", a.getString(R.string.delete))
        // Deleting the edited message leaves only the first one, on the server and on screen.
        waitUntil { messages401().size() == 1 && adapter(a).itemCount == 1 }
    }

    @Test
    fun startConversationFromNewTopicButton() {
        val (fragment, _) = messagesTab("director@example.org", "Director1!")
        val button = fragment.requireView().findViewById<View>(R.id.newTopic)
        val refresh = fragment.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)
        // The button is tapped only after it is visible and the refresh has ended.
        waitUntil { button.visibility == View.VISIBLE && !refresh.isRefreshing } // the tab loaded: the director may start one
        tap(button)
        val create: CreateTopicActivity = open(nextStarted())
        val people = create.findViewById<RecyclerView>(R.id.recyclerviewtopic)
        waitUntil { rowShowing(people, "Claire Martin") != null }
        listOf("Sophie Bernard", "Claire Martin").forEach { tap(shownPerson(people, it).findViewById(R.id.check)) }
        val title = create.findViewById<EditText>(R.id.titleField)
        tap(title)
        title.setText("Trip to the zoo")
        // Turns on answers visible only by the owner, stored as answersOnlyVisibleByOwner below.
        tap(create.findViewById(R.id.ouverte)) // answers only visible by owner
        tapAction(create, 1) // Send
        val a: TopicDetailsActivity = open(nextStarted())
        waitUntil { server.data.getAsJsonArray("topics").size() == 2 }
        val created = server.data.getAsJsonArray("topics")[1].asJsonObject
        // The two checked people, ids 1 and 2, plus the director creating the channel, id 3.
        assertEquals(setOf(1, 2, 3), created.getAsJsonArray("userIds").map { it.asInt }.toSet())
        assertEquals("Trip to the zoo", created["title"].asString)
        assertTrue(created["answersOnlyVisibleByOwner"].asBoolean)
        send(a, "Who can come?")
        waitUntil { created.getAsJsonArray("messages").size() == 1 }
    }

    @Test
    fun participants() {
        val a = conversation()
        // the participants' sheet, once Sophie's report button was tapped in it
        fun reportSophie(): android.app.Dialog {
            tapAction(a, R.id.info)
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val sheet = ShadowDialog.getLatestDialog()
            val list = sheet.findViewById<RecyclerView>(R.id.recycler)
            // Waits until every sheet row is laid out, so the search for Sophie's row below covers
            // all of them.
            waitUntil { list.childCount == list.adapter!!.itemCount }
            tap((0 until list.childCount).map { list.getChildAt(it) }.single { "Sophie Bernard" in texts(it) }.findViewById(R.id.report))
            return sheet
        }
        // Each action reopens the sheet through reportSophie.
        tap(reportSophie().findViewById(R.id.reportButton)) // report by e-mail
        // The started intent wraps the mail in EXTRA_INTENT, which is read here.
        val mail = nextStarted().getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // The trailing space keeps an id such as 20 from matching.
        assertTrue(mail.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains("User ID: 2 "))
        tap(reportSophie().findViewById(R.id.blockButton)) // hidden on this device
        assertEquals(setOf("2"), PreferenceManager.getDefaultSharedPreferences(app).getStringSet("usersBlocked", null))
    }

    @Test
    fun editGroupConversation() {
        // Turns channel 401 into a titled group of users 1, 2 and 3 owned by 3, the director. As
        // its owner, the director's info action then opens the edit screen, not the participants'
        // sheet.
        channel401().apply { add("userIds", JsonArray().apply { add(1); add(2); add(3) }); addProperty("ownerUserId", 3); addProperty("title", "Class news") }
        val a = conversation("director@example.org", "Director1!")
        tapAction(a, R.id.info)
        val edit: CreateTopicActivity = open(nextStarted())
        val people = edit.findViewById<RecyclerView>(R.id.recyclerviewtopic)
        waitUntil { rowShowing(people, "Sophie Bernard") != null }
        // Unchecks Sophie, so she leaves the group when it is saved.
        tap(shownPerson(people, "Sophie Bernard").findViewById<CheckBox>(R.id.check))
        val title = edit.findViewById<EditText>(R.id.titleField)
        tap(title)
        title.setText("Babies' news")
        tapAction(edit, 1) // Send
        waitUntil { edit.isFinishing }
        // Sophie, id 2, is gone, and the owner and the guardian remain.
        assertEquals(setOf(1, 3), channel401().getAsJsonArray("userIds").map { it.asInt }.toSet())
        assertEquals("Babies' news", channel401()["title"].asString)
    }

    /** The row of the people list showing [name], scrolled into view as a user would. */
    private fun shownPerson(people: RecyclerView, name: String): View = people.row(rows(people).indexOfFirst { name in texts(it) })

    /** The Messages tab's settings button: the messaging privacy settings, once the tab has the user's options. */
    private fun settings(): TopicSettingsActivity {
        val (fragment, list) = messagesTab()
        // The settings button is tapped only once the tab's list has loaded.
        waitUntil { list.adapter!!.itemCount == 1 }
        tap(fragment.requireView().findViewById(R.id.messageTools))
        return open(nextStarted())
    }

    @Test
    fun messagingPrivacySettings() {
        val s = settings()
        // A tap on the activation row turns messaging off on the server and changes the screen's
        // title.
        tap(s.findViewById(R.id.activationLayout))
        waitUntil { !server.account("guardian@example.org").getAsJsonObject("chatOptions")["chatEnabled"].asBoolean }
        assertEquals(s.getString(R.string.chat_disabled), s.findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    @Test
    fun usersIBlocked() {
        // blocked from her message's menu, then straight to the Messages tab's settings
        val a = conversation()
        messageMenu(a, "Emma slept well after lunch.", "Block Sophie Bernard")
        // Blocking hides her message, leaving the guardian's.
        waitUntil { adapter(a).itemCount == 1 }
        // Finishing the conversation returns to the Messages tab still held in
        // MainActivity.currentFragment.
        a.finish()
        tap((MainActivity.currentFragment as TopicsFragment).requireView().findViewById(R.id.messageTools))
        val s: TopicSettingsActivity = open(nextStarted())
        tap(s.findViewById(R.id.blockLayout))
        // One user is now blocked, so the tap lists them instead of showing the "nobody blocked"
        // toast.
        assertNotEquals(s.getString(R.string.nonebloqued), ShadowToast.getTextOfLatestToast())
        val blocked: TopicBlockedUsersActivity = open(nextStarted())
        val list = blocked.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { list.adapter!!.itemCount == 1 }
        rowShowing(list, "Sophie Bernard")!!.findViewById<View>(R.id.selection).performClick() // switched off: unblocked
        // Switching the row's selection off unblocks her on the server.
        waitUntil { server.account("guardian@example.org").getAsJsonArray("chatBlocked").size() == 0 }
        // Her row is removed at once, with no wait.
        assertEquals(0, list.adapter!!.itemCount)
        // back in the settings, once the server has answered: nobody left to list
        blocked.finish()
        // The settings screen checks the static userscope, so it must hold the server's empty list
        // before the tap below.
        waitUntil { TopicAdapter.userscope?.chatUser?.chatProhibitedUsers?.isEmpty() == true }
        tap(s.findViewById(R.id.blockLayout))
        assertEquals(s.getString(R.string.nonebloqued), ShadowToast.getTextOfLatestToast())
    }
}
