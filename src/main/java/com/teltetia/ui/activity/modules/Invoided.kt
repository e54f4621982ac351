/*
 * Holds the nullable day count beforeDayNbr for invoided cancelations.
 */
package com.teltetia.ui.activity.modules

class Invoided(
    val beforeDayNbr: Int?
)
