/*
 * Shows a list of images loaded with Picasso, each of which opens a full-screen viewer when
 * tapped. A null list given to the constructor is replaced by an empty one, so counts start at
 * zero. Each row is inflated with a pre-draw listener that receives the row's view type;
 * getItemViewType returns TYPE_HALF for every position. A tap hands the viewer every URL in list
 * order, the tapped index, the tapped view, the activity and the RecyclerView the adapter is
 * attached to.
 */
package com.teltetia.ui.activity.album

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.data.model.NewsImage
import com.teltetia.ui.view.ImageViewerGesture
import com.squareup.picasso.Picasso

class PhotoGridAdapter(images: ArrayList<NewsImage>?, activity: Activity) :
    RecyclerView.Adapter<PhotoGridAdapter.ViewHolder>() {

    private var images: ArrayList<NewsImage>? = null
    private val activity: Activity = activity
    /**
     * Set in onAttachedToRecyclerView and null before that; passed on to the image viewer.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the photo view's height from the inflated layout, taken on each row creation.
     */
    private var originalImageHeight = 0

    init {
        if (images == null) {
            this.images = ArrayList()
        } else {
            this.images = images
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // inflate the new view
        val itemView: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_photo_grid, viewGroup, false)

        // to support staggered heights, we need to set the correct layout parameters manually here:
        val vto: ViewTreeObserver = itemView.viewTreeObserver
        // The pre-draw listener gets the row, its view type and the parent, so the row's size can
        // be set before it is first drawn.
        vto.addOnPreDrawListener(PhotoGridPreDrawListener(itemView, viewType, viewGroup))

        val viewHolder = ViewHolder(itemView)
        viewHolder.photoImageView = itemView.findViewById(R.id.photoImageView)
        this.originalImageHeight = viewHolder.photoImageView.getLayoutParams().height

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // fit() makes Picasso wait until the view has its size, then scales the image to fit
        // inside it without cropping.
        Picasso.get().load(images!![position].url).fit().centerInside()
            .placeholder(R.drawable.image_load)
            .into(holder.photoImageView)


        // URLs are gathered in list order so that position indexes the tapped image in the viewer.
        holder.photoImageView.setOnClickListener { v ->
            val imageUrl = ArrayList<String>()
            if (images != null) {
                for (image in images!!) {
                    imageUrl.add(image.url)
                }
                ImageViewerGesture.showImage(imageUrl, position, holder.photoImageView, activity, recyclerView)

            }
        }
    }

    override fun getItemCount(): Int {
        return if (images != null) images!!.size else 0
    }

    /**
     * Every position reports TYPE_HALF, so all rows share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = TYPE_HALF
        return viewType
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var photoImageView: ImageView = itemView.findViewById(R.id.photoImageView)
    }

    companion object {
        private const val TYPE_FULL = 0
        private const val TYPE_HALF = 1
        private const val TYPE_QUARTER = 2
    }
}
