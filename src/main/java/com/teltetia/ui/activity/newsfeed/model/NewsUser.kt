package com.teltetia.ui.activity.newsfeed.model

import com.teltetia.ui.activity.cgu.Role

/**
 * A user named by a feed page. guardianIds are the guardians of a child; guardiansList is filled
 * in by the app from them.
 */
data class NewsUser(
    val id: Int = 0,
    val firstname: String? = null,
    val lastname: String? = null,
    val mediaAttachmentAvatarId: Int? = null,
    val jobTitle: String? = null,
    val role: Role? = null,
    val guardianIds: List<Int> = emptyList(),
    val guardiansList: MutableList<NewsUser> = ArrayList()
)
