/*
 * Shows a RecyclerView list of folder entries and documents, each in one document_cell row.
 * replaceAll and addAll load NewsObject items and keep them sorted, and each change refreshes
 * every row. onBindViewHolder fills a row from the first attachment or from the folder reference,
 * picks an icon from the attachment's type, and sets the row click to call FoldersViewModel,
 * either downloadFile or enterDirectory. When no download URL is known yet, it fetches one through
 * the API client and stores it in shared maps on DocumentViewHolder and VideoHolder, so later
 * binds reuse it.
 */
package com.teltetia.ui.activity.folders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.newsfeed.adapter.holder.DocumentViewHolder
import com.teltetia.ui.activity.newsfeed.adapter.holder.VideoHolder
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import com.teltetia.util.DateFormats
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * foldersList is reassigned on every sort, so after the first replaceAll or addAll it is a new
 * list, not the one passed to the constructor.
 */
class FoldersAdapter(
    var foldersList : MutableList<NewsObject> = mutableListOf(),
    val viewModel : FoldersViewModel
) : RecyclerView.Adapter<FoldersAdapter.ItemViewHolder>() {

    /**
     * Empties the list, copies list in, then sorts. The first key is 0 for entries with null or
     * empty attachments and 1 otherwise, so those entries come first. Ties are ordered by
     * lowercase reference title, else lowercase first attachment filename, else the empty string.
     * Example: folder "Zeta" comes before document "alpha.pdf" because the first key decides
     * before the names are compared.
     */
    fun replaceAll(list: List<NewsObject>) {
        this.foldersList.clear()
        this.foldersList.addAll(list)
        this.foldersList = this.foldersList.sortedWith(compareBy({ if (it.attachments?.isNotEmpty() == true) 1 else 0 },{ if (it.reference?.title != null) it.reference?.title.toString().lowercase(Locale.ROOT) else it.attachments?.firstOrNull()?.filename?.lowercase(Locale.ROOT) ?: "" })).toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Appends list, then re-sorts the whole list in the same order as replaceAll, so new items are
     * placed among the old ones rather than kept at the end. Duplicates are kept.
     */
    fun addAll(list: List<NewsObject>){
        this.foldersList.addAll(list)
        this.foldersList = this.foldersList.sortedWith(compareBy({ if (it.attachments?.isNotEmpty() == true) 1 else 0 },{ if (it.reference?.title != null) it.reference?.title.toString().lowercase(Locale.ROOT) else it.attachments?.firstOrNull()?.filename?.lowercase(Locale.ROOT) ?: "" })).toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
     * viewType is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.document_cell,
                        parent,
                        false
                )
        )
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val document = foldersList[position]
        // Reset here because a recycled holder may have been hidden by an earlier bind whose first
        // attachment was null.
        holder.container.visibility = View.VISIBLE

        val attachs = document.attachments
        if (!attachs.isNullOrEmpty()) {
            // Only the first attachment is shown; any others do not affect the row.
            val attachment = attachs[0]
            holder.dateTextView.visibility = View.VISIBLE
            val date = DateFormats.parseNewsFeedDate(document.createdAt)
            val locale = Utils.locale(holder.dateTextView.resources)
            holder.dateTextView.text = DateFormats.format24H(date, true, locale)
            if (attachment != null) {
                // The title falls back from the reference title to the filename to a localized
                // placeholder, skipping null and empty values.
                var documentName = document.reference?.title
                if (documentName.isNullOrEmpty()) {
                    documentName = attachment.filename
                }
                if (documentName.isNullOrEmpty()) {
                    documentName = holder.titleField.context.getString(R.string.voirledocument)
                }
                holder.titleField.text = documentName
                // Uses content_type when present, otherwise the last dot-separated part of
                // filename: "report.pdf" gives "pdf", "a.b.pdf" gives "pdf", and no dot gives "pdf".
                // filename must be non-null when content_type is null.
                var ext = attachment.content_type ?: attachment.filename!!.split(".").let {
                    if (it.size > 1) {
                        it.last()
                    } else {
                        "pdf"
                    }
                }
                // Each test below overwrites the icon and label set by the one before, so the last
                // match wins. With no match the row keeps the word icon and an empty label.
                // Example: content_type "video/mp4" matches only the video test.
                holder.iconField.setImageResource(R.drawable.doc_word)
                holder.extensionTextView.text = ""
                if (ext.contains("mp3") || ext.contains("aac") || ext.contains("m4a")) {
                    holder.iconField.setImageResource(R.drawable.doc_music)
                    holder.extensionTextView.text = ext
                }
                if (attachment.attachment_type == "IMAGE") {
                    holder.iconField.setImageResource(R.drawable.doc_image)
                    // The label shows attachment_type, for example "IMAGE", instead of ext, unless
                    // a later test also matches.
                    holder.extensionTextView.text = attachment.attachment_type
                }
                if (ext.contains(".pdf") || ext.contains("pdf")) {
                    holder.iconField.setImageResource(R.drawable.doc_aaa)
                    holder.extensionTextView.text = ext
                }
                if (ext.contains(".ppt") || ext.contains("ppt")) {
                    holder.iconField.setImageResource(R.drawable.doc_ppt)
                    holder.extensionTextView.text = ext
                }
                // These are substring tests, so any ext containing "excel" or "xl" gets the Excel
                // icon.
                if (ext.contains(".ex") || ext.contains(".xl") || ext.contains("excel") || ext.contains(
                        "xl"
                    )
                ) {
                    holder.iconField.setImageResource(R.drawable.doc_excel)
                    holder.extensionTextView.text = ext
                }
                if (ext.contains("video") || "VIDEO" == attachment.attachment_type) {
                    holder.iconField.setImageResource(R.drawable.doc_video)
                    holder.extensionTextView.text = ext
                }
                // The download URL comes from prefix_url plus attached when attached is set.
                // Otherwise it comes from the shared VideoHolder map keyed by attachment id, and
                // failing that, from a network request.
                if (!attachment.attached.isNullOrEmpty()) {
                    attachment.attachmentUrl = attachment.prefix_url + attachment.attached
                    holder.container.setOnClickListener {
                        viewModel.downloadFile(attachment)
                    }
                } else {
                    if (VideoHolder.videoUrl[attachment.id] != null) {
                        attachment.attachmentUrl = VideoHolder.videoUrl[attachment.id]
                        holder.container.setOnClickListener {
                            viewModel.downloadFile(attachment)
                        }
                    } else {
                        // Clears any listener left from an earlier bind, so the row cannot be
                        // clicked until the URL arrives.
                        holder.container.setOnClickListener(null)
                        val call1 =
                                TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(
                                        attachment.prefix_url + attachment.filename
                                )
                        call1.enqueue(object : Callback<JsonObject> {
                            override fun onResponse(
                                    call: Call<JsonObject>,
                                    response: Response<JsonObject>
                            ) {
                                if (response.isSuccessful) {
                                    val obj = response.body()
                                    if (obj != null) {
                                        val mediaUrl = obj["mediaUrl"].asString
                                        // Both shared maps are filled before the holder check, so
                                        // the next bind of this attachment takes the map branch
                                        // even if this row has scrolled away.
                                        DocumentViewHolder.mediaAttachmentDocumentUrl.put(
                                                attachment.id, mediaUrl
                                        )
                                        attachment.attachmentUrl = mediaUrl
                                        VideoHolder.videoUrl.put(attachment.id, mediaUrl)
                                        // The holder may have been rebound to another item while
                                        // the request ran. The identity check keeps the listener
                                        // off a row that now shows a different attachment. A
                                        // response that is not successful, or has a null body,
                                        // sets no listener.
                                        if (foldersList.getOrNull(holder.adapterPosition)?.attachments?.getOrNull(0) !== attachment) return
                                        holder.container.setOnClickListener {
                                            viewModel.downloadFile(attachment)
                                        }
                                    }
                                }
                            }

                            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                // Uses the same rebind check as onResponse. On failure the row
                                // gets a click that shows the error toast instead of downloading.
                                // Nothing is stored in the maps, so the next bind requests the URL
                                // again.
                                if (foldersList.getOrNull(holder.adapterPosition)?.attachments?.getOrNull(0) !== attachment) return
                                holder.container.setOnClickListener {
                                    Toast.makeText(
                                            holder.container.context,
                                            R.string.error_E500,
                                            Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        })
                    }
                }
            } else {
                // A null first attachment hides the whole row.
                holder.container.visibility = View.GONE
            }
        } else {
            // Entries without attachments are only filled in when they are folders with a
            // reference; other entries are cleared.
            if (document.referenceType == ReferenceType.FOLDER && document.reference != null) {
                // INVISIBLE keeps the date's layout space, unlike GONE.
                holder.dateTextView.visibility = View.INVISIBLE
                holder.iconField.setImageResource(R.drawable.dossier)
                holder.titleField.text = document.reference!!.title
                // The label is the fichiers string formatted with reference.content.
                holder.extensionTextView.text = holder.extensionTextView.context.getString(R.string.fichiers,document.reference!!.content)
                holder.container.setOnClickListener {
                    // Opening a folder passes the entry id and its title to the view model.
                    viewModel.enterDirectory(document.id, document.reference!!.title!!)
                }
            } else {
                // Every field and the listener are cleared so a recycled row shows nothing from
                // its previous item.
                holder.dateTextView.visibility = View.INVISIBLE
                holder.iconField.setImageDrawable(null)
                holder.titleField.text = ""
                holder.extensionTextView.text = ""
                holder.container.setOnClickListener(null)
            }
        }
    }

    /**
     * The count is the size of the current sorted list, which is the same list onBindViewHolder
     * indexes by position.
     */
    override fun getItemCount(): Int {
        return foldersList.size
    }

    /**
     * Empties the list and refreshes all rows.
     */
    fun clear(){
        foldersList.clear()
        notifyDataSetChanged()
    }

    /**
     * Finds the row's views once per holder from the document_cell layout, so binds do not search
     * the view tree again.
     */
    class ItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val titleField : TextView = itemView.findViewById(R.id.tvDocumentName)
        val iconField : ImageView = itemView.findViewById(R.id.ivFileIcon)
        val container : RelativeLayout = itemView.findViewById(R.id.container)
        val extensionTextView : TextView = itemView.findViewById(R.id.extensionTextView)
        val dateTextView : TextView = itemView.findViewById(R.id.dateTextView)
    }
}
