package com.teltetia.data.model.chatUser

import org.parceler.Parcel

/**
 * A user the current user has blocked in the messaging.
 */
@Parcel
data class ChatUserId(
    val id: Int
)
