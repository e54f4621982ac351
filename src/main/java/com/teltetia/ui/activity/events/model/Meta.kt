package com.teltetia.ui.activity.events.model

import com.teltetia.ui.activity.newsfeed.model.NewsSchool
import com.teltetia.ui.activity.newsfeed.model.NewsSection
import com.teltetia.ui.activity.newsfeed.model.NewsUser

/**
 * Users, sections and schools asked for by a MetaScopeDTO; users is always present.
 */
data class Meta(
    val users: List<NewsUser> = emptyList(),
    val sections: List<NewsSection>?,
    val schools: List<NewsSchool>?
)
