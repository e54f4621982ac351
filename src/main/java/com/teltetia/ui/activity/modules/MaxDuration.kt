/*
 * Carries one nullable month count, which New holds as its maxDuration.
 */
package com.teltetia.ui.activity.modules

class MaxDuration(
        val months: Int?
)
