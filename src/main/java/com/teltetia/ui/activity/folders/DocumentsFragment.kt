/*
 * Shows a paged, searchable list of folders and files, and opens subfolders through a stack of
 * entries kept in the view model's history. Setup in onViewCreated wires the list, the search
 * field, the back button and a scroll listener. Each of these ends in a getFolder call that
 * carries the page, the top history folder id and the search text. Results come back through
 * onChanged as a NewsFeed paired with its page number. Page 0 replaces the list and later pages
 * are appended, while currentPage, noMore and the refresh indicator together decide when paging
 * may continue.
 */
package com.teltetia.ui.activity.folders

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.FragmentDocumentsBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.FileDownloader
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.fragment.BaseFragment
import com.teltetia.ui.fragment.Reloadable

class DocumentsFragment() : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, Reloadable,
    Observer<Pair<NewsFeed?, Int>>, TextWatcher {

    private lateinit var binding: FragmentDocumentsBinding
    private lateinit var adapter: FoldersAdapter
    private lateinit var folderViewModel: FoldersViewModel
    /**
     * Set when a non-null response holds a null or empty list, or when a later page comes back
     * null, and cleared only when a non-null response carries items.
     */
    private var noMore: Boolean = false
    /**
     * Zero-based page index, reset to 0 by reload, search edits and history changes, and
     * incremented only in loadMore.
     */
    private var currentPage: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDocumentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is built directly for each new view, so it starts with no folders and no
        // history whenever the view is recreated.
        folderViewModel = FoldersViewModel(getScope(), FolderRepository())
        folderViewModel.folders.observe(viewLifecycleOwner, this)
        // The indicator stays on until onChanged receives the first response, which also keeps
        // loadMore from firing before any data exists.
        binding.swipeRefresh.isRefreshing = true
        adapter = FoldersAdapter(viewModel = folderViewModel)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(this)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                loadMore(recyclerView.layoutManager as LinearLayoutManager)
            }
        })
        binding.searchEditText.addTextChangedListener(this)
        // Removes the top history entry and posts the same list back, so the history observer then
        // loads the new top folder, or the root once the list is empty.
        binding.back.setOnClickListener {
            val mutableList = folderViewModel.history.value
            if (mutableList.isNullOrEmpty().not()) {
                mutableList?.removeAt(mutableList.size - 1)
                folderViewModel.history.postValue(mutableList)
            }
        }
        folderViewModel.downloadThis.observe(viewLifecycleOwner) { attachment ->
            attachment?.let {
                FileDownloader.downloadFile(
                    activity,
                    it.attachmentUrl, it.filename
                )
            }
        }
        // Each history entry pairs a folder id (first) with its display name (second), and any
        // change restarts paging from page 0 of the top entry.
        folderViewModel.history.observe(viewLifecycleOwner) { mutableList ->
            currentPage = 0
            if (mutableList.isNullOrEmpty().not() && (mutableList.size - 1) >= 0) {
                binding.back.visibility = View.VISIBLE
                val folderId = mutableList[(mutableList.size - 1)]
                binding.name.text = folderId.second
                // Clearing first keeps the previous folder's rows off screen while the new folder
                // loads, and the page-0 reply then replaces the list anyway.
                adapter.clear()
                binding.swipeRefresh.isRefreshing = true
                folderViewModel.getFolder(
                    currentPage, folderId = folderId.first, searchText = binding.searchEditText.text.toString()
                )
                binding.swipeRefresh.isRefreshing = true
            } else {
                folderViewModel.getFolder(currentPage, searchText = binding.searchEditText.text.toString())
                binding.swipeRefresh.isRefreshing = true
                binding.back.visibility = View.GONE
            }
        }
        reload()
    }

    /**
     * it.second is the page the response belongs to. For example, page 0 with 15 items replaces
     * the list and leaves noMore false, while page 2 with an empty list appends nothing and sets
     * noMore to true.
     */
    override fun onChanged(it: Pair<NewsFeed?, Int>) {
        binding.swipeRefresh.isRefreshing = false
        if (it.first != null) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            noMore = (it.first!!.newsList?.isNullOrEmpty() == true) || it.first!!.newsList == null
            if (it.second == 0) {
                it.first!!.newsList?.let { newsList -> adapter.replaceAll(newsList) }
            } else {
                it.first?.newsList?.let { newsList ->
                    adapter.addAll(newsList)
                }
            }

        } else {
            // A missing feed on page 0 means an empty folder or a failed load, so the empty view
            // is shown. On a later page it only stops further paging.
            if (it.second == 0) {
                binding.recyclerView.visibility = View.INVISIBLE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                noMore = true
            }
        }
    }

    override fun onRefresh() {
        reload()
    }

    /**
     * Loads the first page of the folder the history points at (the root when it is empty).
     */
    override fun reload() {
        currentPage = 0
        binding.swipeRefresh.isRefreshing = true
        folderViewModel.getFolder(
            currentPage, folderViewModel.history.value?.lastOrNull()?.first,
            searchText = binding.searchEditText.text.toString()
        )
    }

    /**
     * The fab argument is not used. Any throwable, including a failed cast when the host is not
     * MainActivity, is only printed.
     */
    override fun animateFAB(fab: FloatingActionButton?) {
        try {
            (activity as MainActivity).hideFloatingActionButton()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Every edit issues a page-0 request for the current folder with the new text, since no
     * debounce is applied. The page-0 response then replaces the list.
     */
    override fun afterTextChanged(s: Editable?) {
        val navigator = folderViewModel.history.value
        currentPage = 0
        if (navigator.isNullOrEmpty().not()) {
            val text = s.toString()
            val folderId = navigator?.get(navigator.size - 1)?.first
            folderViewModel.getFolder(
                currentPage, searchText = text, folderId = folderId
            )
            binding.swipeRefresh.isRefreshing = true
        } else {
            val text = s.toString()
            folderViewModel.getFolder(currentPage, searchText = text)
            binding.swipeRefresh.isRefreshing = true
        }
    }

    /**
     * Fires on every scroll event, so noMore stops it once a page comes back empty, and the
     * refresh indicator holds it while a page is still loading.
     * Example: with 20 items, the check passes only when the last visible position is 19, the
     * final row.
     */
    private fun loadMore(mLinearLayout: LinearLayoutManager) {
        val visibleItemCount = mLinearLayout.itemCount
        val firstVisibleItemPosition = mLinearLayout.findLastVisibleItemPosition()

        if (noMore.not() && binding.swipeRefresh.isRefreshing.not()) {
            // itemCount is the adapter's total, so this compares the last visible position against
            // the end of the list. Lists of two or fewer items never request more.
            if (firstVisibleItemPosition + 2 > visibleItemCount && visibleItemCount > 2) {
                currentPage++
                val navigator = folderViewModel.history.value
                if (navigator.isNullOrEmpty().not()) {
                    val text = binding.searchEditText.text.toString()
                    val folderId = navigator?.get(navigator.size - 1)?.first
                    folderViewModel.getFolder(
                        currentPage, searchText = text, folderId = folderId
                    )
                } else {
                    val text = binding.searchEditText.text.toString()
                    folderViewModel.getFolder(currentPage, searchText = text)
                }
                // The indicator is set right after the request, so scroll events that follow are
                // ignored until onChanged clears it.
                binding.swipeRefresh.isRefreshing = true
            }
        }


    }

    /**
     * Guardian accounts are scoped to the currently selected child's id, and all other profiles to
     * the current school id.
     */
    private fun getScope(): Int {
        return if (TeltetiaApplication.globalInstance.userManager.getCurrentAccount().user?.profileType
            == ProfileType.GUARDIAN
        ) {
            TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(requireContext()).id.toInt()
        } else {
            TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(requireContext())
        }
    }

}
