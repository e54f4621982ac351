package com.teltetia.ui.activity.topics.model

import com.teltetia.data.model.chatUser.FamilyOption
import com.teltetia.data.model.chatUser.ProfileType

class SharingViewObjectPlus(
    var name: String = "",
    var type: Int = 0,
    var id: Int = 0,
    var avatar: String = "",
    var newscanbedisplayed: Boolean = true,
    var profileType: Int = ProfileType.UNKNOWN.value,
    var jobTitle: String? = "",
    var mediaAttachmentAvatarId: Int? = 0,
    var family: FamilyOption? = FamilyOption(),
    var schoolId: Int? = null
    )
