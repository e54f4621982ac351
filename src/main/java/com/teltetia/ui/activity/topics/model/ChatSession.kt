package com.teltetia.ui.activity.topics.model

import org.parceler.Parcel

/**
 * A section the user may message, with the school it belongs to.
 */
@Parcel
data class ChatSession(
    val id: Int,
    val name: String,
    val school_id: Int?
)
