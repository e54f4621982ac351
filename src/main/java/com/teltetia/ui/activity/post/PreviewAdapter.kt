/*
 * Shows the images chosen for a new post as a reorderable list, where each cell loads its path or
 * URL as a 600x600 center-cropped bitmap and offers edit, remove and full-screen viewing. The
 * `data` list and the optional `imageIds` list are kept index-aligned: drag moves swap both, and
 * removals of entries starting with "http" drop the same index from `imageIds` when it is long
 * enough. Editing stores the tapped index in `selected` and starts the hosting `NewPostActivity`'s
 * result launcher, and `modify` later writes the returned value back at an index. Any removal or
 * move touching index 0 posts to `viewModel.refreshCover`.
 */
package com.teltetia.ui.activity.post

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.teltetia.R
import com.teltetia.ui.ImageEditionActivity
import com.teltetia.ui.adapter.Interface.AdapterInterface
import com.teltetia.ui.adapter.ItemTouchHelperAdapter
import com.teltetia.ui.view.NewPostPhotoCell
import com.stfalcon.imageviewer.StfalconImageViewer

import ja.burhanrashid52.photoeditor.PhotoEditorView

import java.util.Collections

import timber.log.Timber

class PreviewAdapter(
    var context: Context,
    var data: ArrayList<String>,
    private val imageIds: ArrayList<*>?,
    var viewModel: NewPostViewModel
) : RecyclerView.Adapter<PreviewAdapter.ToolsHolder>(), AdapterInterface,
    ItemTouchHelperAdapter {

    /**
     * Kept in the companion object, so every adapter instance reads and writes the same position.
     */
    companion object {
        // Current position in the full-screen image viewer
        var viewerPosition = 0
    }

    /**
     * Index of the row whose edit button was last tapped.
     */
    var selected = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.new_post_photo_cell, parent, false)
        return ToolsHolder(v)
    }

    override fun onBindViewHolder(holder: ToolsHolder, position: Int) {
        val s = data[position]


        holder.editImage.setOnClickListener {
            // The position is read at click time rather than taken from the bind, so rows moved
            // since binding still report their current index.
            selected = holder.bindingAdapterPosition

            val intent = Intent(context, ImageEditionActivity::class.java)
            intent.putExtra("image", s)

            (context as NewPostActivity).editImageCallback.launch(intent)
        }

        // Memory and disk caching are both off, so every bind decodes the image again; only
        // exceptions thrown while building the request are caught here.
        try {
            Glide.with(context)
                .asBitmap()
                .load(s)
                .apply(
                    RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(600, 600)
                        .centerCrop()
                        .placeholder(R.drawable.image_load)
                )
                .into(holder.imageView.source)
        } catch (e: Exception) {
            Timber.e("Glide error on bind view holder : " + e.message)
        }


        holder.imageView.setOnClickListener {
            val position = holder.bindingAdapterPosition // the row's place now (a drag does not rebind it)
            viewerPosition = position
            // An index past the end is clamped to the last item, e.g. position 3 with three images
            // starts the viewer at 2.
            val i = if (position < data.size) {
                viewerPosition
            } else {
                data.size - 1
            }

            // The viewer pages through the whole `data` list, loading each page with Glide.
            val builder = StfalconImageViewer.Builder(context, data) { view, image ->
                Glide.with(view.context).load(image).into(view)
            }
            // Keeps `viewerPosition` on the page being shown, so the delete overlay acts on that
            // image and not on the tapped cell.
            builder.withImageChangeListener {
                viewerPosition = it
            }
            builder.withHiddenStatusBar(false)
            builder.withStartPosition(i)

            val view: View = LayoutInflater.from(context).inflate(R.layout.image_delete_overlay, holder.background, false)
            val delete = view.findViewById<TextView>(R.id.delete)
            val close = view.findViewById<ImageView>(R.id.close)

            builder.withOverlayView(view)

            val viewer = builder.build()
            viewer.show()

            delete.setOnClickListener {
                // For URL entries, the matching server id is dropped at the same index, so
                // `imageIds` stays aligned with `data`.
                if (viewerPosition in data.indices && data[viewerPosition].startsWith("http")) {
                    if (imageIds != null && viewerPosition >= 0 && viewerPosition < imageIds.size) {
                        (imageIds).removeAt(viewerPosition)
                    }
                }

                remove(viewerPosition)
                viewer.dismiss()
            }

            close.setOnClickListener {
                viewer.dismiss()
            }
        }



    holder.removeButton.setOnClickListener {
        val position = holder.bindingAdapterPosition // the row's place now (a drag does not rebind it)
        // The "http" check uses the path captured at bind time, while the index is the current
        // adapter position.
        if (s.startsWith("http")) {
            if (imageIds != null && position >= 0 && position < imageIds.size) {
                (imageIds).removeAt(position)
            }
        }

        this.remove(position)
    }
}


