package com.teltetia.ui.activity.newsfeed.model

/**
 * Ids of the users who reacted with each type: 1 heart, 2 like, 3 laugh, 5 sad.
 */
data class ReactionKeyTypeValueUserId(
    val TYPE1: MutableList<Int> = ArrayList(),
    val TYPE2: MutableList<Int> = ArrayList(),
    val TYPE3: MutableList<Int> = ArrayList(),
    val TYPE5: MutableList<Int> = ArrayList()
)
