/*
 * Shows a paged list of family requests for the current school, filtered by the selected status
 * tab, and opens screens to update or create requests. Resume, tab change, pull-to-refresh and
 * scrolling near the end each call the view model's getFamilyRequests with the selected tab
 * position, school id and page, but only when the current account has a user. Results come back
 * through the familyRequestsList observer, which stops the spinner, toggles the empty view,
 * advances the page and appends rows to the adapter. The page, isAllRequestsLoaded and isLoading
 * fields are shared between these load paths and the scroll listener, which reads the last two to
 * decide whether to fetch more.
 */
package com.teltetia.ui.activity.familyrequests.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.teltetia.R
import com.teltetia.databinding.ActivityFamilyRequestsBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.familyrequests.PaginationScrollListener
import com.teltetia.ui.activity.familyrequests.adapter.FamilyRequestAdapter
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestRepository
import com.teltetia.ui.activity.familyrequests.data.FamilyRequestsViewModel
import com.teltetia.ui.activity.familyrequests.model.FamilyRequest
import com.teltetia.ui.activity.familyrequests.model.ProsByModule

/**
 * Acts as the adapter's Delegate, so row button taps arrive in onItemClick.
 */
class FamilyRequestsActivity : BaseActivity(), FamilyRequestAdapter.Delegate {
    lateinit var viewModel: FamilyRequestsViewModel
    lateinit var binding: ActivityFamilyRequestsBinding
    private lateinit var familyRequestAdapter: FamilyRequestAdapter
    /**
     * Holds only the most recently delivered page; the adapter keeps all rows shown so far.
     */
    private var familyRequests: List<FamilyRequest> = listOf()
    private var prosByModule: ProsByModule? = null
    /**
     * Zero-based index of the next page to request: reset to 0 before a fresh load and raised by
     * the observer after each delivered page, so after pages 0 and 1 arrive it is 2.
     */
    var page: Int = 0
    /**
     * Set once an empty page arrives; the scroll listener then stops asking for more.
     */
    var isAllRequestsLoaded: Boolean = false
    /**
     * True from sending a request until the observer receives a result, so scrolling cannot start
     * a second request meanwhile.
     */
    var isLoading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFamilyRequestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // addScrollListener casts the RecyclerView's layout manager to LinearLayoutManager, so the
        // layout must supply one before that call, since this code sets none.
        familyRequestAdapter = FamilyRequestAdapter(this@FamilyRequestsActivity)
        binding.familyRequestsRecyclerView.adapter = familyRequestAdapter
        addScrollListener()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Built with a plain constructor call, so each onCreate gets a new instance; initObservers
        // must run after this line because it observes this instance.
        viewModel = FamilyRequestsViewModel(FamilyRequestRepository())
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the update or create screens, so the list
        // is reloaded from page 0 of the selected tab.
        userManager.currentAccount.user?.let { user ->
            userManager.getCurrentSchoolId(this@FamilyRequestsActivity).let { schoolId ->
                binding.swipeRefreshLayout.isRefreshing = true
                page = 0
                isAllRequestsLoaded = false
                familyRequestAdapter.clear()
                viewModel.getFamilyRequests(
                    binding.statusesTabLayout.selectedTabPosition,
                    schoolId,
                    page
                )
                isLoading = true
            }
        }
    }

    private fun addScrollListener() {
        binding.familyRequestsRecyclerView.addOnScrollListener(object :
            PaginationScrollListener(binding.familyRequestsRecyclerView.layoutManager as LinearLayoutManager) {
            // Reuses the current page value, which the observer has already advanced past the last
            // delivered page.
            override fun loadMoreItems() {
                userManager.currentAccount.user?.let { user ->
                    userManager.getCurrentSchoolId(this@FamilyRequestsActivity).let { schoolId ->
                        this@FamilyRequestsActivity.isLoading = true
                        binding.swipeRefreshLayout.isRefreshing = true
                        viewModel.getFamilyRequests(
                            binding.statusesTabLayout.selectedTabPosition,
                            schoolId, page
                        )
                    }
                }
            }

            override val isLastPage: Boolean
                get() = isAllRequestsLoaded
            override val isLoading: Boolean
                get() = this@FamilyRequestsActivity.isLoading
        })
    }

    private fun initObservers() {
        viewModel.familyRequestsList.observe(this) { familyRequests ->
            binding.swipeRefreshLayout.isRefreshing = false
            isLoading = false
            // The empty view shows only for an empty first page; a later empty page just marks the
            // end and leaves earlier rows visible, e.g. an empty page 3 keeps the view INVISIBLE
            // while setting isAllRequestsLoaded.
            if (familyRequests.isNullOrEmpty() && page == 0) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.INVISIBLE
            }
            if (familyRequests != null) {
                // Advances on a delivered page only, so a failed page is asked again.
                page++
                this.isAllRequestsLoaded = familyRequests.isEmpty()
                this.familyRequests = familyRequests
                // Appends rather than replaces; every reset path clears the adapter before
                // requesting page 0.
                familyRequestAdapter.addFamilyRequests(familyRequests)
            } else {
                // A null result leaves page, isAllRequestsLoaded and the adapter rows unchanged.
                this.familyRequests = listOf()
            }
        }
        // Cached for the update screen in modes 0 and 2; it stays null until the view model
        // delivers a value.
        viewModel.prosByModule.observe(this) { prosByModule ->
            this.prosByModule = prosByModule
        }
        binding.statusesTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching tabs restarts paging at page 0 for the newly selected tab, the same
                // reset used by onResume and pull-to-refresh.
                userManager.currentAccount.user?.let { user ->
                    userManager.getCurrentSchoolId(this@FamilyRequestsActivity).let { schoolId ->
                        page = 0
                        isAllRequestsLoaded = false
                        familyRequestAdapter.clear()
                        viewModel.getFamilyRequests(tab!!.position, schoolId, page)
                        isLoading = true
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            // Reselecting the current tab only scrolls to the top and does not reload.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                binding.familyRequestsRecyclerView.smoothScrollToPosition(0)
            }
        })
        binding.swipeRefreshLayout.setOnRefreshListener {
            userManager.currentAccount.user?.let { user ->
                userManager.getCurrentSchoolId(this@FamilyRequestsActivity).let { schoolId ->
                    page = 0
                    isAllRequestsLoaded = false
                    familyRequestAdapter.clear()
                    viewModel.getFamilyRequests(binding.statusesTabLayout.selectedTabPosition, schoolId, page)
                    isLoading = true
                }
            }
        }
        // Fetched once per onCreate for the current school, not on each resume.
        userManager.currentAccount.user?.let { user ->
            userManager.getCurrentSchoolId(this@FamilyRequestsActivity).let { schoolId ->
                viewModel.getProsByModule(schoolId)
            }
        }
    }

    /**
     * selectedButtonType becomes the "type" extra for UpdateFamilyRequestActivity; modes 0 and 2
     * also pass prosByModule under a key equal to the request's muid, so the receiver must read it
     * with that key, and any other value opens nothing.
     */
    override fun onItemClick(familyRequest: FamilyRequest, selectedButtonType: Int) {
        when (selectedButtonType) {
            0 -> {
                val intent = Intent(this, UpdateFamilyRequestActivity::class.java)
                intent.putExtra("familyRequest", familyRequest)
                intent.putExtra("type", 0)
                intent.putExtra(familyRequest.muid, prosByModule)
                startActivity(intent)
            }
            1 -> {
                val intent = Intent(this, UpdateFamilyRequestActivity::class.java)
                intent.putExtra("familyRequest", familyRequest)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            2 -> {
                val intent = Intent(this, UpdateFamilyRequestActivity::class.java)
                intent.putExtra("familyRequest", familyRequest)
                intent.putExtra("type", 2)
                intent.putExtra(familyRequest.muid, prosByModule)
                startActivity(intent)
            }
            else -> { }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_settings, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Any item other than settings or create, including the toolbar's up button, finishes the
     * activity, and the method reports every item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideSoftKeyboard()
        when (item.itemId) {
            R.id.settings -> {
                startActivity(Intent(this, RequestsSettingsActivity::class.java))
            }
            R.id.create -> {
                startActivity(Intent(this, CreateFamilyRequestActivity::class.java))
            }
            else -> {
                finish()
            }
        }
        return true
    }
}