/**
 * Replaces the entry at `selected` when a result is given and redraws every row; a null result
 * only triggers the redraw.
 */
fun modify(selected: Int, result: String?) {
    if (selected < data.size) {
        if (result != null) {
            data[selected] = result
        }
        notifyDataSetChanged()
    }

}

/**
 * Moves an item by adjacent swaps. For example, moving from 1 to 3 swaps (1,2) then (2,3), so the
 * item lands at 3 and the old items 2 and 3 shift up one place. `imageIds` is swapped only where
 * both indices fall inside it.
 */
override fun onItemMove(fromPosition: Int, toPosition: Int) {
    if (fromPosition < toPosition) {
        for (i in fromPosition until toPosition) {
            Collections.swap(data, i, i + 1)
            if (imageIds != null && i + 1 < imageIds.size) {
                Collections.swap(imageIds, i, i + 1)
            }
        }
    } else {
        for (i in fromPosition downTo toPosition + 1) {
            Collections.swap(data, i, i - 1)
            if (imageIds != null && i < imageIds.size) {
                Collections.swap(imageIds, i, i - 1)
            }
        }
    }
    notifyItemMoved(fromPosition, toPosition)
    // The cover is refreshed when an item lands at index 0 or leaves it.
    if (toPosition == 0 || fromPosition == 0) {
        viewModel.refreshCover.postValue(true)
    }
}





override fun getItemCount(): Int {
    return data.size
}

override fun clear() {
    data.clear()
}

override fun remove(position: Int) {
    // Out-of-range positions, including -1, are ignored.
    if (position in 0..(data.size - 1)) {
        if (position == 0) {
            viewModel.refreshCover.postValue(true)
        }
        data.removeAt(position)
        notifyItemRemoved(position)
        // Rows from the removed position to the new end rebind, so their cached positions shift
        // down by one.
        notifyItemRangeChanged(position, itemCount)
    }
}

/**
 * Appends a non-null path without notifying the list; null is ignored.
 */
fun add(image: String?) {
    if (image != null) {
        data.add(image)
    }
}

override fun addAll(list: MutableList<*>) {
    // Unchecked cast: the incoming elements are treated as strings.
    data.addAll(list as Collection<String>)
    notifyDataSetChanged()
}

/**
 * Removes the first equal string only, without notifying the list.
 */
override fun remove(`object`: Any) {
    val result = `object` as String
    data.remove(result)
}

override fun getsArrayList(): MutableList<*> {
    return data
}

inner class ToolsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageView: PhotoEditorView = itemView.findViewById(R.id.imageView)
    var editImage: TextView = itemView.findViewById(R.id.editImage)
    var background: NewPostPhotoCell = itemView.findViewById(R.id.background)



    /**
     * The photo source is center-cropped and resizes to its image bounds.
     */
    init {
        imageView.source.adjustViewBounds = true
        imageView.source.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    var removeButton: ImageView = itemView.findViewById(R.id.removeButton)

}
}
