package com.teltetia.ui.activity.transmission.model

/**
 * A child's check-in of the day; morningWordSet tells whether the guardians' morning word was
 * already written.
 */
data class DailyCheckIn(
    val morningWordSet: Boolean?
)
