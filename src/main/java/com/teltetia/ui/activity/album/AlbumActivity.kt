/*
 * Shows a two-column grid of album posts, loaded one page at a time through AlbumViewModel, with
 * the query chosen by the current user's profile type. onCreate sets up the adapter's edit and
 * delete callbacks, the create button, pull-to-refresh and a scroll listener, and each of these
 * ends in getAlbums. initObserver takes the LiveData results: pages are appended to the adapter,
 * and a successful delete starts a reload. The flags clear, isLoading, noMore and needReload carry
 * state between these steps. clear restarts paging at page 0 and empties the adapter when the next
 * result arrives, noMore stops paging, and needReload forces a reload after a return from
 * NewPostActivity.
 */
package com.teltetia.ui.activity.album

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityAlbumBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.post.NewPostActivity

class AlbumActivity : BaseActivity() {
    private lateinit var binding: ActivityAlbumBinding
    var currentPage = 0
    private var albumAdapter: AlbumAdapter? = null
    lateinit var gridLayoutManager: GridLayoutManager
    var clear = false
    var isLoading = false
    var needReload = false
    var noMore = false

    /**
     * This view model is made with its plain constructor, so it belongs to this activity instance
     * alone and is not kept across recreation.
     */
    var viewModel: AlbumViewModel = AlbumViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlbumBinding.inflate(layoutInflater)
        currentPage = 0
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        initObserver()

