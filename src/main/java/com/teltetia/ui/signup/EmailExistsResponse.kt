/*
 * Reports whether an email exists and whether it belongs to a guardian.
 */
package com.teltetia.ui.signup

data class EmailExistsResponse(
    val exists: Boolean,
    val isGuardian: Boolean,
)
