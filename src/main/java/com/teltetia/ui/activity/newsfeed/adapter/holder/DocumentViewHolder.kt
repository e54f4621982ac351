/*
 * Shows a folder publication as a title and one row per attachment, each row with the file name
 * and the same folder icon, and downloads a file when its row is tapped. The download link comes
 * from a cache shared by all instances, from the attachment itself, or from one server request
 * whose answer is cached by attachment id.
 */
package com.teltetia.ui.activity.newsfeed.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.data.model.news.Attachment
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.FileDownloader
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A shared folder: its title and one document_cell row per file; a tap downloads the file.
 */
class DocumentViewHolder(itemView: View, newsFeedViewModel: NewsFeedViewModel, activity: FragmentActivity) :
    DefaultHolder(itemView, newsFeedViewModel, NewsFeedAdapter.config, activity) {

    private val title: TextView = itemView.findViewById(R.id.newsTitleTextView)
    private val documents: LinearLayout = itemView.findViewById(R.id.documentsLayout)

    fun bind(newsObject: NewsObject) {
        title.text = newsObject.reference?.title
        title.visibility = View.VISIBLE
        // Rows are rebuilt on each bind because the holder is recycled between folders.
        documents.removeAllViews()
        newsObject.attachments?.forEach { attachment ->
            val row = LayoutInflater.from(itemView.context).inflate(R.layout.document_cell, documents, false)
            row.findViewById<TextView>(R.id.tvDocumentName).text = attachment.filename
            row.findViewById<ImageView>(R.id.ivFileIcon).setImageResource(R.drawable.dossier)
            row.setOnClickListener { download(attachment) }
            documents.addView(row)
        }
    }

    private fun download(attachment: Attachment) {
        // Lookup order: the cached link, then prefix_url + attached when attached is set, else a
        // request for prefix_url + filename.
        val url = mediaAttachmentDocumentUrl[attachment.id]
            ?: if (!attachment.attached.isNullOrEmpty()) attachment.prefix_url + attachment.attached else null
        if (url != null) {
            FileDownloader.downloadFile(activity, url, attachment.filename)
            return
        }
        TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(attachment.prefix_url + attachment.filename)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val mediaUrl = response.body()?.get("mediaUrl")?.asString
                    if (mediaUrl == null) {
                        // A body without mediaUrl is routed to onFailure, so the user sees the
                        // same error toast as for a network failure.
                        onFailure(call, IllegalStateException("no mediaUrl"))
                        return
                    }
                    mediaAttachmentDocumentUrl[attachment.id] = mediaUrl
                    FileDownloader.downloadFile(activity, mediaUrl, attachment.filename)
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Toast.makeText(activity, R.string.error_E500, Toast.LENGTH_LONG).show()
                }
            })
    }

    companion object {
        /**
         * Keyed by attachment id, held for the life of the process and never cleared.
         */
        val mediaAttachmentDocumentUrl: HashMap<Int, String> = HashMap()
    }
}
