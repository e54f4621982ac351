package com.teltetia.service

/**
 * Payload sent when a news item reaches a reaction step; count is the number of reactions.
 */
data class NewsReactionLevelNotification(
    val title: String,
    val newsId: Int,
    val step: Int,
    val count: Int
) : PushNotification()
