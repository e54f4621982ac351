/*
 * Lists postal cards in a RecyclerView, each drawn in the news_post_holder layout with the menu,
 * schedule and title hidden and at most one picture. Cards arrive through addAll in the order
 * given, and clear empties them. newsFeedObject merges in the users that name each card's owner,
 * looked up at bind time by reference.owner_id.
 */
package com.teltetia.ui.activity.newsfeed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.util.DateFormats
import com.teltetia.util.loadAvatar

/**
 * Postal cards, newest first as the server pages them: sender, date, card picture and text.
 * newsFeedObject gives the users the cards name; relative is true in the guardians' tab.
 */
class PostalCardsAdapter(
    private var newsFeed: NewsFeed?,
    val context: Context,
    val relative: Boolean
) : RecyclerView.Adapter<PostalCardsAdapter.ViewHolder>() {

    val items = ArrayList<NewsObject>()

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Passing null, or having no feed yet, replaces the whole feed. Otherwise only users are
     * appended, duplicates included, and the first match wins at bind time. If the held feed's
     * users list is null, the new users are dropped.
     */
    fun newsFeedObject(newsFeed: NewsFeed?) {
        if (this.newsFeed == null || newsFeed == null) {
            this.newsFeed = newsFeed
        } else {
            newsFeed.users?.let { this.newsFeed?.users?.addAll(it) }
        }
    }

    fun addAll(list: ArrayList<NewsObject>?) {
        if (list == null) return
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_post_holder, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = items[position]
        // With no matching owner the name is blank and no avatar is loaded.
        val owner = newsFeed?.users?.firstOrNull { it.id == card.reference?.owner_id }
        holder.name.text = owner?.let { String.format("%s %s", it.firstname, it.lastname) } ?: ""
        owner?.let { holder.avatar.loadAvatar(it.mediaAttachmentAvatarId, it.id, it.firstname.toString(), it.lastname.toString()) }
        // A missing or unparsable date leaves the time empty instead of failing the bind.
        holder.time.text = try {
            DateFormats.format24H(DateFormats.parseNewsFeedDate(card.reference?.created_at), true, Utils.locale(context.resources))
        } catch (e: Exception) {
            ""
        }
        holder.content.text = card.reference?.content
        holder.itemView.findViewById<View>(R.id.menuButton)?.visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.scheduleLayout)?.visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.newsTitleTextView)?.visibility = View.GONE
        // Cleared first because recycled rows keep their views. Only the first attachment is
        // shown, full width, and adjustViewBounds keeps its aspect ratio.
        holder.images.removeAllViews()
        card.attachments?.firstOrNull()?.let {
            val imageView = ImageView(context)
            imageView.adjustViewBounds = true
            holder.images.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            NewsFeedAdapter.loadAttachment(it, imageView)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatarImageView)
        val name: TextView = itemView.findViewById(R.id.nameTextView)
        val time: TextView = itemView.findViewById(R.id.timeTextView)
        val content: TextView = itemView.findViewById(R.id.contentTextView)
        val images: LinearLayout = itemView.findViewById(R.id.imagesLayout)
    }
}
