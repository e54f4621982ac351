/*
 * Declares one no-argument callback, onAllResponsesReceived, for implementers to handle.
 */
package com.teltetia.ui.activity.advisor

interface OnAllResponsesReceivedListener {
    fun onAllResponsesReceived()
}
