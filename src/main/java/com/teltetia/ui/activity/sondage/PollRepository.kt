/*
 * Builds request bodies for sondage operations and hands them to the application-wide API client.
 * Voting, changing state and deleting enqueue the call and report back through the caller's
 * Callback. The two fetch methods instead return an unexecuted Call, so the caller decides how and
 * when to run it.
 */
package com.teltetia.ui.activity.sondage

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.teltetia.data.model.User
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.util.JsonBuilder
import retrofit2.Call
import retrofit2.Callback

object PollRepository {
    fun vote(
        sondageId: Int,
        userId: Int,
        optionId: Int,
        callback: Callback<JsonElement>
    ) {
        // The body carries the chosen optionId and a userIds array holding only the one userId,
        // e.g. optionId 3 and userIds [42].
        val builder: JsonBuilder = JsonBuilder()

        builder.put("optionId", optionId)

        val array = JsonArray()
        array.add(userId)
        builder.put("userIds", array)
        val jsonObject: JsonObject = builder.toJson()

        TeltetiaApplication.getGlobalInstance().apiClient.sondageParentVote(
            sondageId,
            jsonObject
        ).enqueue(callback)
    }


    fun changeSondageState(sondageID : String, activated : Boolean , callback: Callback<Void>){
        val jsonParams = JsonObject()
        // The activated flag is sent under the property name visible.
        jsonParams.addProperty("visible", activated)
        TeltetiaApplication.getGlobalInstance().apiClient.changeSondageState(sondageID, jsonParams).enqueue(callback)
    }
    fun getAllSondagesForParent(page: Int, type:ArrayList<String> , context: Context): Call<NewsFeed> {
        // The current child instance's id, converted to Int, is sent as the only guardian id.
        val guardianIdInt: Int =
            TeltetiaApplication.getGlobalInstance().userManager.getCurrentChildInstance(context).id.toInt()
        return TeltetiaApplication.getGlobalInstance().apiClient.getNewsFeedParent(
            listOf(guardianIdInt),
            page,
            false,type,null, null
        )
    }
    fun getAllSondages(sectionsIds: List<Int>, pageSize: Int, pageIndex: Int): Call<NewsFeed> {
        val guardianIds: MutableList<Int> = ArrayList()
        // With no user on the current account, the guardian id list stays empty and is still sent.
        if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user != null) {
            val guardian: User =
                TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user!!
            guardianIds.add(guardian.id)
        }
        return TeltetiaApplication.getGlobalInstance().apiClient.getAllSondage(
            guardianIds,
            sectionsIds,
            pageSize,
            pageIndex
        )
    }

    fun deleteSondage(id : Int, jsonElementCallback: Callback<JsonElement>){
        TeltetiaApplication.getGlobalInstance().apiClient.deleteSondage(id).enqueue(jsonElementCallback)
    }
}
