/*
 * Backs the news feed screens with LiveData fields that the UI observes. Each public call launches
 * a coroutine on the IO dispatcher, calls a repository, and posts the result or a fallback value,
 * logging any Throwable. Most calls read the companion's userScopeId with `!!`, which the
 * constructor and updateScopeId set for every instance. newsFeedRepository is lateinit and must be
 * assigned before any call that uses it. uploadOfflinePublications replays queued offline
 * publications and deletions, using two counters and isUploadingSavedPost to report when the batch
 * has finished.
 */
package com.teltetia.ui.activity.newsfeed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.google.gson.Gson
import com.teltetia.data.model.Account
import com.teltetia.data.model.OfflinePublicationDto
import com.teltetia.data.model.OfflinePublicationToDeleteDto
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.WebSocket
import com.teltetia.ui.activity.advisor.NuaAnswerQuestion
import com.teltetia.ui.activity.cgu.School
import com.teltetia.ui.activity.modules.FeatureInfos
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.PostDtoToPublish
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import com.teltetia.ui.activity.topics.TopicsRepository
import com.teltetia.ui.activity.topics.TopicsViewModel
import com.teltetia.ui.activity.transmission.model.DailyCheckIn
import com.teltetia.util.UploadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * viewmodel for newsfeed views
 */
class NewsFeedViewModel(userScope: Int) : ViewModel() {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException; inside the
     * launched calls it lands in their catch blocks.
     */
    lateinit var newsFeedRepository: NewsFeedRepository
    /**
     * Used only by initSocketIo to fetch the socket auth token.
     */
    var topicsRepository: TopicsRepository = TopicsRepository()

    /**
     * Posted by getNews only when the new feed differs from the current value by equals; an empty
     * NewsFeed is posted when the response is null or the call fails.
     */
    var news = MutableLiveData<NewsFeed>()
    /**
     * This field, removeLike and updateVote each receive the repository's return value only when
     * it is zero or more; negative results are dropped, and removeLike and makeLike drop them
     * without logging.
     */
    var sendLike = MutableLiveData<Int>()
    var removeLike = MutableLiveData<Int>()
    var updateVote = MutableLiveData<Int>()
    /**
     * Holds the pending items, replaced only when their id list changes.
     */
    var newsToValidate = MutableLiveData<NewsFeed>()
    var questions = MutableLiveData<List<NuaAnswerQuestion>>()
    /**
     * Nullable so that observers receive null both for a null response and for a failed call.
     */
    var postalCards = MutableLiveData<NewsFeed?>()
    /**
     * Receives the repository result of each queued deletion replayed by
     * uploadOfflinePublications.
     */
    var postDeleted = MutableLiveData<Int>()
    var offlinePosts = MutableLiveData<ArrayList<PostDtoToPublish>>()
    /**
     * Refreshed on demand and again on every new socket message.
     */
    var notificationCount = MutableLiveData<Int>()
    /**
     * Starts false, and uploadOfflinePublications starts a batch only while it is false. During a
     * batch it is posted as "uploaded count differs from target count".
     */
    var isUploadingSavedPost = MutableLiveData(false)
    /** The running batch, so a second call before its posted flag arrives starts no other. */
    private var uploadJob: Job? = null
    /** What this feed handed the shared socket; its fragment takes them back when its view goes. */
    val socketListeners = ArrayList<io.socket.emitter.Emitter.Listener>()

    /**
     * Set at the start of each batch to the number of queued uploads plus queued deletions. For
     * example, 2 uploads and 1 deletion give 3.
     */
    var amountOfflinePostsToUpload: Int = 0
    /**
     * Reset to 0 per batch and advanced once per item handled without a local-file upload. With a
     * target of 3, the third increment makes 3 != 3 false, which clears the uploading flag.
     */
    var amountOfflinePostsUploaded: Int = 0

