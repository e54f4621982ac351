/*
 * Shows local image files as a row of thumbnails for choosing a postal card picture. Tapping a
 * thumbnail loads that file into the shared `main` ImageView and makes it the `selected` index.
 * Binding draws the selected row fully opaque and every other row at half opacity, and a tap
 * rebinds the previously selected row so it dims.
 */
package com.teltetia.ui.activity.postalcard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.teltetia.R

import ja.burhanrashid52.photoeditor.PhotoEditorView

import java.io.File

import timber.log.Timber

class DefaultPostalCardsAdapter(
    var context: Context,
    var images: ArrayList<String>,
    private val main: ImageView
) : RecyclerView.Adapter<DefaultPostalCardsAdapter.ToolsHolder>() {

    var selected = 0

    /**
     * Replaces the image at position.
     */
    fun modify(position : Int, image : String){
        // The position must already exist, or the list throws; only that row is redrawn.
        images[position] = image
        Timber.tag("DefaultPostalCardsAdapter").d("Modify - position : $position $image")
        notifyItemChanged(position)
    }


    fun add(photo: String) {
        images.add(photo)
        // The first added image becomes the selection.
        if(images.size == 1){
            selected = 0
        }
        notifyItemInserted(images.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.cppreview, parent, false)

        return ToolsHolder(v)
    }

    override fun onBindViewHolder(toolsHolder: ToolsHolder, i: Int) {
        Glide.with(context)
            .load(File(images[i]))
            .apply(
                RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(400, 400)
                    .centerCrop()
            )
            .into(toolsHolder.image.source)
        // Alpha is reset on every bind because recycled holders keep their last value.
        toolsHolder.image.alpha = 0.5f
        if(i == selected){
            toolsHolder.image.alpha = 1.0f
        }

        toolsHolder.image.setOnClickListener {
            val oldSelected = selected
            selected = toolsHolder.bindingAdapterPosition
            // The full-size image is loaded without a size override and with no caching.
            Glide.with(context)
                .load(File(images[toolsHolder.bindingAdapterPosition]))
                .apply(
                    RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.drawable.image_load)
                )
                .into(main)
            toolsHolder.image.alpha = 1.0f
            // The tapped row is made opaque directly, and the old selection rebinds so it returns
            // to half opacity.
            notifyItemChanged(oldSelected)
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }


    inner class ToolsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: PhotoEditorView

        init {
            image = itemView.findViewById(R.id.image)

        }
    }
}
