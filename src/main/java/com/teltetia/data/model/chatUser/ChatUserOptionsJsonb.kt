package com.teltetia.data.model.chatUser

import org.parceler.Parcel

/**
 * Messaging settings of a user. A null chatEnabled or sendEmailOnMessage counts as off.
 */
@Parcel
class ChatUserOptionsJsonb {
    var chatEnabled: Boolean? = null
    var otherFamilyCanContactMe: Boolean = false
    var sendEmailOnMessage: Boolean? = null
}
