/*
 * Holds news-feed helpers that run outside any activity: token registration, deleting a
 * publication with an offline fallback, and a transfer listener that finishes a stored publication
 * once its files are uploaded. deletePostTask and the listener report to a NewsFeedViewModel
 * through LiveData postValue, which works from any thread. The listener also updates the view
 * model's upload counters while holding a lock on the view model.
 */
package com.teltetia.ui.activity.newsfeed

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.google.firebase.messaging.FirebaseMessaging
import com.teltetia.data.model.OfflinePublicationDto
import com.teltetia.data.model.OfflinePublicationToDeleteDto
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.PushNotificationsService
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import com.teltetia.util.localehelper.getCurrentLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Sends this device's Firebase token to the server, so the news pushes reach it.
 */
fun registerToken(context: Context) {
    try {
        // The token arrives asynchronously; a failed task sends nothing, and a successful one is
        // sent with the current locale's language.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                PushNotificationsService().uploadRegistrationIdToServer(
                    task.result, context, context.getCurrentLocale().language
                )
            }
        }
    } catch (t: Throwable) {
        // Only exceptions thrown while starting the request land here, and they are logged at
        // debug level.
        Timber.tag("registerToken()").d(t)
    }
}

/**
 * Deletes a publication by its reference type and posts its position to postDeleted. Offline, the
 * deletion is stored and sent by uploadOfflinePublications once the connection is back.
 */
fun deletePostTask(type: ReferenceType?, vm: NewsFeedViewModel, id: Int, position: Int) {
    try {
        if (TeltetiaApplication.globalInstance.isCONNECTED) {
            // The delete call is picked by type; a null type and any other type fall through to
            // deletePost, and its result is posted.
            val result = when (type) {
                ReferenceType.POLL -> vm.newsFeedRepository.deletePoll(id, position)
                ReferenceType.FOLDER -> vm.newsFeedRepository.deleteFolder(id, position)
                ReferenceType.GALLERY -> vm.newsFeedRepository.deleteGallery(id, position)
                else -> vm.newsFeedRepository.deletePost(id, position)
            }
            vm.postDeleted.postValue(result)
        } else if (vm.newsFeedRepository.addPostToDeleteToDatabase(
                OfflinePublicationToDeleteDto(id, type ?: ReferenceType.POST, position))) {
            vm.postDeleted.postValue(position)
        }
    } catch (e: Throwable) {
        Timber.tag("deletePostTask()").e(e)
        // -1 tells observers the deletion failed.
        vm.postDeleted.postValue(-1)
    }
}

/**
 * Listens to the uploads of one stored publication's files. Once every file is sent, the
 * publication is created (or updated) with the attachment ids, and the batch count goes up.
 */
fun newTransferListener(
    dto: OfflinePublicationDto,
    vm: NewsFeedViewModel,
    attachmentIds: ArrayList<String>
): TransferListener = object : TransferListener {
    // Holds the ids of finished transfers; add returns false for a repeat, so a second COMPLETED
    // event for the same id is ignored.
    private val done = HashSet<Int>()

    override fun onStateChanged(id: Int, state: TransferState?) {
        // The publication is finished only on the completion that brings distinct ids up to the
        // attachment count; with three attachments, the third new completed id proceeds.
        if (state != TransferState.COMPLETED || !done.add(id) || done.size < dto.mediaAttachments.size) return
        vm.viewModelScope.launch(Dispatchers.IO) {
            // The string ids become Ints; a folder uses only the first one.
            val ids = attachmentIds.map { it.toInt() }
            val repository = vm.newsFeedRepository
            when (dto.type) {
                ReferenceType.GALLERY ->
                    if (dto.publicationId != 0) repository.updateOfflineGallery(dto, ids)
                    else repository.uploadOfflineGallery(dto, ids)
                ReferenceType.FOLDER ->
                    if (dto.publicationId != 0) repository.updateOfflineFolder(dto, ids[0])
                    else repository.uploadOfflineFolder(dto, ids[0])
                else ->
                    if (dto.publicationId != 0) repository.updateOfflinePost(dto, ids)
                    else repository.uploadOfflinePost(dto, ids)
            }
            // The lock keeps parallel listeners from losing increments; the uploading flag stays
            // true until the uploaded count equals the number to upload.
            synchronized(vm) {
                vm.amountOfflinePostsUploaded++
                vm.isUploadingSavedPost.postValue(vm.amountOfflinePostsUploaded != vm.amountOfflinePostsToUpload)
            }
        }
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

    override fun onError(id: Int, ex: Exception?) {
        Timber.tag("newTransferListener").e(ex)
        // Any transfer error clears the uploading flag, even if other files are still in progress.
        vm.isUploadingSavedPost.postValue(false)
    }
}
