/*
 * Holds nullable slot settings; only directorCanMakeNewRequests may be omitted, defaulting to
 * null.
 */
package com.teltetia.ui.activity.modules

class SlotParams(
        val duration: Int?,
        val maxDuration: Int?,
        val durationStep: Int?,
        val daysBeforeNewRequest: Int?,
        val directorCanMakeNewRequests: Boolean? = null
)
