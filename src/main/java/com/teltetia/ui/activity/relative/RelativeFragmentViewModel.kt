/*
 * Exposes the relative screen's data as LiveData and runs each repository call on the IO
 * dispatcher in viewModelScope, so the work stops when the ViewModel is cleared. Results use
 * postValue because they are produced off the main thread.
 */
package com.teltetia.ui.activity.relative

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.schedule.Demande
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RelativeFragmentViewModel : ViewModel() {

    val repository = RelativeRepository()

    var demands: MutableLiveData<ArrayList<Demande>> = MutableLiveData()
    /**
     * The first value is whether the cancel succeeded and the second is the demand id. A null
     * response and a thrown error both give false.
     */
    var cancelDemandResult: MutableLiveData<Pair<Boolean,Int?>> = MutableLiveData()
    /**
     * Each feed is paired with the page that was requested, and the feed is null on failure, so
     * observers can match every result to its page.
     */
    var postalCards: MutableLiveData<Pair<NewsFeed?,Int>> = MutableLiveData(null)

    fun loadDemands(structureId:Int,targetUserId:Int?){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null result posts nothing, so observers keep the previous list.
                repository.loadDemands(structureId,targetUserId,"")?.let { demands.postValue(it) }
            }catch (ex:Throwable){}
        }
    }

    fun cancelDemand(demandId:Int){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = repository.cancelDemand(demandId)
                cancelDemandResult.postValue(Pair(res?.isSuccessful ?: false,demandId))
            }catch (ex:Throwable){
                cancelDemandResult.postValue(Pair(false,demandId))
            }
        }
    }

    fun loadPostalCards(userScopeId:Int, page:Int){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val newsFeed = repository.getPostalCards(userScopeId, page)
                postalCards.postValue(Pair(newsFeed,page))
            }catch (ex:Throwable){
                postalCards.postValue(Pair(null,page))
            }
        }
    }

}
