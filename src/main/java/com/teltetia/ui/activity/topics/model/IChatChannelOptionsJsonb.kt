package com.teltetia.ui.activity.topics.model

import org.parceler.Parcel

/**
 * The options of a channel.
 */
@Parcel
class IChatChannelOptionsJsonb {
    var answersOnlyVisibleByOwner: Boolean = false
}
