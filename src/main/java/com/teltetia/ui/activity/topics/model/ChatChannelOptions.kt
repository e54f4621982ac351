/*
 * Holds a channel's options record, with its id, JSON payload and timestamps, and Parceler makes
 * it parcelable.
 */
package com.teltetia.ui.activity.topics.model

import org.parceler.Parcel

@Parcel
class ChatChannelOptions {
    var id: Int = 0
    var jsonb: IChatChannelOptionsJsonb = IChatChannelOptionsJsonb()
    var createdAt: String = ""
    var updatedAt: String = ""
}
