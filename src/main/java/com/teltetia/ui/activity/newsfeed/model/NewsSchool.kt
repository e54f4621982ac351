/*
 * A school that feed pages refer to, kept by id in NewsFeedAdapter.
 */
package com.teltetia.ui.activity.newsfeed.model

data class NewsSchool(
    val id: Int,
    val name: String?
)
