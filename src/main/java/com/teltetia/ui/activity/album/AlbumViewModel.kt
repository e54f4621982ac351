/*
 * Fetches album pages and deletes albums on the IO dispatcher, and reports the results through two
 * LiveData fields that the screen observes. The three getAlbums methods differ only in the API
 * call they hand to load, which runs that call synchronously and posts the body. deleteAlbum posts
 * whether the delete call succeeded. Values arrive through postValue from a background thread, so
 * when two pages finish close together an observer may see only the latest one.
 */
package com.teltetia.ui.activity.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import timber.log.Timber

/**
 * Loads the albums (gallery publications) page by page for a child, a school or sections, and
 * deletes one. A failed page is posted as null.
 */
class AlbumViewModel : ViewModel() {

    val newsfeedResult = MutableLiveData<NewsFeed?>()
    val galleryDeleted = MutableLiveData<Boolean>()

    /**
     * A getter, so the client is read from the application on each call rather than captured when
     * the view model is built.
     */
    private val apiClient get() = TeltetiaApplication.globalInstance.apiClient

    fun getAlbumsByUserId(userId: Int, page: Int) =
        load { apiClient.getAlbumsParent(userId, page, false, GALLERY) }

    fun getAlbumsBySchoolId(schoolId: Int, page: Int) =
        load { apiClient.getAlbumsSchool(schoolId, page, false, GALLERY) }

    fun getAlbumsBySectionsId(ids: ArrayList<Int>, page: Int) =
        load { apiClient.getAlbumsSection(ids, page, false, GALLERY) }

    fun deleteAlbum(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // A thrown exception maps to false, and so does a non-2xx response; the response body
            // is never read.
            galleryDeleted.postValue(runCatching { apiClient.deleteGallery(id).execute().isSuccessful }.getOrDefault(false))
        }
    }

    private fun load(call: () -> Call<NewsFeed>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // An HTTP error gives a null body here without throwing, so it reaches observers
                // the same way as the catch branch.
                newsfeedResult.postValue(call().execute().body())
            } catch (e: Throwable) {
                Timber.tag("AlbumViewModel").e(e)
                newsfeedResult.postValue(null)
            }
        }
    }

    companion object {
        private const val GALLERY = "gallery"
    }
}
