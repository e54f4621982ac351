package com.teltetia.ui.activity.transmission.model

//0 for Good, 1 for Medium, 2 for Bad
enum class DailyCheckInStatus(val value: Int) {
    /**
     * Each value comes from its constructor argument, not its ordinal.
     */
    Good(0),
    Medium(1),
    Bad(2)
}
