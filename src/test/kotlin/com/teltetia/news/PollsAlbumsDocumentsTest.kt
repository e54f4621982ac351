/*
 * Robolectric tests that drive the poll, album and document screens against the stub server and
 * then check both the screens and the server's JSON data. Each test logs in through `mainAs`,
 * finds a row by its text, taps or types into it, and then uses `waitFor` until `server.data`
 * shows the change, since the app sends its requests in the background. Post 305 is the poll and
 * post 306 is the album, so later checks read those entries back with `post` and `voters`. Feed
 * checks call a pull to refresh first, so the row is read from a list rebuilt from the server
 * rather than from the app's own state.
 */
package com.teltetia.news

import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.launch.nextStarted
import com.teltetia.launch.open
import com.teltetia.launch.settle
import com.teltetia.launch.tap
import com.teltetia.ui.activity.album.AlbumActivity
import com.teltetia.ui.activity.album.PhotosGridActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.folders.DocumentsFragment
import com.teltetia.ui.activity.sondage.view.NewsPollDetailsActivity
import com.teltetia.ui.activity.sondage.view.SondageAnswerActivity
import com.teltetia.ui.activity.sondage.view.SondageListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Polls, albums and documents. */
@RunWith(RobolectricTestRunner::class)
class PollsAlbumsDocumentsTest : NewsTestBase() {

