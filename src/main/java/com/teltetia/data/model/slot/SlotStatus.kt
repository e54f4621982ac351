/*
 * Status of an AskSlot; its status field is non-null and holds one of these four.
 */
package com.teltetia.data.model.slot

enum class SlotStatus {
    PENDING,
    ACCEPTED,
    REFUSED,
    CANCELED
}
