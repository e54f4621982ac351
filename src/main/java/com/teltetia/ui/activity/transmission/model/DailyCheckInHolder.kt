package com.teltetia.ui.activity.transmission.model

/**
 * Answer of getCheckIn; checkIn is null when the day has none yet.
 */
data class DailyCheckInHolder(
    val checkIn: DailyCheckIn?
)
