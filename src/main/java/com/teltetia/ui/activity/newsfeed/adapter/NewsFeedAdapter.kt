/*
 * Drives the news feed RecyclerView. Offline posts waiting to be sent take the first positions and
 * are drawn half transparent; publications from the server's pages follow, appended by addAll.
 * getItemViewType picks a kind from referenceType, the account's profile and the attachments,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills its share footer and
 * then its body. Users, schools and sections that arrive with each page are merged into maps by id
 * and passed to every bind. The companion holds the reaction config given to holders, paging flags
 * shared by all instances, and the attachment loader that PostalCardsAdapter also uses.
 */
package com.teltetia.ui.activity.newsfeed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.pgreze.reactions.ReactionsConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.data.model.OfflinePublicationDto
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.news.Attachment
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.adapter.holder.DefaultHolder
import com.teltetia.ui.activity.newsfeed.adapter.holder.DocumentViewHolder
import com.teltetia.ui.activity.newsfeed.adapter.holder.SondageParentHolder
import com.teltetia.ui.activity.newsfeed.adapter.holder.SondageProHolder
import com.teltetia.ui.activity.newsfeed.adapter.holder.TransmissionHolder
import com.teltetia.ui.activity.newsfeed.adapter.holder.VideoHolder
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsSchool
import com.teltetia.ui.activity.newsfeed.model.NewsSection
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.ui.activity.newsfeed.model.PostDtoToPublish
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The news feed list: publications saved offline first, then the server's pages. Each row is
 * news_item_holder (content + the reactions/sharing footer) with the layout of its kind inside.
 * Paging state is kept in the companion, read by NewsFeedFragment.
 */
