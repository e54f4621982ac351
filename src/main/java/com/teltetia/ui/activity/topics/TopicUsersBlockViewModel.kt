/*
 * Keeps the blocked-users list for a screen by mapping blocked ids through
 * TopicAdapter.userscomplete and publishing the matching ChatUser objects through usersBlocked.
 * Both loaders clear and refill the same usersBlockedList. Unblocking also replaces the shared
 * prohibited-id list in TopicAdapter.userscope before reloading.
 */
package com.teltetia.ui.activity.topics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.chatUser.ChatUser
import com.teltetia.data.model.chatUser.ChatUserId
import com.teltetia.ui.activity.topics.adapter.TopicAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopicUsersBlockViewModel : ViewModel() {

    var usersBlocked: MutableLiveData<List<ChatUser>> = MutableLiveData()
    /**
     * Reused buffer: each load clears it and posts this same instance.
     */
    var usersBlockedList: MutableList<ChatUser> = ArrayList()
    var topicsRepository: TopicsRepository =
        TopicsRepository()


    fun unlockUser(userId :Int) {
        // Runs on the IO dispatcher, which is why the loaders use postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The server answers with the ids still blocked, which the settings screen reads too.
                topicsRepository.removeBlockUser(userId)?.let { ids ->
                    TopicAdapter.userscope?.chatUser?.chatProhibitedUsers = ArrayList(ids.map { ChatUserId(it) })
                    reloadLockedUser(ids)
                }
            } catch (t: Throwable) {
                // On any failure the list is rebuilt from the prohibited ids currently held in
                // TopicAdapter.userscope.
                loadBlockedUser()
            }
        }
    }
    /**
     * Ids with no entry in userscomplete are skipped, so for ids [3, 7] with only 7 known, the
     * posted list holds one user.
     */
    fun  reloadLockedUser(ids : List<Int>) {

        usersBlockedList.clear()
        for(userId in ids) {
            if(TopicAdapter.userscomplete.get(userId)!=null){
                usersBlockedList.add(TopicAdapter.userscomplete.get(userId)!!)
            }
        }
        usersBlocked.postValue(usersBlockedList)
    }

    public fun loadBlockedUser(){
        usersBlockedList.clear()
        TopicAdapter.userscope?.chatUser?.chatProhibitedUsers?.let {
            for (userId in it) {
                if (TopicAdapter.userscomplete.get(userId.id) != null) {
                    usersBlockedList.add(TopicAdapter.userscomplete.get(userId.id)!!)
                }

            }
        }
        usersBlocked.postValue(usersBlockedList)

    }


}
