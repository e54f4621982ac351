package com.teltetia.data.model.schedule

/**
 * Free slots by day: "yyyy-MM-dd" to the ISO date-times of the slot starts.
 */
data class Schedule(
    val slots: Map<String, ArrayList<String>> = emptyMap()
)
