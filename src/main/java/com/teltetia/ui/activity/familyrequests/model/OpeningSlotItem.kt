/*
 * Holds one weekday and whether its morning and afternoon slots are enabled.
 */
package com.teltetia.ui.activity.familyrequests.model

import java.time.DayOfWeek

data class OpeningSlotItem (val dayOfWeek: DayOfWeek, var morningEnable:Boolean = false, var afternoonEnable: Boolean = false)
