/*
 * Wraps a single nullable Today value holding an hour and minute.
 */
package com.teltetia.ui.activity.modules

class Pending(
        val today: Today?
)
