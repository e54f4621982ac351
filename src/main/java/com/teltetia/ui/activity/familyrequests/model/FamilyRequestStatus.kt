/*
 * Maps the integer request status to a named state; fromInt returns Pending for any number
 * matching no entry.
 */
package com.teltetia.ui.activity.familyrequests.model

enum class FamilyRequestStatus(val value: Int) {
    Pending(0),
    Accepted(1),
    Denied(2);

    companion object {
        fun fromInt(value: Int): FamilyRequestStatus {
            return entries.firstOrNull { it.value == value } ?: Pending
        }
    }
}
