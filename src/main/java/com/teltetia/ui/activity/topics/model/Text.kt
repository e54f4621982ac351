package com.teltetia.ui.activity.topics.model

import org.parceler.Parcel

/**
 * Content of a chat message (ChatMessage.jsonb).
 */
@Parcel
class Text {
    var text: String = ""
}
