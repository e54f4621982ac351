/*
 * Pairs a weekday with optional, mutable start and end times. It renders the weekday's full name
 * in the locale taken from the resources, with the first letter title-cased.
 */
package com.teltetia.ui.activity.manager.model

import android.content.res.Resources
import com.teltetia.ui.Utils
import java.time.DayOfWeek
import java.time.format.TextStyle

data class AlertItem(
    val dayOfWeek: DayOfWeek,
    var startTime: String? = null,
    var endTime: String? = null
) {

    fun formatDayOfWeek(resources: Resources): String {
        val dayName =
            dayOfWeek.getDisplayName(TextStyle.FULL, Utils.locale(resources))

        return dayName.replaceFirstChar { char -> char.titlecase() }
    }
}
