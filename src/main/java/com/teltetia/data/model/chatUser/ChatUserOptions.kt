package com.teltetia.data.model.chatUser

import org.parceler.Parcel

/**
 * A user's messaging options; the settings themselves are in jsonb.
 */
@Parcel
class ChatUserOptions {
    var jsonb: ChatUserOptionsJsonb = ChatUserOptionsJsonb()
}
