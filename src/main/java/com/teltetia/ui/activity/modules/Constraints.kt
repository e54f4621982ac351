/*
 * Groups absence and extra-day constraints, both nullable, as used by the KitaOne parameters.
 */
package com.teltetia.ui.activity.modules

class Constraints(
    val absences: Absences?,
    val extraDays: ExtraDays?
)
