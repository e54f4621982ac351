/*
 * Pairs a nullable Today time with a nullable MaxDuration limit.
 */
package com.teltetia.ui.activity.modules

class New(
        val today: Today?,
        val maxDuration: MaxDuration?
)
