/*
 * Backs the topics screen with chat state by running repository calls on the IO dispatcher and
 * posting results or failures to LiveData fields the UI observes. initSocketIo fetches a token,
 * hands it to WebSocket and starts the shared client. The detect methods then register listeners
 * for new, deleted and edited messages, which decode each payload with Gson and post it to one
 * LiveData. Registered listeners are collected so onCleared can detach them. changeUserOption
 * reloads the scope only after a successful update.
 */
package com.teltetia.ui.activity.topics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.teltetia.service.WebSocket
import com.teltetia.ui.activity.topics.model.Channel
import com.teltetia.ui.activity.topics.model.ChatMessage
import com.teltetia.ui.activity.topics.model.TopicsScope
import io.socket.emitter.Emitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class TopicsViewModel : ViewModel() {
    var topicsRepository: TopicsRepository = TopicsRepository()
    var topicsScope: MutableLiveData<TopicsScope> = MutableLiveData()
    var channel: MutableLiveData<List<Channel>> = MutableLiveData()
    var singleChannel: MutableLiveData<Channel> = MutableLiveData()
    var error: MutableLiveData<String> = MutableLiveData()
    var messageReceivedListener: MutableLiveData<ChatMessage> = MutableLiveData()
    var socketInitiate: MutableLiveData<Boolean> = MutableLiveData()
    var chatActivationFailed: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Becomes true only after a token arrived and the client started; a null token or a thrown
     * call leaves it false.
     */
    var initiated = false
    // The socket is shared and outlives this view model: what it was handed is taken back in onCleared
    private val socketListeners = ArrayList<Emitter.Listener>()

    companion object {
        // Lives in the companion, so one client is shared by every instance of this view model.
        var socketClient = WebSocket()
    }

    override fun onCleared() {
        WebSocket.removeListeners(socketListeners)
    }

    fun changeUserOption(chatEnable: Boolean, otherFamilyCanContactMe: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = topicsRepository.changeUserOption(
                    chatEnable,
                    otherFamilyCanContactMe
                )
                if (result?.isSuccessful == true && result.body() != null) {
                    // On success the scope is reloaded in a separate coroutine; a failed response
                    // or a thrown call posts true.
                    getUserScope()
                } else {
                    chatActivationFailed.postValue(true)
                }
            } catch (t: Throwable) {
                chatActivationFailed.postValue(true)
            }
        }
    }

    fun initSocketIo() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val socketAuthToken = topicsRepository.getSocketAuthToken()
                // A null token returns quietly: nothing is posted to socketInitiate or error.
                if (socketAuthToken != null) {
                    // The token is read from the "token" member; if that member is missing, the
                    // call throws and the catch below logs it.
                    WebSocket.setToken(socketAuthToken.get("token").asString)
                    socketClient.init()
                    socketInitiate.postValue(true)
                    initiated = true
                }
            } catch (t: Throwable) {
                Timber.tag("initSocketIo()").e(t)
            }

        }
    }

    fun getUserScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = topicsRepository.getTopicsScope()
                // The body is logged before the success check, so a failed response logs "null".
                Timber.tag("getUserScope()").d("result : ${result.body().toString()}")
                if (result.isSuccessful && result.body() != null) {
                    topicsScope.postValue(result.body())
                } else {
                    // A null error body makes the chain post the string "null". A body that is not
                    // JSON, or that has no errorCode, throws JSONException, and the catch below
                    // posts that exception's message instead.
                    error.postValue((result.errorBody()?.string()?.let {
                        JSONObject(
                            it
                        )
                    })?.get("errorCode")
                            .toString())
                }
            } catch (t: Throwable) {
                error.postValue(t.message)
            }
        }
    }

    fun detectNewMessagesOnChannels() {
        // Each call adds and records another listener, so calling this twice would count every new
        // message twice.
        socketListeners += WebSocket.addNewMessageListener { obj ->
            val data = obj[0]

            try {
                val gson = Gson()
                val message: ChatMessage = gson.fromJson(data.toString(), ChatMessage::class.java)
                // Parsing happens first, so a payload that fails to parse is not counted. The
                // counter is static and shared across fragments.
                TopicsFragment.unreadMessage++
                messageReceivedListener.postValue(message)
                Timber.tag("Message").d("Message : $message")
            } catch (e: JSONException) {
                e.printStackTrace()
                Timber.e(e)
            }
        }
    }

    fun getChannels() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = topicsRepository.getChannels()
                channel.postValue(list)
            } catch (t: Throwable) {
                // Null marks a failure, so observers must treat a null list as an error.
                channel.postValue(null)
            }
        }
    }

    fun getAChannel(chatChannelId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val aChannel = topicsRepository.getAChannel(chatChannelId)
                singleChannel.postValue(aChannel)
            } catch (t: Throwable) {
                // As in getChannels, null marks a failed lookup.
                singleChannel.postValue(null)

            }
        }
    }

    fun detectMessagesDeletedOnChannels() {
        socketListeners += WebSocket.addMessageDeletedListener { obj ->
            val data = obj[0]
            try {
                // The decrement runs before parsing, so it applies even when the payload cannot be
                // decoded.
                TopicsFragment.unreadMessage--
                val message: ChatMessage = Gson().fromJson(data.toString(), ChatMessage::class.java)
                // Deleted, new and edited messages all reach observers through
                // messageReceivedListener.
                messageReceivedListener.postValue(message)
            } catch (e: JSONException) {
                e.printStackTrace()
                Timber.e(e)
            }
            Timber.tag("Message").d("detectMessagesDeletedOnChannels()")
        }
    }

    fun detectMessageChange() {
        socketListeners += WebSocket.addMessageEditedListener { obj ->
            val data = obj[0]
            try {
                // Edits post the message but leave the unread counter unchanged.
                val message: ChatMessage = Gson().fromJson(data.toString(), ChatMessage::class.java)

                messageReceivedListener.postValue(message)
            } catch (e: JSONException) {
                e.printStackTrace()
                Timber.e(e)
            }
            Timber.tag("Message").d("detectMessageChange()")
        }
    }
}
