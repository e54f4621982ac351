/*
 * Carries a school's opening days and morning and afternoon hours as unparsed strings, plus its
 * activity types.
 */
package com.teltetia.ui.activity.familyrequests.model

data class SchoolSettings (

    val openingDays: String,
    val morningOpeningTime: String,
    val morningClosingTime: String,
    val afternoonOpeningTime: String,
    val afternoonClosingTime: String,
    val types: List<ActivityType>
)
