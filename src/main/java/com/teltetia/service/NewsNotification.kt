package com.teltetia.service

/**
 * Payload for a published news item; preview is the picture URL, absent for a text-only item.
 */
data class NewsNotification(
    val title: String,
    val resourceId: Int,
    val preview: String?
) : PushNotification()
