package com.teltetia.data.model

/**
 * A row of the participants sheet. id is the user id as text; job is filled in after creation.
 */
class Viewer(
    var id: String,
    var gender_cd: Int,
    var firstname: String?,
    var lastname: String?,
    var avatar: String?,
    var mediaAttachmentAvatarId: Int?
) {
    var job: String? = null
}
