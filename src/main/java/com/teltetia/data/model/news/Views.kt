package com.teltetia.data.model.news

/**
 * Users who have seen a publication.
 */
class Views {
    var userIds: List<Int>? = null
}
