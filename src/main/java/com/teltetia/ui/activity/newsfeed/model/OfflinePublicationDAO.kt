/*
 * Reads are suspend functions and writes are plain calls. OfflinePublicationStore implements it
 * over preferences, and its delete calls take the id the store assigned on insert.
 */
package com.teltetia.ui.activity.newsfeed.model

/**
 * Store of the publications and deletions made offline.
 */
interface OfflinePublicationDAO {
    suspend fun getPostDtoToPublish(): List<PostDtoToPublish>?
    suspend fun getPostDtoToDelete(): List<PostDtoToDelete>?
    fun insertPostDtoToPublish(postDtoToPublish: PostDtoToPublish)
    fun insertPostDtoToDelete(postDtoToDelete: PostDtoToDelete)
    fun deletePostDtoToPublish(id: Int)
    fun deletePostDtoToDelete(id: Int)
    fun deleteAllPostDtoToPublish()
}
