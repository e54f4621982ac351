/*
 * Shows the posts of a NewsFeed in a RecyclerView, one swipe-layout row per post, each with its
 * reference's text, a type icon, the author's name and the creation date. onCreateViewHolder
 * builds each row and caches its child views on the ViewHolder, and onBindViewHolder fills them
 * from the NewsObject at that position. The author is found by matching the reference's owner_id
 * against the feed's user list. Tapping a row stores the post as JSON in the default
 * SharedPreferences, then opens NewPostActivity with a moderated flag.
 */
package com.teltetia.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import com.teltetia.ui.activity.post.NewPostActivity
import com.teltetia.util.DateFormats
import com.teltetia.util.localehelper.getCurrentLocale
import com.squareup.picasso.Picasso

import java.text.ParseException

class ValidationAdapter(private val nf: NewsFeed, var context: Context?) :
        RecyclerView.Adapter<ValidationAdapter.ViewHolder>() {
    /**
     * Holds whatever nf.newsList returned at construction; a null list makes the adapter empty.
     */
    private var posts: ArrayList<NewsObject>? = nf.newsList

    private var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_validation_swipe,
                parent,
                false
        )
        val viewHolder = ViewHolder(view)

        // Child views are looked up once per holder here, so binding only sets their contents.
        viewHolder.contentTextView = view.findViewById(R.id.contentTextView)
        viewHolder.userNameTextView = view.findViewById(R.id.userNameTextView)
        viewHolder.dateTextView = view.findViewById(R.id.dateTextView)
        viewHolder.item = view.findViewById(R.id.item)
        viewHolder.icon = view.findViewById(R.id.icon)
        viewHolder.status = view.findViewById(R.id.status)
        return viewHolder
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onBindViewHolder(holderA: ViewHolder, position: Int) {
        val post = posts!![position]
        val reference = post.reference!!
        val referenceType = post.referenceType
        // content wins over question when both are set.
        when {
            reference.content != null -> {
                holderA.contentTextView!!.text = reference.content
            }
            reference.question != null -> {
                holderA.contentTextView!!.text = reference.question
            }
        }
        if (referenceType === ReferenceType.FOLDER) {
            Picasso.get().load(R.drawable.publish_documents)
                    .into(holderA.icon)
        }
        if (referenceType === ReferenceType.POST) {
            Picasso.get().load(R.drawable.publish_post_article)
                    .into(holderA.icon)
        }
        if (nf.users != null) {
            // Every user is checked with no early exit, so if several share the owner_id the last
            // one's name stays; a user with firstname Ana and lastname Diaz gives the created_by
            // string filled with "Ana Diaz".
            for (entity in nf.users!!) {
                if (reference.owner_id == entity.id) {
                    val fullName = entity.firstname + " " + entity.lastname
                    holderA.userNameTextView!!.text =
                            context?.getString(R.string.created_by, fullName)
                }
            }
        }
        // An unparseable date is logged, and the date view is cleared.
        try {
            val date = DateFormats.parseNewsFeedDate(reference.created_at)
            holderA.dateTextView!!.text = DateFormats.format24H(date, true, context?.getCurrentLocale())
        } catch (e: ParseException) {
            e.printStackTrace()
            holderA.dateTextView!!.text = ""
        }

        // The post reaches NewPostActivity through preferences under newsObject, not as an intent
        // extra; apply() writes to disk asynchronously but updates the in-memory preferences at
        // once. With a null context the preferences are still written but no activity starts.
        holderA.item!!.setOnClickListener { v ->
            val intent = Intent(v.context, NewPostActivity::class.java)
            val prefs = PreferenceManager.getDefaultSharedPreferences(v.context)
            val editor = prefs.edit()
            val postJson = Gson().toJson(post)
            editor.putString("newsObject", postJson)
            intent.putExtra("moderated", true)
            editor.apply()
            context?.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return posts?.size ?: 0
    }

    class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        var contentTextView: TextView? = null
        var userNameTextView: TextView? = null
        var dateTextView: TextView? = null
        var delete: RelativeLayout? = null
        var item: RelativeLayout? = null
        var icon: ImageView? = null
        var status: TextView? = null
        var validate: RelativeLayout? = null
    }
}
