/*
 * Wraps the chat and topics REST calls of the shared API client, always read from
 * TeltetiaApplication.globalInstance, so the class holds no state of its own. Each method builds a
 * Gson JsonObject body where one is needed, runs the Retrofit call and reduces the Response to a
 * body, a Boolean or a list index. Most methods use execute(), which blocks the calling thread and
 * throws IOException on network failure, so they must run off the main thread. Most report an
 * unsuccessful HTTP status as null, false or -1, while getTopicsScope and changeUserOption hand
 * back the raw Response instead.
 */
package com.teltetia.ui.activity.topics

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.teltetia.data.model.chatUser.ChatUserOptions
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.topics.model.Channel
import com.teltetia.ui.activity.topics.model.ChatMessage
import com.teltetia.ui.activity.topics.model.TopicsScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

class TopicsRepository {
    /**
     * Sends {"userId": userId} and returns the response body on a 2xx status, null otherwise; a
     * 2xx with no body also yields null, since body() is then null.
     */
    @Throws(IOException::class)
    fun removeBlockUser(userId: Int): List<Int>? {
        val `object` = JsonObject()
        `object`.addProperty("userId", userId)
        val response = TeltetiaApplication.globalInstance.apiClient.removeBlockUser(`object`)
            .execute()
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }

    @Throws(IOException::class)
    fun blockUser(userId: Int): List<Int>? {
        val `object` = JsonObject()
        `object`.addProperty("userId", userId)
        val response = TeltetiaApplication.globalInstance.apiClient.blockUser(`object`).execute()
        // As in removeBlockUser, a failed status and an empty successful body both come back as
        // null, so the caller cannot tell them apart.
        return if (response.isSuccessful) response.body() else null
    }

    /**
     * The reaction goes in the body under "reactionType" and the target chat in the call's chatId
     * argument; only the status is used, any response body is ignored.
     */
    @Throws(IOException::class)
    fun addReactions(chatId: Int, reaction: String): Boolean {
        val `object` = JsonObject()
        `object`.addProperty("reactionType", reaction)
        val response =
            TeltetiaApplication.globalInstance.apiClient.addReaction(chatId, `object`).execute()
        return response.isSuccessful
    }

    @Throws(IOException::class)
    fun deleteReaction(chatId: Int): Boolean {
        val response = TeltetiaApplication.globalInstance.apiClient.deleteReaction(chatId).execute()
        return response.isSuccessful
    }

    /**
     * -1 is the sentinel for "no attachment", and the key is then left out: addMessage(5, "hi")
     * sends {"channelId":5,"text":"hi"}, while addMessage(5, "hi", 12) also adds
     * "mediaAttachmentId":12. Returns the ChatMessage from the body, or null.
     */
    @Throws(IOException::class)
    fun addMessage(channelId: Int, message: String, mediaAttachmentId: Int = -1): ChatMessage? {
        val `object` = JsonObject()
        `object`.addProperty("channelId", channelId)
        `object`.addProperty("text", message)
        if (mediaAttachmentId != -1) `object`.addProperty("mediaAttachmentId", mediaAttachmentId)
        val response = TeltetiaApplication.globalInstance.apiClient.addMessage(`object`).execute()
        var chat: ChatMessage? = null
        if (response.isSuccessful && response.body() != null) {
            chat = response.body()
        }
        return chat
    }

    /**
     * The position is echoed back so the caller can remove the item at that list index:
     * deleteMessage("42", 3) returns 3 on success and -1 on any non-2xx status.
     */
    @Throws(IOException::class)
    fun deleteMessage(id: String, position: Int): Int {
        val `object` = TeltetiaApplication.globalInstance.apiClient.removeMessage(id).execute()
        return if (!`object`.isSuccessful) {
            -1
        } else {
            position
        }
    }

    @Throws(IOException::class)
    fun deleteChannel(channelId: Int): Boolean {
        val `object` =
            TeltetiaApplication.globalInstance.apiClient.deleteChannel(channelId).execute()
        return `object`.isSuccessful
    }

