/*
 * Push payload that pairs a manager-side suggested extra day with its inscription.
 */
package com.teltetia.service

import com.teltetia.ui.activity.manager.model.Inscription
import com.teltetia.ui.activity.manager.model.SuggestedExtraDay

data class ManagerSuggestedExtraDayNotification (
    val slot: SuggestedExtraDay,
    val inscription: Inscription
) : PushNotification()
