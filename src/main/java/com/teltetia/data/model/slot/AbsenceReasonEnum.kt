/*
 * Reason an AskSlot may give; AskSlot.reason is nullable, so it can be absent.
 */
package com.teltetia.data.model.slot

enum class AbsenceReasonEnum {
    ILLNESS,
    VACATION,
    OTHERS,
    EXTRA_DAYS
}
