/*
 * Mutable gallery post data; sharings and mediaAttachments have no defaults and may be null.
 */
package com.teltetia.data.model

data class GalleryDto(
    var sharings: PostSharings?,
    var mediaAttachments: List<Int>?,
    var title: String = "",
    var galleryId: Int = 0,
    var publishedAt: String? = null,
) {
}
