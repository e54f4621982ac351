/*
 * Turns repository calls and socket events into LiveData posts that the conversation screen
 * observes. Coroutine calls run in viewModelScope on the IO dispatcher and hand results back with
 * postValue. A failure is logged, posted as -1, false, null or an empty page, or posted to error,
 * depending on the call. Each listen method registers an Emitter.Listener with WebSocket and also
 * keeps it in socketListeners, so the owner can remove them later. Creating a channel that the
 * server says already exists falls back to finding that conversation among the user's channels.
 * Blocking a user also rewrites the shared scope kept in TopicAdapter.
 */
package com.teltetia.ui.activity.topics

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.data.model.chatUser.ChatUserId
import com.teltetia.service.WebSocket
import com.teltetia.ui.activity.topics.adapter.TopicAdapter
import com.teltetia.ui.activity.topics.model.Channel
import com.teltetia.ui.activity.topics.model.ChatMessage
import com.teltetia.ui.activity.topics.model.TopicsScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * State of one conversation screen: its messages, pages, sends, edits, deletions, reactions and
 * the live socket events of the channel. Every call runs on the IO dispatcher and posts its
 * result.
 */
class TopicDetailsViewModel : ViewModel() {
    var topicsRepository = TopicsRepository()
    /**
     * Newer pages from getNewMessages and older pages from getOldsMessage both arrive here, so the
     * observer has to know which request it made.
     */
    var messages: MutableLiveData<List<ChatMessage>> = MutableLiveData()
    /**
     * Holds the result of getAChannel, or null when that call throws.
     */
    var singleChannel: MutableLiveData<Channel?> = MutableLiveData()
    /**
     * Set by createChannel, or by findChannel when the server refuses a duplicate.
     */
    var channel: MutableLiveData<Channel?> = MutableLiveData()
    var error: MutableLiveData<String> = MutableLiveData()
    var topicsScope: MutableLiveData<TopicsScope?> = MutableLiveData()
    /**
     * Filled by the same request as topicsScope, so two observers can each receive their own
     * answer.
     */
    var topicsScopeForParticipants: MutableLiveData<TopicsScope?> = MutableLiveData()
    var messageViewedListener: MutableLiveData<JSONObject?> = MutableLiveData()
    var messageReceivedListener: MutableLiveData<ChatMessage?> = MutableLiveData()
    var messagerDeletedListener: MutableLiveData<ChatMessage?> = MutableLiveData()
    var messageEditedListener: MutableLiveData<ChatMessage?> = MutableLiveData()
    var messageReactionListener: MutableLiveData<ChatMessage?> = MutableLiveData()
    /**
     * The server's copy of a message sent through addMessage.
     */
    var newMessage: MutableLiveData<ChatMessage?> = MutableLiveData()
    var userBlocked: MutableLiveData<Boolean> = MutableLiveData()
    var deleteChannel: MutableLiveData<Boolean?> = MutableLiveData()
    /** The list position of a message deleted or edited on the server, -1 on failure. */
    var messageDeleted: MutableLiveData<Int> = MutableLiveData()
    /**
     * Same contract as messageDeleted, for edits: the repository's position, or -1 when the call
     * throws.
     */
    var messageEdited: MutableLiveData<Int> = MutableLiveData()
    /** What this screen handed the shared socket; its activity takes them back when it goes. */
    val socketListeners = ArrayList<io.socket.emitter.Emitter.Listener>()

    /**
     * On failure the errorCode of the JSON error body is posted to error, e.g.
     * "CHANNEL_ALREADY_EXISTS".
     */
    fun createChannel(title: String, users: ArrayList<Int>, answersOnlyVisibleByOwner: Boolean) {
        // This call goes through Retrofit's enqueue rather than a coroutine; postValue accepts
        // values from whichever thread delivers the callback.
        topicsRepository.createChannel(title, users, answersOnlyVisibleByOwner)
            .enqueue(object : Callback<Channel> {
                override fun onResponse(call: Call<Channel>, response: Response<Channel>) {
                    if (response.isSuccessful && response.body() != null) {
                        channel.postValue(response.body())
                    } else {
                        // A body that is missing, not JSON or without errorCode yields the text
                        // "null". That text is then posted like any other code.
                        val code = errorCode(response.errorBody()?.string())
                        // Only this code starts the search. If the search finds nothing, the same
                        // code still reaches error.
                        if (code == "CHANNEL_ALREADY_EXISTS") findChannel(users, code)
                        else error.postValue(code)
                    }
                }

                override fun onFailure(call: Call<Channel>, t: Throwable) {
                    // A throwable without a message posts the text "null".
                    error.postValue(t.message.toString())
                }
            })
    }

