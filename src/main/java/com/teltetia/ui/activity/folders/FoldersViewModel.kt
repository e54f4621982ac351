/*
 * Loads a page of folder entries for the current account and, on the first unfiltered page, merges
 * in the directories of the current scope, publishing the result through LiveData. getFolder does
 * its work on the IO dispatcher and posts the feed with the requested page number, so observers
 * can tell which page arrived. The scope is read on each call, so setScope affects only later
 * loads. downloadFile only relays an attachment to observers, and enterDirectory appends to a
 * navigation history.
 */
package com.teltetia.ui.activity.folders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.news.Attachment
import com.teltetia.data.model.news.Reference
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FoldersViewModel(
    private var scope : Int,
    val repository: FolderRepository
) : ViewModel() {

    /**
     * Holds the merged feed, or null when nothing was found, paired with the page it answers.
     */
    val folders = MutableLiveData<Pair<NewsFeed?, Int>>()
    val downloadThis = MutableLiveData<Attachment>()
    val history = MutableLiveData<MutableList<Pair<Int,String>>>()

    fun getScope():Int{
        return scope
    }

    fun setScope(scope: Int){
        this.scope = scope
    }

    fun getFolder(currentPage: Int = 0, folderId: Int? = null, searchText: String = "") {
        viewModelScope.launch(Dispatchers.IO) {
            var folderFeed: NewsFeed? = repository.getFolders(
                TeltetiaApplication.globalInstance.userManager.currentAccount.user, scope,
                currentPage, folderId, searchText
            )
            //on the first page without a folderId, also load the directories of the user's scope
            val directories: List<Directory>? =
                if (folderId == null && currentPage == 0) {
                    repository.getDirectories(scope)
                } else {
                    null
                }

            // Null is posted only when both sources return null; an empty feed or directory list
            // still yields a feed.
            if (folderFeed == null && directories == null) folders.postValue(Pair(null, currentPage))
            else {
                val newFeed = NewsFeed()
                val list = ArrayList<NewsObject>()

                folderFeed?.newsList?.let { list.addAll(it) }

                // Each matching directory goes in at index 0, so directories come before files in
                // reverse order: directories A then B give B, A, then the files.
                if (folderId == null && directories != null)
                    for (directory in directories) {
                        val obj = NewsObject()
                        obj.referenceType = ReferenceType.FOLDER
                        obj.id = directory.id
                        obj.reference = Reference()
                        obj.reference!!.title = directory.name
                        // The file count is carried as text in the content field.
                        obj.reference!!.content = directory.fileCount.toString()
                        if (searchText.isNotEmpty()) {
                            // Matching is a case-insensitive substring test on the name.
                            if (directory.name.lowercase().contains(searchText.lowercase()))
                                list.add(0, obj)
                        } else {
                            list.add(0, obj)
                        }
                    }
                newFeed.newsList = list
                folders.postValue(Pair(newFeed, currentPage))
            }
        }
    }

    fun downloadFile(attachment : Attachment){
        downloadThis.postValue(attachment)
    }

    fun enterDirectory(id: Int, name: String) {
        // Runs on Main so that history.value can be read and set directly instead of posted.
        viewModelScope.launch(Dispatchers.Main) {
            // The current list is appended in place and set again; an empty history starts a
            // new list.
            val currentDirectories = history.value ?: mutableListOf()
            currentDirectories.add(Pair(id, name))
            history.value = currentDirectories
        }
    }
}
