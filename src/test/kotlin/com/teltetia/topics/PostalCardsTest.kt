package com.teltetia.topics

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.launch.nextStarted
import com.teltetia.launch.open
import com.teltetia.launch.pick
import com.teltetia.launch.png
import com.teltetia.launch.tap
import com.teltetia.launch.tapAction
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.postalcard.CreatePostalCardActivity
import com.teltetia.ui.activity.postalcard.CreateVideoCardActivity
import com.teltetia.ui.activity.postalcard.PostalCardRepository
import com.teltetia.ui.activity.postalcard.PreviewPostalCardActivity
import com.teltetia.ui.activity.relative.RelativeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A photo postal card, uploaded through AwsUploadingSystem, and a video message. */
@RunWith(RobolectricTestRunner::class)
class PostalCardsTest : TopicsTest() {

    /** A guardian on the postal cards tab, with these permissions, taps the "+" button and one of its cards. */
    private fun <T : android.app.Activity> openFromThePostalCardsTab(card: Int, vararg permissions: String): T {
        server.data.getAsJsonObject("features").add("postalcard", JsonObject().apply { addProperty("enabled", true) })
        val main = mainAs("guardian@example.org", "Guardian1!")
        main.findViewById<View>(R.id.postalCards).performClick()
        waitUntil { (MainActivity.currentFragment as? RelativeFragment)?.view != null }
        shadowOf(app).grantPermissions(*permissions)
        main.findViewById<View>(R.id.communAction).performClick()
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById(card))
        return open(nextStarted())
    }

    /** The recipients' cards as [grid] shows them, one for each. */
    private fun shownCards(grid: GridView): List<View> {
        waitUntil { grid.childCount == grid.adapter.count }
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById(R.id.card) }
    }

    @Test
    fun createAPhotoPostalCard() {
        val create: CreatePostalCardActivity = openFromThePostalCardsTab(R.id.postalCardCardView, android.Manifest.permission.READ_MEDIA_IMAGES)
        waitUntil { create.adapter!!.itemCount == 12 } // the default cards

        // a photo from the gallery instead
        tap(create.findViewById(R.id.addImage))
        clickDialog(DialogInterface.BUTTON_NEGATIVE) // the gallery
        pick(create, "beach.png", png(40, 30))
        assertEquals(13, create.adapter!!.itemCount)
        val message = create.findViewById<EditText>(R.id.messageEditText)
        tap(message)
        message.setText("Kisses from the beach")
        tapAction(create, R.id.action_next)
        val preview: PreviewPostalCardActivity = open(nextStarted())
        // the photo shown as the card (600 px, cropped), ready to be sent
        waitUntil { ((preview.findViewById<ImageView>(R.id.mainImage).drawable as? BitmapDrawable)?.bitmap?.width) == 600 }

        // Emma is chosen; taken off, nobody is: the code's message
        val grid = preview.findViewById<GridView>(R.id.childGridView)
        val children = shownCards(grid)
        tap(children[0])
        tap(preview.findViewById(R.id.sendCardButton))
        assertEquals(preview.getString(R.string.postal_card_select_one_recipient), ShadowToast.getTextOfLatestToast())
        children.forEach { tap(it) } // both children
        tap(preview.findViewById(R.id.visibilitySwitch)) // seen by the school too
        tap(preview.findViewById(R.id.sendCardButton))

        // uploaded, then the card; the main screen follows 1.5 s later
        val cards = server.data.getAsJsonArray("postalCards")
        waitUntil { cards.size() == 2 }
        val card = cards.last().asJsonObject
        val ref = card["reference"].asJsonObject
        assertEquals(listOf("Kisses from the beach", "false"), listOf(ref["content"].asString, ref["privacy"].asString))
        assertEquals(listOf(201, 202), card["sharings"].asJsonObject.getAsJsonArray("userIds").map { it.asInt })
        val media = server.data.getAsJsonArray("media").map { it.asJsonObject }.single { it["id"] == ref["media_attachment_id"] }
        assertTrue(server.objects[media["path"].asString]!!.isNotEmpty())
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name }
        }
    }

    @Test
    fun likeAPostalCard() {
        mainAs("guardian@example.org", "Guardian1!")
        // no screen calls it yet: the repository's call, as a postal card's like button would make it
        val repository = PostalCardRepository()
        assertEquals(4, repository.makeLike(1201, 1, 4))
        assertEquals(listOf(1), repository.getAPostalCard("1201")!!.newsList!!.single().reactions.reactionKeyTypeValueUserId.TYPE1)
    }

    /** Taps record on [create] and, after 3, 2, 1, hands it a take as the camera would. */
    private fun record(create: CreateVideoCardActivity): java.io.File {
        tap(create.findViewById(R.id.record))
        ShadowSystemClock.advanceBy(Duration.ofMillis(5)) // the first tick comes a moment later
        val start = create.findViewById<TextView>(R.id.start)
        val shown = mutableListOf<String>()
        waitUntil {
            if (start.text.isNotEmpty() && start.text != shown.lastOrNull()) shown += start.text.toString()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            create.isRecording
        }
        assertEquals(listOf("3", "2", "1"), shown)
        // the camera (a device) hands its take to CameraView, which passes it on as it would
        val take = java.io.File.createTempFile("take", ".avi").apply { writeBytes(byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112)) }
        val stub = Class.forName("com.otaliastudios.cameraview.VideoResult\$Stub").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        stub.javaClass.getField("file").set(stub, take)
        val callbacks = com.otaliastudios.cameraview.CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(create.camera)
        callbacks.javaClass.getMethod("dispatchOnVideoTaken", stub.javaClass).apply { isAccessible = true }.invoke(callbacks, stub)
        waitUntil { create.findViewById<View>(R.id.send).visibility == View.VISIBLE }
        return take
    }

    /** Opens the video message screen; camera, not microphone: CameraView asks for it and does not start its engine (no camera here). */
    private fun openTheVideoMessage(): CreateVideoCardActivity =
        openFromThePostalCardsTab(R.id.videoMessageCardView, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.CAMERA)

    @Test
    fun recordAndSendAVideoMessage() {
        val create = openTheVideoMessage()
        val take = record(create)
        assertEquals(take.path, shadowOf(create.findViewById<VideoView>(R.id.videoView)).videoPath)

        // next: the recipients; Emma (preselected) off, Noah on; then send
        tap(create.findViewById(R.id.send))
        shownCards(create.findViewById(R.id.grud)).forEach { tap(it) }
        tap(create.findViewById(R.id.send))
        val cards = server.data.getAsJsonArray("postalCards")
        waitUntil { cards.size() == 2 }
        val ref = cards.last().asJsonObject["reference"].asJsonObject
        assertEquals(listOf(202), cards.last().asJsonObject["sharings"].asJsonObject.getAsJsonArray("userIds").map { it.asInt })
        assertEquals("Video", ref["content"].asString)
        val media = server.data.getAsJsonArray("media").map { it.asJsonObject }.single { it["id"] == ref["media_attachment_id"] }
        assertTrue(server.objects[media["path"].asString]!!.contentEquals(take.readBytes()))
    }

    @Test
    fun aTakeDiscardedByAGuardianOfOneChildStillGoesThroughTheRecipients() {
        server.account("guardian@example.org").add("childIds", com.google.gson.JsonArray().apply { add(201) })
        val create = openTheVideoMessage()
        record(create)
        tap(create.findViewById(R.id.record)) // discards the take
        record(create)
        // next, to the recipients first, not send
        assertEquals(create.getString(R.string.next), create.findViewById<TextView>(R.id.send).text.toString())
    }
}
