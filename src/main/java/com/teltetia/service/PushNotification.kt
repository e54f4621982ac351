package com.teltetia.service

/**
 * Common part of every push payload: the type selects the model the payload is parsed into again.
 * The switchTo lists name the school or child to switch to; only their first entry is used.
 */
open class PushNotification {
    val type: NotificationType? = null
    val switchToChildId: List<Int>? = null
    val switchToSchoolId: List<Int>? = null
}
