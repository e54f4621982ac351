package com.teltetia.ui.activity.newsfeed

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.teltetia.data.model.FolderDto
import com.teltetia.data.model.GalleryDto
import com.teltetia.data.model.OfflinePublicationDto
import com.teltetia.data.model.OfflinePublicationToDeleteDto
import com.teltetia.data.model.PostDto
import com.teltetia.data.model.SondageDto
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.advisor.NuaAnswerQuestion
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.OfflinePublicationDAO
import com.teltetia.ui.activity.newsfeed.model.PostDtoToDelete
import com.teltetia.ui.activity.newsfeed.model.PostDtoToPublish
import com.teltetia.ui.activity.transmission.model.DailyCheckInHolder
import com.teltetia.util.JsonBuilder
import retrofit2.Response
import timber.log.Timber

/**
 * Contains the different methods used by the newsfeed page (home page)
 * Of the various widgets
 */
class NewsFeedRepository(private var offlinePublicationDAO: OfflinePublicationDAO) {

    val tag = "NewsFeedRepository"
    /**
     * Only reads the shared flag and does not initialize anything.
     */
    fun initializeAdvisor(): Boolean {
        return advisorInitialized
    }

    /**
     * Retrieves the count of notifications for new unread messages.
     */
    fun getMessagesUnreadNotificationsCount(): Int {
        val response =
            TeltetiaApplication.globalInstance.apiClient.getMessagesUnreadNotificationsCount().execute()
        // A failed call, an empty body or a missing "newMessages" key all give 0. Exceptions
        // thrown by execute() are not caught here and reach the caller.
        val payload = if (response.isSuccessful && response.body() != null) response.body() else null
        // Reaching this branch means payload is non-null and holds the key, so the second get
        // cannot be null.
        return if (payload?.get(
                "newMessages"
            ) != null
        ) payload.get("newMessages").asInt else 0
    }

    /**
     * Retrieves the postal cards for the given scope, one page at a time.
     *
     * @param userScopeId
     * @param currentPage
     */
    fun getPostalCards(userScopeId: Int, currentPage: Int): NewsFeed? {
        var response: Response<NewsFeed?>? = null
        try {
            val user = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            // When there is no user, both profile checks fail and the school endpoint is used.
            response = if (user?.profileType == ProfileType.GUARDIAN) {
                TeltetiaApplication.globalInstance.apiClient.getPostalCardsRelative(userScopeId, currentPage)
                    .execute()
            } else if (user?.profileType == ProfileType.TEACHER) {
                // Only sections whose school matches userScopeId are sent, and sections with a
                // null schoolId are skipped. If nothing matches, an empty list is sent.
                val sectionList = mutableListOf<String>()
                user?.sections?.let { sections ->
                    for (i in sections) {
                        if (i.schoolId != null) {
                            if (i.schoolId == userScopeId) {
                                sectionList.add(i.id)
                            }
                        }
                    }
                }
                TeltetiaApplication.globalInstance.apiClient.getPostalCardsSection(sectionList, currentPage).execute()
            } else {
                TeltetiaApplication.globalInstance.apiClient.getPostalCardsSchool(userScopeId, currentPage).execute()
            }
        } catch (e: Throwable) {
            Timber.tag("$tag - getPostalCards").e(e)
        }
        // This is null if the call threw. Retrofit also leaves body() null for a non-2xx response,
        // so failures return null without an isSuccessful check.
        return response?.body()
    }

