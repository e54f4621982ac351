package com.teltetia.ui.activity.contacts.model

/**
 * A person of the school directory. profileType is a ProfileType value; the children are listed
 * under a guardian.
 */
data class ContactModel(
    val id: Int,
    val firstname: String?,
    val lastname: String?,
    val mediaAttachmentAvatarId: Int?,
    val phoneNumber1: String?,
    val jobTitle: String?,
    val profileType: Int?,
    val chatEnabled: Boolean,
    val children: List<ContactChild> = emptyList()
)
