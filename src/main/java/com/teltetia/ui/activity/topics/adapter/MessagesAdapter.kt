/*
 * Binds the messages of one conversation and handles the long-press menu. The owning screen must
 * set the input views before the menu's edit item is used, and it reads editing, editingposition
 * and editiongId when sending. A delete records the row's position with its message, calls the
 * view model, and the observer set up in init removes the row once messageDeleted posts that
 * position. Attachment URLs are fetched on each bind, then shown as an image or opened by a tap.
 * Sender names come from the maps shared in TopicAdapter's companion and from
 * TopicDetailsActivity.participants.
 */
package com.teltetia.ui.activity.topics.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.devlomi.record_view.RecordButton
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import com.stfalcon.chatkit.messages.MessageInput
import com.teltetia.R
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.topics.TopicDetailsActivity
import com.teltetia.ui.activity.topics.TopicDetailsViewModel
import com.teltetia.ui.activity.topics.model.ChatMessage
import com.teltetia.util.DateFormats
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * The messages of a conversation, oldest first. A long press opens the message's menu: edit or
 * delete for my own messages; react, remove my reaction or block the sender for the others'.
 */
class MessagesAdapter(
    private val viewModel: TopicDetailsViewModel,
    val messages: ArrayList<ChatMessage>,
    private val context: Context,
    private val layoutManager: LinearLayoutManager,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<MessagesAdapter.MessageHolder>() {

    /**
     * These lateinit views must be assigned before the edit menu item runs: edit uses input,
     * canceledit and record, and cancel also uses sendImage.
     */
    lateinit var sendImage: Drawable
    lateinit var input: MessageInput
    lateinit var canceledit: ImageView
    lateinit var record: RecordButton
    lateinit var mediaattachmentLayout: RelativeLayout
    /**
     * A single player: the one playing is released before the next voice message starts.
     */
    var mediaPlayer: MediaPlayer? = null
    var editing = false
    var editingposition = -1
    /**
     * These three describe the message being edited. Cancel resets all three, and they hold -1
     * while nothing is being edited.
     */
    var editiongId = -1
    /**
     * Pairs of the row position when the delete was asked and the message at that position.
     */
    private val pendingDeletes = ArrayList<Pair<Int, ChatMessage>>()

    /** -1 while nothing is loaded, as the repository expects for a first page. */
    val lastMessageId: Int get() = messages.lastOrNull()?.id ?: -1
    /**
     * Same -1 rule, for the first message.
     */
    val oldestMessageId: Int get() = messages.firstOrNull()?.id ?: -1

    /**
     * With no signed-in user this is null, so no message counts as mine.
     */
    private val me: Int? get() = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id

    init {
        (context as? LifecycleOwner)?.let { owner ->
            viewModel.messageDeleted.observe(owner) { position ->
                val pending = pendingDeletes.firstOrNull { it.first == position }
                if (pending != null) {
                    pendingDeletes.remove(pending)
                    removeMessage(pending.second)
                } else if (position in messages.indices) {
                    messages.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        }
    }

    fun add(message: ChatMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    fun addAll(list: List<ChatMessage>) {
        messages.addAll(list)
        notifyDataSetChanged()
    }

    /** Appends the messages not shown yet (a live message may be fetched twice). */
    fun addNewMessages(list: List<ChatMessage>) {
        // Compares each new message with every shown one by id, so an already-shown id is skipped.
        addAll(list.filter { m -> messages.none { it.id == m.id } })
    }

    fun addAllAtbegining(list: List<ChatMessage>) {
        messages.addAll(0, list)
        // Older pages go on top as one range insert, so the rows below keep their items.
        notifyItemRangeInserted(0, list.size)
    }

    fun clear() {
        messages.clear()
        notifyDataSetChanged()
    }

    fun removeMessage(message: ChatMessage) {
        // Only the first message with that id is removed. An unknown id changes nothing.
        val position = messages.indexOfFirst { it.id == message.id }
        if (position >= 0) {
            messages.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun findAndReplace(message: ChatMessage) {
        val position = messages.indexOfFirst { it.id == message.id }
        if (position >= 0) {
            messages[position] = message
            notifyItemChanged(position)
        }
    }

    /** Shows the edited text in the row being edited. */
    fun notifyItemChanged(text: String) {
        // The text is changed in place on the stored message. With editingposition at -1, nothing
        // happens.
        if (editingposition in messages.indices) {
            messages[editingposition].jsonb.text = text
            notifyItemChanged(editingposition)
        }
    }

    fun addViewsToMultipleMessages(viewedBy: Int, ids: ArrayList<Int>) {
        val viewer = TopicAdapter.userscomplete[viewedBy]
            ?: ChatUser(viewedBy, null, null, null, null, "", null, null, null, 0)
        messages.forEachIndexed { position, message ->
            if (message.id in ids && message.seenByUsers.none { it.id == viewedBy }) {
                message.seenByUsers = message.seenByUsers + viewer
                notifyItemChanged(position)
            }
        }
    }

    /** The sender's name: from the Messages tab's conversations, else from this conversation's participants. */
    private fun ownerName(id: Int): String = (TopicAdapter.users[id] ?: TopicDetailsActivity.participants.firstOrNull { it.id == id })
        ?.let { it.firstname + " " + it.lastname }.orEmpty()

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_cell, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message = messages[position]
        val mine = message.ownerUserId == me
        holder.bubble.gravity = if (mine) Gravity.END else Gravity.START
        // My own messages show no author line.
        holder.author.text = if (mine) "" else ownerName(message.ownerUserId)
        holder.text.text = message.jsonb.text
        // Blank text hides the view, as with a message that is only an attachment.
        holder.text.visibility = if (message.jsonb.text.isBlank()) View.GONE else View.VISIBLE
        holder.date.text = if (message.createdAt.isEmpty()) "" else
            DateFormats.format24H(DateFormats.parseNewsFeedDate(message.createdAt), false, Locale.getDefault())
        // The sender is never listed as having seen their own message.
        val seen = message.seenByUsers.filter { it.id != message.ownerUserId }
        holder.seen.visibility = if (mine && seen.isNotEmpty()) View.VISIBLE else View.GONE
        holder.seen.text = context.getString(R.string.seen_by, seen.joinToString(", ") { "" + it.firstname })
        // Reactions are grouped by type and counted. Two hearts and one like give the heart label
        // followed by 2, then the like label followed by 1.
        holder.reactions.text = message.userReactions.groupBy { it.reactionType }
            .map { (type, list) -> reactionLabel(type) + " " + list.size }.joinToString("  ")
        holder.reactions.visibility = if (message.userReactions.isEmpty()) View.GONE else View.VISIBLE
        bindMedia(holder, message)
        holder.itemView.setOnLongClickListener {
            // The position is read when the press happens, not when the row was bound.
            showMenu(it, message, holder.bindingAdapterPosition, mine)
            true
        }
    }

    private fun bindMedia(holder: MessageHolder, message: ChatMessage) {
        val media = message.mediaAttachment
        // A reused row is reset first: image hidden, pending Picasso load cancelled, click
        // listener cleared. Without this, it could show the previous message's media.
        holder.image.visibility = View.GONE
        Picasso.get().cancelRequest(holder.image)
        holder.file.visibility = if (media == null) View.GONE else View.VISIBLE
        holder.file.setOnClickListener(null)
        if (media == null) return
        holder.file.text = media.filename
        // The URL is requested again on every bind, and nothing is cached here.
        TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(media.id)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // The row may have been rebound to another message before the answer arrives,
                    // so the ids are compared first.
                    if (messages.getOrNull(holder.bindingAdapterPosition)?.id != message.id) return
                    // Without a mediaUrl the filename stays visible but does nothing when tapped.
                    val url = response.body()?.get("mediaUrl")?.asString ?: return
                    // Only images get a preview; other types show just the filename.
                    if (media.contentType.startsWith("image")) {
                        holder.image.visibility = View.VISIBLE
                        Picasso.get().load(url).into(holder.image)
                    }
                    holder.file.setOnClickListener { open(url, media.contentType) }
                    holder.image.setOnClickListener { open(url, media.contentType) }
                }

                // A failed request leaves the filename shown without a tap action.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
            })
    }

    /** Voice messages play here; any other attachment opens in the app that handles its type. */
    private fun open(url: String, contentType: String) {
        if (contentType.startsWith("audio")) {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer().apply {
                setDataSource(url)
                setOnPreparedListener { it.start() }
                // prepareAsync does not block; playback starts once the prepared listener fires.
                prepareAsync()
            }
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), contentType))
        }
    }

    /**
     * Any unknown type falls back to the like label.
     */
    private fun reactionLabel(type: String): String = when (type) {
        "heart" -> context.getString(R.string.reaction_heart)
        "laugh" -> context.getString(R.string.reaction_laugh)
        "sad" -> context.getString(R.string.reaction_sad)
        else -> context.getString(R.string.reaction_like)
    }

    private fun showMenu(anchor: View, message: ChatMessage, position: Int, mine: Boolean) {
        val popup = PopupMenu(context, anchor)
        if (mine) {
            popup.menu.add(R.string.edit).setOnMenuItemClickListener {
                // This state tells the owning screen to send the next text as an edit of this
                // message.
                editing = true
                editingposition = position
                editiongId = message.id
                input.inputEditText.setText(message.jsonb.text)
                canceledit.visibility = View.VISIBLE
                // The record button is hidden while editing and comes back on cancel.
                record.visibility = View.GONE
                canceledit.setOnClickListener {
                    editing = false
                    editingposition = -1
                    editiongId = -1
                    input.inputEditText.setText("")
                    input.button.setImageDrawable(sendImage)
                    canceledit.visibility = View.GONE
                    record.visibility = View.VISIBLE
                }
                true
            }
            popup.menu.add(R.string.delete).setOnMenuItemClickListener {
                // Recorded before the call, so the observer can find it when the position is
                // posted.
                pendingDeletes.add(position to message)
                viewModel.deleteMessage(message.id, position)
                true
            }
        } else {
            listOf("heart", "like", "laugh", "sad").forEach { type ->
                popup.menu.add(reactionLabel(type)).setOnMenuItemClickListener {
                    viewModel.react(message, type)
                    true
                }
            }
            // Offered only when one of the message's reactions is from the current user.
            if (message.userReactions.any { it.userId == me }) {
                popup.menu.add(R.string.remove_reaction).setOnMenuItemClickListener {
                    viewModel.react(message, null)
                    true
                }
            }
            popup.menu.add(context.getString(R.string.block_user, ownerName(message.ownerUserId))).setOnMenuItemClickListener {
                viewModel.blockUser(message.ownerUserId)
                true
            }
        }
        popup.show()
    }

    /**
     * Looks up the message_cell views once per holder.
     */
    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bubble: LinearLayout = view.findViewById(R.id.bubble)
        val author: TextView = view.findViewById(R.id.author)
        val text: TextView = view.findViewById(R.id.messageText)
        val image: ImageView = view.findViewById(R.id.image)
        val file: TextView = view.findViewById(R.id.filename)
        val date: TextView = view.findViewById(R.id.date)
        val reactions: TextView = view.findViewById(R.id.reactions)
        val seen: TextView = view.findViewById(R.id.seen)
    }
}
