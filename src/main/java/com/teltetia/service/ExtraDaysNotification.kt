package com.teltetia.service

import com.teltetia.data.model.slot.SlotStatus

/**
 * Notification data for an extra days request.
 */
data class ExtraDaysNotification(
        val id: Int,
        val status: SlotStatus,
        val createdAt: String,
        val updatedAt: String,
        val dateFrom: String,
        val dateTo:String,
        val isAmFrom: Boolean,
        val isPmTo: Boolean,
        val requestorId: Int,
        val childId: Int,
        val uidExternal: String?
)
