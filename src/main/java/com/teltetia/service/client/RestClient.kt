package com.teltetia.service.client

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface of the session calls, built in Global.createRestClient with Global.gson
 * (snake_case names). A successful login or second-factor login sets the session cookie that
 * every ApiClient call then sends.
 */
interface RestClient {
    /**
     * Body {email, password}. An account with a second factor is refused with error_code
     * TWO_FACTOR_LOGIN_REQUIRED and login_data {key, methods}.
     */
    @POST("api/login")
    fun login(@Body body: JsonObject): Call<JsonObject>

    /**
     * Body {key, method}: mails a code for the login key. 400 unexpected method, 403 invalid
     * key, 429 too many codes.
     */
    @POST("api/login/2fa/send-code")
    fun sendTwoFactorAuthCode(@Body body: JsonObject): Call<JsonObject>

    /**
     * Body {validationCode, key}: logs in with the mailed code. 400 wrong code, 403 invalid key.
     */
    @POST("api/login/2fa")
    fun loginWith2faCode(@Body body: JsonObject): Call<JsonObject>

    /**
     * Body {email}: mails a password reset link. 404 unknown email.
     */
    @POST("api/password/forgot")
    fun forgotPassword(@Body body: JsonObject): Call<JsonObject>
}
