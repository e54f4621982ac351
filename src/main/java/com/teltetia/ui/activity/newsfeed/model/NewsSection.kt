/*
 * A section that feed pages refer to, kept by id in NewsFeedAdapter.
 */
package com.teltetia.ui.activity.newsfeed.model

data class NewsSection(
    val id: Int,
    val name: String?
)
