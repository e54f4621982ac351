/*
 * Holds absence rules for new requests and for cancelations; either part may be null.
 */
package com.teltetia.ui.activity.modules

class Absences(
    val new: New?,
    val cancelation: Cancelation?
)
