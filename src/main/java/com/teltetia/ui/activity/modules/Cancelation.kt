/*
 * Cancelation rule pairing an all-days limit with an invoided limit; only invoided can be
 * reassigned.
 */
package com.teltetia.ui.activity.modules

class Cancelation(
    val all: All?, var invoided: Invoided?
)
