/*
 * Lists the current user's polls in a recycler view with pull-to-refresh. currentUser is read once
 * from the global user manager, and if it is null no load is ever started. Loads start from
 * initObserver, from a swipe and from every onResume. All results arrive through newsFeedLiveData,
 * which stops the spinner and then either shows the empty view or hands the feed to PollAdapter.
 * The search menu only clears focus on submit, and neither of its callbacks filters the list.
 */
package com.teltetia.ui.activity.sondage.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.teltetia.R
import com.teltetia.data.model.User
import com.teltetia.databinding.ActivitySondageListBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.sondage.sondage.PollAdapter
import com.teltetia.ui.activity.sondage.viewmodel.SondageViewModel

class SondageListActivity : BaseActivity() {
    private var viewModel = SondageViewModel()

    var currentUser: User? = null

    private lateinit var sondageAdapter: PollAdapter

    lateinit var binding: ActivitySondageListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySondageListBinding.inflate(LayoutInflater.from(this@SondageListActivity))
        setContentView(binding.root)
        initVar()
        initActionBar()
        initRecyclerView()
        initAdapter()
        initListener()
        initObserver()
    }

    private fun initVar() {
        currentUser = TeltetiaApplication.globalInstance.userManager.getCurrentAccount().user
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    private fun initRecyclerView() {
        binding.recyclerview.setLayoutManager(LinearLayoutManager(this@SondageListActivity))
    }

    private fun initAdapter() {
        sondageAdapter = PollAdapter(this@SondageListActivity, this)
        // Stable ids tell RecyclerView that the ids from PollAdapter's getItemId identify the same
        // item across updates.
        sondageAdapter.setHasStableIds(true)
        binding.recyclerview.setAdapter(sondageAdapter)
    }

    private fun initListener() {
        binding.swipeRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // The adapter is emptied before reloading, so the list stays blank until the new feed
            // arrives through the observer.
            sondageAdapter.clear()
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true)
            }
            currentUser?.let { viewModel.loadSondageList(it, this@SondageListActivity) }
        })
    }

    private fun initObserver() {
        // A null list means the load failed, so an error dialog and the empty view are shown. A
        // non-empty newsList replaces the adapter content. An empty or null newsList only shows
        // the empty view.
        viewModel.newsFeedLiveData.observe(this, Observer { list ->
            binding.swipeRefresh.setRefreshing(false)

            if (list == null) {
                noticeDialogBuilder(getString(R.string.error_network)).show()
                binding.emptyView.visibility = View.VISIBLE
            } else if (!list.newsList.isNullOrEmpty()) {
                binding.emptyView.visibility = View.INVISIBLE
                sondageAdapter.setSondage(list)
            } else {
                binding.emptyView.visibility = View.VISIBLE
            }
        })

        currentUser?.let {
            binding.swipeRefresh.setRefreshing(true)
            viewModel.loadSondageList(it, this)
        }
    }

    /**
     * Assumes the framework passes a non-null menu containing app_bar_search.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val item: MenuItem = menu!!.findItem(R.id.app_bar_search)

        val searchView = item.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchView.clearFocus()
                // Returning false leaves the submit to SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        }
        )

        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the activity returns to the foreground. On first launch this comes
        // right after the load started in initObserver, so two loads run.
        currentUser?.let { viewModel.loadSondageList(it, this) }
    }
}
