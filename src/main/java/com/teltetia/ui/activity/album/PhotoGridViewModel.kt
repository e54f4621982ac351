/*
 * Resolves news images into displayable media on a background coroutine: handleViewer posts plain
 * URL strings to imagesUrlsResult, handleImages posts NewsImage objects to imagesResult. Images
 * flagged needLoading are resolved through a blocking getMediaAttachment call, and the returned
 * mediaUrl is also written into DefaultHolder.mediaattachmentUrl under the image id.
 */
package com.teltetia.ui.activity.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.teltetia.data.model.NewsImage
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.adapter.holder.DefaultHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class PhotoGridViewModel : ViewModel() {
    val imagesResult = MutableLiveData<List<NewsImage>>()
    var imagesUrlsResult = MutableLiveData<List<String>>()

    fun handleViewer(images: List<NewsImage>) {
        // Dispatchers.IO is needed because execute() below blocks the calling thread.
        viewModelScope.launch(Dispatchers.IO) {
            Timber.tag("PhotoGridVM").d(images.size.toString())
            val imagesUrls = arrayListOf<String>()
            images.forEach {
                // Images already carrying a final URL pass through unchanged.
                if (!it.needLoading) {
                    imagesUrls.add(it.url)
                } else {
                    // recuperation du media attachment
                    runCatching {
                        // A null body, failed cast or missing mediaUrl key is caught by
                        // runCatching and the image is dropped, so 3 images with one failure post
                        // 2 entries.
                        val media = TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(it.url)
                            .execute().body()!! as JsonObject
                        val mediaUrl = media["mediaUrl"].asString
                        DefaultHolder.mediaattachmentUrl[it.id.toInt()] = mediaUrl
                        imagesUrls.add(mediaUrl)
                    }.onFailure {
                        Timber.tag("PhotoGridVM - handleViewer()").e(it)
                    }
                }
            }
            // postValue is used because this runs off the main thread.
            imagesUrlsResult.postValue(imagesUrls)
        }
    }

    fun handleImages(images: List<NewsImage>) {
        viewModelScope.launch(Dispatchers.IO) {
            val newimages = arrayListOf<NewsImage>()
            Timber.tag("PhotoGridVM").d(images.size.toString())
            images.forEach {
                if (!it.needLoading) {
                    newimages.add(it)
                } else {
                    // recuperation du media attachment
                    runCatching {
                        val media = TeltetiaApplication.globalInstance.apiClient.getMediaAttachment(it.url)
                            .execute().body()!! as JsonObject
                        val mediaUrl = media["mediaUrl"].asString
                        DefaultHolder.mediaattachmentUrl[it.id.toInt()] = mediaUrl
                        newimages.add(NewsImage(it.id.toInt(), mediaUrl))
                    }.onFailure {
                        Timber.tag("PhotoGridVM - handleImages()").e(it)
                    }
                }
            }
            // Posted even if every lookup failed, giving observers an empty list.
            imagesResult.postValue(newimages)
        }
    }
}
