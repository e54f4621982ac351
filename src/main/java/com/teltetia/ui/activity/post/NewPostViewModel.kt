package com.teltetia.ui.activity.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the publication editor. refreshCover is posted when the first photo (the cover)
 * changes.
 */
class NewPostViewModel : ViewModel() {
    val refreshCover = MutableLiveData<Boolean>()
}
