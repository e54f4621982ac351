package com.teltetia.data.model.news

/**
 * A file attached to a publication. attachment_type is "IMAGE" or "VIDEO" for media;
 * attachmentUrl is filled in once the download link has been fetched.
 */
data class Attachment(
    val id: Int,
    val prefix_url: String?,
    val filename: String?,
    val attached: String?,
    val content_type: String?,
    val attachment_type: String?,
    var attachmentUrl: String? = null
)
