package com.teltetia.ui.activity.postalcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends a postal card (photo or video) once its media is uploaded; postalCardCreated tells
 * whether the server took it.
 */
class PostalCardViewModel(val postalCardId: String) : ViewModel() {
    private val repository = PostalCardRepository()
    val postalCardCreated = MutableLiveData<Boolean>()

    /** selected holds the recipients' ids: children, or guardians for a resident's account. */
    fun createCp(mediaAttachmentId: Int, content: String, isPublic: Boolean, selected: MutableSet<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            postalCardCreated.postValue(repository.createPostalCard(mediaAttachmentId, content, isPublic, selected))
        }
    }
}
