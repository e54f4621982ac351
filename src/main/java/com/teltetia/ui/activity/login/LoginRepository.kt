package com.teltetia.ui.activity.login

import com.google.gson.JsonObject
import com.teltetia.data.model.Brand
import com.teltetia.data.model.Limits
import com.teltetia.data.model.news.CompleteScope
import com.teltetia.service.client.ApiClient
import com.teltetia.service.client.RestClient
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.topics.model.TopicsScope
import retrofit2.Response

/**
 * The login and start calls. Every function blocks until the answer is in, so callers run them
 * off the main thread; network failures are thrown.
 */
class LoginRepository(private val apiClient: ApiClient, private val restClient: RestClient) {

    fun login(email: String, password: String): Response<JsonObject> {
        val body = JsonObject()
        body.addProperty("email", email)
        body.addProperty("password", password)
        return restClient.login(body).execute()
    }

    fun sendTwoFactorAuthCode(body: JsonObject): Response<JsonObject> {
        return restClient.sendTwoFactorAuthCode(body).execute()
    }

    fun loginWith2faCode(body: JsonObject): Response<JsonObject> {
        return restClient.loginWith2faCode(body).execute()
    }

    fun meWithMeta(): Response<UserData> {
        return apiClient.meWithMeta().execute()
    }

    fun getChatScope(): Response<TopicsScope> {
        return apiClient.getUserScope().execute()
    }

    /**
     * The scopes as the callers keep them; the JSON null values the API type allows are not sent
     * for poll scopes.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPollScope(): Response<Map<String, Map<String, Map<String, CompleteScope>>>> {
        return apiClient.getPollScope().execute() as Response<Map<String, Map<String, Map<String, CompleteScope>>>>
    }

    fun getBrand(schoolId: Int): Response<Brand> {
        return apiClient.getBrand(schoolId).execute()
    }

    fun getLimits(): Response<Limits> {
        return apiClient.getLimits().execute()
    }

    fun getManagerScope(): Response<ManagerScope> {
        return apiClient.getManagerScope().execute()
    }

    fun getActivatedFeatures(schoolId: Int): Response<ModulesAndFeatures> {
        return apiClient.getModules(schoolId).execute()
    }
}
