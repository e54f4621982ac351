/*
 * Works out who a poll reached for the current account, how many of them voted, and loads their
 * user details. getMetasOfChildIds sets childrenIds and guardianIds, then chains getMeta requests:
 * children fill childrenList, then guardians fill guardiansList, and each child is linked to its
 * guardians before childrenListLiveData is posted. A second request, for users the poll was shared
 * with directly, can widen guardianIds and run the guardian step again. The vote counters read
 * childrenIds and guardianIds, so they only reflect the poll after getMetasOfChildIds has run.
 */
package com.teltetia.ui.activity.sondage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.teltetia.data.model.news.Reference
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.events.model.Meta
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.NewsUser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsPollDetailsViewModel : ViewModel() {
    val childrenListLiveData = MutableLiveData<List<NewsUser>>(emptyList())
    val childrenList = mutableListOf<NewsUser>()
    val guardiansList = mutableListOf<NewsUser>()
    /**
     * Replaced with a new set rather than changed in place. getMetasOfGuardianIds reads it only
     * when it builds its request.
     */
    var guardianIds = setOf<Int>()
    var childrenIds = setOf<Int>()

    /**
     * Counts each option's owners that are in the concerned set and sums the counts, so a user
     * listed under two options counts twice. Example: option 1 owners {3,7,9}, option 2 owners
     * {7}, concerned {3,7} gives 2 + 1 = 3. Unless the mode is ChildOnly, the concerned-set lookup
     * also starts a getMeta request for directly shared users.
     */
    fun getVotes(sondage: NewsObject): Int {
        var votesNumber = 0
        val concernedUsers = getConcernedUsers(sondage.reference?.targetMode ?: 0, sondage)
        var option1VotesNumber = 0
        var option2VotesNumber = 0
        var option3VotesNumber = 0
        var option4VotesNumber = 0
        var option5VotesNumber = 0
        // Owner lists are keyed "OPTION-" plus the option id. An empty map leaves the total at 0.
        if (sondage.poll.optionOwnerIds.isNotEmpty()) {
            option1VotesNumber =
                sondage.poll.optionOwnerIds["OPTION-${sondage.poll.optionList[0].id}"]?.filter {
                    concernedUsers.contains(it)
                }?.size ?: 0
            option2VotesNumber =
                sondage.poll.optionOwnerIds["OPTION-${sondage.poll.optionList[1].id}"]?.filter {
                    concernedUsers.contains(it)
                }?.size ?: 0
            // The third to fifth options are read only when the option list is that long. A
            // missing key counts as 0.
            if (sondage.poll.optionList.size > 2) {
                option3VotesNumber =
                    sondage.poll.optionOwnerIds["OPTION-${sondage.poll.optionList[2].id}"]?.filter {
                        concernedUsers.contains(it)
                    }?.size ?: 0
            }
            if (sondage.poll.optionList.size > 3) {
                option4VotesNumber =
                    sondage.poll.optionOwnerIds["OPTION-${sondage.poll.optionList[3].id}"]?.filter {
                        concernedUsers.contains(it)
                    }?.size ?: 0
            }
            if (sondage.poll.optionList.size > 4 && sondage.poll.optionOwnerIds["OPTION-${sondage.poll.optionList[4].id}"] != null) {
                option5VotesNumber =
                    sondage.poll.optionOwnerIds["OPTION-${sondage.poll.optionList[4].id}"]?.filter { concernedUsers.contains(it) }?.size
                        ?: 0
            }
        }
        votesNumber =
            ((((option1VotesNumber + option2VotesNumber) + option3VotesNumber) + option4VotesNumber) + option5VotesNumber)
        return votesNumber
    }

    /**
     * If the response is unsuccessful or has no users, nothing is posted and the LiveData keeps
     * its previous value. Only a transport failure posts an empty list.
     */
    fun getMetasOfChildIds(sondage: NewsObject) {
        childrenIds = getConcernedChildren(sondage)
        guardianIds = getConcernedGuardians(sondage)
        val requestBody = MetaScopeDTO(userIds = childrenIds.toList())
        TeltetiaApplication.getGlobalInstance().apiClient.getMeta(
            requestBody
        ).enqueue(object : Callback<Meta?> {
            override fun onResponse(call: Call<Meta?>, response: Response<Meta?>) {
                if (response.isSuccessful && response.body()?.users != null) {
                    // childrenList is never cleared, so calling this again appends to the earlier
                    // entries.
                    childrenList.addAll(response.body()!!.users!!.toMutableList())
                    getMetasOfGuardianIds()
                }
            }

            override fun onFailure(call: Call<Meta?>, t: Throwable) {
                childrenListLiveData.postValue(listOf())
            }
        })
    }

    /**
     * Loads the directly shared users only to learn their guardian ids. Their own details are not
     * kept.
     */
    private fun getMetasOfChildIdsFromSharings(childIds: List<Int>) {
        val requestBody = MetaScopeDTO(userIds = childIds.toList())
        TeltetiaApplication.getGlobalInstance().apiClient.getMeta(
            requestBody
        ).enqueue(object : Callback<Meta?> {
            override fun onResponse(call: Call<Meta?>, response: Response<Meta?>) {
                if (response.isSuccessful && response.body()?.users != null) {
                    response.body()?.users?.forEach {
                        // Adds each returned user's guardians to the set. The guardian request
                        // below may then run alongside the one started by the children chain. Both
                        // runs append to guardiansList, so a guardian can appear twice there, and
                        // firstOrNull picks the first copy.
                        this@NewsPollDetailsViewModel.guardianIds =
                            this@NewsPollDetailsViewModel.guardianIds + it.guardianIds
                    }
                    getMetasOfGuardianIds()
                }
            }

            override fun onFailure(call: Call<Meta?>, t: Throwable) {
                childrenListLiveData.postValue(listOf())
            }
        })
    }

    private fun getMetasOfGuardianIds() {
        val requestBody = MetaScopeDTO(userIds = guardianIds.toList())
        TeltetiaApplication.getGlobalInstance().apiClient.getMeta(
            requestBody
        ).enqueue(object : Callback<Meta?> {
            override fun onResponse(call: Call<Meta?>, response: Response<Meta?>) {
                if (response.isSuccessful && response.body()?.users != null) {
                    guardiansList.addAll(response.body()!!.users!!)
                }
                // Linking also runs when the guardian response is unsuccessful, using whatever
                // guardiansList already holds.
                childrenList.forEach { child ->
                    child.guardianIds.forEach { guardianId ->
                        // Every lookup ends here, so a guardian already linked is not added again.
                        guardiansList.firstOrNull { guardian -> guardian.id == guardianId }?.takeIf { it !in child.guardiansList }?.let {
                            child.guardiansList.add(it)
                        }
                    }
                }
                // Posts the same mutable list instance that later responses keep adding to.
                childrenListLiveData.postValue(childrenList)
            }

            override fun onFailure(call: Call<Meta?>, t: Throwable) {
                childrenListLiveData.postValue(listOf())
            }
        })
    }

    /**
     * Counts distinct users from list who own any option and are in childrenIds. Example: child 4
     * listed under options A and B is counted once.
     */
    fun getVotedChildCount(sondage: NewsObject?, list: List<NewsUser>): Int {
        val childrenThatVoted = mutableSetOf<Int>()
        sondage?.poll?.optionOwnerIds?.forEach { option ->
            list.forEach {
                if (option.value.contains(it.id) && this.childrenIds.contains(it.id)) {
                    childrenThatVoted.add(it.id)
                }
            }
        }
        return childrenThatVoted.size
    }

    /**
     * Guardians are reached only through each child's guardiansList. A guardian of two children
     * who voted is counted once, because ids go into a set.
     */
    fun getVotedGuardiansCount(sondage: NewsObject?, list: List<NewsUser>): Int {
        val guardiansThatVoted = mutableSetOf<Int>()
        sondage?.poll?.optionOwnerIds?.forEach { option ->
            list.forEach { child ->
                child.guardiansList.forEach {
                    if (option.value.contains(it.id) && this.guardianIds.contains(it.id)) {
                        guardiansThatVoted.add(it.id)
                    }
                }
            }
        }
        return guardiansThatVoted.size
    }

    private fun getConcernedGuardians(sondage: NewsObject): Set<Int> {
        // Throws if the account has no user. The participants are looked up under "GROUP" plus the
        // group id, then "SCHOOL" plus the school id. This gives a map of "SECTION"-keyed entries,
        // or null, in which case no guardians are added here.
        val user = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user!!
        val accountSelectedParticipants =
            TeltetiaApplication.getGlobalInstance().userManager.pollScope?.get("GROUP" + user.selectedSchool?.groupId)?.get(
                "SCHOOL" + user.selectedSchool?.id
            )

        val concernedGuardians = mutableSetOf<Int>()
        // Sharing with the whole school takes every section under it. Sharing by section adds only
        // the named sections.
        if (sondage.sharings.schoolIds.contains(user.selectedSchool?.id)) {
            accountSelectedParticipants?.values?.forEach {
                concernedGuardians.addAll(it.guardianIds)
            }
        }
        sondage.sharings.sectionIds.forEach {
            accountSelectedParticipants?.get("SECTION$it")?.let {
                concernedGuardians.addAll(it.guardianIds)
            }
        }
        // Guardians of directly shared users are added asynchronously
        getMetasOfChildIdsFromSharings(sondage.sharings.userIds)
        return concernedGuardians
    }

    private fun getConcernedChildren(sondage: NewsObject): Set<Int> {
        val user = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user!!
        val accountSelectedParticipants =
            TeltetiaApplication.getGlobalInstance().userManager.pollScope?.get("GROUP" + user.selectedSchool?.groupId)?.get(
                "SCHOOL" + user.selectedSchool?.id
            )

        val concernedChildren = mutableSetOf<Int>()
        if (sondage.sharings.schoolIds.contains(user.selectedSchool?.id)) {
            accountSelectedParticipants?.values?.forEach {
                concernedChildren.addAll(it.childIds)
            }
        }
        sondage.sharings.sectionIds.forEach {
            accountSelectedParticipants?.get("SECTION$it")?.let {
                concernedChildren.addAll(it.childIds)
            }
        }
        // Directly shared user ids count as children here, while getConcernedGuardians only adds
        // their guardians later through the async request.
        concernedChildren.addAll(sondage.sharings.userIds)
        return concernedChildren
    }

    /**
     * Any mode other than the two named ones yields the union of guardians and children. That
     * includes 0, the value passed when the poll has no reference.
     */
    private fun getConcernedUsers(targetMode: Int, sondage: NewsObject): Set<Int> {
        return when (targetMode) {
            Reference.PollTargetMode.GuardianOnly.value -> {
                val concernedGuardians = getConcernedGuardians(sondage)
                concernedGuardians
            }

            Reference.PollTargetMode.ChildOnly.value -> {
                val concernedChildren = getConcernedChildren(sondage)
                concernedChildren
            }

            else -> {
                val concernedGuardians = getConcernedGuardians(sondage)
                val concernedChildren = getConcernedChildren(sondage)
                concernedGuardians + concernedChildren
            }
        }
    }
}
