/*
 * Holds a push notification about a request between two chat users, either of whom may be null.
 */
package com.teltetia.service

import com.teltetia.data.model.chatUser.ChatUser

data class RequestNotification(
    val requestId: Int,
    val requestTime: String,
    val target: ChatUser?,
    val requestor: ChatUser?
) : PushNotification()
