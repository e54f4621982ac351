/*
 * Shows the user's conversations on the Messages tab. onCreate registers the socket detectors and
 * starts the socket once per fragment instance; onViewCreated wires the views and requests the
 * user's chat scope. The scope observer decides whether messaging is on, and only then loads the
 * channels. The channel observer fills the adapter, the empty view and the unread total, and opens
 * a conversation requested by MainActivity.channelId. The scope and its users are also stored in
 * TopicAdapter's companion and in userManager for other screens to read.
 */
package com.teltetia.ui.activity.topics

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.teltetia.R
import com.teltetia.databinding.FragmentTopicsBinding
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.topics.adapter.TopicAdapter
import com.teltetia.ui.fragment.BaseFragment
import com.teltetia.ui.fragment.Reloadable

/**
 * The Messages tab: the user's conversations, live through the socket, or the button that turns
 * messaging on when it is off.
 */
class TopicsFragment : BaseFragment(), Reloadable {
    private var _binding: FragmentTopicsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: TopicsViewModel
    private lateinit var adapter: TopicAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment rather than its view, so these registrations are not repeated
        // when the view is rebuilt.
        viewModel = ViewModelProvider(this)[TopicsViewModel::class.java]
        viewModel.detectNewMessagesOnChannels()
        viewModel.detectMessagesDeletedOnChannels()
        viewModel.detectMessageChange()
        viewModel.initSocketIo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTopicsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TopicAdapter(requireContext())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.toolbar.setTitle(R.string.messages)
        // These views stay hidden until the scope observer decides them.
        binding.enableChatLayout.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.newTopic.visibility = View.GONE
        // A refresh reloads the scope, and the scope observer reloads the channels only when
        // messaging is on.
        binding.swipeRefresh.setOnRefreshListener { viewModel.getUserScope() }
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The adapter keeps this text and applies it again whenever setChannels is called.
                adapter.filter(s.toString())
            }
        })
        binding.newTopic.setOnClickListener {
            startActivity(Intent(requireContext(), CreateTopicActivity::class.java))
        }
        binding.messageTools.setOnClickListener {
            startActivity(Intent(requireContext(), TopicSettingsActivity::class.java))
        }
        binding.activateButton.setOnClickListener {
            // An unknown option value falls back to false, and the existing family-contact choice
            // is sent along with the enabling flag.
            val options = TopicAdapter.userscope?.chatUser?.chatUserOptions?.jsonb
            viewModel.changeUserOption(true, options?.otherFamilyCanContactMe ?: false)
        }
        initObservers()
        // The spinner is switched off by the scope observer when messaging is off, and otherwise
        // by the channel or error observer.
        binding.swipeRefresh.isRefreshing = true
        viewModel.getUserScope()
    }

    private fun initObservers() {
        viewModel.topicsScope.observe(viewLifecycleOwner) { scope ->
            TopicAdapter.userscope = scope
            userManager.chatScope = scope
            // Entries are added or overwritten by id and never removed.
            scope.chatUser?.users?.forEach { TopicAdapter.userscomplete[it.id] = it }
            // A null anywhere in the chain counts as disabled.
            val enabled = scope.chatUser?.chatUserOptions?.jsonb?.chatEnabled == true
            binding.enableChatLayout.visibility = if (enabled) View.GONE else View.VISIBLE
            binding.swipeRefresh.visibility = if (enabled) View.VISIBLE else View.GONE
            binding.newTopic.visibility = if (enabled && scope.canStartNewChannels) View.VISIBLE else View.GONE
            // With messaging off no channel request follows, so the spinner has to stop here.
            if (enabled) viewModel.getChannels() else binding.swipeRefresh.isRefreshing = false
        }
        viewModel.channel.observe(viewLifecycleOwner) { channels ->
            binding.swipeRefresh.isRefreshing = false
            // A null list means the load failed.
            if (channels == null) {
                Toast.makeText(requireContext(), R.string.error_try_again, Toast.LENGTH_LONG).show()
                return@observe
            }
            adapter.setChannels(channels)
            binding.emptyView.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
            // For example, conversations with 2 and 3 unseen messages give 5.
            unreadMessage = channels.sumOf { it.unseenCount }
            // A chat notification asks for one conversation.
            if (MainActivity.channelId != 0) {
                val wanted = MainActivity.channelId
                // Cleared before opening so the request is used once. An id that is not in the
                // list is simply dropped.
                MainActivity.channelId = 0
                channels.firstOrNull { it.id == wanted }?.let { adapter.open(it) }
            }
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = false
            Toast.makeText(requireContext(), R.string.error_try_again, Toast.LENGTH_LONG).show()
        }
        viewModel.chatActivationFailed.observe(viewLifecycleOwner) {
            if (it) Toast.makeText(requireContext(), R.string.error_try_again, Toast.LENGTH_LONG).show()
        }
        viewModel.messageReceivedListener.observe(viewLifecycleOwner) {
            // Any incoming message reloads the whole list, which refreshes the order and unread
            // counts.
            viewModel.getChannels()
        }
    }

    override fun onResume() {
        super.onResume()
        // A visible swipeRefresh means messaging was on at the last scope load. The _binding check
        // covers a call when no view exists.
        if (_binding != null && binding.swipeRefresh.visibility == View.VISIBLE) viewModel.getChannels()
    }

    override fun reload() {
        viewModel.getUserScope()
    }

    override fun animateFAB(fab: FloatingActionButton?) {
        // The activity's shared button is not used on this tab.
        fab?.visibility = View.INVISIBLE
    }

    companion object {
        /** Unread messages over all conversations, shown on the Messages tab. */
        var unreadMessage = 0
    }
}
