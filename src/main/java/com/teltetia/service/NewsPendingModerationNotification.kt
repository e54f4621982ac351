/*
 * Holds the fields of a push notification about a news item waiting for moderation, as a
 * PushNotification subtype.
 */
package com.teltetia.service

data class NewsPendingModerationNotification(
    val title: String,
    val createdAt: String,
    val resourceId: Int,
    val preview: String?,
    val fromEdition: Boolean,
    val owner: String
) : PushNotification()
