/*
 * Push payload that pairs a manager-side extra day with its inscription.
 */
package com.teltetia.service

import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.Inscription

data class ManagerExtraDayNotification(
    val extraDay: ExtraDay,
    val inscription: Inscription
) : PushNotification()
