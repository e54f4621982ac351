/*
 * Describes one push notification toggle; enabled is mutable so it can change in place.
 */
package com.teltetia.ui.activity.settings.model

import com.teltetia.service.NotificationType

data class PushNotificationsSettings(
    val type: NotificationType,
    val title: String,
    val subtitle: String,
    var enabled: Boolean
)
