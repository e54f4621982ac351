/*
 * Post text with optional sharing targets and attachment ids; postId and publishedAt have
 * defaults.
 */
package com.teltetia.data.model

data class PostDto(
    var content: String,
    var sharings: PostSharings?,
    var mediaAttachments: List<Int>?,
    var postId: Int = 0,
    var publishedAt: String? = null
)
