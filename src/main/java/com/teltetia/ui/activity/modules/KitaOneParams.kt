/*
 * Nullable pattern and constraints, plus three required flags for absences, extra days and
 * semi-day extra days.
 */
package com.teltetia.ui.activity.modules

class KitaOneParams(
    val pattern: String?,
    val constraints: Constraints ?,
    val withAbsences: Boolean ,
    val withExtraDays: Boolean,
    val allowSemiDayExtraDays: Boolean,
) {
}
