/*
 * Pairs a token and user id with a map of boolean settings keyed by name.
 */
package com.teltetia.ui.activity.settings.model

data class MobileNotificationSetting(
    val id: Int,
    val token: String,
    val settings: Map<String, Boolean>,
    val createdAt: String,
    val updatedAt: String,
    val userId: Int
)
