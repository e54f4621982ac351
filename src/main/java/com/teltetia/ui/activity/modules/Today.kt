/*
 * Holds an hour and a minute, each of which may be null.
 */
package com.teltetia.ui.activity.modules

class Today(
        val hour: Int?,
        val minute: Int?
)
