/*
 * Describes a person who can be picked for sharing, with a display name, avatar, profile type, job
 * title, family data and school.
 */
package com.teltetia.ui.activity.topics.model

import com.teltetia.data.model.chatUser.FamilyOption
import com.teltetia.data.model.chatUser.ProfileType

/**
 * The secondary constructor passes userId as id, imageResId as avatar and isSelected as
 * newscanbedisplayed, and it always leaves schoolId null.
 */
class SharingViewObjectPlus(
    var name: String = "",
    var type: Int = 0,
    var id: Int = 0,
    var avatar: String? = "",
    var newscanbedisplayed: Boolean = true,
    var profileType: Int = ProfileType.UNKNOWN.value,
    var jobTitle: String? = "",
    var mediaAttachmentAvatarId: Int? = 0,
    var family: FamilyOption? = FamilyOption(),
    var schoolId: Int? = null
    ) {
    /** The form CreateTopicViewModel builds people with: position is the profile type. */
    constructor(name: String, type: Int, userId: Int, imageResId: String, isSelected: Boolean, position: Int,
                jobTitle: String? = "", mediaAttachmentAvatarId: Int? = 0, family: FamilyOption? = FamilyOption()) :
            this(name, type, userId, imageResId, isSelected, position, jobTitle, mediaAttachmentAvatarId, family, null)
}
