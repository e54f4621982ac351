/*
 * Wraps blocking calls to the app-wide API client for demands, demand cancellation and postal
 * cards. A thrown error is logged with Timber and turned into null. Calls use execute() on the
 * calling thread, so callers must stay off the main thread.
 */
package com.teltetia.ui.activity.relative

import com.google.gson.JsonObject
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.schedule.Demande
import com.teltetia.data.model.schedule.SlotRequestStatus
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import retrofit2.Response
import timber.log.Timber

class RelativeRepository {

    var apiclient: ApiClient = TeltetiaApplication.globalInstance.apiClient

    fun loadDemands(structureId:Int,targetUserId: Int?,fromDate:String): ArrayList<Demande>? {
        return try {

            // body() is null on a non-2xx response, so the caller gets null for both HTTP errors
            // and exceptions.
            apiclient.getRequests(structureId,targetUserId,0,50).execute().body()

        }catch (ex:Throwable){
            Timber.tag("RelativeRepository - loadDemands()").e(ex)
            null
        }
    }

    fun cancelDemand(demandId:Int): Response<JsonObject>? {
        return try {

            val jsonBody = JsonObject()
            jsonBody.addProperty("status",SlotRequestStatus.CANCELED.value)

            // The raw Response is returned so the caller can check isSuccessful itself.
            apiclient.cancelRequest(demandId, jsonBody).execute()

        }catch (ex:Throwable){
            Timber.tag("RelativeRepository - cancelDemand()").e(ex)
            null
        }
    }

    fun getPostalCards(userScopeId: Int, currentPage: Int): NewsFeed? {
        try {
            val currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            // The current user's profile type picks the endpoint: guardians fetch by userScopeId,
            // teachers by section ids, and any other type or a null user by school.
            return  if (currentUser?.profileType == ProfileType.GUARDIAN){
                TeltetiaApplication.globalInstance.apiClient.getPostalCardsRelative(userScopeId, currentPage).execute().body()
            }else if (currentUser?.profileType == ProfileType.TEACHER){
                val sectionIds: MutableList<String> = mutableListOf()
                // Keeps only sections whose schoolId equals userScopeId. If none match, an empty
                // list is sent.
                currentUser.sections.forEach { section ->
                    if (section.schoolId != null && section.schoolId == userScopeId){
                        sectionIds.add(section.id)
                    }
                }
               TeltetiaApplication.globalInstance.apiClient.getPostalCardsSection(sectionIds, currentPage).execute().body()
            }else{
                TeltetiaApplication.globalInstance.apiClient.getPostalCardsSchool(userScopeId, currentPage).execute().body()
            }
        } catch (ex: Throwable) {
            Timber.tag("RelativeRepository - getPostalCards()").e(ex)
        }
        return null
    }
}
