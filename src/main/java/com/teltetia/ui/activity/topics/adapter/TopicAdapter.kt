/*
 * Lists the conversations of the Messages tab. setChannels sorts the full list newest first,
 * records every participant by id in the shared users map, and then reapplies the last search.
 * filter picks the rows that are bound. A tap writes the participants to the default shared
 * preferences as JSON and starts TopicDetailsActivity with the channel's id, owner, title and
 * answer visibility. The companion holds state shared with the fragment and MessagesAdapter.
 */
package com.teltetia.ui.activity.topics.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.topics.TopicDetailsActivity
import com.teltetia.ui.activity.topics.model.Channel
import com.teltetia.ui.activity.topics.model.ChannelUser
import com.teltetia.ui.activity.topics.model.TopicsScope
import com.teltetia.util.DateFormats
import com.teltetia.util.loadAvatar
import org.apache.commons.lang3.StringUtils
import java.util.Locale

/**
 * The list of conversations of the Messages tab. A tap opens the conversation; its participants
 * are handed over in the "users" preference, as TopicDetailsActivity reads them.
 */
class TopicAdapter(private val context: Context) : RecyclerView.Adapter<TopicAdapter.TopicHolder>() {

    /**
     * channels is the full sorted list; shown is the filtered part that the rows display.
     */
    private var channels: List<Channel> = ArrayList()
    private var shown: List<Channel> = ArrayList()
    /**
     * The last search text, reapplied on every setChannels.
     */
    private var search = ""

    fun setChannels(list: List<Channel>) {
        // The sort key is the last message's createdAt, or updatedAt when that is empty. The keys
        // are compared as strings.
        channels = list.sortedByDescending { it.lastMessage.createdAt.ifEmpty { it.updatedAt } }
        // Participants are added or overwritten by id and never removed.
        channels.forEach { channel -> channel.users.forEach { users[it.id] = it } }
        filter(search)
    }

    /** Keeps the conversations whose name contains the text, ignoring case and accents. */
    fun filter(text: String) {
        search = text
        val key = normalize(text)
        // An empty search matches every conversation, because every string contains "".
        shown = channels.filter { normalize(channelName(it)).contains(key) }
        notifyDataSetChanged()
    }

    /**
     * For example, "Élodie" and "ELODIE" both become "elodie".
     */
    private fun normalize(text: String) = StringUtils.stripAccents(text).lowercase(Locale.getDefault())

    /** The channel's title, else the other participants' names. */
    fun channelName(channel: Channel): String {
        // An empty title counts as no title.
        channel.jsonb.title?.takeIf { it.isNotEmpty() }?.let { return it }
        val me = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id
        // With no signed-in user, no participant is left out.
        return channel.users.filter { it.id != me }.joinToString(", ") { it.firstname + " " + it.lastname }
    }

    fun open(channel: Channel) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("users", Gson().toJson(ArrayList(channel.users))).apply()
        val intent = Intent(context, TopicDetailsActivity::class.java)
        intent.putExtra("channelId", channel.id)
        // The owner id travels as a string, and the title may be null.
        intent.putExtra("ownerId", channel.ownerUserId.toString())
        intent.putExtra("channelName", channel.jsonb.title)
        intent.putExtra("answersOnlyVisibleByOwner", channel.chatChannelOptions.jsonb.answersOnlyVisibleByOwner)
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder =
        TopicHolder(LayoutInflater.from(parent.context).inflate(R.layout.topic_cell, parent, false))

    override fun getItemCount(): Int = shown.size

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        val channel = shown[position]
        holder.name.text = channelName(channel)
        holder.lastMessage.text = channel.lastMessage.jsonb.text
        holder.date.text = if (channel.lastMessage.createdAt.isEmpty()) "" else
            DateFormats.format24H(DateFormats.parseNewsFeedDate(channel.lastMessage.createdAt), false, Locale.getDefault())
        holder.unseen.visibility = if (channel.unseenCount > 0) View.VISIBLE else View.GONE
        holder.unseen.text = channel.unseenCount.toString()
        val me = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id
        val other = channel.users.firstOrNull { it.id != me }
        // Without another participant, the avatar keeps whatever the recycled row showed before.
        if (other != null) {
            holder.avatar.loadAvatar(other.media_attachment_avatar_id, other.id, "" + other.firstname, "" + other.lastname)
        }
        holder.itemView.setOnClickListener { open(channel) }
    }

    class TopicHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatarView)
        val name: TextView = view.findViewById(R.id.nameField)
        val lastMessage: TextView = view.findViewById(R.id.lastMessage)
        val date: TextView = view.findViewById(R.id.date)
        val unseen: TextView = view.findViewById(R.id.unseenCount)
    }

    /**
     * Shared by the messaging screens: the chat scope last loaded, its users by id, and the
     * participants of the listed channels by id.
     */
    companion object {
        var userscope: TopicsScope? = null
        /**
         * The chat scope's users, by id, as filled by the Messages tab.
         */
        var userscomplete: MutableMap<Int, ChatUser> = HashMap()
        var users: MutableMap<Int, ChannelUser> = HashMap()
    }
}
