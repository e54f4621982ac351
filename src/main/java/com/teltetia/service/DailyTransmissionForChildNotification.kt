package com.teltetia.service

/**
 * Payload for a child's daily log; date is the day of the log to open.
 */
data class DailyTransmissionForChildNotification(
    val date: String,
    val newsId: Int,
    val childFirstname: String?,
    val childLastname: String?
) : PushNotification()
