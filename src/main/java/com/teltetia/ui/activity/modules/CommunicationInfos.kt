/*
 * Communication module switch with optional parameters, such as the allowed reactions.
 */
package com.teltetia.ui.activity.modules

class CommunicationInfos(
    val enabled: Boolean,
    val params: CommunicationParams?
) {
}
