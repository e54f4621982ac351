package com.teltetia.ui.activity.manager.model

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.teltetia.databinding.ItemDocumentBinding

/**
 * One attached document of an absence: its name, a delete button that removes the row, and a tap
 * that opens the document once it has a media attachment id.
 */
@SuppressLint("ViewConstructor")
class DocumentItem(
    context: Context,
    filename: String,
    item: UploadItem,
    listener: DocumentItemListener
) : LinearLayout(context) {

    init {
        val binding = ItemDocumentBinding.inflate(LayoutInflater.from(context), this, true)
        binding.documentNameTextView.text = filename
        binding.deleteButton.setOnClickListener {
            listener.onDocumentItemDeleted(item)
            (parent as? ViewGroup)?.removeView(this)
        }
        binding.root.setOnClickListener {
            item.mediaAttachmentId?.let { listener.onDocumentItemClicked(it, filename) }
        }
    }
}
