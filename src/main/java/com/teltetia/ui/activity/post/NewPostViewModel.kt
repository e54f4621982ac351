package com.teltetia.ui.activity.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.google.gson.Gson
import com.teltetia.data.model.OfflinePublicationDto
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import com.teltetia.ui.activity.newsfeed.NewsFeedRepository
import com.teltetia.ui.activity.newsfeed.model.OfflinePublicationDAO
import com.teltetia.ui.activity.newsfeed.model.PostDtoToPublish
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import com.teltetia.util.UploadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File

/**
 * State of the publication editor. refreshCover is posted when the first photo (the cover)
 * changes.
 */
class NewPostViewModel : ViewModel() {
    val refreshCover = MutableLiveData<Boolean>()

    /** The schools, sections and children the user may publish to, named. */
    val shareRows = MutableLiveData<List<ShareRow>>()
    /** The chosen audience, by kind of row. */
    val selected = HashMap<Int, MutableSet<Int>>()
    /** True once the publication is sent (or stored offline), false when it failed. */
    val published = MutableLiveData<Boolean>()

    /** One row of the audience list: a school, a section or a child. */
    data class ShareRow(val type: Int, val id: Int, val name: String)

    fun selection(type: Int): MutableSet<Int> = selected.getOrPut(type) { LinkedHashSet() }

    /**
     * The user's publishing scope (its target part), named through the meta lookup. A failure
     * leaves an empty list.
     */
    fun loadScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val apiClient = TeltetiaApplication.globalInstance.apiClient
                val scope = apiClient.getNewsPublishWholeScope().execute().body()!!.targetScope
                val meta = apiClient.getMeta(
                    MetaScopeDTO(scope.sectionIds, scope.schoolIds, userIds = scope.childIds)
                ).execute().body()
                val rows = scope.schoolIds.map { id ->
                    ShareRow(SCHOOL, id, meta?.schools?.find { it.id == id }?.name ?: "")
                } + scope.sectionIds.map { id ->
                    ShareRow(SECTION, id, meta?.sections?.find { it.id == id }?.name ?: "")
                } + scope.childIds.map { id ->
                    val child = meta?.users?.find { it.id == id }
                    ShareRow(CHILD, id, listOfNotNull(child?.firstname, child?.lastname).joinToString(" "))
                }
                shareRows.postValue(rows)
            } catch (e: Throwable) {
                Timber.tag("NewPostVM - loadScope()").e(e)
                shareRows.postValue(emptyList())
            }
        }
    }

    /**
     * Sends the publication now: its local files first (UploadHelper, one S3 upload each), then
     * the create or update call of its type with every attachment id.
     */
    fun publish(dto: OfflinePublicationDto, repository: NewsFeedRepository) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (dto.mediaAttachments.isEmpty()) {
                    published.postValue(send(dto, repository, dto.mediaAttachmentsId.map { it.toInt() }))
                    return@launch
                }
                val ids = ArrayList(dto.mediaAttachmentsId)
                val listener = object : TransferListener {
                    private val done = HashSet<Int>()

                    override fun onStateChanged(id: Int, state: TransferState?) {
                        if (state != TransferState.COMPLETED || !done.add(id) || done.size < dto.mediaAttachments.size) return
                        viewModelScope.launch(Dispatchers.IO) {
                            published.postValue(send(dto, repository, ids.map { it.toInt() }))
                        }
                    }

                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

                    override fun onError(id: Int, ex: Exception?) {
                        Timber.tag("NewPostVM - upload").e(ex)
                        published.postValue(false)
                    }
                }
                if (!UploadHelper().uploadFiles(ArrayList(dto.mediaAttachments.map { File(it) }), ids, listener)) {
                    published.postValue(false)
                }
            } catch (e: Throwable) {
                Timber.tag("NewPostVM - publish()").e(e)
                published.postValue(false)
            }
        }
    }

    /** Keeps the publication for the feed, which sends it once the connection is back. */
    fun saveOffline(dto: OfflinePublicationDto, dao: OfflinePublicationDAO) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                dao.insertPostDtoToPublish(PostDtoToPublish(Gson().toJson(dto)))
                published.postValue(true)
            } catch (e: Throwable) {
                Timber.tag("NewPostVM - saveOffline()").e(e)
                published.postValue(false)
            }
        }
    }

    private fun send(dto: OfflinePublicationDto, repository: NewsFeedRepository, ids: List<Int>): Boolean {
        val update = dto.publicationId != 0
        return when (dto.type) {
            ReferenceType.POLL -> if (update) repository.updateOfflinePoll(dto) else repository.uploadOfflinePoll(dto)
            ReferenceType.FOLDER ->
                if (update) repository.updateOfflineFolder(dto, ids[0]) else repository.uploadOfflineFolder(dto, ids[0])
            ReferenceType.GALLERY ->
                if (update) repository.updateOfflineGallery(dto, ids) else repository.uploadOfflineGallery(dto, ids)
            else -> if (update) repository.updateOfflinePost(dto, ids) else repository.uploadOfflinePost(dto, ids)
        }
    }

    companion object {
        const val SCHOOL = 0
        const val SECTION = 1
        const val CHILD = 2
    }
}
