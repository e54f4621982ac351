/*
 * KitaOne sync switch with optional parameters covering the pattern and the constraints.
 */
package com.teltetia.ui.activity.modules

class KitaOneInfos(
    val enabled: Boolean,
    val params: KitaOneParams?
) {
}
