/*
 * Holds mutable absence and extra-day request settings plus two write-permission flags, each with
 * a default, so building it with no arguments yields a complete set.
 */
package com.teltetia.ui.activity.modules

/**
 * Hour thresholds are text such as "12:00"; all other limits are plain integers.
 */
class ManagerParams(
        var absencesDaysThresholdBeforeStart: Int = 5,
        var absencesHourThresholdBeforeStart: String = "12:00",
        var absencesMaxDaysSpan: Int = 31,
        var absencesMinHourSpan: Int = 5,
        var absencesEnforceConfirmationDayDelay: Int = 15,

        var extraDaysDaysThresholdBeforeStart: Int = 1,
        var extraDaysHourThresholdBeforeStart: String = "12:00",
        var extraDaysNoInvoicingDaysDelay: Int = 30,
        var extraDaysMinHourSpan: Int = 3,
        var extraDaysReminderDaysBeforePendingRequestStarts: Int = 7,

        var allowAbsenceWrite: Boolean = true,
        var allowExtraDayWrite: Boolean = true
)
