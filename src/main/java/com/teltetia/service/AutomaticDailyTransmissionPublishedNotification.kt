package com.teltetia.service

/**
 * Payload sent when a school's daily logs were published automatically.
 */
data class AutomaticDailyTransmissionPublishedNotification(
    val resourceId: Int,
    val schoolId: Int
) : PushNotification()
