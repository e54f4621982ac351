package com.teltetia.ui.activity.topics.model

import org.parceler.Parcel

/**
 * One user's reaction to a message.
 */
@Parcel
class ChatMessageUserReaction {
    var userId: Int = 0
    var reactionType: String = ""
}
