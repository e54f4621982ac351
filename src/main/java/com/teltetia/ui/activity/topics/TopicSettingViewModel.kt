/*
 * Sends the user's chat options to TopicsRepository on the IO dispatcher and publishes the
 * returned ChatUserOptions through chatUserOptions.
 */
package com.teltetia.ui.activity.topics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.chatUser.ChatUserOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopicSettingViewModel : ViewModel() {

    var topicsRepository =
        TopicsRepository()

    var chatUserOptions = MutableLiveData<ChatUserOptions>()

    fun changeUserOption(chatEnable: Boolean, otherFamilyCanContactMe: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var response = topicsRepository.changeUserOption(chatEnable, otherFamilyCanContactMe)
                chatUserOptions.postValue(response?.body())

            } catch (e: Throwable) {
                // Observers receive null on failure and also when the response or its body is
                // null, so they cannot tell these cases apart.
                chatUserOptions.postValue(null)
            }
        }
    }
}