    /**
     * A lastMessageId of -1 means there is no anchor message, so the unanchored getMessages
     * endpoint is used; any other id is passed to getNewMessages. The result is null on failure or
     * an empty body.
     */
    @Throws(IOException::class)
    fun getnewMessages(channelId: Int, lastMessageId: Int): List<ChatMessage>? {
        val response: Response<List<ChatMessage>>
        if (lastMessageId != -1) {
            response = TeltetiaApplication.globalInstance.apiClient.getNewMessages(
                channelId,
                lastMessageId
            ).execute()
        } else {
            response =
                TeltetiaApplication.globalInstance.apiClient.getMessages(channelId).execute()
        }
        var messages: List<ChatMessage>? = null
        if (response.isSuccessful && response.body() != null) {
            messages = response.body()
        }
        return messages
    }

    /**
     * Same as getnewMessages except that an anchored request goes to getMessagesPagination; with
     * -1 both methods issue the identical getMessages call.
     */
    @Throws(IOException::class)
    fun getMessages(channelId: Int, lastMessageId: Int): List<ChatMessage>? {
        val response: Response<List<ChatMessage>>
        if (lastMessageId != -1) {
            response = TeltetiaApplication.globalInstance.apiClient.getMessagesPagination(
                channelId,
                lastMessageId
            ).execute()
        } else {
            response =
                TeltetiaApplication.globalInstance.apiClient.getMessages(channelId).execute()
        }
        var messages: List<ChatMessage>? = null
        if (response.isSuccessful && response.body() != null) {
            messages = response.body()
        }
        return messages
    }

    /**
     * Asynchronous variant: enqueue returns at once and Retrofit reports the result or a network
     * failure through the callback, so nothing is thrown here.
     */
    fun getMediaAttachmentWithCallback(filename: String, callback: Callback<JsonObject>) {
        TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(filename)
            .enqueue(callback)
    }

    /**
     * Blocking variant that also logs the body at debug level under the "URL" tag before returning
     * it unchanged.
     */
    @Throws(IOException::class)
    fun getMediaAttachment(filename: String): JsonObject? {
        val response =
            TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(filename).execute()
        var location: JsonObject? = null
        if (response.isSuccessful && response.body() != null) {
            Timber.tag("URL").d(response.body().toString())
            location = response.body()
        }
        return location
    }

    /**
     * Null on a failed status or an empty body, otherwise the channel list exactly as returned.
     */
    @Throws(IOException::class)
    fun getChannels(): List<Channel>? {
        val response = TeltetiaApplication.globalInstance.apiClient.getChannels().execute()
        var channels: List<Channel>? = null
        if (response.isSuccessful && response.body() != null) {
            channels = response.body()
        }
        return channels
    }

    /**
     * Returns the whole JSON body without picking out any field, or null on failure.
     */
    @Throws(IOException::class)
    fun getSocketAuthToken(): JsonObject? {
        val response =
            TeltetiaApplication.globalInstance.apiClient.getWebSocketAuthToken().execute()
        var response1: JsonObject? = null
        if (response.isSuccessful && response.body() != null) {
            response1 = response.body()
        }
        return response1
    }

    /**
     * The raw Response is returned so the caller inspects the status and error body itself; only a
     * network failure surfaces as IOException.
     */
    @Throws(IOException::class)
    fun getTopicsScope(): Response<TopicsScope> {
        val response = TeltetiaApplication.globalInstance.apiClient.getUserScope()
        return response.execute()
    }

    /**
     * Updates a previous message
     *
     * @param channelId       the target channel
     * @param message         The updated text message
     * @param editingposition the position of the item in the list, returned on success
     * @param editiongId      the id of the message to edit
     * @return the given position on success, -1 otherwise
     */
    @Throws(IOException::class)
    fun editMessage(channelId: Int, message: String, editingposition: Int, editiongId: Int): Int {
        val `object` = JsonObject()
        `object`.addProperty("channelId", channelId)
        `object`.addProperty("text", message)
        val messageResponse =
            TeltetiaApplication.globalInstance.apiClient.editMessage(editiongId.toString(), `object`)
                .execute()
        // A 2xx response without a body still counts as failure here, whereas deleteMessage checks
        // the status alone.
        return if (!messageResponse.isSuccessful || messageResponse.body() == null) {
            -1
        } else {
            editingposition
        }
    }

    /**
     * Updates the participants of the channel
     *
     * @param channelId The id of the channel to update
     * @param users     the updated user ids of the channel
     */
    @Throws(IOException::class)
    fun updateChannelParticipants(channelId: Int, users: ArrayList<Int>): Boolean {
        // Sends only the id array, for example users [3, 7] becomes {"userIds":[3,7]}, to the same
        // updateChannel endpoint that updateChannel uses, so title and options are not part of
        // this request.
        val jsonObject = JsonObject()
        val tags = JsonArray()
        for (item in users) {
            tags.add(item)
        }
        jsonObject.add("userIds", tags)
        val `object` = TeltetiaApplication.globalInstance.apiClient
            .updateChannel(channelId, jsonObject)
        val resp = `object`.execute()
        return resp.isSuccessful
    }

