/*
 * Runs the login screen's network calls and hands their results to the UI. Each public method
 * starts a coroutine on the IO dispatcher in viewModelScope, calls LoginRepository, and posts the
 * outcome to its own MutableLiveData. Password login reports through loginResult, except when the
 * server asks for two-factor login: that case goes to twoFactorAuth, and the caller then uses
 * sendTwoFactorAuthCode and loginWith2faCode with a LoginData. The later fetch methods post the
 * response body, or null on an HTTP error or exception. scopeId is shared state that getBrand and
 * getActivatedFeatures read, so set it before calling them.
 */
package com.teltetia.ui.activity.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltetia.data.model.Brand
import com.teltetia.data.model.Limits
import com.teltetia.data.model.news.CompleteScope
import com.teltetia.global.Global
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.topics.model.TopicsScope
import com.teltetia.util.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.net.ConnectException
import java.net.UnknownHostException

class LoginViewModel() : ViewModel() {
    /**
     * Built from the application's global clients when the ViewModel is created, so
     * TeltetiaApplication.globalInstance must already be initialised at that point.
     */
    private var loginRepository = LoginRepository(TeltetiaApplication.globalInstance.apiClient, TeltetiaApplication.globalInstance.restClient)

    val loginResult =  MutableLiveData<LoginResponseTypes>()
    val twoFactorAuth = MutableLiveData<LoginErrorResponse>()
    /**
     * The pair holds success and the HTTP status. The status is 0 both on success and when an
     * exception is thrown, so false with 0 means no HTTP response arrived. login2fa follows the
     * same convention.
     */
    val sendCodeResult = MutableLiveData<Pair<Boolean, Int>>()
    val login2fa = MutableLiveData<Pair<Boolean, Int>>()
    val accountResult = MutableLiveData<UserData?>()
    val chatScopeResult = MutableLiveData<TopicsScope?>()
    /**
     * Three levels of string keys leading to CompleteScope, exactly as deserialised from the
     * response body.
     */
    val pollScopeResult = MutableLiveData<Map<String, Map<String, Map<String, CompleteScope>>>?>()
    val brandResult = MutableLiveData<Brand?>()
    val limitsResult = MutableLiveData<Limits?>()
    /**
     * Starts at 0 and is passed unchanged to the repository by getBrand and getActivatedFeatures.
     */
    var scopeId: Int = 0
    val managerScopeResult = MutableLiveData<ManagerScope?>()
    val activatedFeaturesResult = MutableLiveData<ModulesAndFeatures?>()

    fun login(email: String, password: String) {
        // can be launched in a separate asynchronous job and dispatchers on IO threads
        viewModelScope.launch(Dispatchers.IO) {
            val emailCleaned = email.replace(" ", "")
            val passwordCleaned = password.replace(" ", "")

            try {
                val response = loginRepository.login(emailCleaned, passwordCleaned)
                if (response.isSuccessful) {
                    loginResult.postValue(LoginResponseTypes.LOGIN_OK)
                } else {
                    // If the error body is absent, Gson returns null and reading errorCode throws.
                    // Malformed JSON also throws. Both cases land in the catch below as
                    // UNEXPECTED_ERROR_FORMAT.
                    val errorResponse = Global.gson.fromJson(
                        response.errorBody()?.string(),
                        LoginErrorResponse::class.java
                    )
                    when (errorResponse.errorCode) {
                        LoginErrorTypes.UNAUTHORIZED_ACCOUNT_TYPE -> loginResult.postValue(
                            LoginResponseTypes.UNAUTHORIZED_ACCOUNT_TYPE
                        )
                        LoginErrorTypes.INVALID_OR_EXPIRED_TOKEN -> loginResult.postValue(
                            LoginResponseTypes.INVALID_OR_EXPIRED_TOKEN
                        )
                        LoginErrorTypes.ACCOUNT_UNLOGGABLE -> loginResult.postValue(
                            LoginResponseTypes.ACCOUNT_UNLOGGABLE
                        )
                        // Nothing is posted to loginResult here. The whole error response goes to
                        // twoFactorAuth so the second step can use it.
                        LoginErrorTypes.TWO_FACTOR_LOGIN_REQUIRED -> twoFactorAuth.postValue(
                            errorResponse
                        )
                        else -> {
                            // Any error code not matched above is reported to the user as a wrong
                            // email or password.
                            loginResult.postValue(LoginResponseTypes.EMAIL_OR_PASSWORD_INCORRECT)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Only DNS failure and refused connections count as offline. Every other
                // exception, including timeouts, is reported as UNEXPECTED_ERROR_FORMAT.
                when (ex) {
                    // Check if user has no internet connection
                    is UnknownHostException,
                    is ConnectException -> {
                        loginResult.postValue(LoginResponseTypes.NO_INTERNET_CONNECTION)
                    }
                    else -> {
                        loginResult.postValue(LoginResponseTypes.UNEXPECTED_ERROR_FORMAT)
                    }
                }
            }
        }
    }

    fun sendTwoFactorAuthCode(loginData: LoginData) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only the first available method is sent. If loginData.methods is empty, null is
                // passed as the method value.
                val body = JsonBuilder()
                    .put("key", loginData.key)
                    .put("method", loginData.methods.firstOrNull())
                val response = loginRepository.sendTwoFactorAuthCode(body.toJson())
                if (response.isSuccessful) {
                    sendCodeResult.postValue(Pair(true, 0))
                } else {
                    sendCodeResult.postValue(Pair(false, response.code()))
                }
            } catch (ex: Exception) {
                sendCodeResult.postValue(Pair(false, 0))
            }
        }
    }

