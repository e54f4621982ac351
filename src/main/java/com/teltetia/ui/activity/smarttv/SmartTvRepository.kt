/*
 * Sends a smart TV token through the shared API client and returns the raw HTTP response.
 */
package com.teltetia.ui.activity.smarttv

import com.google.gson.JsonObject
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import retrofit2.Response
import java.io.IOException

class SmartTvRepository {

    var apiClient: ApiClient = TeltetiaApplication.getGlobalInstance().apiClient

    @Throws(IOException::class)
    fun validateSmartTvToken(jsonObject: JsonObject): Response<Void> {
        val call = apiClient.validateSmartTvToken(jsonObject)
        // Runs synchronously, so it must be called from a background thread.
        return call.execute()
    }
}
