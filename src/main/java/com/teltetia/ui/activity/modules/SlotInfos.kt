/*
 * Pairs a required enabled flag with nullable SlotParams settings.
 */
package com.teltetia.ui.activity.modules

class SlotInfos(
        val enabled: Boolean,
        val params: SlotParams?
)
