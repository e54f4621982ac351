/*
 * Fetches brand, activated features and app version data through the application's shared
 * ApiClient. Each Retrofit call runs synchronously with execute(), and the raw Response goes back
 * for the caller to check.
 */
package com.teltetia.ui.activity.main

import com.teltetia.data.model.AppUpdate
import com.teltetia.data.model.Brand
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import retrofit2.Response

class MainRepository {

    var apiClient: ApiClient = TeltetiaApplication.globalInstance.apiClient

    fun getBrand(structureId: Int): Response<Brand> {
        // Blocks the calling thread until a response or an exception arrives.
        return apiClient.getBrand(structureId).execute()
    }

    fun getActivatedFeatures(structureId: Int): Response<ModulesAndFeatures> {
        return apiClient.getModules(structureId).execute()
    }

    fun getAppVersion(
        app: String,
        plateforme: String
    ): Response<AppUpdate>? {
        return apiClient.appUpdate(app, plateforme).execute()
    }

}
