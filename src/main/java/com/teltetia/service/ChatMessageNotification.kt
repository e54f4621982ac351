package com.teltetia.service

/**
 * Payload for a new chat message; authorAvatarUrl is absent when the author has no picture.
 */
data class ChatMessageNotification(
    val referenceChannelId: Int,
    val authorName: String,
    val text: String,
    val authorAvatarUrl: String?
) : PushNotification()
