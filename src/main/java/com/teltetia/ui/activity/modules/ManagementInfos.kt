/*
 * Management module switch with optional access-level parameters.
 */
package com.teltetia.ui.activity.modules

class ManagementInfos(
    val enabled: Boolean,
    val params: ManagementParams?
) {
}