    /**
     * initialize socket IO
     */
    fun initSocketIo() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The token is fetched off the main thread. The socket is set up only when a token
                // comes back, and failures are logged.
                val result = topicsRepository.getSocketAuthToken()
                if (result != null) {
                    // A missing or non-string "token" member throws here, and the outer catch logs
                    // it.
                    val token: String = result.get("token").asString
                    // The token is stored before the client is initialised, so init runs with it
                    // already in place.
                    WebSocket.setToken(token)
                    TopicsViewModel.socketClient.init()
                    // Each incoming message starts a fresh unread-count fetch on its own
                    // coroutine. The success line below is logged once per message, not once per
                    // setup.
                    socketListeners += WebSocket.addNewMessageListener { `object` ->
                        try {
                            getMessagesUnreadNotificationsCount()
                        } catch (e: JSONException) {
                            Timber.tag("initSocketIo()").e(e)
                            e.printStackTrace()
                        }
                        Timber.tag("initSocketIo()").d("initSocketIo() - Successful")
                    }
                }
            } catch (e: Throwable) {
                Timber.tag("initSocketIo()").e(e)
            }

        }
    }

    /**
     * Check if morning word button should be displayed
     */
    fun showMorningWord(): Boolean {
        // Returns true only when every condition holds: the account differs from a default
        // Account(), modules and user are present, the user is a guardian, and the daily feature
        // is enabled with checkIn true and at least one of the two guardian flags true.
        var morningWord = false
        if (TeltetiaApplication.globalInstance.userManager.currentAccount != Account() && TeltetiaApplication.globalInstance.userManager.currentAccount.modules != null) {
            val featureInfos: FeatureInfos? =
                TeltetiaApplication.globalInstance.userManager.currentAccount.modules!!.featuresList?.daily
            if (TeltetiaApplication.globalInstance.userManager.currentAccount.user != null) {
                val me: User = TeltetiaApplication.globalInstance.userManager.currentAccount.user!!
                if (me.profileType === ProfileType.GUARDIAN && featureInfos != null && featureInfos.enabled && featureInfos.params?.checkIn == true && (featureInfos.params?.checkInOpenToGuardians == true || featureInfos.params?.checkInHoursOpenToGuardians == true)
                ) {
                    morningWord = true
                }
            }
        }
        return morningWord
    }

    /**
     * Check if morning word indication should be displayed
     */
    fun showMorningWordIndice() {
        // Does nothing at all for a default account or a non-guardian user, so showIndicator keeps
        // its last value.
        if (TeltetiaApplication.globalInstance.userManager.currentAccount != Account() && TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType === ProfileType.GUARDIAN) {
            try {
                val featureInfos: FeatureInfos? =
                    TeltetiaApplication.globalInstance.userManager.currentAccount.modules?.featuresList?.daily
                // Unlike showMorningWord, this check does not require params.checkIn, only
                // non-null params and one guardian flag.
                if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType === ProfileType.GUARDIAN && featureInfos != null && featureInfos.enabled && featureInfos.params != null && (featureInfos.params?.checkInOpenToGuardians == true || featureInfos.params?.checkInHoursOpenToGuardians == true)
                ) {
                    // Without section ids the fetch is skipped and execution falls through to post
                    // false below.
                    if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.currentChild?.childSectionIds != null) {
                        viewModelScope.launch(Dispatchers.IO) {
                            try {
                                // Locale.US keeps the formatted digits ASCII whatever the device
                                // locale is.
                                val today = SimpleDateFormat(
                                    "yyyy-MM-dd",
                                    Locale.US
                                ).format(Date())
                                val currentChild =
                                    TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.currentChild
                                val schoolId = currentChild?.schoolId
                                // When the child has no schoolId, result is null, morningWord
                                // becomes null, and the indicator is posted as true.
                                val result = if (schoolId != null) {
                                    newsFeedRepository.morningWord(
                                        userScopeId!!,
                                        today,
                                        schoolId
                                    )
                                } else {
                                    null
                                }
                                // Cleared first so a check-in from an earlier call does not
                                // survive a response without one.
                                morningWord = null
                                if ((result?.checkIn) != null) {
                                    morningWord = result.checkIn
                                    // A word that is already set hides the indicator. Any other
                                    // check-in, or none, shows it.
                                    if (morningWord?.morningWordSet == true) {
                                        showIndicator.postValue(false)
                                        return@launch
                                    }
                                }
                                showIndicator.postValue(true)
                            } catch (e: Throwable) {
                                Timber.tag("showMorningWordIndice()").e(e)
                            }
                        }
                        // Returns early so the false post below cannot race the launched fetch.
                        return
                    }
                }
                // Reached when the feature conditions fail or the child has no section ids.
                showIndicator.postValue(false)
            } catch (e: Throwable) {
                Timber.tag("showMorningWordIndice()").e(e)
            }
        }
    }

    /**
     * get count of unread notifications
     */
    fun getMessagesUnreadNotificationsCount() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Failures are swallowed without logging, and the last count stays posted.
                notificationCount.postValue(newsFeedRepository.getMessagesUnreadNotificationsCount())
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * register token for notifications
     */
    fun registerTokenForNotification(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO, outside any try, so a throw here is not caught in this method.
            registerToken(context)
        }
    }

    /**
     * vote for guardian
     */
    fun voteForParent(poolId: Int, optionid: Int, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null userScopeId throws on `!!`, and the catch logs it.
                val response = newsFeedRepository.voteForParent(poolId, userScopeId!!, optionid, position)
                if (response >= 0) {
                    updateVote.postValue(response)
                } else {
                    Timber.tag("voteForParent").e("Position = $response")
                }
            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - voteForParent").e(exception)
            }
        }
    }

    /**
     * load Postal Cards
     */
    fun getPostalCards(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Both a null response and a failure post null, so the observer cannot tell the
                // two apart.
                val response = newsFeedRepository.getPostalCards(userScopeId!!, page)
                if (response != null) {
                    postalCards.postValue(response)

                } else {
                    postalCards.postValue(null)
                }

            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - getPostalCards()").e(exception)
                postalCards.postValue(null)
            }

        }
    }

    /**
     * load NUA advisor questions
     */
    fun getQuestions_2() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // When the advisor does not initialise, nothing is posted and questions keeps its
                // value.
                if (newsFeedRepository.initializeAdvisor()) {
                    val response = newsFeedRepository.getQuestions()
                    if (response != null) {
                        // Skips posting a list equal to the current one, so observers are not
                        // re-triggered needlessly.
                        if (response != questions.value) {
                            questions.postValue(response)
                        }
                    } else {
                        questions.postValue(ArrayList())
                    }
                }

            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - getQuestions()").e(exception)
                questions.postValue(ArrayList())
            }

        }
    }

    /**
     * update scope id
     */
    fun updateScopeId(userScope: Int) {
        Timber.tag("UpdateScopeId()").d("UpdateScopeId : $userScope")
        // Writes the companion field, so every instance and every later call sees the new scope.
        userScopeId = userScope
    }

    /**
     * Remove like for news feed item
     */
    fun removeLike(reactionid: Int, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = newsFeedRepository.removeLike(reactionid, position)
                if (response >= 0) {
                    removeLike.postValue(response)
                }
            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - removeLike()").e(exception)
            }
        }
    }

    /**
     * Like post
     */
    fun makeLike(postid: Int, i: Int, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = newsFeedRepository.makeLike(postid, i, position)
                if (response >= 0) {
                    sendLike.postValue(response)
                }
            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - makeLike()").e(exception)
            }
        }
    }

    /**
     * Load News feed content
     */
    fun getNews(
        currentPage: Int, sponsor: Boolean, newsTypes: ArrayList<String>, publishedStatus: String, startDate: String?, endDate: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Scope ids are computed inside the try, so a throw from getScopeIds posts an
                // empty NewsFeed.
                val response = newsFeedRepository.getNews(getScopeIds(), currentPage, sponsor, newsTypes, publishedStatus, startDate, endDate)
                if (response != null) {
                    if (response != news.value) {
                        news.postValue(response)
                    }
                } else {
                    news.postValue(NewsFeed())
                }
            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - getNews()").e(exception)
                news.postValue(NewsFeed())
            }
        }
    }

    /**
     * Return list of structure Ids
     */
    private fun getScopeIds(): List<Int> {
        // Collecting into a set drops duplicate ids, and a null user gives an empty list. For
        // example, a teacher with userScopeId 5 and sections (id 10, school 5) and (id 11, school
        // 6) gets [10], or [10, 11] when allStructuresNews is set. Guardians always get just
        // userScopeId.
        val scopes = mutableSetOf<Int>()
        val user: User? = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        if (user != null) {
            if (user.profileType === ProfileType.TEACHER) {
                val sectionIds = user.sections
                for (section in sectionIds) {
                    if (NewsFeedFragment.allStructuresNews || userScopeId == section.schoolId) {
                        scopes.add(section.id.toInt())
                    }
                }
            } else if (user.profileType === ProfileType.GUARDIAN) {
                scopes.add(userScopeId!!)
            } else {
                if (NewsFeedFragment.allStructuresNews) {
                    val studentSchools: List<School>? = TeltetiaApplication.globalInstance.userManager.currentAccount.user?.schools
                    val structureList = studentSchools?.map { s -> s.id }
                    // Null schools makes `!!` throw, which getNews turns into an empty feed.
                    scopes.addAll(structureList!!)
                } else {
                    scopes.add(userScopeId!!)
                }

            }
        }
        return scopes.toList()
    }

    /**
     * Get pending News items
     */
    fun getPendingNews() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = newsFeedRepository.getPendingNews()
                // A pending list is posted only when its items differ from the current ones.
                if (response != null && response.newsList?.map { it.id } != newsToValidate.value?.newsList?.map { it.id }) {
                    // Ids are compared as ordered lists, so the same items in another order count
                    // as a change. Two null lists compare equal and are not posted.
                    newsToValidate.postValue(response)
                }
            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - getPendingNews()").e(exception)
            }
        }
    }

    /**
     * Delete one post
     */
    fun deletePost(id: Int, position: Int, referenceType: ReferenceType?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs without a try here; this view model is handed to deletePostTask along with the
            // id and position.
            deletePostTask(referenceType, this@NewsFeedViewModel, id, position)
        }
    }

    fun getOfflinePosts_2() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Posts the whole stored list as returned, with no filtering.
                offlinePosts.postValue(newsFeedRepository.getOfflinePosts())
                Timber.tag("offline posts").i("Get offline posts")
            } catch (exception: Throwable) {
                Timber.tag("NewsFeedVM - getOfflinePosts()").e(exception)
            }
        }
    }

    fun deleteOfflinePost(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only Exception is caught here, not every Throwable as in the other calls.
                newsFeedRepository.deleteOfflinePost(id)
            } catch (e: Exception) {
                Timber.tag("NewsFeedVM - deleteOfflinePost()").e(e)
            }
        }
    }

    /**
     * Turns stored paths into File objects and returns false if that fails. An empty file list
     * returns true without uploading. Otherwise it returns uploadFiles' result, or false on an
     * Exception. The copied id list is shared by the uploader and the transfer listener.
     */
    private fun handleMediaAttachments(publicationDto: OfflinePublicationDto): Boolean {
        val fileList = ArrayList<File>()
        try {
            for (file in publicationDto.mediaAttachments)
                fileList.add(File(file))
        } catch (e: Throwable) {
            Timber.tag("NewsFeedVM - handleMediaAttachments()").e(e)
            return false
        }
        return try {
            if (fileList.isNotEmpty()) {
                // A copy, so the uploader and listener add to their own list rather than the
                // dto's.
                val resultList = ArrayList(publicationDto.mediaAttachmentsId)
                UploadHelper().uploadFiles(
                    fileList,
                    resultList,
                    createTransferListener(publicationDto, resultList),
                    ArrayList()
                )
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * With no local files, a non-zero publicationId means update and zero means first upload.
     * Attachment ids are converted to Int, and null is passed when there are none. With local
     * files, the flag takes handleMediaAttachments' result and the counter is not advanced here.
     */
    private fun uploadOrUpdatePost(publicationDto: OfflinePublicationDto) {
        val list = ArrayList<Int>()
        if (publicationDto.mediaAttachments.isEmpty()) {
            if (publicationDto.publicationId != 0) {
                if (publicationDto.mediaAttachmentsId.isNotEmpty()) {
                    for (i in publicationDto.mediaAttachmentsId) {
                        list.add(i.toInt())
                    }
                    newsFeedRepository.updateOfflinePost(publicationDto, list)
                } else {
                    newsFeedRepository.updateOfflinePost(publicationDto, null)
                }
                amountOfflinePostsUploaded++
                Timber.tag("uploadOrUpdatePost")
                    .d("upload status = $amountOfflinePostsUploaded upload target = $amountOfflinePostsToUpload")
                // Stays true until the counter reaches the batch target.
                isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
            } else {
                if (publicationDto.mediaAttachmentsId.isNotEmpty()) {
                    for (i in publicationDto.mediaAttachmentsId) {
                        list.add(i.toInt())
                    }
                    newsFeedRepository.uploadOfflinePost(publicationDto, list)
                } else {
                    newsFeedRepository.uploadOfflinePost(publicationDto, null)
                }
                amountOfflinePostsUploaded++
                Timber.tag("uploadOrUpdatePost")
                    .d("upload status = $amountOfflinePostsUploaded upload target = $amountOfflinePostsToUpload")
                isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
            }
        } else {
            isUploadingSavedPost.postValue(handleMediaAttachments(publicationDto))
        }
    }

    /**
     * Polls carry no attachments, so only the publicationId decides between update and first
     * upload.
     */
    private fun uploadOrUpdatePoll(publicationDto: OfflinePublicationDto) {
        if (publicationDto.publicationId != 0) {
            newsFeedRepository.updateOfflinePoll(publicationDto)
            amountOfflinePostsUploaded++
            Timber.tag("uploadOrUpdatePoll")
                .d("upload status = $amountOfflinePostsUploaded upload target = $amountOfflinePostsToUpload")
            isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
        } else {
            newsFeedRepository.uploadOfflinePoll(publicationDto)
            amountOfflinePostsUploaded++
            Timber.tag("uploadOrUpdatePoll")
                .d("upload status = $amountOfflinePostsUploaded upload target = $amountOfflinePostsToUpload")
            isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
        }
    }

    /**
     * Needs at least one entry in mediaAttachmentsId; an empty list throws, which ends the batch
     * through the caller's catch with the flag set to false.
     */
    private fun uploadOrUpdateFolder(publicationDto: OfflinePublicationDto) {
        if (publicationDto.mediaAttachments.isEmpty()) {
            if (publicationDto.publicationId != 0) {
                newsFeedRepository.updateOfflineFolder(publicationDto, publicationDto.mediaAttachmentsId[0].toInt())
                amountOfflinePostsUploaded++
                Timber.tag("uploadOrUpdateFolder")
                    .d("upload status = $amountOfflinePostsUploaded upload target = $amountOfflinePostsToUpload")
                isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
            } else {
                newsFeedRepository.uploadOfflineFolder(publicationDto, publicationDto.mediaAttachmentsId[0].toInt())
                amountOfflinePostsUploaded++
                Timber.tag("uploadOrUpdateFolder")
                    .d("upload status = $amountOfflinePostsUploaded upload target = $amountOfflinePostsToUpload")
                isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
            }
        } else {
            isUploadingSavedPost.postValue(handleMediaAttachments(publicationDto))
        }
    }

    /**
     * Only an update with no local files is sent directly. Every new gallery goes through
     * handleMediaAttachments, which returns true for an empty file list.
     */
    private fun uploadOrUpdateGallery(publicationDto: OfflinePublicationDto) {
        val list = ArrayList<Int>()
        if (publicationDto.mediaAttachments.isEmpty() && publicationDto.publicationId != 0) {
            for (i in publicationDto.mediaAttachmentsId) {
                list.add(i.toInt())
            }
            newsFeedRepository.updateOfflineGallery(publicationDto, list)
            amountOfflinePostsUploaded++
            Timber.tag("uploadOrUpdateGallery")
                .d("upload status = $amountOfflinePostsUploaded upload target = $amountOfflinePostsToUpload")
            isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
        } else {
            isUploadingSavedPost.postValue(handleMediaAttachments(publicationDto))
        }
    }

    fun uploadOfflinePublications() {
        // A batch starts only while the flag is false and no batch started here is still running.
        // The flag's initial value is false, and it is set back to false when the counts meet or
        // when a batch fails.
        if (isUploadingSavedPost.value == false && uploadJob?.isActive != true) {
            uploadJob = viewModelScope.launch(Dispatchers.IO) {
                // Both queues are read before the try below.
                val publicationsToUpload = newsFeedRepository.getOfflinePosts()
                val publicationsToDelete = newsFeedRepository.getOfflinePostsToDelete()
                Timber.tag("uploadOfflinePublications").d("UPLOADING ${publicationsToUpload.size} PUBLICATIONS")
                try {
                    if (publicationsToUpload.isNotEmpty() || publicationsToDelete.isNotEmpty()) {
                        Timber.tag("entities").d("entities = $publicationsToUpload")
                        // Set true before any work so the flag already reflects a running batch
                        // when the first item is handled.
                        isUploadingSavedPost.postValue(true)
                        amountOfflinePostsUploaded = 0
                        amountOfflinePostsToUpload = publicationsToUpload.size + publicationsToDelete.size
                        for (entity in publicationsToUpload) {
                            // Each stored JSON is parsed into a dto, whose type picks the handler;
                            // any type other than POST, POLL or FOLDER goes to the gallery
                            // handler.
                            val publicationDto = Gson().fromJson(entity.createPostEntity, OfflinePublicationDto::class.java)
                            when (publicationDto.type) {
                                ReferenceType.POST -> {
                                    uploadOrUpdatePost(publicationDto)
                                }

                                ReferenceType.POLL -> {
                                    uploadOrUpdatePoll(publicationDto)
                                }

                                ReferenceType.FOLDER -> {
                                    uploadOrUpdateFolder(publicationDto)
                                }

                                else -> {
                                    uploadOrUpdateGallery(publicationDto)
                                }
                            }
                        }
                        // Each queued deletion row is removed right after its request returns, so
                        // one that already ran stays out of the queue if a later item throws.
                        for (entity in publicationsToDelete) {
                            val publicationDto = Gson().fromJson(entity.deletePostEntity, OfflinePublicationToDeleteDto::class.java)
                            when (publicationDto.type) {
                                ReferenceType.POST -> {
                                    postDeleted.postValue(newsFeedRepository.deletePost(publicationDto.publicationId, publicationDto.position))
                                }

                                ReferenceType.POLL -> {
                                    postDeleted.postValue(newsFeedRepository.deletePoll(publicationDto.publicationId, publicationDto.position))
                                }

                                ReferenceType.FOLDER -> {
                                    postDeleted.postValue(newsFeedRepository.deleteFolder(publicationDto.publicationId, publicationDto.position))
                                }

                                ReferenceType.GALLERY -> {
                                    postDeleted.postValue(newsFeedRepository.deleteGallery(publicationDto.publicationId, publicationDto.position))
                                }

                                else -> {
                                    // Types outside the four named ones are deleted as posts.
                                    postDeleted.postValue(newsFeedRepository.deletePost(publicationDto.publicationId, publicationDto.position))
                                }
                            }
                            amountOfflinePostsUploaded++
                            isUploadingSavedPost.postValue(amountOfflinePostsUploaded != amountOfflinePostsToUpload)
                            newsFeedRepository.deleteOfflinePostToDelete(entity.id)
                        }
                        // Clears all queued publications, and is reached only when every item
                        // finished without throwing.
                        newsFeedRepository.deleteOfflinePosts()
                    }
                } catch (exception: Throwable) {
                    Timber.tag("NewsFeedVM - uploadOfflinePublications()").e(exception)
                    // Reset so the next call to uploadOfflinePublications can start a new batch.
                    isUploadingSavedPost.postValue(false)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; the latest constructor or updateScopeId call wins.
         */
        var userScopeId: Int? = null
        /**
         * Holds the check-in from the latest showMorningWordIndice fetch, or null.
         */
        var morningWord: DailyCheckIn? = null
        /**
         * Posted only by showMorningWordIndice, and starts false.
         */
        var showIndicator: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
        var showMorningWord: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    }

    private fun createTransferListener(
        publicationDto: OfflinePublicationDto,
        attachmentIds: ArrayList<String>
    ): TransferListener {
        // Passes this view model and the same id list given to the uploader on to
        // newTransferListener.
        return newTransferListener(
            publicationDto,
            this,
            attachmentIds
        )
    }

    /**
     * Stores the feed as JSON under "newsSaved" followed by userId in default shared preferences;
     * apply writes to disk asynchronously. A null context throws on `!!`, is swallowed, and
     * nothing is saved.
     */
    fun saveNewsFeedObject(newsFeed: NewsFeed?, context: Context?, userId: Int) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context!!).edit().let {
                it.putString("newsSaved$userId", Gson().toJson(newsFeed))
                it.apply()
            }
        }
        catch (e:Exception){
        }
    }

    /**
     * Reads back the same key. A missing key yields a null string, for which Gson returns null. A
     * null context or userId, or malformed JSON, also gives null.
     */
    fun getSavedNewsFeed(context: Context?, userId: Int?) : NewsFeed?{
        return try {
            if(context!=null && userId!=null){
                val newsFeedString = PreferenceManager.getDefaultSharedPreferences(context).getString("newsSaved$userId", null)
                val newsFeed = Gson().fromJson(newsFeedString, NewsFeed::class.java)
                newsFeed
            }
            else null
        }
        catch (e:Exception){
            null
        }
    }

    init {
        // Seeds the shared scope at construction, which overwrites any value set by an earlier
        // instance.
        userScopeId = userScope
    }
}
