/*
 * Shows a list of albums as cards, each with a cover image, title, photo count and date, plus edit
 * and delete buttons shown or hidden by who owns the album and the signed-in user's profile type.
 * Albums and their owners arrive together through addAll, and each bind looks up the album owner
 * in the users list to get a role. The cover comes from the first attachment: a direct URL, a URL
 * already held in DefaultHolder.mediaattachmentUrl, or a media request enqueued with
 * AlbumMediaCallback. Tapping a card stores the album's images as JSON in the default shared
 * preferences and opens PhotosGridActivity with the title and a formatted date.
 */
package com.teltetia.ui.activity.album

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.NewsImage
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.news.Attachment
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.cgu.Role
import com.teltetia.ui.activity.newsfeed.adapter.holder.DefaultHolder
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.util.DateFormats
import java.text.ParseException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle

/**
 * The context inflates rows, reads strings and locale, and starts PhotosGridActivity; each
 * listener is given the NewsObject bound to the row whose button was tapped.
 */
class AlbumAdapter(context: Context, editClickedListener:OnEditClickedListener, deleteClickedListener:OnDeleteClickedListener) :
    RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {

    var position: Int = 0
    var context: Context = context
    private val editClickedListener: OnEditClickedListener = editClickedListener
    private val deleteClickedListener: OnDeleteClickedListener = deleteClickedListener
    /**
     * Backing list for the rows; an index here is the adapter position.
     */
    private val albumsArrayList: ArrayList<NewsObject> = ArrayList()
    /**
     * Read only to find the role of an album's owner by id during bind.
     */
    private val usersArrayList: ArrayList<NewsUser> = ArrayList()

    interface OnEditClickedListener{
        fun onEditClick(newsObject: NewsObject)
    }

    interface OnDeleteClickedListener{
        fun onDeleteClick(newsObject: NewsObject)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_gallery_layout, viewGroup, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {

        // Keeps this holder out of the recycle pool, so a cover that AlbumMediaCallback delivers
        // later goes to a view that has not been rebound to another album.
        viewHolder.setIsRecyclable(false)

        val newsObject = albumsArrayList[i]

        // Only the first attachment becomes the cover; an album with no attachments leaves the
        // image view as inflated.
        if (newsObject.attachments != null && !newsObject.attachments!!.isEmpty()) {

                val image: Attachment = newsObject.attachments!!.iterator().next()

                // Without an attached path, a cached URL for the attachment id is used, else the
                // sized file is requested; for prefix "p/" and filename "a.jpg" the request path
                // is "p/1280x720-no_crop-q80/a.jpg".
                if (image.attached.isNullOrEmpty()) {

                    // Use the already resolved media URL if there is one
                    if (DefaultHolder.mediaattachmentUrl[image.id] != null) {

                                Glide.with(TeltetiaApplication.getInstance().applicationContext)
                                    .load(
                                        DefaultHolder.mediaattachmentUrl[image.id]
                                    )
                                    .transition(
                                        DrawableTransitionOptions
                                            .withCrossFade(300)
                                    )
                                    .placeholder(R.drawable.image_load)
                                    .into(viewHolder.albumImageView)
                            } else {

                    // Otherwise, request for the images

                        TeltetiaApplication.getGlobalInstance().getApiClient().getMediaAttachment(
                            image.prefix_url + "1280x720-no_crop-q80/" + image.filename)
                            .enqueue(
                                AlbumMediaCallback(image, viewHolder))
                    }

                } else {

                            // With an attached path, the cover URL is prefix_url followed by
                            // attached.
                            Glide.with(TeltetiaApplication.getInstance().applicationContext)
                                .load(
                                    image.prefix_url +
                                            image.attached
                                )
                                .transition(
                                    DrawableTransitionOptions
                                        .withCrossFade(300)
                                )
                                .placeholder(R.drawable.image_load)
                                .into(viewHolder.albumImageView)
                       }

            }

        // created_at is read as an ISO date-time, with or without offset.
        val dateTime = LocalDateTime.parse(newsObject.reference?.created_at, DateTimeFormatter.ISO_DATE_TIME)
        // For 3 attachments on day 5 the text reads "3 <photos> / 5 <short month> <year>", with
        // the month name shortened in the app's locale.
        val albumDate = dateTime?.let {
                "${newsObject.attachments?.size ?: 0} ${context.getString(R.string.photos)} " +
                        "/ ${it.dayOfMonth} " +
                        "${it.month.getDisplayName(TextStyle.SHORT, Utils.locale(context.resources))} " +
                        "${it.year}"
            }

            // Without a date the text falls back to the count alone, such as "3 <photos>".
            viewHolder.albumDescriptionTextView.text = albumDate
                ?: String.format("%s %s", (newsObject.attachments?.size ?: 0).toString(), context.getString(R.string.photos))

            // Click listeners are set on every bind so they always refer to this row's album.
            viewHolder.editButton.setOnClickListener { editClickedListener.onEditClick(newsObject)}

            viewHolder.deleteButton.setOnClickListener { deleteClickedListener.onDeleteClick(newsObject)}


            // The owner of the album always gets both buttons.
            if (newsObject.reference != null && newsObject.reference?.owner_id
                == TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.id!!)
            {
                viewHolder.editButton.visibility = VISIBLE
                viewHolder.deleteButton.visibility = VISIBLE
            }else{

                    // Owner is the first user whose id equals the album's owner_id; no match gives
                    // null and falls to the hidden case.
                    val userType = usersArrayList.find { user -> newsObject.reference?.let { user.id == it.owner_id } == true }

                    // Teacher-owned albums can be edited and deleted by directors and
                    // coordinators, director-owned albums by coordinators only; every other role
                    // or an unknown owner hides both buttons.
                    when (userType?.role) {
                        Role.TEACHER -> {

                            if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.DIRECTOR) {

                                viewHolder.editButton.visibility= VISIBLE
                                viewHolder.deleteButton.visibility= VISIBLE

                            } else if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.COORDINATOR) {

                                viewHolder.editButton.visibility= VISIBLE
                                viewHolder.deleteButton.visibility= VISIBLE

                            } else {
                                viewHolder.editButton.visibility= GONE
                                viewHolder.deleteButton.visibility= GONE
                            }
                        }
                        Role.DIRECTOR -> {

                            if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.COORDINATOR) {

                                viewHolder.editButton.visibility= VISIBLE
                                viewHolder.deleteButton.visibility= VISIBLE

                            } else {
                                viewHolder.editButton.visibility= GONE
                                viewHolder.deleteButton.visibility= GONE
                            }
                        }
                        Role.SPONSOR -> {
                            viewHolder.editButton.visibility= GONE
                            viewHolder.deleteButton.visibility= GONE
                        }
                        Role.COORDINATOR -> {
                            viewHolder.editButton.visibility= GONE
                            viewHolder.deleteButton.visibility= GONE
                        }
                        else -> {
                            viewHolder.editButton.visibility= GONE
                            viewHolder.deleteButton.visibility= GONE
                        }
                    }
        }

            viewHolder.albumTitleTextView.text = newsObject.reference!!.title

            // On tap, builds the image list for the grid from every attachment, in attachment
            // order.
            viewHolder.albumCardView.setOnClickListener {

                val imageList = ArrayList<NewsImage>()
                val imageListNoAlbum = ArrayList<String>()

                if (newsObject.attachments != null) {
                    for (image in newsObject.attachments!!) {

                        // Default URL is prefix_url plus attached; it is replaced below when a
                        // better one exists.
                        var url: String = image.prefix_url + image.attached

                        // Prefer the already resolved media URL when available
                        if (DefaultHolder.mediaattachmentUrl[image.id] != null) {
                            url = DefaultHolder.mediaattachmentUrl[image.id]!!
                            imageList.add(NewsImage(image.id, url))
                        } else {
                            // No attached path: the sized file path is used and the image is added
                            // with true as its third argument.
                            if (image.attached.isNullOrEmpty()) {
                                url = image.prefix_url + "1280x720-no_crop-q80/" + image.filename
                                imageList.add(
                                    NewsImage(
                                        image.id, url,
                                        true
                                    )
                                )
                            } else {
                                imageList.add(NewsImage(image.id, url))
                            }
                        }
                        imageListNoAlbum.add(url)
                    }
                }

                // An album with no images opens nothing.
                if (imageList.isEmpty()) return@setOnClickListener

                val intent = Intent(context, PhotosGridActivity::class.java)

                // The image list travels through default shared preferences under "photogrid"
                // rather than in the intent; apply updates the in-memory preferences at once, so
                // the started activity can read it.
                val preferences =
                    PreferenceManager.getDefaultSharedPreferences(context)
                val editor: SharedPreferences.Editor = preferences.edit()

                val gson = Gson()
                val json = gson.toJson(imageList)

                editor.putString("photogrid", json)
                editor.apply()

                // Header, title and date extras go with the intent; the date is built below.
                intent.putExtra("Header", true)
                intent.putExtra("title", newsObject.reference!!.title)
                var date = newsObject.reference!!.created_at
                // created_at is reformatted as 24-hour text in the app's locale; on ParseException
                // the raw created_at string is sent instead.
                try {
                    date = DateFormats.parseISO8601(date)?.let {
                        DateFormats.format24H(
                            it,
                            true, Utils.locale(context.resources)
                        )
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                intent.putExtra("date", date)

                context.startActivity(intent)
        }
    }

    /**
     * Holds the card's views, looked up once when the row is inflated.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var albumImageView: ImageView = itemView.findViewById(R.id.albumImageView)
        var albumTitleTextView: TextView = itemView.findViewById(R.id.albumTitleTextView)
        var albumDescriptionTextView: TextView = itemView.findViewById(R.id.albumDescriptionTextView)
        var albumCardView: CardView = itemView.findViewById(R.id.albumCardView)
        var editButton: AppCompatImageButton = itemView.findViewById(R.id.editButton)
        var deleteButton: AppCompatImageButton = itemView.findViewById(R.id.deleteButton)

    }

    override fun getItemCount(): Int {
        return albumsArrayList.size
    }

    /**
     * Empties the album rows and redraws the whole list.
     */
    fun clear() {
        albumsArrayList.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces; callers clear first to show a new set, then every row is
     * rebound.
     */
    fun addAll(list: ArrayList<NewsObject>, users: ArrayList<NewsUser>) {
        albumsArrayList.addAll(list)
        usersArrayList.addAll(users)
        notifyDataSetChanged()
    }

}
