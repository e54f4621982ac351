package com.teltetia.ui.activity.newsfeed.model

/**
 * A publication written offline, kept until it can be sent. createPostEntity is the Gson JSON of
 * an OfflinePublicationDto.
 */
data class PostDtoToPublish(
    val createPostEntity: String,
    val id: Int = 0
)
