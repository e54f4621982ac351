package com.teltetia.data.model.chatUser

import org.parceler.Parcel

/**
 * A family member of a chat user, with the sections of that member's children.
 */
@Parcel
data class MetaDatas(
    val firstname: String?,
    val lastname: String?,
    val childSectionIds: List<Int>?
)
