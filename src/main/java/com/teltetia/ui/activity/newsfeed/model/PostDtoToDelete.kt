package com.teltetia.ui.activity.newsfeed.model

/**
 * A deletion asked offline, kept until it can be sent. deletePostEntity is the Gson JSON of an
 * OfflinePublicationToDeleteDto.
 */
data class PostDtoToDelete(
    val deletePostEntity: String,
    val id: Int = 0
)
