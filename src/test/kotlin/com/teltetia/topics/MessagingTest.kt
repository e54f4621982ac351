package com.teltetia.topics

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.stfalcon.chatkit.messages.MessageInput
import com.teltetia.R
import com.teltetia.launch.pick
import com.teltetia.stubserver.liveUsers
import com.teltetia.ui.activity.contacts.ContactsFragment
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.topics.TopicDetailsActivity
import com.teltetia.ui.activity.topics.TopicsFragment
import com.teltetia.ui.activity.topics.adapter.MessagesAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Issue 8: messaging and contacts. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest : TopicsTest() {

    private fun channel401() = server.data.getAsJsonArray("topics")[0].asJsonObject
    private fun messages401() = channel401().getAsJsonArray("messages")

    /** The guardian's Messages tab, once its list has come. */
    private fun messagesTab(): Pair<TopicsFragment, RecyclerView> {
        val main = mainAs("guardian@example.org", "Guardian1!")
        main.findViewById<View>(R.id.messages).performClick()
        waitUntil { MainActivity.currentFragment is TopicsFragment && MainActivity.currentFragment!!.view != null }
        val fragment = MainActivity.currentFragment as TopicsFragment
        return fragment to fragment.requireView().findViewById(R.id.recyclerView)
    }

    /** Opens the conversation with the teacher from the tab, as a tap on its row does. */
    private fun conversation(): TopicDetailsActivity {
        val (_, list) = messagesTab()
        waitUntil { list.adapter!!.itemCount == 1 }
        rows(list)[0].performClick()
        val activity: TopicDetailsActivity = open(next())
        waitUntil { adapter(activity).itemCount > 0 }
        return activity
    }

    private fun adapter(a: TopicDetailsActivity) = a.findViewById<RecyclerView>(R.id.recyclerView).adapter as MessagesAdapter

    private fun send(a: TopicDetailsActivity, text: String) {
        val input = a.findViewById<MessageInput>(R.id.input)
        input.inputEditText.setText(text)
        input.button.performClick()
    }

    @Test
    fun myConversations() {
        val (fragment, list) = messagesTab()
        waitUntil { list.adapter!!.itemCount == 1 }
        val row = texts(rows(list)[0])
        assertTrue(row.toString(), "Sophie Bernard" in row && "Thank you!" in row && "1" in row)
        assertEquals(1, TopicsFragment.unreadMessage)
        fragment.requireView().findViewById<EditText>(R.id.searchEditText).setText("leo")
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun turnMessagingOn() {
        val (fragment, list) = messagesTab()
        // turned off from another device, then the tab reloads
        server.account("guardian@example.org").getAsJsonObject("chatOptions").addProperty("chatEnabled", false)
        fragment.reload()
        val layout = fragment.requireView().findViewById<View>(R.id.enableChatLayout)
        waitUntil { layout.visibility == View.VISIBLE }
        fragment.requireView().findViewById<View>(R.id.activateButton).performClick()
        waitUntil { server.account("guardian@example.org").getAsJsonObject("chatOptions")["chatEnabled"].asBoolean }
        waitUntil { layout.visibility == View.GONE && list.adapter!!.itemCount == 1 }
    }

    @Test
    fun openConversation() {
        (1..12).forEach { i ->
            messages401().add(JsonObject().apply {
                addProperty("id", 510 + i); addProperty("chatChannelId", 401); addProperty("ownerUserId", 2)
                add("jsonb", JsonObject().apply { addProperty("text", "Note $i") }); addProperty("createdAt", "2024-09-04T09:%02d:00.000Z".format(i))
            })
        }
        val a = conversation()
        assertEquals((513..522).toList(), adapter(a).messages.map { it.id })
        assertEquals("Sophie Bernard", a.supportActionBar!!.title)
        // read receipts: what was shown is seen by the guardian
        assertTrue(messages401().last().asJsonObject.getAsJsonArray("seen").contains(com.google.gson.JsonPrimitive(1)))
        a.onRefresh()
        waitUntil { adapter(a).itemCount == 14 }
        assertEquals(501, adapter(a).messages.first().id)

        // a user hidden on this device: their messages are left out
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("usersBlocked", setOf("2")).commit()
        messages401().apply { while (size() > 2) remove(size() - 1) }
        val b: TopicDetailsActivity = open(a.intent)
        waitUntil { adapter(b).itemCount > 0 }
        assertEquals(listOf(502), adapter(b).messages.map { it.id })
    }

    @Test
    fun sendTextMessage() {
        val a = conversation()
        send(a, "")
        assertEquals(a.getString(R.string.messageHint), ShadowToast.getTextOfLatestToast())
        send(a, "See you tomorrow")
        waitUntil { adapter(a).itemCount == 3 }
        assertEquals("See you tomorrow", messages401().last().asJsonObject["jsonb"].asJsonObject["text"].asString)
        assertEquals(1, messages401().last().asJsonObject["ownerUserId"].asInt)
    }

    @Test
    fun startConversationFromContactCard() {
        mainAs("director@example.org", "Director1!")
        // what a contact card's message button starts: the chosen person, no channel yet
        val intent = android.content.Intent(app, TopicDetailsActivity::class.java)
            .putIntegerArrayListExtra("userids", arrayListOf(2)).putExtra("ownerId", "3")
        val a: TopicDetailsActivity = open(intent)
        waitUntil { server.data.getAsJsonArray("topics").size() == 2 }
        val created = server.data.getAsJsonArray("topics")[1].asJsonObject
        assertEquals(setOf(2, 3), created.getAsJsonArray("userIds").map { it.asInt }.toSet())
        waitUntil { a.supportActionBar!!.title == "Sophie Bernard" }
        send(a, "Can we talk about the trip?")
        waitUntil { created.getAsJsonArray("messages").size() == 1 }

        // the same person again: the server refuses a second channel, the app joins the first one
        val again: TopicDetailsActivity = open(intent)
        send(again, "One more thing")
        waitUntil { created.getAsJsonArray("messages").size() == 2 }
        assertEquals(2, server.data.getAsJsonArray("topics").size())
    }

    @Test
    fun liveUpdatesBetweenTwoUsers() {
        val a = conversation()
        waitUntil { 1 in server.liveUsers }
        // the teacher can't log in without a second factor here: the director joins the conversation
        channel401().add("userIds", JsonArray().apply { add(1); add(2); add(3) })
        val sent = callAs("director@example.org", "Director1!", "POST", "api/apizz/chat/message",
            JsonObject().apply { addProperty("channelId", 401); addProperty("text", "Hello from the office") })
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
        shadowOf(a).clickMenuItem(R.id.delete_topic)
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        waitUntil { a.isFinishing }
        assertEquals(0, server.data.getAsJsonArray("topics").size())
        assertEquals(a.getString(R.string.topic_deleted), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contacts() {
        server.account("guardian@example.org").getAsJsonObject("chatOptions").addProperty("chatEnabled", false)
        val main = mainAs("guardian@example.org", "Guardian1!")
        main.findViewById<View>(R.id.contacts).performClick()
        waitUntil { (MainActivity.currentFragment as? ContactsFragment)?.view != null }
        val view = MainActivity.currentFragment!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertTrue(rows(list).flatMap { texts(it) }.containsAll(listOf("Sophie Bernard", "Paul Durand")))
        view.findViewById<EditText>(R.id.searchEditText).setText("paul")
        waitUntil { list.adapter!!.itemCount == 1 }
    }

    /** The object uploaded for a stored message's media attachment. */
    private fun uploaded(message: JsonObject): ByteArray? {
        val media = server.data.getAsJsonArray("media").map { it.asJsonObject }.single { it["id"] == message["mediaAttachment"].asJsonObject["id"] }
        return server.objects[media["path"].asString]
    }

    @Test
    fun sendAnAttachment() {
        server.data.getAsJsonObject("limits").getAsJsonObject("SIZE").getAsJsonObject("ATTACHMENTS").addProperty("CHAT_MESSAGE", 1048576)
        val a = conversation()
        fun pickDocument(name: String, bytes: ByteArray) {
            a.findViewById<MessageInput>(R.id.input).getChildAt(0).performClick() // the attachment button
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.documentlayout).performClick()
            pick(a, name, bytes)
        }
        pickDocument("big.pdf", ByteArray(1_100_000)) // over the server's limit: the limit dialog, no upload
        assertEquals(a.getString(R.string.warning_limits, 1),
            (ShadowDialog.getLatestDialog() as android.app.Dialog).findViewById<TextView>(android.R.id.message).text.toString())
        val pdf = "%PDF-1.4 menu of the week".toByteArray()
        pickDocument("menu.pdf", pdf)
        waitUntil { a.findViewById<View>(R.id.uploadprogress).visibility == View.GONE } // uploaded
        send(a, "")
        waitUntil { messages401().size() == 3 }
        assertArrayEquals(pdf, uploaded(messages401().last().asJsonObject))
        waitUntil { adapter(a).itemCount == 3 }
    }

    @Test
    fun sendVoiceMessage() {
        val a = conversation()
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val button = a.findViewById<View>(R.id.record_button)
        fun touch(action: Int) = button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        touch(MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a 2 s recording
        // the microphone is a device: its stand-in is the file the recorder writes
        val voice = ByteArray(2000) { it.toByte() }
        File(a.externalCacheDir, "audiorecordtest.3gp").writeBytes(voice)
        touch(MotionEvent.ACTION_UP)
        // sent by itself once uploaded
        waitUntil { messages401().size() == 3 }
        assertArrayEquals(voice, uploaded(messages401().last().asJsonObject))
    }
}
