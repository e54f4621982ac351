/*
 * Advisor module switch; params may be null even when enabled is true.
 */
package com.teltetia.ui.activity.modules

class AdvisorInfos(
    val enabled: Boolean,
    val params: AdvisorParams?
)
