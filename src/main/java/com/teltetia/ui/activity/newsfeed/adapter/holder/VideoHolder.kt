package com.teltetia.ui.activity.newsfeed.adapter.holder

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * A post holding a video (news_video_holder): a tap on the player area plays it in the device's
 * video player, once its link is resolved.
 */
class VideoHolder(itemView: View, newsFeedViewModel: NewsFeedViewModel, activity: FragmentActivity) :
    DefaultHolder(itemView, newsFeedViewModel, NewsFeedAdapter.config, activity) {

    private val videoPlayer: View = itemView.findViewById(R.id.videoPlayer)

    private var boundVideoId: Int? = null

    fun bind(newsObject: NewsObject) {
        // Reset before the early return, so a recycled row without a video ignores a pending
        // answer. The listener is cleared below so that, until the new link is known, a tap opens
        // nothing.
        boundVideoId = null
        val video = newsObject.attachments?.firstOrNull { it.attachment_type == "VIDEO" } ?: return
        boundVideoId = video.id
        videoPlayer.setOnClickListener(null)
        val url = videoUrl[video.id]
            ?: if (!video.attached.isNullOrEmpty()) video.prefix_url + video.attached else null
        if (url != null) {
            play(url)
            return
        }
        TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(video.prefix_url + video.filename)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val mediaUrl = response.body()?.get("mediaUrl")?.asString ?: return
                    videoUrl[video.id] = mediaUrl
                    if (boundVideoId == video.id) play(mediaUrl)
                }

                // A failure is only logged, and the player stays without a click action.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Timber.tag("VideoHolder").e(t, "Could not resolve video link")
                }
            })
    }

    /**
     * Nothing plays here; only the tap starts the external player.
     */
    private fun play(url: String) {
        videoPlayer.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))
        }
    }

    companion object {
        val videoUrl: HashMap<Int, String> = HashMap()
    }
}
