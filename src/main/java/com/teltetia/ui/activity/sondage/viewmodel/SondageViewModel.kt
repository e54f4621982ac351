/*
 * Backs a poll screen. It loads polls for the current user on an IO coroutine and publishes them
 * through newsFeedLiveData. It counts votes from each poll's optionOwnerIds map. It fetches user
 * meta for children and then for guardians in chained Retrofit callbacks, links guardians to their
 * children and posts the result. It also submits votes. childrenList and guardiansList are only
 * appended to in this class, so entries pile up across repeated calls. getMetasOfChildIds is the
 * only entry point that triggers the guardian request.
 */
package com.teltetia.ui.activity.sondage.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonElement
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.events.model.Meta
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import com.teltetia.ui.activity.sondage.PollRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class SondageViewModel : ViewModel() {

    /**
     * A posted null means the request failed or threw, while an empty NewsFeed() means the request
     * succeeded but returned no polls.
     */
    val newsFeedLiveData: MutableLiveData<NewsFeed?> = MutableLiveData()
    /**
     * Gets an empty list when either meta request fails, and otherwise gets the childrenList
     * instance itself rather than a copy.
     */
    val childrenListLiveData: MutableLiveData<List<NewsUser>> = MutableLiveData(emptyList())

    val childrenList = mutableListOf<NewsUser>()
    val guardiansList = mutableListOf<NewsUser>()

    /**
     * Sums the sizes of the owner-id lists stored under "OPTION-<id>" keys for at most the first
     * five options; a missing key counts as 0 and an empty map gives 0. For example,
     * {"OPTION-7":[1,2],"OPTION-8":[3]} with options 7 and 8 returns 3.
     */
    fun getVotes(sondage: NewsObject): Int {
        var optionOneVotes = 0
        var optionTwoVotes = 0
        var optionThreeVotes = 0
        var optionFourVotes = 0
        var optionFiveVotes = 0
        sondage.poll.optionOwnerIds.let {
            if (it.isNotEmpty()) {
                // When the map is not empty, indices 0 and 1 are read unconditionally, so
                // optionList must hold at least two options.
                optionOneVotes = it["OPTION-" + sondage.poll.optionList[0].id]?.size ?: 0
                optionTwoVotes = it["OPTION-" + sondage.poll.optionList[1].id]?.size ?: 0
                // Options three to five are read only when optionList is long enough to hold them.
                optionThreeVotes =
                    if (sondage.poll.optionList.size > 2) it["OPTION-" + sondage.poll.optionList[2].id]?.size
                        ?: 0 else 0
                optionFourVotes =
                    if (sondage.poll.optionList.size > 3) it["OPTION-" + sondage.poll.optionList[3].id]?.size
                        ?: 0 else 0
                optionFiveVotes =
                    if (sondage.poll.optionList.size > 4) it["OPTION-" + sondage.poll.optionList[4].id]?.size
                        ?: 0 else 0
            }
        }
        return optionOneVotes + optionTwoVotes + optionThreeVotes + optionFourVotes + optionFiveVotes
    }

    /**
     * Requests meta for the child ids. A successful response with users appends them and chains
     * the guardian request. Any other outcome posts an empty list and skips the guardian request.
     */
    fun getMetasOfChildIds(childrenIds: Set<Int>, guardiansIds: Set<Int>) {
        val apiClient =
            TeltetiaApplication.getGlobalInstance().apiClient
        apiClient.getMeta(MetaScopeDTO(userIds = childrenIds.toList()))
            .enqueue(object : Callback<Meta> {
                override fun onResponse(call: Call<Meta>, response: Response<Meta>) {
                    if (response.isSuccessful) {
                        val meta: Meta? = response.body()
                        if (meta?.users != null) {
                            childrenList.addAll(response.body()!!.users!!.toMutableList())
                            // The guardian request starts only after the children are added, so
                            // its linking loop can see them.
                            getMetasOfGuardianIds(guardiansIds)
                            return
                        }
                    }
                    childrenListLiveData.postValue(emptyList())
                }

                override fun onFailure(call: Call<Meta>, throwable: Throwable) {
                    childrenListLiveData.postValue(emptyList())
                }
            })
    }

    /**
     * Posts childrenList even when the guardian response is unsuccessful or has no users; those
     * children simply get no guardians attached. Only a transport failure posts an empty list.
     */
    private fun getMetasOfGuardianIds(guardianIds: Set<Int>) {
        val apiClient =
            TeltetiaApplication.getGlobalInstance().apiClient
        apiClient.getMeta(MetaScopeDTO(userIds = guardianIds.toList()))
            .enqueue(object : Callback<Meta> {
                override fun onResponse(call: Call<Meta>, response: Response<Meta>) {
                    if (response.isSuccessful) {
                        val meta: Meta? = response.body()
                        if (meta?.users != null) {
                            guardiansList.addAll(response.body()!!.users)
                        }
                    }
                    // Attach each child's known guardians to it
                    for (newsUser in childrenList) {
                        for (guardianId in newsUser.guardianIds) {
                            // Guardian ids with no matching fetched guardian are skipped silently.
                            guardiansList.firstOrNull { it.id == guardianId.toInt() }?.let {
                                newsUser.guardiansList.add(it)
                            }
                        }
                    }
                    childrenListLiveData.postValue(childrenList)
                }

                override fun onFailure(call: Call<Meta>, throwable: Throwable) {
                    childrenListLiveData.postValue(emptyList())
                }
            })
    }

    /**
     * Collects into a set the ids, across every option, that belong to childrenIds, so a child
     * listed under several options counts once. For example, {"OPTION-1":[5,9],"OPTION-2":[5]}
     * with childrenIds {5,6} gives {5}, which is 1. A null sondage or poll gives 0.
     */
    fun getVotedChildCount(
        sondage: NewsObject?,
        childrenIds: Set<Int>
    ): Int {
        val usersVotedIdsSet = mutableSetOf<Int>()
        sondage?.poll?.optionOwnerIds?.forEach { optionMap ->
            childrenIds.forEach { usersVotedIdsSet.addAll(optionMap.value.filter { it in childrenIds }) }
        }
        return usersVotedIdsSet.size
    }

    /**
     * Same counting as getVotedChildCount, restricted to guardianIds.
     */
    fun getVotedGuardiansCount(
        sondage: NewsObject?,
        guardianIds: Set<Int>
    ): Int {
        val usersVotedIdsSet = mutableSetOf<Int>()
        sondage?.poll?.optionOwnerIds?.forEach { optionMap ->
            guardianIds.forEach { usersVotedIdsSet.addAll(optionMap.value.filter { it in guardianIds }) }
        }
        return usersVotedIdsSet.size
    }

    /**
     * Guardians use the parent endpoint with 0 and a "poll" filter. Other profiles send the
     * deduplicated section ids to getAllSondages with 30 and 0. Both calls block with execute(),
     * which is why they run on Dispatchers.IO.
     */
    fun loadSondageList(currentUser: User, context: Context) {
        // Read on the caller's thread before the coroutine starts.
        val currentSchoolId: Int = TeltetiaApplication.getGlobalInstance().userManager.getCurrentSchoolId(context)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = if (currentUser.profileType == ProfileType.GUARDIAN) {
                    PollRepository.getAllSondagesForParent(0, arrayListOf("poll"), context)
                        .execute()
                } else {
                    val sectionIds = mutableSetOf<Int>()
                    // Merges every id set from the account's structure tree scope with the user's
                    // sections in the current school.
                    TeltetiaApplication.getGlobalInstance().userManager.currentAccount?.userData?.user?.structureTreeScope?.values?.forEach {
                        it.values.forEach { set -> sectionIds.addAll(set) }
                    }
                    currentUser.sections.forEach {
                        if (it.schoolId == currentSchoolId) {
                            sectionIds.add(it.id.toInt())
                        }
                    }
                    PollRepository.getAllSondages(sectionIds.toList(), 30, 0).execute()
                }
                if (response.isSuccessful && !response.body()?.newsList.isNullOrEmpty()) {
                    if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount?.user?.isPro == true) {
                        newsFeedLiveData.postValue(response.body())
                    } else {
                        // Non-pro users only get the polls whose reference is enabled
                        val activitiesList: MutableList<NewsObject> = mutableListOf()
                        // A null reference throws here; the catch block then posts null. The
                        // body's list is refiltered in place, so the same NewsFeed object is
                        // posted.
                        response.body()?.newsList?.forEach { if (it.reference!!.enabled) activitiesList.add(it) }
                        response.body()?.newsList?.clear()
                        response.body()?.newsList?.addAll(activitiesList)
                        newsFeedLiveData.postValue(response.body())
                    }
                } else {
                    if (response.isSuccessful) {
                        newsFeedLiveData.postValue(NewsFeed())
                    } else {
                        newsFeedLiveData.postValue(null)
                    }
                }
            } catch (exception: Throwable) {
                // Any exception, including a failed !! check, ends with null posted.
                Timber.tag("NewSondageActivityVM - loadSondageList").e(exception)
                newsFeedLiveData.postValue(null)
            }
        }
    }

    /**
     * The vote result reaches the caller only through callback. An exception thrown while
     * PollRepository.vote is setting up the request is only logged, and the callback is not told.
     */
    fun voteForParent(
        poolId: Int,
        userId: Int,
        optionId: Int,
        callback: Callback<JsonElement>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                PollRepository.vote(poolId, userId, optionId, callback)
            } catch (exception: Throwable) {
                Timber.tag("NewSondageActivityVM - voteForParent").e(exception)
            }
        }
    }
}
