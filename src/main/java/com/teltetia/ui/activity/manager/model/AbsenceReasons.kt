/*
 * Maps integer absence reason codes to named reasons, and any unknown code becomes Other.
 */
package com.teltetia.ui.activity.manager.model

enum class AbsenceReasons(val value: Int) {
    Other(0),
    Holiday(1),
    Sickness(2);

    companion object {
        fun fromInt(value: Int): AbsenceReasons = entries.find { it.value == value } ?: Other
    }
}
