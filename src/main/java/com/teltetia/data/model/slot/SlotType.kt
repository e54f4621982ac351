/*
 * Kind of AskSlot request: an absence or an extra day.
 */
package com.teltetia.data.model.slot

enum class SlotType {
    ABSENCE,
    EXTRA_DAY
}
