/*
 * Handles the answer to a request for an album picture's media link. On success it stores the link
 * in the shared DefaultHolder map under the attachment's id. It then loads the link into the
 * card's image with a 300 ms cross-fade. Failures leave the card unchanged.
 */
package com.teltetia.ui.activity.album

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.data.model.news.Attachment
import com.teltetia.ui.activity.newsfeed.adapter.holder.DefaultHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives an album cover's resolved link: keeps it in DefaultHolder.mediaattachmentUrl and shows
 * the picture on the card.
 */
class AlbumMediaCallback(
    private val image: Attachment,
    private val viewHolder: AlbumAdapter.ViewHolder
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // A null body or a missing mediaUrl ends here, so nothing is cached or loaded.
        val mediaUrl = response.body()?.get("mediaUrl")?.asString ?: return
        DefaultHolder.mediaattachmentUrl[image.id] = mediaUrl
        Glide.with(viewHolder.albumImageView.context)
            .load(mediaUrl)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .placeholder(R.drawable.image_load)
            .into(viewHolder.albumImageView)
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
}
