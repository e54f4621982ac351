package com.teltetia.ui.activity.newsfeed.model

/**
 * A page of the news feed: the publications and the users, schools and sections they name.
 */
data class NewsFeed(
    var newsList: ArrayList<NewsObject>? = ArrayList(),
    var users: ArrayList<NewsUser>? = ArrayList(),
    var schools: ArrayList<NewsSchool>? = ArrayList(),
    var sections: ArrayList<NewsSection>? = ArrayList()
)