    /**
     * The key must come from the same LoginData used to request the code, so the server can pair
     * the code with the pending login.
     */
    fun loginWith2faCode(code: String, loginData: LoginData) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val body = JsonBuilder()
                    .put("validationCode", code)
                    .put("key", loginData.key)
                val response = loginRepository.loginWith2faCode(body.toJson())
                if (response.isSuccessful) {
                    login2fa.postValue(Pair(true, 0))
                } else {
                    login2fa.postValue(Pair(false, response.code()))
                }
            } catch (ex: Exception) {
                login2fa.postValue(Pair(false, 0))
            }
        }
    }

    /**
     * Observers get null for an HTTP error, an exception, or a successful response without a body,
     * so these cases cannot be told apart.
     */
    fun meWithMeta() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.meWithMeta()
                if (response.isSuccessful) {
                    accountResult.postValue(response.body())
                } else {
                    accountResult.postValue(null)
                }
            } catch (ex: Exception) {
                accountResult.postValue(null)
            }
        }
    }

    fun getChatScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getChatScope()
                if (response.isSuccessful) {
                    chatScopeResult.postValue(response.body())
                } else {
                    chatScopeResult.postValue(null)
                }
            } catch (ex: Exception) {
                chatScopeResult.postValue(null)
            }
        }
    }

    fun getPollScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getPollScope()
                if (response.isSuccessful) {
                    pollScopeResult.postValue(response.body())
                } else {
                    pollScopeResult.postValue(null)
                }
            } catch (ex: Exception) {
                pollScopeResult.postValue(null)
            }
        }
    }

    fun getBrand() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // scopeId is read when the coroutine runs. A change made after this call can still
                // affect the request.
                val response = loginRepository.getBrand(scopeId)
                if (response.isSuccessful) {
                    brandResult.postValue(response.body())
                } else {
                    brandResult.postValue(null)
                }
            } catch (ex: Exception) {
                brandResult.postValue(null)
            }
        }
    }

    fun getLimits() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getLimits()
                if (response.isSuccessful) {
                    limitsResult.postValue(response.body())
                } else {
                    limitsResult.postValue(null)
                }
            } catch (ex: Throwable) {
                Timber.tag("Limits").e(ex)
                limitsResult.postValue(null)
            }
        }
    }

    fun getManagerScope() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = loginRepository.getManagerScope()
                if (response.isSuccessful) {
                    managerScopeResult.postValue(response.body())
                } else {
                    managerScopeResult.postValue(null)
                }
            } catch (ex: Throwable) {
                Timber.tag("ManagerScope").e(ex)
                managerScopeResult.postValue(null)
            }
        }
    }

    fun getActivatedFeatures() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Shares scopeId with getBrand, so both requests target the same scope if scopeId
                // is set once beforehand.
                val response = loginRepository.getActivatedFeatures(scopeId)
                if (response.isSuccessful) {
                    activatedFeaturesResult.postValue(response.body())
                } else {
                    activatedFeaturesResult.postValue(null)
                }
            } catch (ex: Exception) {
                activatedFeaturesResult.postValue(null)
            }
        }
    }

}
