/*
 * Lists the school's contacts page by page and filters them locally as the user types.
 * RecyclerViewPaginator asks for more through the loading and noMore lambdas, and load fetches one
 * page and appends it to ContactAdapter. Each arrival reapplies the current search text, so new
 * rows follow the filter. reload resets the paginator and starts again from page 1, and
 * swipe-to-refresh calls it. The loading and noMore flags are the state that keeps the paginator
 * from asking twice or past the end.
 */
package com.teltetia.ui.activity.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.teltetia.R
import com.teltetia.ui.activity.contacts.adapter.ContactAdapter
import com.teltetia.ui.activity.contacts.model.ContactModel
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.adapter.section.RecyclerViewPaginator
import com.teltetia.ui.fragment.BaseFragment
import com.teltetia.ui.fragment.Reloadable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Contacts tab (shown when messaging is off): the current school's contacts, page by page,
 * filtered by the search field.
 */
class ContactsFragment : BaseFragment(), Reloadable {
    private lateinit var adapter: ContactAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var emptyView: View
    private lateinit var searchEditText: EditText
    /**
     * Created in onViewCreated; reload resets its page count before fetching page 1.
     */
    private var paginator: RecyclerViewPaginator? = null
    /**
     * True while a page request is in flight; the paginator does not ask for more while it is set.
     */
    private var loading = false
    /**
     * Set by an empty page, after which the paginator stops asking; reload resets it.
     */
    private var noMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_contacts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.contacts)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        emptyView = view.findViewById(R.id.emptyView)
        searchEditText = view.findViewById(R.id.searchEditText)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        adapter = ContactAdapter(ArrayList(), requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // The load lambda requests page it + 1 from the page number the paginator passes in.
        paginator = RecyclerViewPaginator(recyclerView, { loading }, { load(it + 1) }, { noMore })
        swipeRefresh.setOnRefreshListener { reload() }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Filtering covers only the loaded pages; the server always receives an empty
                // query string.
                adapter.filter.filter(s.toString())
            }
        })
        reload()
    }

    private fun load(page: Int) {
        // The school chosen in MainActivity wins; outside MainActivity the user's own school is
        // used.
        val schoolId = (activity as? MainActivity)?.getCurrentSchoolId() ?: currentUser.schoolId
        loading = true
        swipeRefresh.isRefreshing = true
        global.apiClient.getV2Contacts(schoolId, page, "").enqueue(object : Callback<ArrayList<ContactModel>> {
            override fun onResponse(call: Call<ArrayList<ContactModel>>, response: Response<ArrayList<ContactModel>>) {
                // Cleared before the view check, so a reply that arrives after the view is gone
                // does not block later loads.
                loading = false
                // The view may be gone by the time the reply arrives, and requireContext would
                // then throw.
                if (view == null) return
                swipeRefresh.isRefreshing = false
                val list = response.body()
                if (!response.isSuccessful || list == null) {
                    Toast.makeText(requireContext(), R.string.error_try_again, Toast.LENGTH_LONG).show()
                    return
                }
                // An empty page ends pagination but is still handed to addAll.
                noMore = list.isEmpty()
                adapter.addAll(list, page)
                adapter.filter.filter(searchEditText.text.toString())
                // Checked only for page 1, so an empty later page never shows the empty view.
                emptyView.visibility = if (adapter.itemCount == 0 && page == 1) View.VISIBLE else View.GONE
            }

            override fun onFailure(call: Call<ArrayList<ContactModel>>, t: Throwable) {
                loading = false
                if (view == null) return
                swipeRefresh.isRefreshing = false
                Toast.makeText(requireContext(), R.string.error_try_again, Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun reload() {
        // A reload before onViewCreated or after onDestroyView is ignored, since the views it
        // updates do not exist then.
        if (view == null) return
        noMore = false
        paginator?.resetCurrentPage()
        load(1)
    }

    override fun animateFAB(fab: FloatingActionButton?) {
        // This tab has no add action, so the shared button is hidden.
        fab?.visibility = View.INVISIBLE
    }
}
