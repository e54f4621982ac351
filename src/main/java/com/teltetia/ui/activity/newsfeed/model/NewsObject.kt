package com.teltetia.ui.activity.newsfeed.model

import com.teltetia.data.model.news.Attachment
import com.teltetia.data.model.news.Reference
import com.teltetia.data.model.news.Sharings
import com.teltetia.data.model.news.Views

/**
 * One publication of the feed. referenceType tells what reference is (post, poll, folder...);
 * poll is only meaningful for polls.
 */
data class NewsObject(
    var id: Int = 0,
    var referenceType: ReferenceType? = null,
    var reference: Reference? = null,
    var poll: NewsPoll = NewsPoll(),
    var reactions: NewsReactions = NewsReactions(),
    var sharings: Sharings = Sharings(),
    var views: Views? = null,
    var attachments: List<Attachment>? = null,
    var publishedAt: String? = null,
    var createdAt: String? = null
)
