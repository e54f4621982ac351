/*
 * Wraps a nullable day count that cancelation rules refer to.
 */
package com.teltetia.ui.activity.modules

class All(
    val days: Int?
)
