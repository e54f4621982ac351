/*
 * Wraps postal card requests to the app-wide `apiClient`, running each request synchronously and
 * returning once the response arrives. Failures are reduced to simple results: lookups give null,
 * and actions give false or -1. Most methods catch any `Throwable` and log it; `makeLike` instead
 * lets I/O exceptions reach the caller. The class extends `ViewModel` but keeps no state of its
 * own.
 */
package com.teltetia.ui.activity.postalcard

import androidx.lifecycle.ViewModel

import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.postalcard.dto.CreatePostalCardDto
import com.teltetia.ui.activity.postalcard.dto.MarkAsSeenPostalCardDto
import com.teltetia.util.JsonBuilder

import java.io.IOException

import timber.log.Timber

class PostalCardRepository : ViewModel() {

    /**
     * Returns null on any thrown error, and the body itself may be null when the response is not
     * successful.
     */
    fun getAPostalCard(cardId: String): NewsFeed? {
        return try {
            TeltetiaApplication.globalInstance.apiClient.getAPostalCard(cardId)
                .execute().body() as NewsFeed?
        } catch (t: Throwable) {
            Timber.tag("PostalCardRepository - getAPostalCard()")
                .e(t, "postalCardId : $cardId")
            null
        }

    }

    @Throws(IOException::class)
    fun makeLike(id: Int, reactionType: Int, position: Int): Int {
        val jsonBuilder = JsonBuilder()
        jsonBuilder.put("reactionType", reactionType)
        jsonBuilder.put("newsId", id)

        val json = jsonBuilder.toJson()
        val response = TeltetiaApplication.globalInstance.apiClient.addLikeV2(json).execute()
        return if (response.isSuccessful) {
            position
        } else {
            -1
        }
    }

    /**
     * Marks a single card as seen by sending a one-element id list with `asSeen` set to true.
     */
    fun markPostalCardAsRead(id: Int): Boolean {
        return try {
            val markAsSeenPostalCardDto = MarkAsSeenPostalCardDto()
            markAsSeenPostalCardDto.postalCardIds.add(id)
            markAsSeenPostalCardDto.asSeen = true

            val response =
                TeltetiaApplication.globalInstance.apiClient.markPostalCardAsRead(
                    markAsSeenPostalCardDto
                )
                    .execute()
            if (response.isSuccessful) {
                Timber.tag("markPostalCardAsRead()").d("SUCCESS ")
                true
            } else {
                false
            }
        } catch (t: Throwable) {
            Timber.tag("PostalCardRepository - markPostalCardAsRead()").e(t)
            false
        }
    }

    /**
     * True only for a successful HTTP response; thrown errors give false.
     */
    fun deletePostalCard(postalCardId: String): Boolean {
        return try {
            val response =
                TeltetiaApplication.globalInstance.apiClient.deletePostalCard(postalCardId)
                    .execute()
            response.isSuccessful
        } catch (t: Throwable) {
            Timber.tag("PostalCardRepository - deletePostalCard()").e(t)
            false
        }
    }

    /**
     * Sets `privacy` to the inverse of `isPublic`. Each selected id is parsed as an integer, and a
     * non-numeric id throws, which is caught and returns false.
     */
    fun createPostalCard(
        currentMediaAttachmentId: Int,
        content: String,
        isPublic: Boolean,
        selected: MutableSet<String>
    ): Boolean {
        return try {
            val createPostalCardDto = CreatePostalCardDto()
            createPostalCardDto.content = content
            createPostalCardDto.mediaAttachment = currentMediaAttachmentId
            createPostalCardDto.privacy = !isPublic
            for (item in selected) {
                val user: User? = TeltetiaApplication.globalInstance.userManager.currentAccount.user
                // A child account shares with guardians and any other profile shares with
                // children. For example, a child selecting {"5","9"} sends guardianIds [5,9].
                if (user?.profileType == ProfileType.CHILD) {
                    createPostalCardDto.sharings.guardianIds.add(item.toInt())
                } else {
                    createPostalCardDto.sharings.childIds.add(item.toInt())
                }
            }

            val response = TeltetiaApplication.globalInstance.apiClient.createPostalCard(createPostalCardDto)
                .execute()
            response.isSuccessful
        } catch (t: Throwable) {
            Timber.tag("PostalCardRepository - createPostalCard()").e(t)
            false
        }
    }
}
