/*
 * Holds a single ManagerPutAlertDto as its alert property.
 */
package com.teltetia.ui.activity.manager.model

data class ManagerAlertResponse(
    val alert: ManagerPutAlertDto
)
