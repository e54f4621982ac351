/*
 * Pairs a Reaction, which is never null and defaults to an empty one, with an optional NewsUser.
 */
package com.teltetia.data.model.like

import com.teltetia.ui.activity.newsfeed.model.NewsUser

data class UserReaction(
    var reaction: Reaction = Reaction(),
    var user: NewsUser? = null
)
