/*
 * A mutable data class that carries a publication's text, options, targeting, sharings and
 * attachment lists while it is offline.
 */
package com.teltetia.data.model

import com.teltetia.ui.activity.newsfeed.model.ReferenceType

/**
 * sharings has no default, so every caller must pass it, even as null. targetMode starts at -1 and
 * type starts at ReferenceType.POST.
 */
data class OfflinePublicationDto(
    var content: String = "",
    var title: String = "",
    var options: List<String> = listOf<String>(),
    var targetMode: Int = -1,
    var sharings: PostSharings?,
    var mediaAttachments: List<String> = listOf<String>(),
    var mediaAttachmentsId: List<String> = listOf<String>(),
    var type: ReferenceType = ReferenceType.POST,
    var publicationId: Int = 0,
    var publishedAt: String? = null,
    var directoryId: Int? = null
)
