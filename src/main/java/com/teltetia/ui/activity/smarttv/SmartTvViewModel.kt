/*
 * Wraps a token string in a JSON body and validates it on the IO dispatcher through the
 * repository's blocking call. The outcome reaches observers as a true or false value in LiveData.
 */
package com.teltetia.ui.activity.smarttv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmartTvViewModel : ViewModel() {
    private var repository: SmartTvRepository = SmartTvRepository()
        val validateTokenResult = MutableLiveData<Boolean>()
fun validateSmartTvToken(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Sends the token to the server and publishes whether it was accepted
            val jsonObject = JsonObject()
            jsonObject.addProperty("token", token)
            try {
                val response = repository.validateSmartTvToken(jsonObject)
                // postValue is used because this runs off the main thread; a non-2xx status posts
                // false.
                validateTokenResult.postValue(response.isSuccessful)
            } catch (e: Exception) {
                validateTokenResult.postValue(false)
            }
        }
    }

}
