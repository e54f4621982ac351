package com.teltetia.ui.activity.topics.model

import org.parceler.Parcel

/**
 * The channel's own data; title is the name given at creation.
 */
@Parcel
class ChatChannelJsonb {
    var title: String? = null
}
