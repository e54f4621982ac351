/*
 * Holds one chat message with its channel, author, optional media attachment, text payload,
 * reactions and the users who have seen it. Parceler makes it parcelable.
 */
package com.teltetia.ui.activity.topics.model

import com.teltetia.data.model.MediaAttachment
import com.teltetia.data.model.chatUser.ChatUser

import org.parceler.Parcel

@Parcel
class ChatMessage {
    var id: Int = 0
    var chatChannelId: Int = 0
    var ownerUserId: Int = 0
    var mediaAttachment: MediaAttachment? = null
    var jsonb: Text = Text()
    var createdAt: String = ""
    var updatedAt: String = ""
    var userReactions: List<ChatMessageUserReaction> = mutableListOf()
    var seenByUsers: List<ChatUser> = mutableListOf()
}
