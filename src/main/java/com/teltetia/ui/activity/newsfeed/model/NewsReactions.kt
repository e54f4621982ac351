package com.teltetia.ui.activity.newsfeed.model

/**
 * Reactions to a publication, as lists of user ids per reaction type.
 */
data class NewsReactions(
    val reactionKeyTypeValueUserId: ReactionKeyTypeValueUserId = ReactionKeyTypeValueUserId()
)
