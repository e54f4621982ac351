package com.teltetia.ui.activity.manager.model

/**
 * Told when a document row of an absence is removed or opened.
 */
interface DocumentItemListener {
    fun onDocumentItemDeleted(item: UploadItem)
    fun onDocumentItemClicked(mediaAttachmentId: Int, filename: String)
}
