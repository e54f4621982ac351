/*
 * Pairs a required enabled flag with nullable PrestationParams settings.
 */
package com.teltetia.ui.activity.modules

class PrestationInfos(
        val enabled: Boolean,
        val params: PrestationParams?
)
