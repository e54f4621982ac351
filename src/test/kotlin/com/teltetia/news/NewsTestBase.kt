package com.teltetia.news

import android.content.DialogInterface
import android.view.View
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.StubServerTest
import com.teltetia.launch.follow
import com.teltetia.launch.saveAccount
import com.teltetia.launch.texts
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Starts the app as a user up to the main screen (News tab), the feed's shared state reset. */
abstract class NewsTestBase : StubServerTest() {

    @Before
    fun resetFeed() {
        com.teltetia.launch.endLeftoverProbes()
        global.isCONNECTED = true
        MainActivity.redirection = null
        MainActivity.currentFragment = null
        MainActivity.selectedSchool = null
        NewsFeedFragment.isSponsor = false
        NewsFeedFragment.isloading = false
        NewsFeedFragment.letters = 0
        NewsFeedFragment.allStructuresNews = false
        NewsFeedFragment.filterStartDate = null
        NewsFeedFragment.filterEndDate = null
        NewsFeedFragment.selectedNewsTypes = arrayListOf("post", "folder", "gallery", "poll")
        NewsFeedFragment.publishedStatus = "PUBLISHED_AND_OWNER_DELAYED"
        NewsFeedFragment.rateLater = true
        NewsFeedFragment.reloadNewsFeed = false
        NewsFeedFragment.addOfflinePost = false
        NewsFeedFragment.clear = false
        NewsFeedAdapter.currentPage = 0
        NewsFeedAdapter.noMore = false
        NewsFeedAdapter.isloadingmore = false
    }

    protected fun mainAs(email: String, password: String): MainActivity {
        logIn(email, password)
        saveAccount()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        return follow<MainActivity>().also { online() }
    }

    /**
     * MainActivity and the feed each probe www.google.com to know whether the app is online: the host's stand-in
     * answers "online", and each probe tells only its first answer and then changes. Waits for both answers, so that
     * none comes later (when a test has set the app offline), and past the reload that follows (see settleOnline).
     */
    protected fun online() = com.teltetia.launch.settleOnline()

    protected fun feed(main: MainActivity): RecyclerView = main.findViewById(R.id.recyclerView)

    /** The texts of each row of the feed, each row bound as the list binds it. */
    protected fun rows(list: RecyclerView): List<List<String>> {
        @Suppress("UNCHECKED_CAST")
        val a = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until a.itemCount).map { i ->
            val holder = a.createViewHolder(list, a.getItemViewType(i))
            a.bindViewHolder(holder, i)
            texts(holder.itemView)
        }
    }

    /** Row [i] of [list] as it is shown (scrolled to, laid out, attached to the window). */
    protected fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        waitFor { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Lets the calls answer, as launch's waitFor, the app kept online meanwhile (see [online]). */
    protected fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            global.isCONNECTED = true
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Pulls the News tab to refresh once no page loads (a refresh then is skipped), and waits for the refresh's page. */
    protected fun pullToRefresh() {
        waitFor { !NewsFeedFragment.isloading }
        (MainActivity.currentFragment as NewsFeedFragment).onRefresh()
        waitFor { !NewsFeedFragment.clear && !NewsFeedFragment.isloading }
    }

    /** Confirms the dialog shown last. */
    protected fun confirm() {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        when (val d = ShadowDialog.getLatestDialog()) {
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> (d as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun waitRows(list: RecyclerView, count: Int) = try { waitFor { (list.adapter?.itemCount ?: -1) == count } } catch (e: IllegalStateException) {
        throw AssertionError("rows: " + (list.adapter?.let { rows(list) }), e)
    }
}
