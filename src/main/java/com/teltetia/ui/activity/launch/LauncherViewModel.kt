/*
 * Backs the launch screen by fetching startup data in the background and posting it to LiveData
 * fields. Each fetch method starts an IO coroutine in viewModelScope and calls one repository
 * endpoint. It posts the response body on success, or null on a non-2xx response or a caught
 * exception, so observers should read null as failure. scopeId is shared state read by getBrand
 * and getActivatedFeatures, so set it before calling them. getAppVersion uses UserRepository
 * instead and posts a Boolean that gates launch.
 */
package com.teltetia.ui.activity.launch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.teltetia.data.model.AppUpdate
import com.teltetia.data.model.Brand
import com.teltetia.data.model.Limits
import com.teltetia.data.model.news.CompleteScope
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.login.LoginRepository
import com.teltetia.ui.activity.main.UserRepository
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.topics.model.TopicsScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class LauncherViewModel : ViewModel() {

    /**
     * Built at construction from the application's global clients, so
     * TeltetiaApplication.globalInstance must be initialised before this view model is created.
     */
    private var loginRepository: LoginRepository = LoginRepository(TeltetiaApplication.globalInstance.apiClient, TeltetiaApplication.globalInstance.restClient)

    /**
     * True lets launch continue, and false comes only from the forced-update branch of
     * getAppVersion.
     */
    val noUpdateNeeded = MutableLiveData<Boolean>()
    /**
     * LiveData is a Java class, so postValue accepts null here and each result field can carry
     * null despite its non-null type parameter.
     */
    val accountResult = MutableLiveData<UserData>()
    val chatScopeResult = MutableLiveData<TopicsScope>()
    val pollScopeResult = MutableLiveData<Map<String, Map<String, Map<String, CompleteScope>>>>()
    val brandResult = MutableLiveData<Brand>()
    val limitsResult = MutableLiveData<Limits>()
    val managerScopeResult = MutableLiveData<ManagerScope>()
    val activatedFeaturesResult = MutableLiveData<ModulesAndFeatures>()

    /**
     * Read inside the coroutines rather than passed in, so a value assigned after the call starts
     * may or may not be used.
     */
    var scopeId: Int = 0

    fun meWithMeta() {
        // postValue is used instead of setValue because this runs off the main thread, and the
        // coroutine is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.meWithMeta()

                // A successful response with a null body posts null too, which observers cannot
                // tell apart from a failure.
                accountResult.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e : Exception) {
                accountResult.postValue(null)
            }
        }
    }

    fun getChatScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getChatScope()

                chatScopeResult.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e : Exception) {
                chatScopeResult.postValue(null)
            }
        }
    }

    fun getPollScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getPollScope()

                pollScopeResult.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e : Exception) {
                pollScopeResult.postValue(null)
            }
        }
    }

    fun getBrand() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Sends the current scopeId, which is 0 if it was never set.
                val response = loginRepository.getBrand(scopeId)

                brandResult.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e : Exception) {
                brandResult.postValue(null)
            }
        }
    }

    fun getLimits() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getLimits()

                limitsResult.postValue(if (response.isSuccessful) response.body() else null)
            } catch (t: Throwable) {
                Timber.tag("Limits").e(t)
                limitsResult.postValue(null)
            }
        }
    }

    fun getManagerScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getManagerScope()
                managerScopeResult.postValue(if (response.isSuccessful) response.body() else null)
            } catch (t: Throwable) {
                managerScopeResult.postValue(null)
                Timber.tag("LauncherViewModel - getManagerScope()").e(t)
            }
        }
    }

    fun getActivatedFeatures() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Also depends on scopeId, like getBrand.
                val response = loginRepository.getActivatedFeatures(scopeId)
                activatedFeaturesResult.postValue(if (response.isSuccessful) response.body() else null)
            } catch (e : Exception) {
                activatedFeaturesResult.postValue(null)
            }
        }
    }

    /**
     * Posts false only when the server forces an update to a code above 401004 (this app's 4.10.4). Every other outcome
     * that posts, including errors and non-2xx responses, posts true so launch continues.
     */
    fun getAppVersion(app: String, platform: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null response is treated like any other failure and lets launch continue.
                val response = UserRepository.getAppVersion(app, platform)
                if (response != null) {
                    if (response.isSuccessful) {
                        val appUpdateModel: AppUpdate? = response.body()

                        if (appUpdateModel != null && appUpdateModel.current_version != null) {
                            try {
                                // Server version "x.y.z" becomes a comparable code as x * 100000 + y * 100 + z
                                val versionParts = appUpdateModel.current_version.split(".").map { Integer.parseInt(it) }
                                // Missing parts default to 0, so "5" becomes 500000. A non-numeric
                                // part makes parseInt throw, and the inner catch then posts true.
                                val supervizzAppVersionCode = versionParts[0] * 100000 + versionParts.getOrElse(1) { 0 } * 100 + versionParts.getOrElse(2) { 0 }
                                // For example, "4.2.0" becomes 400200, which is not above 401004, so
                                // true is posted even when force_update is set.
                                if (supervizzAppVersionCode > 401004 && appUpdateModel.force_update) {
                                    noUpdateNeeded.postValue(false)
                                } else {
                                    noUpdateNeeded.postValue(true)
                                    Timber.tag("debug").d("currentAppVersionCode : 401004\nsupervizzAppVersionCode : $supervizzAppVersionCode")
                                }
                            } catch (e: java.lang.Exception) {
                                noUpdateNeeded.postValue(true)
                            }
                        } else {
                            noUpdateNeeded.postValue(true)
                        }
                    } else {
                        noUpdateNeeded.postValue(true)
                    }
                } else {
                    noUpdateNeeded.postValue(true)
                }
            } catch (f: Throwable) {
                noUpdateNeeded.postValue(true)
            }
        }
    }
}
