/*
 * Shows the blocked users of a topic in a pull-to-refresh list, loading them through
 * TopicUsersBlockViewModel and passing each result to UserBlockedAdapter. Every load, initial or
 * from a swipe, turns the spinner on, and the observer turns it off when the view model emits.
 */
package com.teltetia.ui.activity.topics

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.databinding.ActivityTopicBlockedUsersBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.topics.adapter.UserBlockedAdapter

class TopicBlockedUsersActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: ActivityTopicBlockedUsersBinding

    var topicUsersBlockedViewModel: TopicUsersBlockViewModel = TopicUsersBlockViewModel()
    /**
     * Built during field initialization with the same view model instance the activity uses.
     */
    var adapter = UserBlockedAdapter(arrayListOf(), topicUsersBlockedViewModel)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopicBlockedUsersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar);
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener(this);


        // Any emission, even null, stops the spinner; only a non-null list reaches the adapter.
        val topicsObsearver: Observer<List<ChatUser>?> =
            Observer { topics_returned ->
                binding.swipeRefresh.isRefreshing = false
                if (topics_returned != null) {
                    adapter.addAll(topics_returned)
                }
            }

        // Registered before the first load so the initial result reaches the adapter; delivery is
        // tied to this activity's lifecycle.
        topicUsersBlockedViewModel.usersBlocked.observe(this,topicsObsearver)


        loadBlockedUser()
    }

    private fun loadBlockedUser() {
        binding.swipeRefresh.isRefreshing = true
        topicUsersBlockedViewModel.loadBlockedUser()
    }

    override fun onRefresh() {
        loadBlockedUser()
    }
}