    /**
     * Allows retrieving the list of available questions in the advisor
     */
    fun getQuestions(): ArrayList<NuaAnswerQuestion>? {
        var result: Response<ArrayList<NuaAnswerQuestion>>?
        if (advisorInitialized) {
            val account = TeltetiaApplication.globalInstance.userManager.currentAccount
            if (account.user != null && account.isAdvisorEnabled) {
                if (account.user?.profileType == ProfileType.GUARDIAN) {
                    //this is a parent
                    val instance =
                        TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(
                            TeltetiaApplication.instance
                        )
                    result = TeltetiaApplication.globalInstance.apiClient.nuaGetAvailableGuardianQuestions(
                        instance.id.toInt(), instance.schoolId
                    )?.execute()
                    if (result != null && result.isSuccessful && result.body() != null) {
                        return result.body()
                    }
                } else if (account.user?.profileType == ProfileType.CHILD) {
                    //this is a child
                    result = TeltetiaApplication.globalInstance.apiClient.nuaGetAvailableChildQuestions(
                        account.user?.id ?: 0,
                        account.user?.schoolId ?: 0
                    )?.execute()
                    if (result != null && result.isSuccessful && result.body() != null) {
                        return result.body()
                    }
                } else if (account.user?.profileType != ProfileType.SPONSOR && (account.user == null || !account.user!!.isCoordinatorAndHasSchool)) {
                    val id = TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(TeltetiaApplication.instance)

                    //this is a teacher and school is choosen
                    if (id != 0) {
                        result = TeltetiaApplication.globalInstance.apiClient.nuaGetAvailableProQuestions(id)
                            ?.execute()
                        if (result != null && result.isSuccessful && result.body() != null) {
                            return result.body()
                        }

                    }
                }
            }
        }
        return null
    }

    /**
     * Adds a reaction to a news item.
     * Returns the position on success, -1 otherwise
     */
    fun makeLike(id: Int, reactionType: Int, position: Int): Int {
        val builder = JsonBuilder()
        builder.put("reactionType", reactionType)
        builder.put("newsId", id)
        val json = builder.toJson()
        val execute = TeltetiaApplication.globalInstance.apiClient.addLikeV2(json).execute()
        // Returns the caller's list position so that row can be refreshed, or -1 on failure.
        // Unlike removeLike, exceptions from execute() are not caught here.
        return if (!execute.isSuccessful) {
            -1
        } else position
    }

