package com.teltetia.ui.activity.newsfeed.model

import com.teltetia.data.model.news.poll.OptionList

/**
 * The poll of a publication. optionOwnerIds maps "OPTION-<optionId>" to the ids of the users who
 * chose that option.
 */
data class NewsPoll(
    var pollId: Int = 0,
    var question: String? = null,
    var optionList: MutableList<OptionList> = ArrayList(),
    var optionOwnerIds: MutableMap<String, MutableSet<Int>> = HashMap()
)
