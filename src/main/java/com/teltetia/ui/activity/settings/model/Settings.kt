/*
 * Groups a profile's boolean notification and privacy flags along with its chosen two-factor
 * modes.
 */
package com.teltetia.ui.activity.settings.model

data class Settings(
    val weeklyNotifications: Boolean,
    val birthdayNotifications: Boolean,
    val newPostalCardNotifications: Boolean,
    val newGuardianOnReferentChildNotifications: Boolean,
    val emailModerationNotifications: Boolean,
    val twoFactorAuthModes: List<String>?,
    val showPhoneNumberInContacts: Boolean,
    val allowControlByAdministrator: Boolean
)