    /**
     * Let a user update a Channel
     *
     * @param channelId         The id of the channel to edit
     * @param users             list of users that should have access
     * @param title             the new title for the channel
     * @param onlyVisibleByUser when true, answers in this channel are only visible by its owner
     * @return Boolean indicating success or not
     */
    @Throws(IOException::class)
    fun updateChannel(channelId: Int, users: ArrayList<Int>, title: String, onlyVisibleByUser: Boolean = false): Boolean {
        val jsonObject = JsonObject()
        jsonObject.addProperty("title", title)
        val tags = JsonArray()
        for (item in users) {
            tags.add(item)
        }
        jsonObject.add("userIds", tags)
        // The options object is added only when the flag is true; passing false sends no
        // chatChannelOptions at all rather than an explicit false. For example, updateChannel(9,
        // [1, 2], "Trip", true) sends
        // {"title":"Trip","userIds":[1,2],"chatChannelOptions":{"answersOnlyVisibleByOwner":true}}.
        if (onlyVisibleByUser) {
            val isPrivate = JsonObject()
            isPrivate.addProperty("answersOnlyVisibleByOwner", onlyVisibleByUser)
            jsonObject.add("chatChannelOptions", isPrivate)
        }
        val `object` = TeltetiaApplication.globalInstance.apiClient.updateChannel(
            channelId,
            jsonObject
        )
        val resp = `object`.execute()
        return resp.isSuccessful
    }

    /**
     * Let a user Create a new Channel
     *
     * @param title             the title of the channel
     * @param users             list of users that should have access
     * @param onlyVisibleByUser when true, answers in this channel are only visible by its owner
     * @return the call creating the channel
     */
    fun createChannel(title: String, users: ArrayList<Int>, onlyVisibleByUser: Boolean = false): Call<Channel> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("title", title)
        val tags = JsonArray()
        for (item in users) {
            tags.add(item)
        }
        jsonObject.add("userIds", tags)
        // Same rule as updateChannel: with false the "chatChannelOptions" key is omitted from the
        // body.
        if (onlyVisibleByUser) {
            val isPrivate = JsonObject()
            isPrivate.addProperty("answersOnlyVisibleByOwner", onlyVisibleByUser)
            jsonObject.add("chatChannelOptions", isPrivate)
        }
        // The Call is returned unexecuted, so nothing is sent until the caller runs execute() or
        // enqueue(), which is why this method declares no IOException.
        return TeltetiaApplication.globalInstance.apiClient.createChannel(jsonObject)
    }

    @Throws(IOException::class)
    fun getAChannel(chatChannelId: Int): Channel? {
        val response = TeltetiaApplication.globalInstance.apiClient
            .getSingleChannel(chatChannelId).execute()
        var channels: Channel? = null
        // Only the status is checked here, but an empty successful body still gives null through
        // body().
        if (response.isSuccessful) {
            channels = response.body()
        }
        return channels
    }

    @Throws(IOException::class)
    fun getMessageUpdated(id: Int): ChatMessage? {
        // The numeric id is sent as a string; the result is the message body, or null on failure.
        val response =
            TeltetiaApplication.globalInstance.apiClient.getAmessage(id.toString()).execute()
        var channels: ChatMessage? = null
        if (response.isSuccessful) {
            channels = response.body()
        }
        return channels
    }

    /**
     * Let a user change User options
     *
     * @param chatEnabled             whether the chat is enabled
     * @param otherFamilyCanContactMe whether other families can contact me
     * @return Response with the user options
     */
    @Throws(IOException::class)
    fun changeUserOption(chatEnabled: Boolean, otherFamilyCanContactMe: Boolean): Response<ChatUserOptions> {
        // Both flags are always sent, so every call sets both options together; the raw Response
        // is returned for the caller to check.
        val params = JsonObject()
        params.addProperty("chatEnabled", chatEnabled)
        params.addProperty("otherFamilyCanContactMe", otherFamilyCanContactMe)
        return TeltetiaApplication.globalInstance.apiClient.updateUserOptions(params).execute()
    }
}
