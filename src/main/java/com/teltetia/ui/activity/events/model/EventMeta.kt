/*
 * Groups the optional user, section and school lists that come with event data, reusing the
 * newsfeed models for each.
 */
package com.teltetia.ui.activity.events.model

import com.teltetia.ui.activity.newsfeed.model.NewsSchool
import com.teltetia.ui.activity.newsfeed.model.NewsSection
import com.teltetia.ui.activity.newsfeed.model.NewsUser

data class EventMeta(val users: List<NewsUser>?,
                     val sections: List<NewsSection>?,
                     val schools: List<NewsSchool>?)
