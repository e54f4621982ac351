/*
 * Lists the allowed reactions as integer codes; the list itself may be null.
 */
package com.teltetia.ui.activity.modules

class CommunicationParams(
    val allowedReactions : List<Int> ?
) {
}
