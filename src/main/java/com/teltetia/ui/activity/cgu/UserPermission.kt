package com.teltetia.ui.activity.cgu

import com.teltetia.data.model.chatUser.ChatUserOptions

/**
 * Permissions of the signed-in user; chatUserOptions holds the messaging settings.
 */
data class UserPermission(
    val chatUserOptions: ChatUserOptions?
)
