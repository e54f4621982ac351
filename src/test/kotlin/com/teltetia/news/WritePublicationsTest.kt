/*
 * Tests of `NewPostActivity` publishing flows: text posts, polls, moderation of pending posts,
 * photo editing, album and folder uploads, reordering in the preview, saving offline and refused
 * input. Each flow opens the editor from a button, fills its fields, ticks an audience row with
 * `share`, presses the toolbar's Publish item and waits for the editor to finish. The test then
 * reads the stub server's "posts", "pendingPosts" and "media" arrays, and the bytes it stored in
 * `server.objects`. Most tests end with `feedShows`, which refreshes `NewsFeedFragment` and waits
 * for the new text in the feed.
 */
package com.teltetia.news

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.launch.png
import com.teltetia.launch.follow
import com.teltetia.launch.texts
import com.teltetia.launch.settle
import com.teltetia.launch.tap
import com.teltetia.launch.tapAction
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.newsfeed.OfflinePublicationStore
import com.teltetia.ui.activity.post.NewPostActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Writing publications (photo and file uploads go to S3, which can't be reached: not covered here). */
@RunWith(RobolectricTestRunner::class)
class WritePublicationsTest : NewsTestBase() {

    /** The editor's Publish action on its toolbar (NewPostActivity.PUBLISH, private there). */
    private val PUBLISH = 1

    /**
     * Reads the live server data on each call, so a check after `publish` sees the server's
     * current state.
     */
    private fun posts(): List<JsonObject> = server.data.getAsJsonArray("posts").map { it.asJsonObject }

    /** Opens the editor from the feed's button, as the director. */
    private fun editor(main: MainActivity): NewPostActivity {
        // The button starts the editor. `follow` returns the started activity with the type the
        // caller expects.
        main.findViewById<View>(R.id.newPostButton).performClick()
        return follow()
    }

    /** Ticks the audience row named [name]. */
    private fun share(a: NewPostActivity, name: String) {
        val list = a.findViewById<RecyclerView>(R.id.shareRecyclerView)
        // Waits until the audience list has items and its first row is laid out; before that, no
        // holder could be found.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        // Picks the first position whose row texts contain `name`. It throws if no row matches,
        // and `!!` fails for a position whose holder is not laid out.
        val i = (0 until list.adapter!!.itemCount).first { name in texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        // A click on the row toggles that audience for the post.
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    private fun publish(a: NewPostActivity) {
        // Item id 1 is the Publish action on the editor's toolbar.
        tapAction(a, PUBLISH)
        // The editor finishes once publishing is done, so later server checks wait on that.
        waitFor { a.isFinishing }
    }

    private fun feedShows(main: MainActivity, text: String) {
        waitFor { !NewsFeedFragment.isloading } // a refresh while a page loads is skipped
        (MainActivity.currentFragment as NewsFeedFragment).onRefresh()
        // Matches `text` as a substring of any text of any row.
        waitFor { rows(feed(main)).any { row -> row.any { text in it } } }
    }

    @Test
    fun writeAPublication() {
        val main = mainAs("director@example.org", "Director1!")
        val a = editor(main)
        a.findViewById<EditText>(R.id.messageEditText).setText("Open day on Saturday")
        share(a, "Babies")
        publish(a)
        // The first post whose reference content equals the typed message.
        val p = posts().first { it["reference"].asJsonObject["content"]?.asString == "Open day on Saturday" }
        // Ticking the "Babies" row gives the post the single section id 11.
        assertEquals(listOf(11), p["sharings"].asJsonObject["sectionIds"].asJsonArray.map { it.asInt })
        feedShows(main, "Open day on Saturday")
    }

    @Test
    fun createAPoll() {
        val main = mainAs("director@example.org", "Director1!")
        val a = editor(main)
        a.findViewById<View>(R.id.kindPoll).performClick()
        a.findViewById<EditText>(R.id.messageEditText).setText("Which colour for the hall?")
        a.findViewById<EditText>(R.id.option1).setText("Blue")
        a.findViewById<EditText>(R.id.option2).setText("Green")
        // Chooses children as the poll's target, which the server stores as `targetMode` 1.
        a.findViewById<View>(R.id.targetChildren).performClick()
        share(a, "Little Steps School")
        publish(a)
        val p = posts().first { it["referenceType"].asString == "POLL" && it["reference"].asJsonObject["question"]?.asString == "Which colour for the hall?" }
        // The options are stored in the order typed, as `optionList` names.
        assertEquals(listOf("Blue", "Green"), p["poll"].asJsonObject["optionList"].asJsonArray.map { it.asJsonObject["name"].asString })
        assertEquals(1, p["reference"].asJsonObject["targetMode"].asInt) // children only
        feedShows(main, "Which colour for the hall?")
    }

    @Test
    fun editAndPublishAPendingOneAsModerator() {
        val main = mainAs("director@example.org", "Director1!")
        val pending = main.findViewById<RecyclerView>(R.id.validationRecyclerView)
        // The moderator's panel starts with exactly one pending post.
        waitFor { pending.adapter?.itemCount == 1 }
        // meanwhile the teacher writes another one, which waits too
        server.data.getAsJsonArray("pendingPosts").add(server.data.getAsJsonArray("pendingPosts")[0].deepCopy().asJsonObject.apply {
            addProperty("id", 311); getAsJsonObject("reference").apply { addProperty("id", 311); addProperty("content", "Our garden is blooming") }
        })
        // The holder is created and bound by hand so the item's click listener runs even if the
        // panel has not laid out its row.
        @Suppress("UNCHECKED_CAST")
        val adapter = pending.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(pending, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        holder.itemView.findViewById<View>(R.id.item).performClick()
        val a = follow<NewPostActivity>()
        // The title shows that the editor opened in moderation mode, with the pending post's text
        // already loaded.
        assertEquals(a.getString(R.string.new_post_moderate_title), a.supportActionBar!!.title)
        val text = a.findViewById<EditText>(R.id.messageEditText)
        assertEquals("Photos of the garden walk", text.text.toString())
        text.setText("Photos of the garden walk, in the sun")
        publish(a)
        // Publishing the edited pending post removes it, leaving only the copy with id 311.
        assertEquals(listOf(311), server.data.getAsJsonArray("pendingPosts").map { it.asJsonObject["id"].asInt })
        // The moderated post is published under id 309, with the edited text.
        assertEquals("Photos of the garden walk, in the sun", posts().first { it["id"].asInt == 309 }["reference"].asJsonObject["content"].asString)
        feedShows(main, "Photos of the garden walk, in the sun")
        // the panel now lists the teacher's later one alone (a list of the same size, other items)
        settle()
        waitRows(pending, 1)
        assertTrue("Our garden is blooming" in rows(pending)[0])
    }

    @Test
    fun aTeachersPublicationWaitsForModeration() {
        // Gives the teacher's stub account an empty "twoFactorMethods" array before the login.
        server.account("teacher@example.org").add("twoFactorMethods", com.google.gson.JsonArray())
        val main = mainAs("teacher@example.org", "Teacher1!")
        val a = editor(main)
        a.findViewById<EditText>(R.id.messageEditText).setText("Our garden is blooming")
        // Ticks a single child as the audience.
        share(a, "Emma Martin") // one child only
        publish(a)
        // the teacher's posts are moderated: it waits, out of the feed, in the teacher's panel with the earlier one
        assertTrue(posts().none { it["reference"].asJsonObject["content"]?.asString == "Our garden is blooming" })
        pullToRefresh()
        assertTrue(rows(feed(main)).none { row -> "Our garden is blooming" in row })
        // The teacher's panel holds both her earlier pending post and the new one.
        waitRows(main.findViewById(R.id.validationRecyclerView), 2)
        // in the panel of the school's moderator too (the latest first), who publishes it
        shadowOf(app).clearNextStartedActivities() // what the teacher's session started
        val pending = mainAs("director@example.org", "Director1!").findViewById<RecyclerView>(R.id.validationRecyclerView)
        waitRows(pending, 2)
        // The newest pending post sits first in the director's panel.
        assertTrue("Our garden is blooming" in rows(pending)[0])
        @Suppress("UNCHECKED_CAST")
        val adapter = pending.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binds a holder by hand, as in the moderator test, and opens the pending post from its
        // item.
        adapter.createViewHolder(pending, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView.findViewById<View>(R.id.item).performClick()
        // `follow` takes its type from `publish`'s parameter, `NewPostActivity`.
        publish(follow())
        assertTrue(posts().any { it["reference"].asJsonObject["content"]?.asString == "Our garden is blooming" })
    }

    @Test
    fun editAPhotoBeforePublishing() {
        val main = mainAs("director@example.org", "Director1!")
        val a = editor(main)
        // Grants both image permissions, the media one and the older storage one, before the
        // picker is started.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // a photo picked from the gallery
        val uri = android.net.Uri.parse("content://media/external/images/1")
        // The content resolver returns the `png(4)` bytes for this URI, standing in for a gallery
        // photo.
        shadowOf(a.contentResolver).registerInputStream(uri, java.io.ByteArrayInputStream(png(4)))
        a.findViewById<View>(R.id.photoImageButton).performClick()
        // Answers the picker intent that the photo button started, returning the URI as its data.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
        val preview = a.findViewById<RecyclerView>(R.id.photoRecyclerView)
        // `data` is the adapter's live list, so the later checks see the edits made through the
        // preview.
        val photos = (preview.adapter as com.teltetia.ui.activity.post.PreviewAdapter).data
        assertEquals(1, photos.size)
        waitFor { preview.findViewHolderForAdapterPosition(0) != null }
        // edited, saved, and back in the preview in place of the picked one
        preview.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.editImage).performClick()
        val started = shadowOf(a).nextStartedActivityForResult.intent
        // Builds the editing screen from the very intent the preview's edit button started.
        val edition = org.robolectric.Robolectric.buildActivity(com.teltetia.ui.ImageEditionActivity::class.java, started).setup().get()
        // Waits until the photo is loaded into the editor view before saving.
        waitFor { edition.findViewById<ja.burhanrashid52.photoeditor.PhotoEditorView>(R.id.photoEditorView).source.drawable != null }
        // Item 1 on the editing screen's toolbar saves the image.
        tapAction(edition, 1) // Save
        val result = shadowOf(edition).resultIntent
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(edition).resultCode)
        // Feeds the editor's result back to the post editor as the answer to its request.
        shadowOf(a).receiveResult(started, android.app.Activity.RESULT_OK, result)
        // The saved file's path, from the "path" extra, replaces the picked URI in the preview
        // list.
        assertEquals(listOf(result.getStringExtra("path")), photos)
        assertTrue(java.io.File(photos[0]).length() > 0)

        // published: the photo goes to S3 first, then the post names its media
        a.findViewById<EditText>(R.id.messageEditText).setText("Garden photo")
        share(a, "Babies")
        publish(a)
        // The post has exactly one attachment, and `single` fails otherwise.
        val media = posts().first { it["reference"].asJsonObject["content"]?.asString == "Garden photo" }["attachments"].asJsonArray.single()
        // Maps the attachment's id to its media entry to find the storage path.
        val path = server.data.getAsJsonArray("media").single { it.asJsonObject["id"] == media.asJsonObject["id"] }.asJsonObject["path"].asString
        // The stub server stored the uploaded bytes under that path.
        assertTrue(server.objects[path]!!.isNotEmpty())
    }

    @Test
    fun createAnAlbumAndAFolder() {
        val main = mainAs("director@example.org", "Director1!")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        // Follows a post's single attachment to its media entry and returns the bytes stored at
        // its path. It fails if there are zero or several attachments.
        fun uploaded(p: JsonObject) = p["attachments"].asJsonArray.single().asJsonObject["id"].let { id ->
            server.objects[server.data.getAsJsonArray("media").single { it.asJsonObject["id"] == id }.asJsonObject["path"].asString]!!
        }
        // an album from the albums screen's button: a title and photos
        org.robolectric.Robolectric.buildActivity(com.teltetia.ui.activity.album.AlbumActivity::class.java).setup().get()
            .findViewById<View>(R.id.createAlbumButton).performClick()
        val album: NewPostActivity = follow()
        album.findViewById<EditText>(R.id.titleEditText).setText("Snow day")
        album.findViewById<View>(R.id.photoImageButton).performClick()
        // Answers the photo picker with a file named "snow.png".
        com.teltetia.launch.pick(album, "snow.png", png(8))
        share(album, "Babies")
        publish(album)
        val gallery = posts().first { it["referenceType"].asString == "GALLERY" && it["reference"].asJsonObject["title"]?.asString == "Snow day" }
        assertTrue(uploaded(gallery).isNotEmpty())

        // a folder from the feed's button: a title and one file
        val folder = editor(main)
        folder.findViewById<View>(R.id.kindFolder).performClick()
        folder.findViewById<EditText>(R.id.titleEditText).setText("Lunch menus")
        folder.findViewById<View>(R.id.fileButton).performClick()
        // The uploaded bytes must round-trip exactly, so the stored text equals the picked
        // content.
        com.teltetia.launch.pick(folder, "menus.pdf", "%PDF-1.4 menus".toByteArray())
        share(folder, "Babies")
        publish(folder)
        val file = posts().first { it["referenceType"].asString == "FOLDER" && it["reference"].asJsonObject["title"]?.asString == "Lunch menus" }
        assertEquals("%PDF-1.4 menus", String(uploaded(file)))
    }

    @Test
    fun reorderRemoveAndCoverInThePreview() {
        val main = mainAs("director@example.org", "Director1!")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val a = editor(main)
        a.findViewById<View>(R.id.kindAlbum).performClick()
        a.findViewById<EditText>(R.id.titleEditText).setText("Autumn leaves")
        // three photos picked at once
        a.findViewById<View>(R.id.photoImageButton).performClick()
        // Registers three picked files.
        val uris = listOf("one", "two", "three").map { com.teltetia.launch.picked("$it.png", png(8)) }
        // Builds the clip the way a multi-select picker returns it: the first URI, then each of
        // the others added as an item.
        val clip = android.content.ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        // Answers the `ACTION_GET_CONTENT` intent that the editor started.
        shadowOf(a).receiveResult(com.teltetia.launch.startedForResult(a, android.content.Intent.ACTION_GET_CONTENT), android.app.Activity.RESULT_OK, android.content.Intent().apply { clipData = clip })
        val preview = a.findViewById<RecyclerView>(R.id.photoRecyclerView)
        val photos = (preview.adapter as com.teltetia.ui.activity.post.PreviewAdapter).data
        // Keeps the text after the last '-', so a stored path ending in "-two.png" compares as
        // "two.png".
        fun name(path: String) = path.substringAfterLast('-')
        // what Glide was last asked to show as the cover
        fun cover() = a.findViewById<View>(R.id.coverImageView).getTag(R.id.glide_custom_view_target_tag)
            .let { r -> name(r.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(r) as String) }
        assertEquals("one.png", cover())

        // the first one dragged to the end, over each of the others, as the preview's ItemTouchHelper moves it
        val helper = (0 until preview.itemDecorationCount).map { preview.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Its callback is held in the private field "mCallback", read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Two moves: at i=0, one swaps with two, giving two, one, three; at i=1, one swaps with
        // three, giving two, three, one.
        for (i in 0..1) callback.onMove(preview, preview.getChildViewHolder(row(preview, i)), preview.getChildViewHolder(row(preview, i + 1)))
        // The cover follows whichever photo is first.
        waitFor { cover() == "two.png" }
        assertEquals(listOf("two.png", "three.png", "one.png"), photos.map(::name))
        // the middle one removed with its row's button
        tap(row(preview, 1).findViewById(R.id.removeButton))
        assertEquals(listOf("two.png", "one.png"), photos.map(::name))

        share(a, "Babies")
        publish(a)
        val gallery = posts().first { it["referenceType"].asString == "GALLERY" && it["reference"].asJsonObject["title"]?.asString == "Autumn leaves" }
        val media = server.data.getAsJsonArray("media").map { it.asJsonObject }
        // The gallery's attachments keep the order of the preview list.
        assertEquals(listOf("two.png", "one.png"), gallery["attachments"].asJsonArray.map { id -> name(media.single { it["id"] == id.asJsonObject["id"] }["filename"].asString) })
    }

    @Test
    fun publishWhatWasSavedOffline() {
        val main = mainAs("director@example.org", "Director1!")
        val a = editor(main)
        a.findViewById<EditText>(R.id.messageEditText).setText("Written on the bus")
        share(a, "Toddlers")
        // With the global connection flag off, Publish stores the post instead of sending it.
        global.isCONNECTED = false
        tapAction(a, PUBLISH)
        waitFor { a.isFinishing }
        assertEquals(a.getString(R.string.new_post_saved_offline), ShadowToast.getTextOfLatestToast())
        // `runBlocking` waits on the store's suspend call. Exactly one post is waiting to be
        // published.
        assertEquals(1, runBlocking { OfflinePublicationStore(app).getPostDtoToPublish()!!.size })
        assertTrue(posts().none { it["reference"].asJsonObject["content"]?.asString == "Written on the bus" })
        // back online, the feed's refresh sends it; once the server has it, the feed shows it (a page that came first does not)
        waitFor { !NewsFeedFragment.isloading }
        (MainActivity.currentFragment as NewsFeedFragment).onRefresh()
        // Waits for the server to have the post before checking the feed, since the refresh sends
        // it first.
        waitFor { posts().any { it["reference"].asJsonObject["content"]?.asString == "Written on the bus" } }
        feedShows(main, "Written on the bus")
    }

    @Test
    fun incompletePublicationsAreNotSent() {
        val main = mainAs("director@example.org", "Director1!")
        val a = editor(main)
        // Keeps the post count, so the last check shows nothing was created.
        val before = posts().size
        a.findViewById<EditText>(R.id.messageEditText).setText("Nobody will read this")
        tapAction(a, PUBLISH)
        // With no audience ticked, Publish only shows the "no sharing" message.
        assertEquals(a.getString(R.string.new_post_no_sharing), ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.kindPoll).performClick()
        // A poll with a single option is refused with the "incomplete" message.
        a.findViewById<EditText>(R.id.option1).setText("Only one")
        share(a, "Babies")
        tapAction(a, PUBLISH)
        assertEquals(a.getString(R.string.new_post_poll_incomplete), ShadowToast.getTextOfLatestToast())
        assertEquals(before, posts().size)
    }
}
