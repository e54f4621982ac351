/*
 * Wraps a non-null list of two-factor mode names, matching Settings.twoFactorAuthModes.
 */
package com.teltetia.ui.activity.settings.model

data class TwoFactorAuthMode(
    val twoFactorAuthModes: List<String>
)
