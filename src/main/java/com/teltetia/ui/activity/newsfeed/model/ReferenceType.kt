package com.teltetia.ui.activity.newsfeed.model

/**
 * What a publication refers to.
 */
enum class ReferenceType {
    POST,
    POLL,
    FOLDER,
    GALLERY,
    DAILY_TRANSMISSION
}
