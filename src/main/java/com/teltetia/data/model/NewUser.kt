/*
 * Holds one user's account, profile, permission and scope data. Only jobTitle can be reassigned
 * after construction.
 */
package com.teltetia.data.model

import com.teltetia.ui.activity.cgu.UserPermission

/**
 * This is a plain class, not a data class, so it has no generated equals, hashCode or copy.
 * structureTreeScope nests two string-keyed maps down to lists of integer ids. jobTitle, language
 * and externalUid are the only nullable fields.
 */
class NewUser(
    val id: Int,
    val accountId: Int,
    val avatar: String,
    val mediaAttachmentAvatarId: Int,
    val firstname: String,
    var jobTitle: String?,
    val lastname: String,
    val email: String,
    val phoneNumber: String,
    val gender: Int,
    val language: Int?,
    val profileType: Int,
    val sectionId: String,
    val termsAccepted: Boolean,
    val userPermission: UserPermission,
    val externalUid: String?,
    val structureScope: StructureScope,
    val structureTreeScope: Map<String, Map<String, List<Int>>>,
    val familyScope: FamilyScope
)