        gridLayoutManager = GridLayoutManager(this, 2)
        binding.albumRecycler.layoutManager = gridLayoutManager
        if (albumAdapter == null) {
            albumAdapter = AlbumAdapter(this, object : AlbumAdapter.OnEditClickedListener {
                override fun onEditClick(newsObject: NewsObject) {
                    needReload = true
                    val editNews = Intent(this@AlbumActivity, NewPostActivity::class.java)
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@AlbumActivity).edit()
                    // The post to edit goes to NewPostActivity as JSON under "newsObject" in the
                    // default shared preferences, not as an intent extra, and it is written before
                    // the activity starts.
                    sharedPreferences.putString("newsObject", Gson().toJson(newsObject))
                    sharedPreferences.apply()
                    startActivity(editNews)
                }
            }, object : AlbumAdapter.OnDeleteClickedListener {
                override fun onDeleteClick(newsObject: NewsObject) {
                    // A post with no reference id is ignored. Deletion happens only after
                    // confirmation, and its outcome arrives later through galleryDeleted.
                    val id = newsObject.reference?.id ?: return
                    AlertDialog.Builder(this@AlbumActivity)
                        .setTitle(R.string.confirm)
                        .setMessage(R.string.sure_to_delete_news)
                        .setPositiveButton(R.string.delete) { _, _ -> viewModel.deleteAlbum(id) }
                        .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .show()
                }
            }
            )
        }

        binding.albumRecycler.adapter = albumAdapter

        var currentUser: User? = null
        try {
            currentUser = TeltetiaApplication.getGlobalInstance().getUserManager().currentAccount.user
        } catch (ignored: Throwable) {
        }
        // If the user can't be read, the exception is swallowed and the button stays hidden, the
        // same as for guardian and child profiles.
        if (currentUser != null && currentUser.profileType != ProfileType.GUARDIAN && currentUser.profileType != ProfileType.CHILD) {
            binding.createAlbumButton.visibility = View.VISIBLE
            binding.createAlbumButton.setOnClickListener {
                needReload = true
                val newPostIntent = Intent(this@AlbumActivity, NewPostActivity::class.java)
                newPostIntent.putExtra("album", true)
                startActivity(newPostIntent)
            }
        } else {
            binding.createAlbumButton.visibility = View.GONE
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = true
            clear = true
            noMore = false
            getAlbums()
        }

        // On first load the request uses page 0, which onCreate set. clear is set afterwards, so
        // the first result to reach the observer empties the adapter before items are added.
        binding.swipeRefreshLayout.isRefreshing = true
        getAlbums()
        clear = true
        binding.albumRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with 10 items, a last visible position of 6 gives 6+4=10, which is not
                // greater than 10, so nothing loads. Position 7 gives 11, which triggers the next
                // page.
                if (loadMore(gridLayoutManager, isLoading, noMore)) {
                    if (!isLoading) {
                        isLoading = true
                        binding.progressBar.visibility = View.VISIBLE
                        currentPage += 1
                        getAlbums()
                        // clear is reset after the request so that getAlbums keeps the page just
                        // incremented instead of going back to 0.
                        clear = false
                    }
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // This runs on return from the edit or create screen and reloads from the first page so
        // that changes show.
        if (needReload) {
            needReload = false
            clear = true
            noMore = false
            getAlbums()
        }
    }

    private fun initObserver() {
        viewModel.newsfeedResult.observe(this) { newsfeedResult ->
            isLoading = false
            binding.progressBar.visibility = View.GONE
            binding.swipeRefreshLayout.isRefreshing = false

            newsfeedResult?.newsList?.let {newsList->
                if(newsList.isEmpty() && (clear || albumAdapter?.itemCount==0)) binding.emptyView.visibility = View.VISIBLE
                else binding.emptyView.visibility = View.INVISIBLE

                if (clear) {
                    albumAdapter?.clear()
                    clear = false
                }
                // A page that is empty or comes without users marks the end of the data. Its posts
                // are not added, and scrolling stops asking for more.
                if (newsList.isNotEmpty()) {
                    val users = newsfeedResult.users
                    if (!users.isNullOrEmpty()) {
                        albumAdapter?.addAll(newsList, users)
                    } else {
                        noMore = true
                    }
                } else {
                    noMore = true
                }

            }

        }

        // After a delete succeeds, the grid reloads from page 0. Any failure shows a generic error
        // toast.
        viewModel.galleryDeleted.observe(this){isDeleted->
            if(isDeleted){
                clear = true
                noMore = false
                getAlbums()
            } else {
                Toast.makeText(this, getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
            }
        }
    }


    fun getAlbums() {
        val currentUser = TeltetiaApplication.getGlobalInstance().getUserManager().currentAccount.user
        // A pending clear restarts paging at page 0 before the request.
        if (clear) currentPage = 0
        // A null user or any other profile type issues no request.
        when (currentUser?.profileType) {
            // Guardians see albums of their current child. No request is made when no child is
            // set.
            ProfileType.GUARDIAN -> currentUser.currentChild?.id?.let { viewModel.getAlbumsByUserId(it.toInt(), currentPage) }
            ProfileType.CHILD -> viewModel.getAlbumsByUserId(currentUser.id, currentPage)
            // The school picked in MainActivity takes precedence over the user's own school.
            ProfileType.DIRECTOR, ProfileType.COORDINATOR, ProfileType.SPONSOR -> viewModel.getAlbumsBySchoolId(MainActivity.selectedSchool?.id ?: currentUser.schoolId, currentPage)
            ProfileType.TEACHER -> {
                val sectionsId = ArrayList<Int>()
                // Teachers query only the sections that belong to their selected school.
                for (section in currentUser!!.sections!!) {
                    if (section.schoolId == currentUser.selectedSchool?.id) {
                        sectionsId.add(section.id!!.toInt())
                    }
                }
                viewModel.getAlbumsBySectionsId(sectionsId, currentPage)
            }
            else -> {

            }
        }
    }


    // Next page is due once the last visible item is within 4 items of the end
    fun loadMore(gridlayout: GridLayoutManager, isLoading: Boolean, noMore: Boolean): Boolean {
        val totalItemCount = gridlayout.itemCount;
        val lastVisibleItem = gridlayout.findLastVisibleItemPosition()
        // Paging also needs a connection and more than 4 items, so a short first page never
        // triggers another request.
        return !isLoading && !noMore && global.isCONNECTED && (lastVisibleItem + 4 > totalItemCount) && totalItemCount > 4
    }
}
