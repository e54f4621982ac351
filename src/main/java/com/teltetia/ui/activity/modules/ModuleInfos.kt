/*
 * Holds only a required enabled flag, with no parameters attached.
 */
package com.teltetia.ui.activity.modules

class ModuleInfos(
        val enabled: Boolean
)
