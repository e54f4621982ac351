package com.teltetia.ui.activity.cgu

import com.teltetia.data.model.chatUser.ChatUserOptions

/**
 * Permissions of the signed-in user; chatUserOptions holds the messaging settings. A moderator
 * validates the posts of the users whose moderation is enabled.
 */
data class UserPermission(
    val chatUserOptions: ChatUserOptions?,
    val isModerator: Boolean = false,
    val moderationEnabled: Boolean = false
)
