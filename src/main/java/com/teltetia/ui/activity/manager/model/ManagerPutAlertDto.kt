package com.teltetia.ui.activity.manager.model

/**
 * Alert hours of an inscription from one date to another: for each weekday, the start and end
 * times, or null when that day has no alert.
 */
data class ManagerPutAlertDto(
    val from: String,
    val to: String
) {
    var monday: List<String>? = null
    var tuesday: List<String>? = null
    var wednesday: List<String>? = null
    var thursday: List<String>? = null
    var friday: List<String>? = null
    var saturday: List<String>? = null
    var sunday: List<String>? = null
}
