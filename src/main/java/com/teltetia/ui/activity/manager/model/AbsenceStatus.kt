/*
 * Maps integer status codes to absence states, and any code outside 0–3 becomes Submitted.
 */
package com.teltetia.ui.activity.manager.model

enum class AbsenceStatus(val value: Int) {
    Submitted(0),
    CancellationPending(1),
    Cancelled(2),
    CancellationRejected(3);

    companion object {
        fun fromInt(value: Int): AbsenceStatus = entries.find { it.value == value } ?: Submitted
    }
}
