package com.teltetia.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.StubServerTest
import com.teltetia.launch.follow
import com.teltetia.launch.saveAccount
import com.teltetia.launch.texts
import com.teltetia.launch.waitFor
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import org.junit.Before
import org.robolectric.Robolectric

/** Starts the app as a user up to the main screen (News tab), the feed's shared state reset. */
abstract class NewsTestBase : StubServerTest() {

    @Before
    fun resetFeed() {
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
        NewsFeedFragment.rateLater = true
        NewsFeedAdapter.currentPage = 0
        NewsFeedAdapter.noMore = false
        NewsFeedAdapter.isloadingmore = false
    }

    protected fun mainAs(email: String, password: String): MainActivity {
        logIn(email, password)
        saveAccount()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        return follow()
    }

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

    /** Binds row [i] of [list] as the list does and gives its view. */
    protected fun row(list: RecyclerView, i: Int): View {
        @Suppress("UNCHECKED_CAST")
        val a = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = a.createViewHolder(list, a.getItemViewType(i))
        a.bindViewHolder(holder, i)
        return holder.itemView
    }

    protected fun waitRows(list: RecyclerView, count: Int) = waitFor { (list.adapter?.itemCount ?: -1) == count }
}
