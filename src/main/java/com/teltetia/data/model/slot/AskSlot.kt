package com.teltetia.data.model.slot

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate

/**
 * An absence or extra day asked for a child. dateFrom and dateTo are ISO yyyy-MM-dd dates;
 * isAmFrom and isPmTo tell whether the first morning and the last afternoon are included.
 */
@Parcelize
data class AskSlot(
    val id: Int,
    val status: SlotStatus,
    val dateFrom: String,
    val dateTo: String,
    val isAmFrom: Boolean,
    val isPmTo: Boolean,
    val type: SlotType,
    val comment: String?,
    val reason: AbsenceReasonEnum?,
    val uidExternal: String?,
    val createdAt: String,
    val updatedAt: String,
    val requestorId: Int,
    val childId: Int?
) : Parcelable {

    val localDateFrom: LocalDate
        get() = LocalDate.parse(dateFrom)

    val localDateTo: LocalDate
        get() = LocalDate.parse(dateTo)
}
