/*
 * Push payload that pairs a manager-side absence with its inscription.
 */
package com.teltetia.service

import com.teltetia.ui.activity.manager.model.Absence
import com.teltetia.ui.activity.manager.model.Inscription

data class ManagerAbsenceNotification (
    val absence: Absence,
    val inscription: Inscription
) : PushNotification()
