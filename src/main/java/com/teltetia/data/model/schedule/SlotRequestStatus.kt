/*
 * Request states, each tied to an integer code such as ACCEPTED = 1.
 */
package com.teltetia.data.model.schedule

enum class SlotRequestStatus(val value: Int) {
    PENDING(0),
    ACCEPTED(1),
    DENIED(2),
    CANCELED(3),
    FORBIDDEN(4),
    ARCHIVED(5)
}
