/*
 * Holds one chat channel with its owner, unseen count, options, members, JSON payload, timestamps
 * and last message. @Parcel lets Parceler pass it between Android components.
 */
package com.teltetia.ui.activity.topics.model

import org.parceler.Parcel

@Parcel
class Channel {
    var id: Int = 0
    var ownerUserId: Int = 0
    var unseenCount:Int = 0
    var chatChannelOptions: ChatChannelOptions = ChatChannelOptions()
    var users: List<ChannelUser> = mutableListOf()
    var jsonb: ChatChannelJsonb = ChatChannelJsonb()
    var createdAt: String = ""
    var updatedAt: String = ""
    var lastMessage:ChatMessage = ChatMessage()
}
