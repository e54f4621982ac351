/*
 * Runs each sign-up request on the IO dispatcher inside viewModelScope and posts its Retrofit
 * Response to a matching LiveData that the sign-up screens observe. Every public method goes
 * through execute, which calls the request synchronously and posts null when it throws. The email
 * checks build their JSON bodies here and send a bearer header made from SignUpActivity.token, so
 * they belong after the code check has stored that token.
 */
package com.teltetia.ui.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.teltetia.ui.activity.cgu.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

/**
 * Runs the sign-up calls of SignUpRepository off the main thread. Each result LiveData gets the
 * server's response, or null when the call could not be made.
 */
class SignUpViewModel : ViewModel() {

    private val repository = SignUpRepository()

    val codeResult = MutableLiveData<Response<CodeExistsResponse>?>()
    val checkEmailExistResult = MutableLiveData<Response<EmailExistsResponse>?>()
    val validateEmailResult = MutableLiveData<Response<JsonObject>?>()
    val isEmailValidatedResult = MutableLiveData<Response<JsonObject>?>()
    val loginResult = MutableLiveData<Response<JsonObject>?>()
    val meWithMetaResult = MutableLiveData<Response<UserData>?>()
    val createGuardianResult = MutableLiveData<Response<JsonObject>?>()
    val addChildToRegisterUserResult = MutableLiveData<Response<JsonObject>?>()
    val checkForExistingChildResult = MutableLiveData<Response<JsonObject>?>()

    /**
     * postValue is needed because the call ends off the main thread, and quick successive posts to
     * one LiveData may reach observers as only the last. A non-2xx Response is still posted, so
     * observers must check isSuccessful; the job is cancelled with the ViewModel.
     */
    private fun <T> execute(result: MutableLiveData<Response<T>?>, call: () -> Call<T>) {
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(
                try {
                    call().execute()
                } catch (e: Exception) {
                    Timber.tag("SignUpViewModel").e(e)
                    null
                }
            )
        }
    }

    /**
     * The unlogged register calls are authorized by the JWT the code check returned.
     */
    private fun authHeader() = "bearer " + SignUpActivity.token

    fun newCheckCodeAndCaptchaRegister(code: String) =
        execute(codeResult) { repository.newCheckCodeAndCaptchaRegister(code) }

    /**
     * Sends {"email": email} with the bearer header; validateEmail adds a "code" property to the
     * same shape.
     */
    fun checkEmailExist(email: String) = execute(checkEmailExistResult) {
        val json = JsonObject()
        json.addProperty("email", email)
        repository.checkEmailExist(json, authHeader())
    }

    fun validateEmail(email: String, code: String) = execute(validateEmailResult) {
        val json = JsonObject()
        json.addProperty("email", email)
        json.addProperty("code", code)
        repository.validateEmail(json, authHeader())
    }

    fun isEmailValidated(token: String) = execute(isEmailValidatedResult) { repository.isEmailValidated(token) }

    fun login(email: String, password: String) = execute(loginResult) { repository.login(email, password) }

    fun meWithMeta() = execute(meWithMetaResult) { repository.meWithMeta() }

    fun createGuardianFromCode() = execute(createGuardianResult) { repository.createGuardianFromCode() }

    /**
     * The birthday may be null and is passed to the repository unchanged.
     */
    fun addChildToRegisterUser(birthday: String?) =
        execute(addChildToRegisterUserResult) { repository.addChildToRegisterUser(birthday) }

    fun checkForExistingChild(birthday: String?) =
        execute(checkForExistingChildResult) { repository.checkForExistingChild(birthday) }
}
