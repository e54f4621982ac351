/*
 * Loads brand, activated features and app version for the UI by running MainRepository's blocking
 * calls on the IO dispatcher inside viewModelScope, so they are cancelled when the ViewModel is
 * cleared. Results reach observers through LiveData via postValue, which delivers them on the main
 * thread. scopeId must be set before getBrand or getActivatedFeatures, since both read it when
 * their coroutine runs; it starts at 0.
 */
package com.teltetia.ui.activity.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.AppUpdate
import com.teltetia.data.model.Brand
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel: ViewModel() {

    private var mainRepository : MainRepository = MainRepository()

    var scopeId: Int = 0

    val brandResult = MutableLiveData<Brand>()
    val activatedFeaturesResult = MutableLiveData<ModulesAndFeatures>()

    val version = MutableLiveData<AppUpdate?>()

    fun getBrand() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                mainRepository.getBrand(scopeId).let {
                    // An HTTP error status posts null so observers see the failure, but a thrown
                    // exception is swallowed and posts nothing.
                    if (it.isSuccessful) {
                        brandResult.postValue(it.body())
                    } else {
                        brandResult.postValue(null)
                    }
                }
            } catch (e: Throwable) {
            }
        }

    }

    fun getActivatedFeatures() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                mainRepository.getActivatedFeatures(scopeId).let {
                    if (it.isSuccessful) {
                        activatedFeaturesResult.postValue(it.body())
                    } else {
                        activatedFeaturesResult.postValue(null)
                    }
                }
            } catch (e: Throwable) {
            }
        }
        
    }

    fun getAppVersion(
        app: String,
        platform: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val appVersion = mainRepository.getAppVersion(app, platform)
                // Unlike the other loaders, a failed response and an exception both post null
                // here, so every call ends by posting to version.
                if (appVersion != null && appVersion.isSuccessful) {
                    version.postValue(appVersion.body())
                } else {
                    version.postValue(null)
                }
            } catch (e: Throwable) {
                version.postValue(null)
            }
        }
    }

}
