/*
 * Builds the JSON bodies for the sign-up requests and returns Retrofit Calls without executing
 * them, so callers decide when to run them. Most values come from the static companions of
 * SignUpActivity and FragmentSignUpProfile, so earlier steps must fill them before a method here
 * is called. Gson writes a null string passed to addProperty as JSON null. Both clients come from
 * the application instance when the repository is constructed, and the requests that carry a token
 * also send recaptchaSource "android" and tokenIsJwtRecaptcha.
 */
package com.teltetia.ui.signup

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import com.teltetia.service.client.RestClient
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.signup.FragmentSignUpProfile.Companion.firstname
import com.teltetia.ui.signup.FragmentSignUpProfile.Companion.lastname
import com.teltetia.ui.signup.FragmentSignUpProfile.Companion.positionID
import com.teltetia.ui.signup.FragmentSignUpProfile.Companion.referent
import com.teltetia.ui.signup.SignUpActivity.Companion.code
import com.teltetia.ui.signup.SignUpActivity.Companion.correctedChild
import com.teltetia.ui.signup.SignUpActivity.Companion.email
import com.teltetia.ui.signup.SignUpActivity.Companion.password
import com.teltetia.ui.signup.SignUpActivity.Companion.token
import com.teltetia.ui.signup.SignUpActivity.Companion.validationCode

import retrofit2.Call

import timber.log.Timber

class SignUpRepository {
    /**
     * The !! throws at construction if the application instance is not yet available.
     */
    private val apiClient: ApiClient = TeltetiaApplication.getGlobalInstance()!!.apiClient
    private val restClient: RestClient = TeltetiaApplication.getGlobalInstance()!!.restClient
    private val recaptchaSource = "android"
    /**
     * This header is sent only with the code check, guardian creation and existing-child check.
     * The email calls take their header from the caller, and addChildToRegisterUser sends none.
     */
    private val bearer = "bearer " + "YOUR_API_TOKEN"

    private val tokenIsJwtRecaptcha = true
    fun checkEmailExist(json: JsonElement, authHeader: String): Call<EmailExistsResponse> {
        return apiClient!!.emailExist(json, authHeader)
    }

    fun validateEmail(json: JsonElement, authHeader: String): Call<JsonObject> {
        return apiClient!!.validateEmail(json, authHeader)
    }

    fun isEmailValidated(token: String): Call<JsonObject> {
        // The parameter shadows the imported companion token, so the caller's value is sent
        // together with the fixed purpose "accountCreation".
        return apiClient!!.isEmailValidated(token, "accountCreation")
    }

    /**
     * The code parameter shadows the imported companion code, but token still comes from the
     * companion.
     */
    fun newCheckCodeAndCaptchaRegister(code: String): Call<CodeExistsResponse> {
        val data = JsonObject()
        data.addProperty("code", code)
        data.addProperty("recaptchaSource", recaptchaSource)
        data.addProperty("token", token)
        return apiClient!!.checkCodeAndCaptchaExistRegister(data, bearer)
    }

    fun createGuardianFromCode(): Call<JsonObject> {
        val data = JsonObject()
        data.addProperty("token", token)
        data.addProperty("tokenIsJwtRecaptcha", tokenIsJwtRecaptcha)
        data.addProperty("recaptchaSource", recaptchaSource)
        // validationCode is left out entirely when it is null, while the other fields are sent as
        // JSON null.
        if (validationCode != null)
            data.addProperty("validationCode", validationCode)
        data.addProperty("code", code)
        data.addProperty("email", email.lowercase())
        data.addProperty("password", password)
        val profile = JsonObject()
        profile.addProperty("firstname", firstname)
        profile.addProperty("lastname", lastname)
        profile.addProperty("referent", referent)
        // positionID is sent under the key "relationship".
        profile.addProperty("relationship", positionID)
        data.add("profile", profile)
        val child = JsonObject()
        // If correctedChild is null, the child object is still added, with all three fields set to
        // null.
        child.addProperty("firstname", correctedChild?.firstname)
        child.addProperty("lastname", correctedChild?.lastname)
        child.addProperty("birthday", correctedChild?.birthday)
        data.add("child", child)
        return apiClient!!.createGuardianFromCode(data, bearer)
    }

    /**
     * The birthday comes from the parameter, not from correctedChild. The profile carries only
     * referent and relationship, with no names.
     */
    fun addChildToRegisterUser(birthday: String?): Call<JsonObject> {
        val data = JsonObject()
        data.addProperty("token", token)
        data.addProperty("tokenIsJwtRecaptcha", tokenIsJwtRecaptcha)
        data.addProperty("recaptchaSource", recaptchaSource)
        data.addProperty("code", code)
        val child = JsonObject()
        child.addProperty("firstname", correctedChild?.firstname)
        child.addProperty("lastname", correctedChild?.lastname)
        child.addProperty("birthday", birthday)
        data.add("child", child)
        val profile = JsonObject()
        profile.addProperty("referent", referent)
        profile.addProperty("relationship", positionID)
        data.add("profile", profile)
        return apiClient!!.addChildToLogUser(data)
    }

    /**
     * The body matches addChildToRegisterUser's body without the profile, and this request is sent
     * with the bearer header.
     */
    fun checkForExistingChild(birthday: String?): Call<JsonObject> {
        val data = JsonObject()
        data.addProperty("token", token)
        data.addProperty("tokenIsJwtRecaptcha", tokenIsJwtRecaptcha)
        data.addProperty("recaptchaSource", recaptchaSource)
        data.addProperty("code", code)
        val child = JsonObject()
        child.addProperty("firstname", correctedChild?.firstname)
        child.addProperty("lastname", correctedChild?.lastname)
        child.addProperty("birthday", birthday)
        data.add("child", child)
        return apiClient!!.checkForExistingChild(data, bearer)
    }

    fun login(email: String, password: String): Call<JsonObject> {
        val data = JsonObject()
        data.addProperty("email", email)
        data.addProperty("password", password)
        // The password is kept out of the log output
        Timber.tag("arguments").d(data.deepCopy().apply { remove("password") }.toString())
        return restClient.login(data)
    }

    fun meWithMeta(): Call<UserData> {
        return apiClient!!.meWithMeta()
    }
}
