/*
 * Maps numeric extra-day status codes to named states, and fromInt falls back to Accepted for
 * unmatched codes.
 */
package com.teltetia.ui.activity.manager.model

/**
 * Statuses passed as a number
 */
enum class ExtraDayStatus(val value: Int) {
    Pending(0),
    Accepted(1),
    Cancelled(2),
    CancelledButInvoiced(3),
    Rejected(4);

    companion object {
        fun fromInt(value: Int) = entries.firstOrNull { it.value == value } ?: Accepted
    }
}
