/*
 * Mutable folder post data; content, sharings and mediaAttachment have no defaults, so callers
 * must always pass them.
 */
package com.teltetia.data.model

data class FolderDto(
    var content: String,
    var sharings: PostSharings?,
    var mediaAttachment: Int,
    var folderId: Int = 0,
    var postId: Int = 0,
    var title: String = "",
    var publishedAt: String? = null,
    var directoryId: Int? = null,
)
