/*
 * User entry whose id defaults to -1, while its names and avatar stay nullable.
 */
package com.teltetia.data.model.like

@Suppress("unused")
data class UserItem(
    var id: Int = -1,
    var firstname: String? = null,
    var lastname: String? = null,
    var avatar: AvatarReaction? = null,
    var mediaAttachmentAvatarId: Int? = null
)
