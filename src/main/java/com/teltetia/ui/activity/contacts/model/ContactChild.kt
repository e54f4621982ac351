package com.teltetia.ui.activity.contacts.model

/**
 * A child listed under a guardian in the school directory.
 */
data class ContactChild(
    val id: Int,
    val firstname: String?,
    val lastname: String?,
    val mediaAttachmentAvatarId: Int?
)
