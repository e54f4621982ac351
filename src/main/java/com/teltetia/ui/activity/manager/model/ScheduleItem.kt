/*
 * Immutable value for one dated schedule entry, with arrival and departure times as text and
 * closed/absent flags.
 */
package com.teltetia.ui.activity.manager.model

import java.time.LocalDate

data class ScheduleItem(
    val dayOfWeek: String,
    val date: LocalDate,
    val morningArrivalTime: String,
    val afternoonDepartureTime: String,
    val isClosed: Boolean,
    val isChildAbsent: Boolean,
)