    /**
     * Scans the "posts" array for the first entry whose "id" matches. Returns null once the server
     * has removed the post, which the deletion tests wait for.
     */
    private fun post(id: Int): JsonObject? = server.data.getAsJsonArray("posts").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }
    /**
     * Reads the owner ids stored for one option of poll 305, under the key "OPTION-" plus the
     * option number. For example, after a vote on option 2 for child 201, voters(2) is [201]. It
     * throws through `!!` if post 305 is gone.
     */
    private fun voters(option: Int) = post(305)!!["poll"].asJsonObject["optionOwnerIds"].asJsonObject["OPTION-$option"].asJsonArray.map { it.asInt }


    /** The feed's row of the picnic poll, after a pull to refresh. */
    private fun refreshedPoll(main: MainActivity): View {
        // Refreshes before the lookup, so the returned row is bound from data the server sent
        // again rather than from the screen's earlier state.
        pullToRefresh()
        return row(feed(main), rows(feed(main)).indexOfFirst { "Which day for the picnic?" in it })
    }

    @Test
    fun answerAPollInTheFeed() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        val list = feed(main)
        // Waits for all seven rows before searching, so `indexOfFirst` does not run on a
        // half-loaded feed.
        waitRows(list, 7)
        val row = row(list, rows(list).indexOfFirst { "Which day for the picnic?" in it })
        tap(row.findViewById(R.id.option2p))
        // The check mark shows straight after the tap, before the server has answered.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.checkBox2).visibility)
        // The vote reaches the server asynchronously, so the test polls until option 2 has an
        // owner.
        waitFor { voters(2).isNotEmpty() }
        assertEquals(listOf(201), voters(2)) // the guardian answers for the current child
        assertEquals(View.VISIBLE, refreshedPoll(main).findViewById<View>(R.id.checkBox2).visibility) // and the feed keeps showing it
    }

    @Test
    fun pollResultsAndWhoVoted() {
        logIn("guardian@example.org", "Guardian1!") // the guardian answers "Friday" for herself
        // Votes option 2 for user 1 straight through the API client. This gives the poll exactly
        // one vote before the director's session opens it.
        global.apiClient.sondageParentVote(305, com.google.gson.JsonParser.parseString("{\"optionId\":2,\"userIds\":[1]}")).execute()
        val list = feed(mainAs("director@example.org", "Director1!"))
        waitFor { rows(list).any { "Which day for the picnic?" in it } }
        // The answers link on the feed row starts `NewsPollDetailsActivity`. `nextStarted` takes
        // its intent and `open` builds the screen from it.
        tap(row(list, rows(list).indexOfFirst { "Which day for the picnic?" in it }).findViewById(R.id.seeAnswersTextView))
        val details = open<NewsPollDetailsActivity>(nextStarted())
        val children = details.findViewById<RecyclerView>(R.id.recycler)
        waitRows(children, 1) // Emma, the one child of the poll's section
        settle() // each lookup of the screen shows the list again
        assertEquals("1 of 1 guardian has answered", details.findViewById<TextView>(R.id.guardiansCount).text.toString())
        assertEquals("1 vote", details.findViewById<TextView>(R.id.nbvote).text.toString())
        // `drop(1)` skips the first text of each choice row, leaving the option label and its
        // percentage. One vote on option 2 out of one gives 0 and 100 per cent.
        assertEquals(listOf(listOf("Monday", "0 %"), listOf("Friday", "100%")), rows(details.findViewById(R.id.choiceRecyclerView)).map { it.drop(1) })
        // A search text that matches no child empties the list, and a text matching the one
        // child's name brings its row back. This shows the filter runs on each edit.
        details.findViewById<EditText>(R.id.searchEditText).setText("leo")
        waitRows(children, 0)
        details.findViewById<EditText>(R.id.searchEditText).setText("emma m")
        waitRows(children, 1)
        tap(row(children, 0).findViewById(R.id.item))
        // The answers screen lists, for the child tapped, each guardian who answered and the
        // option chosen.
        val answers = open<SondageAnswerActivity>(nextStarted())
        assertEquals(listOf(listOf("Claire Martin", "Friday")), rows(answers.findViewById(R.id.recyclerView2)))
    }

    @Test
    fun thePollsList() {
        logIn("guardian@example.org", "Guardian1!") // "Friday" for Emma, as the feed answers
        // Votes option 2 for child 201 as the feed would, so both the feed and the list start with
        // the second check box shown.
        global.apiClient.sondageParentVote(305, com.google.gson.JsonParser.parseString("{\"optionId\":2,\"userIds\":[201]}")).execute()
        val main = mainAs("guardian@example.org", "Guardian1!")
        waitRows(feed(main), 7)
        // Keeps the refreshed feed row so its time text can be compared with the polls list's
        // date.
        val inTheFeed = refreshedPoll(main)
        // the polls list shows the same vote, and the date as the feed does
        val polls = Robolectric.buildActivity(SondageListActivity::class.java).setup().get()
        val list = polls.findViewById<RecyclerView>(R.id.recyclerview)
        waitRows(list, 1)
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.checkBox2).visibility)
        val date = row(list, 0).findViewById<TextView>(R.id.dateTextView).text.toString()
        assertEquals(inTheFeed.findViewById<TextView>(R.id.timeTextView).text.toString(), date)
        // The pattern allows a small range of day numbers and any hour, so the check does not tie
        // the formatted date to a single day.
        assertTrue(date, date.matches(Regex("0[345] September 2024 \\d\\d:\\d\\d")))
        // a vote from the list replaces it (one vote for the child), and the feed shows it
        tap(row(list, 0).findViewById(R.id.choice1CardView))
        // Both conditions must hold: if the new vote were added without removing the old one,
        // voters(2) would stay non-empty and the wait would time out.
        waitFor { voters(1) == listOf(201) && voters(2).isEmpty() }
        assertEquals(View.VISIBLE, refreshedPoll(main).findViewById<View>(R.id.checkBox1).visibility)
    }

    @Test
    fun thePollsListForPros() {
        mainAs("director@example.org", "Director1!")
        val polls = Robolectric.buildActivity(SondageListActivity::class.java).setup().get()
        val list = polls.findViewById<RecyclerView>(R.id.recyclerview)
        waitRows(list, 1)
        assertTrue(row(list, 0).findViewById<TextView>(R.id.dateTextView).text.matches(Regex("0[345] September 2024 \\d\\d:\\d\\d")))
        // Setting `isChecked` fires the switch's change listener. That listener disables the post,
        // which shows on the server as `reference.enabled` becoming false.
        row(list, 0).findViewById<CompoundButton>(R.id.statusSwitch).isChecked = false
        waitFor { !post(305)!!["reference"].asJsonObject["enabled"].asBoolean }
        tap(row(list, 0).findViewById(R.id.editImageView))
        // The tap on the edit icon followed by `confirm()` ends with poll 305 removed from the
        // server data.
        confirm()
        waitFor { post(305) == null }
    }

    @Test
    fun browseAlbums() {
        mainAs("guardian@example.org", "Guardian1!")
        val albums = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
        val list = albums.findViewById<RecyclerView>(R.id.albumRecycler)
        waitRows(list, 1)
        assertTrue("Autumn party" in rows(list)[0])
        tap(row(list, 0).findViewById(R.id.albumCardView))
        // `nextStarted` returns the intent without launching it, so the target class and the
        // "title" extra are checked before the grid is opened.
        val grid = nextStarted()
        assertEquals(PhotosGridActivity::class.java.name, grid.component!!.className)
        assertEquals("Autumn party", grid.getStringExtra("title"))
        val date = open<PhotosGridActivity>(grid).findViewById<TextView>(R.id.dateTextView).text.toString()
        assertTrue(date, date.matches(Regex("0[234] September 2024 \\d\\d:\\d\\d"))) // not the server's text
    }

    @Test
    fun deleteAnAlbum() {
        mainAs("director@example.org", "Director1!")
        val albums = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
        val list = albums.findViewById<RecyclerView>(R.id.albumRecycler)
        waitRows(list, 1)
        tap(row(list, 0).findViewById(R.id.deleteButton))
        confirm()
        // Post 306 is the album behind the first row. The test waits for the server to drop it and
        // then for the list to empty.
        waitFor { post(306) == null }
        waitRows(list, 0)
    }

    /**
     * Compares the first text of each row with the expected titles. When `waitFor` gives up with
     * an `IllegalStateException`, it is rethrown as an `AssertionError` carrying the rows actually
     * shown, so a failure says what was listed.
     */
    private fun waitTitles(list: RecyclerView, titles: List<String>) = try { waitFor { rows(list).map { it[0] } == titles } } catch (e: IllegalStateException) {
        throw AssertionError("rows: " + rows(list), e)
    }

    /**
     * Opens the documents tab as the guardian. It waits on the shared
     * `MainActivity.currentFragment` field until it holds a `DocumentsFragment`, then returns that
     * fragment's list along with the activity.
     */
    private fun documents(): Pair<MainActivity, RecyclerView> {
        val main = mainAs("guardian@example.org", "Guardian1!")
        main.findViewById<View>(R.id.documents).performClick()
        waitFor { MainActivity.currentFragment is DocumentsFragment }
        val list = (MainActivity.currentFragment as DocumentsFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return main to list
    }

    @Test
    fun browseDocuments() {
        val (_, list) = documents()
        waitTitles(list, listOf("Administration", "Menus"))
        // Opening a folder refills the same `RecyclerView` with the folder's contents, so `list`
        // stays valid for the next check.
        tap(row(list, 0).findViewById(R.id.container)) // Administration
        waitTitles(list, listOf("Registration forms"))
        val documents = MainActivity.currentFragment!!.requireView()
        tap(documents.findViewById(R.id.back))
        waitTitles(list, listOf("Administration", "Menus"))
        // The upper-case query still matches "Menus", so the search ignores case.
        documents.findViewById<EditText>(R.id.searchEditText).setText("MEN") // the server's folders and the directories, by title
        waitTitles(list, listOf("Menus"))
    }

    @Test
    fun downloadADocument() {
        val (_, list) = documents()
        waitTitles(list, listOf("Administration", "Menus"))
        val menus = row(list, 1)
        // Waits until the row has its click listener; a tap before that would start no download.
        waitFor { menus.findViewById<View>(R.id.container).hasOnClickListeners() }
        tap(menus.findViewById(R.id.container))
        // Robolectric's shadow `DownloadManager` records each enqueued request, so the test can
        // count them and read the URI.
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        waitFor { downloads.requestCount == 1 }
        // The download URI is the stub server's base URL followed by the media path of the file.
        assertEquals("${server.baseUrl}media/folders/menu-september.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }
}