    /**
     * Allows you to remove a like on a postal card
     * Uses a like_id and a position in relation to the postal cards
     */
    fun removeLike(reactionid: Int, position: Int): Int {
        // Any thrown error is reported as -1, the same as an unsuccessful response.
        return try {
            val execute = TeltetiaApplication.globalInstance.apiClient.removeLikev2(reactionid).execute()
            if (!execute.isSuccessful) {
                -1
            } else position
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * Votes for a poll option on behalf of the given user
     *
     * @param poolId
     * @param userId
     * @param optionid
     * @param position
     */
    fun voteForParent(poolId: Int, userId: Int, optionid: Int, position: Int): Int {
        // The body looks like {"optionId": 5, "userIds": [12]}, with a single user id wrapped in
        // an array.
        val likeBuilder = JsonBuilder()
        likeBuilder.put("optionId", optionid)
        val selectedIds = JsonArray()
        selectedIds.add(userId)
        likeBuilder.put("userIds", selectedIds)
        val likeBody = likeBuilder.toJson()
        val execute = TeltetiaApplication.globalInstance.apiClient.sondageParentVote(poolId, likeBody).execute()
        return if (!execute.isSuccessful) {
            -1
        } else position
    }

    /**
     * Retrieve postal cards that are in validation.
     * Which are waiting to be published
     */
    fun getPendingNews(): NewsFeed? {
        var response: Response<NewsFeed?>? = null
        val user = TeltetiaApplication.globalInstance.userManager.currentAccount.user

        //Check for pending news only when its not parent.
        if (user != null && user.profileType != ProfileType.GUARDIAN) {
            try {
                // Non-moderators with moderation enabled get their own sections' waiting items.
                // Moderators get pending items for all their schools.
                if (!user.isModerator && user.moderationEnabled) {
                    // Section ids are converted with toInt() for this endpoint.
                    val sectionIds = user.sections.map { it.id.toInt() }
                    response = TeltetiaApplication.globalInstance.apiClient.getWaitingModeration(sectionIds).execute()
                } else if (user.isModerator) {
                    val schoolIds = user.schools.map { it.id }
                    response = TeltetiaApplication.globalInstance.apiClient.getPendingNewsV2(schoolIds).execute()
                }
                // Null both when neither branch applied, which leaves response null, and when the
                // call failed.
                return if (response == null || !response.isSuccessful) {
                    null
                } else {
                    response.body()
                }
            } catch (e: Throwable) {
                // An exception is logged and the method falls through to return null.
                Timber.tag("$tag - getPendingNews()").e(e)
            }
        }
        return null
    }

    /**
     * Retrieves a page of the news feed for the given scopes.
     *
     * @param scopeIds
     * @param currentPage
     * @param sponsor
     * @param newsTypes
     * @param publishedStatus
     */
    fun getNews(
        scopeIds: List<Int>,
        currentPage: Int,
        sponsor: Boolean,
        newsTypes: ArrayList<String>,
        publishedStatus: String,
        startDate: String?,
        endDate: String?
    ): NewsFeed? {
        var response: Response<NewsFeed?>? = null
        val user = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        if (user != null) {
            try {
                // Any profile other than guardian or teacher, sponsors included, uses the school
                // endpoint. The guardian call does not send publishedStatus.
                response = when (user.profileType) {
                    ProfileType.GUARDIAN ->
                        TeltetiaApplication.globalInstance.apiClient.getNewsFeedParent(
                            scopeIds,
                            currentPage,
                            sponsor,
                            newsTypes,
                            startDate,
                            endDate
                        )
                            .execute()
                    ProfileType.TEACHER -> TeltetiaApplication.globalInstance.apiClient.getNewsFeedSection(
                        scopeIds,
                        currentPage,
                        sponsor,
                        publishedStatus,
                        newsTypes,
                        startDate,
                        endDate
                    ).execute()
                    else -> TeltetiaApplication.globalInstance.apiClient.getNewsFeedSchool(
                        scopeIds,
                        currentPage,
                        sponsor,
                        publishedStatus,
                        newsTypes,
                        startDate,
                        endDate
                    ).execute()
                }
                // Null on a non-2xx response. A thrown exception also ends in null, after logging.
                return if (!response.isSuccessful) {
                    null
                } else {
                    response.body()
                }
            } catch (e: Throwable) {
                Timber.tag("$tag - getNews()").e(e)
            }
        }
        return null
    }

    /**
     * Allows you to delete a post from the postal card
     */
    fun deletePost(id: Int, position: Int): Int {
        // Like the other delete methods, this returns position on success and -1 on failure, and
        // exceptions from execute() propagate.
        val execute = TeltetiaApplication.globalInstance.apiClient.deletePost(id).execute()
        return if (!execute.isSuccessful) {
            -1
        } else {
            position
        }
    }

    /**
     * Allows you to delete a folder
     *
     * @param id
     * @param position
     */
    fun deleteFolder(id: Int, position: Int): Int {
        val execute = TeltetiaApplication.globalInstance.apiClient.deleteFolder(id).execute()
        return if (!execute.isSuccessful) {
            -1
        } else {
            position
        }
    }

    fun deleteGallery(id: Int, position: Int): Int {
        val execute = TeltetiaApplication.globalInstance.apiClient.deleteGallery(id).execute()
        return if (!execute.isSuccessful) {
            -1
        } else {
            position
        }
    }

    /**
     * Allows you to delete a selected survey
     *
     * @param id
     * @param position
     */
    fun deletePoll(id: Int, position: Int): Int {
        val execute = TeltetiaApplication.globalInstance.apiClient.deletePollV2(id).execute()
        return if (!execute.isSuccessful) {
            -1
        } else {
            position
        }
    }

    /**
     * Allows retrieving the morning word for the given scope and date.
     *
     * @param userScopeId
     * @param strDate
     * @param schoolId
     */
    fun morningWord(
        userScopeId: Int,
        strDate: String,
        schoolId: Int
    ): DailyCheckInHolder? {
        // This is null for a non-2xx response. Exceptions from execute() propagate.
        return TeltetiaApplication.globalInstance.apiClient.getCheckIn(userScopeId, strDate, schoolId)
            .execute().body()
    }

    /**
     * Returns the postal cards that are in the offline mode.
     * Their content is saved in Room
     */
    suspend fun getOfflinePosts(): ArrayList<PostDtoToPublish> {
        // A null DAO result becomes an empty list. Either way the caller gets a new ArrayList it
        // can modify.
        val postDtoToPublish = offlinePublicationDAO.getPostDtoToPublish()
        return if (postDtoToPublish != null) ArrayList(postDtoToPublish) else ArrayList()
    }

    /**
     * Returns the postal cards waiting to be deleted in the offline mode.
     * Their content is saved in Room
     */
    suspend fun getOfflinePostsToDelete(): ArrayList<PostDtoToDelete> {
        // Same null-to-empty handling as getOfflinePosts.
        val postDtoToDelete = offlinePublicationDAO.getPostDtoToDelete()
        return if (postDtoToDelete != null) ArrayList(postDtoToDelete) else ArrayList()
    }

    /**
     * Delete the different postal cards using the post ID
     * Deletion can be done within Room
     */
    fun deleteOfflinePost(id: Int) {
        offlinePublicationDAO.deletePostDtoToPublish(id)
    }

    /**
     * Delete the different postal cards using the post ID
     * Deletion can be done within Room
     */
    fun deleteOfflinePostToDelete(id: Int) {
        offlinePublicationDAO.deletePostDtoToDelete(id)
    }

    /**
     * Delete postal cards in Offline mode.
     */
    fun deleteOfflinePosts() {
        // This clears only the pending publications. Entries waiting for deletion are left in
        // place.
        offlinePublicationDAO.deleteAllPostDtoToPublish()
    }

    /**
     * Allows the placement of the postal card when using the offline mode
     *
     * @param offlinePostDto
     */
    fun uploadOfflinePost(
        offlinePostDto: OfflinePublicationDto,
        mediaAttachmentsIds: List<Int>?
    ): Boolean {
        var result = false
        // Returns false both for a non-2xx response and for any exception, which is swallowed, so
        // callers cannot tell the two apart.
        try {
            // No publication id is given, unlike updateOfflinePost, because this creates a new
            // post.
            val postDto = PostDto(
                offlinePostDto.content,
                offlinePostDto.sharings,
                mediaAttachmentsIds
            )
            result = TeltetiaApplication.globalInstance.apiClient.createPost(postDto).execute().isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Update a postal card when using the offline mode
     */
    fun updateOfflinePost(
        offlinePostDto: OfflinePublicationDto,
        mediaAttachmentsIds: List<Int>?
    ): Boolean {
        var result = false
        try {
            // publicationId identifies the existing post, and publishedAt is resent with it.
            val postDto = PostDto(
                offlinePostDto.content,
                offlinePostDto.sharings,
                mediaAttachmentsIds,
                offlinePostDto.publicationId,
                offlinePostDto.publishedAt
            )
            result = TeltetiaApplication.globalInstance.apiClient.updatePost(postDto).execute().isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Create a gallery if the user is in offline mode
     */
    fun uploadOfflineGallery(
        offlineGalleryDto: OfflinePublicationDto,
        mediaAttachmentsIds: List<Int>
    ): Boolean {
        var result = false
        try {
            // The gallery id is omitted here. The named publishedAt argument skips that position.
            val galleryDto = GalleryDto(
                offlineGalleryDto.sharings,
                mediaAttachmentsIds,
                offlineGalleryDto.title,
                publishedAt = offlineGalleryDto.publishedAt
            )
            result = TeltetiaApplication.globalInstance.apiClient.createGallery(galleryDto).execute().isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Update a gallery in offline mode
     */
    fun updateOfflineGallery(
        offlineGalleryDto: OfflinePublicationDto,
        mediaAttachmentsIds: List<Int>
    ): Boolean {
        var result = false
        try {
            val galleryDto = GalleryDto(
                offlineGalleryDto.sharings,
                mediaAttachmentsIds,
                offlineGalleryDto.title,
                offlineGalleryDto.publicationId,
                offlineGalleryDto.publishedAt
            )
            result = TeltetiaApplication.globalInstance.apiClient.updateGallery(galleryDto).execute().isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Allows upload in offline mode when a folder is created
     *
     * @param offlineFolderDto
     */
    fun uploadOfflineFolder(
        offlineFolderDto: OfflinePublicationDto,
        mediaAttachmentId: Int
    ): Boolean {
        var result = false
        try {
            // The publication id is omitted because this creates a folder. The named title and
            // publishedAt arguments skip the positions in between.
            val folder = FolderDto(
                offlineFolderDto.content,
                offlineFolderDto.sharings,
                mediaAttachmentId,
                title = offlineFolderDto.title,
                publishedAt = offlineFolderDto.publishedAt
            )
            result = TeltetiaApplication.globalInstance.apiClient.createFolder(folder).execute().isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Update a folder in the context of offline use
     */
    fun updateOfflineFolder(
        offlineFolderDto: OfflinePublicationDto,
        mediaAttachmentId: Int
    ): Boolean {
        var result = false
        try {
            val folder = FolderDto(
                offlineFolderDto.content,
                offlineFolderDto.sharings,
                mediaAttachmentId,
                offlineFolderDto.publicationId,
                offlineFolderDto.publicationId,
                offlineFolderDto.title,
                offlineFolderDto.publishedAt,
                offlineFolderDto.directoryId
            )
            result = TeltetiaApplication.globalInstance.apiClient.updateFolder(folder).execute().isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Uploads the poll in offline mode so that later the poll is sent to the back
     *
     * @param offlinePollDto
     */
    fun uploadOfflinePoll(offlinePollDto: OfflinePublicationDto): Boolean {
        var result = false
        try {
            // When sharings is null, the child, section and school target lists are all sent as
            // null.
            val sonDto = SondageDto(
                offlinePollDto.content,
                offlinePollDto.options,
                offlinePollDto.sharings?.childIds,
                offlinePollDto.sharings?.sectionIds,
                offlinePollDto.sharings?.schoolIds,
                offlinePollDto.targetMode,
                offlinePollDto.publishedAt
            )
            result = TeltetiaApplication.globalInstance.apiClient.createPollV2(sonDto).execute().isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Allows a poll to be updated in offline mode
     */
    fun updateOfflinePoll(offlinePollDto: OfflinePublicationDto): Boolean {
        var result = false
        try {
            val sonDto = SondageDto(
                offlinePollDto.content,
                offlinePollDto.options,
                offlinePollDto.sharings?.childIds,
                offlinePollDto.sharings?.sectionIds,
                offlinePollDto.sharings?.schoolIds,
                offlinePollDto.targetMode,
                offlinePollDto.publishedAt
            )
            // The publication id goes as a separate argument, and the same body shape as creation
            // is sent.
            result = TeltetiaApplication.globalInstance.apiClient.updatePollV2(offlinePollDto.publicationId, sonDto).execute()
                .isSuccessful
        } catch (e: Exception) {
        }
        return result
    }

    fun addPostToDeleteToDatabase(offlinePublicationToDeleteDto: OfflinePublicationToDeleteDto): Boolean {
        var result = false
        try {
            // The whole DTO is stored in Room as a single Gson JSON string.
            offlinePublicationDAO.insertPostDtoToDelete(
                PostDtoToDelete(
                    Gson().toJson(
                        offlinePublicationToDeleteDto
                    )
                )
            )
            Timber.tag("OFFLINE").d("addPostToDeleteToDatabase")
            // True only once the insert returned without throwing. Errors are logged and give
            // false.
            result = true
        } catch (e: Exception) {
            Timber.tag("$tag - addPostToDeleteToDatabase()").e(e)
        }
        return result
    }

    companion object {
        /**
         * Shared by every repository instance and true by default. When it is false, getQuestions
         * always returns null.
         */
        var advisorInitialized = true
    }
}