class NewsFeedAdapter(
    val context: Context,
    val activity: FragmentActivity,
    val newsFeedViewModel: NewsFeedViewModel,
    private val progressBar: ProgressBar
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Server publications, appended page after page. Adapter positions put offlinePosts first, so
     * items[i] sits at position offlinePosts.size + i.
     */
    private val items = ArrayList<NewsObject>()
    private val offlinePosts = ArrayList<PostDtoToPublish>()
    /**
     * This object is never replaced. The same instance goes to each SondageProHolder, and addAll
     * only swaps its users list for the merged one.
     */
    private var newsFeed = NewsFeed()
    /**
     * These maps are keyed by id and merged across pages; an entry from a later page with the same
     * id replaces the earlier one.
     */
    private val users = HashMap<Int, NewsUser>()
    private val schools = HashMap<Int, NewsSchool>()
    private val sections = HashMap<Int, NewsSection>()

    init {
        // A publication deleted from its menu leaves the list (positions count offline rows too).
        newsFeedViewModel.postDeleted.observe(activity) { position ->
            val index = position - offlinePosts.size
            if (index in items.indices) {
                items.removeAt(index)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * Hides the first-load spinner and redraws the whole list. Publications are not deduplicated,
     * so a page added twice shows its publications twice.
     */
    fun addAll(newsFeed: NewsFeed) {
        progressBar.visibility = View.GONE
        newsFeed.users?.forEach { users[it.id] = it }
        newsFeed.schools?.forEach { schools[it.id] = it }
        newsFeed.sections?.forEach { sections[it.id] = it }
        this.newsFeed.users = ArrayList(users.values)
        newsFeed.newsList?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Empties the list and restarts paging from page 0.
     */
    fun clear() {
        // Only the server rows and the shared paging state are reset; offlinePosts and
        // isloadingmore keep their values.
        items.clear()
        currentPage = 0
        noMore = false
        notifyDataSetChanged()
    }

    /**
     * Replaces the offline rows but sends no change notification itself.
     */
    fun setOfflinePosts(posts: ArrayList<PostDtoToPublish>) {
        offlinePosts.clear()
        offlinePosts.addAll(posts)
    }

    override fun getItemCount(): Int = offlinePosts.size + items.size

    /**
     * Guardians and children get the parent poll layout; any other profile gets the professional
     * one.
     */
    private fun isFamily(): Boolean {
        val type = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType
        return type == ProfileType.GUARDIAN || type == ProfileType.CHILD
    }

    /**
     * Offline rows come first. After them the kind follows referenceType, and a row that is not a
     * poll, transmission or folder becomes a video row as soon as one attachment has type VIDEO,
     * else a default row. Example: with 1 offline post, position 2 reads items[1].
     */
    override fun getItemViewType(position: Int): Int {
        if (position < offlinePosts.size) return TYPE_OFFLINE
        val newsObject = items[position - offlinePosts.size]
        return when (newsObject.referenceType) {
            ReferenceType.POLL -> if (isFamily()) TYPE_POLL_PARENT else TYPE_POLL_PRO
            ReferenceType.DAILY_TRANSMISSION -> TYPE_TRANSMISSION
            ReferenceType.FOLDER -> TYPE_DOCUMENT
            else -> if (newsObject.attachments?.any { it.attachment_type == "VIDEO" } == true) TYPE_VIDEO else TYPE_DEFAULT
        }
    }

    /**
     * Offline rows get a bare holder over news_post_holder, with no footer. Every other row
     * inflates news_item_holder and adds its kind's layouts into newsItemContent in list order, so
     * a video row has its header above the player. Folder and default rows fall to
     * news_post_holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == TYPE_OFFLINE) {
            return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.news_post_holder, parent, false)) {}
        }
        val view = inflater.inflate(R.layout.news_item_holder, parent, false)
        val content = view.findViewById<LinearLayout>(R.id.newsItemContent)
        val layouts = when (viewType) {
            TYPE_POLL_PARENT -> listOf(R.layout.news_sondage_holder)
            TYPE_POLL_PRO -> listOf(R.layout.item_news_sondage_pro)
            TYPE_TRANSMISSION -> listOf(R.layout.news_transmission_holder)
            TYPE_VIDEO -> listOf(R.layout.news_header_holder, R.layout.news_video_holder)
            else -> listOf(R.layout.news_post_holder)
        }
        layouts.forEach { content.addView(inflater.inflate(it, content, false)) }
        return when (viewType) {
            TYPE_POLL_PARENT -> SondageParentHolder(view, this, newsFeedViewModel, activity)
            TYPE_POLL_PRO -> SondageProHolder(view, this, newsFeedViewModel, newsFeed, activity)
            TYPE_TRANSMISSION -> TransmissionHolder(view, newsFeedViewModel, activity)
            TYPE_VIDEO -> VideoHolder(view, newsFeedViewModel, activity)
            TYPE_DOCUMENT -> DocumentViewHolder(view, newsFeedViewModel, activity)
            else -> DefaultHolder(view, newsFeedViewModel, config, activity)
        }
    }

    /**
     * Offline rows return early, and so do server rows when no account user is loaded, which
     * leaves the row as it was. For each server row the share footer is filled first, then the
     * part for its kind. Holders of the listed subclasses are matched before the else branch, so
     * only plain posts get thumbnails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < offlinePosts.size) {
            bindOffline(holder.itemView, offlinePosts[position])
            return
        }
        val newsObject = items[position - offlinePosts.size]
        val current = TeltetiaApplication.globalInstance.userManager.currentAccount.user ?: return
        (holder as DefaultHolder).handleShareParts(newsObject, current, users, schools, sections)
        when (holder) {
            is SondageParentHolder -> {
                holder.init()
                holder.sondageParentDetails(newsObject)
            }
            is SondageProHolder -> holder.sondageDetail(newsObject)
            is TransmissionHolder -> holder.initPost(newsObject, current.currentChild?.firstname ?: "")
            is VideoHolder -> holder.bind(newsObject)
            is DocumentViewHolder -> holder.bind(newsObject)
            else -> bindImages(holder, newsObject)
        }
    }

    /**
     * Up to four thumbnails; a tap opens the viewer (or the photo grid from four images on).
     */
    private fun bindImages(holder: DefaultHolder, newsObject: NewsObject) {
        val title = holder.itemView.findViewById<TextView>(R.id.newsTitleTextView)
        title.text = newsObject.reference?.title
        title.visibility = if (newsObject.reference?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val layout = holder.itemView.findViewById<LinearLayout>(R.id.imagesLayout)
        // Recycled rows would keep the previous publication's thumbnails without this.
        layout.removeAllViews()
        // Videos are shown by VideoHolder, so only the other attachments count here. clickOnImage
        // gets the full list even though only four get a view.
        val images = newsObject.attachments?.filter { it.attachment_type != "VIDEO" } ?: emptyList()
        val album = newsObject.referenceType == ReferenceType.GALLERY
        images.take(4).forEachIndexed { index, attachment ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Width 0 with weight 1 splits the row evenly among up to four thumbnails. The height
            // is a third of the screen width, so on a 1080 px screen each thumbnail is 360 px
            // tall.
            imageView.layoutParams = LinearLayout.LayoutParams(0, context.resources.displayMetrics.widthPixels / 3, 1f)
            // The name is unique per publication and index, for example newsImage12_0, which a
            // shared-element transition needs to find this thumbnail.
            ViewCompat.setTransitionName(imageView, "newsImage${newsObject.id}_$index")
            imageView.setOnClickListener {
                holder.clickOnImage(images, index, imageView, album, newsObject.reference?.title ?: "")
            }
            layout.addView(imageView)
            loadAttachment(attachment, imageView)
        }
    }

    /**
     * createPostEntity is parsed from Gson JSON into an OfflinePublicationDto on every bind. The
     * name shown is the current account's, not one read from the post. The row is half transparent
     * and shows the sending text, and its menu and schedule are hidden.
     */
    private fun bindOffline(view: View, post: PostDtoToPublish) {
        val dto = Gson().fromJson(post.createPostEntity, OfflinePublicationDto::class.java)
        val user = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        view.alpha = 0.5F
        view.findViewById<TextView>(R.id.nameTextView)?.text = String.format("%s %s", user?.firstname, user?.lastname)
        view.findViewById<TextView>(R.id.timeTextView)?.setText(R.string.sending)
        view.findViewById<TextView>(R.id.newsTitleTextView)?.text = dto.title
        view.findViewById<TextView>(R.id.contentTextView)?.text = dto.content
        view.findViewById<View>(R.id.menuButton)?.visibility = View.GONE
        view.findViewById<View>(R.id.scheduleLayout)?.visibility = View.GONE
    }

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_POLL_PARENT = 1
        const val TYPE_POLL_PRO = 2
        const val TYPE_TRANSMISSION = 3
        const val TYPE_VIDEO = 4
        const val TYPE_DOCUMENT = 5
        const val TYPE_OFFLINE = 6

        /**
         * As companion members these values are shared by every NewsFeedAdapter instance, not kept
         * per list.
         */
        var config: ReactionsConfig = ReactionsConfig()
        var isloadingmore = false
        var noMore = false
        var currentPage = 0

        /**
         * An attachment with "attached" is at prefix_url + filename; others are resolved through
         * getMediaAttachment first, the link kept in DefaultHolder.mediaattachmentUrl.
         */
        fun loadAttachment(attachment: Attachment, imageView: ImageView) {
            // A link already resolved for this attachment id wins; otherwise an attachment whose
            // attached is non-empty loads directly. Anything else costs one request. A response
            // without mediaUrl, or a failure, loads no image and caches nothing, so the next bind
            // asks again.
            val cached = DefaultHolder.mediaattachmentUrl[attachment.id]
            if (cached != null || attachment.attached?.isNotEmpty() == true) {
                Glide.with(imageView.context).load(cached ?: (attachment.prefix_url + attachment.filename))
                    .placeholder(R.drawable.image_load).into(imageView)
                return
            }
            TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(attachment.prefix_url + attachment.filename)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        val url = response.body()?.get("mediaUrl")?.asString ?: return
                        // Cached in DefaultHolder's map by attachment id, which other holders read
                        // too, so later binds of this attachment skip the request.
                        DefaultHolder.mediaattachmentUrl[attachment.id] = url
                        Glide.with(imageView.context).load(url).placeholder(R.drawable.image_load).into(imageView)
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
                })
        }
    }
}