    /** The existing untitled conversation with exactly these users takes the new one's place. */
    private fun findChannel(users: ArrayList<Int>, code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val found = try {
                // Titles that are null or empty both count as untitled. Ids are compared as sets,
                // so order and repeats are ignored: users [3, 5] match a channel whose users are 5
                // and 3. A null channel list gives no match.
                topicsRepository.getChannels()?.firstOrNull { c -> c.jsonb.title.isNullOrEmpty() && c.users.map { it.id }.toSet() == users.toSet() }
            } catch (t: Throwable) {
                // Any failure of the lookup counts as not found, so the original code is posted.
                null
            }
            if (found != null) channel.postValue(found) else error.postValue(code)
        }
    }

    private fun errorCode(body: String?): String = try {
        // opt returns null for a missing key, and null.toString() in Kotlin gives "null". For
        // example, {"errorCode":"X"} yields "X" and {} yields "null".
        JSONObject(body ?: "{}").opt("errorCode").toString()
    } catch (t: Throwable) {
        "null"
    }

    fun getAChannel(chatChannelId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                singleChannel.postValue(topicsRepository.getAChannel(chatChannelId))
            } catch (t: Throwable) {
                singleChannel.postValue(null)
            }
        }
    }

    fun getUserScope() = loadScope(topicsScope)

    fun getUserScopeForParticipants() = loadScope(topicsScopeForParticipants)

    private fun loadScope(target: MutableLiveData<TopicsScope?>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = topicsRepository.getTopicsScope()
                // A non-successful response posts an empty TopicsScope instead of null.
                target.postValue(if (result.isSuccessful) result.body() else TopicsScope(null))
            } catch (t: Throwable) {
                Timber.tag("getUserScope()").e(t)
                target.postValue(TopicsScope(null))
            }
        }
    }

    fun listenForMessageViewed() {
        // Unlike listen, this posts the raw JSONObject instead of a parsed ChatMessage.
        socketListeners += WebSocket.addMessageViewedListener { args ->
            try {
                // args[0] is the event's first payload. A missing or malformed payload throws, and
                // the error is only logged.
                messageViewedListener.postValue(JSONObject(args[0].toString()))
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    fun listenForNewMessagesReceived() = listen(messageReceivedListener) { WebSocket.addNewMessageListener(it) }

    fun listenForMessageDeleted() = listen(messagerDeletedListener) { WebSocket.addMessageDeletedListener(it) }

    fun listenForMessageEdited() = listen(messageEditedListener) { WebSocket.addMessageEditedListener(it) }

    fun listenForMessageReaction() = listen(messageReactionListener) { WebSocket.addMessageReactionListener(it) }

    private fun listen(
        target: MutableLiveData<ChatMessage?>,
        add: (io.socket.emitter.Emitter.Listener) -> Unit
    ) {
        // Each call creates and registers a new listener, so calling a listen method twice
        // delivers each event twice. The also block runs while the argument is built, so the
        // listener is recorded before add registers it.
        add(io.socket.emitter.Emitter.Listener { args ->
            try {
                // Runs on the socket's thread, which is why postValue is used. A payload that Gson
                // cannot map is logged and dropped.
                target.postValue(Gson().fromJson(args[0].toString(), ChatMessage::class.java))
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }.also { socketListeners += it })
    }

    /** "Relative of" and the names of the user's family members, or "" without family. */
    fun getRelation(context: Context, user: ChatUser): String {
        // A null family or null meta gives null, and an empty meta gives "". Both return "". Two
        // members give "A B, C D".
        val names = user.family?.meta?.joinToString(", ") { "${it.firstname} ${it.lastname}" }
        return if (names.isNullOrEmpty()) "" else context.getString(R.string.relative_of, names)
    }

    fun getNewMessages(channelId: Int, lastMessageId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null page posts nothing here, unlike getOldsMessage.
                topicsRepository.getnewMessages(channelId, lastMessageId)?.let { messages.postValue(it) }
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    /** An empty page is posted on failure, so the screen stops its spinner. */
    fun getOldsMessage(channelId: Int, oldestMessageId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                messages.postValue(topicsRepository.getMessages(channelId, oldestMessageId) ?: emptyList())
            } catch (t: Throwable) {
                Timber.e(t)
                messages.postValue(emptyList())
            }
        }
    }

    fun addMessage(channelId: Int, text: String, mediaAttachmentId: Int = -1) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The default -1 is passed to the repository unchanged.
                newMessage.postValue(topicsRepository.addMessage(channelId, text, mediaAttachmentId))
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    fun editMessage(channelId: Int, text: String, position: Int, id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                messageEdited.postValue(topicsRepository.editMessage(channelId, text, position, id))
            } catch (t: Throwable) {
                messageEdited.postValue(-1)
            }
        }
    }

    fun deleteMessage(id: Int, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The repository takes the id as a string. The position it returns is what the
                // adapter's observer removes.
                messageDeleted.postValue(topicsRepository.deleteMessage(id.toString(), position))
            } catch (t: Throwable) {
                messageDeleted.postValue(-1)
            }
        }
    }

    /** Posts the message again with its reactions changed, as the socket would. */
    fun react(message: ChatMessage, reaction: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null reaction removes the user's reaction; any other value adds that reaction
                // type.
                val done = if (reaction == null) topicsRepository.deleteReaction(message.id)
                else topicsRepository.addReactions(message.id, reaction)
                // The message is fetched again only if the repository reports success. It is
                // posted on the same LiveData as socket reaction events, so the screen handles
                // both in the same way.
                if (done) topicsRepository.getMessageUpdated(message.id)?.let { messageReactionListener.postValue(it) }
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    fun blockUser(userId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The server answers with the ids blocked, which the settings screen reads, as after an unblock.
                topicsRepository.blockUser(userId)?.let { ids ->
                    TopicAdapter.userscope?.chatUser?.chatProhibitedUsers = ArrayList(ids.map { ChatUserId(it) })
                    userBlocked.postValue(true)
                }
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    fun deleteChannel(channelId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Posts whatever the repository reports, and false when the call throws.
                deleteChannel.postValue(topicsRepository.deleteChannel(channelId))
            } catch (t: Throwable) {
                deleteChannel.postValue(false)
            }
        }
    }
}
