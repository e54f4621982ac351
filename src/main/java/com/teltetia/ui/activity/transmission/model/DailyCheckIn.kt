package com.teltetia.ui.activity.transmission.model

/**
 * A child's check-in of the day; morningWordSet tells whether the guardians' morning word was
 * already written. The other fields are the morning word itself, as sent in DailyInAndOutPutDto.
 */
data class DailyCheckIn(
    val morningWordSet: Boolean?,
    val arrival: String? = null,
    val departure: String? = null,
    val hasMedical: Boolean? = null,
    val comment: String? = null,
    val jsonb: DailyCheckInOutJsonb? = null,
    val temperature: Float? = null
)
