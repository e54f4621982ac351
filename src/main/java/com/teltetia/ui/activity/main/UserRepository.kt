/*
 * Singleton offering blocking Retrofit calls through the application's shared ApiClient, which is
 * looked up again on every call. Manager scope and app version return the raw Response and let
 * exceptions reach the caller.
 */
package com.teltetia.ui.activity.main

import com.teltetia.data.model.AppUpdate
import com.teltetia.data.model.Brand
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import retrofit2.Response

object UserRepository {

    fun getManagerScope(): Response<ManagerScope> {
        return TeltetiaApplication.globalInstance.apiClient.getManagerScope().execute()
    }

    fun getBrand(schoolId: Int): Brand? {
        return try {
            // Yields null on an exception, on an error status where body() is null, or on an empty
            // body, so callers cannot tell these apart.
            TeltetiaApplication.globalInstance.apiClient.getBrand(schoolId).execute().body()
        }catch (e: Throwable){
            null
        }
    }

    fun getModules(schoolId: Int): ModulesAndFeatures? {
        return try {
            TeltetiaApplication.globalInstance.apiClient.getModules(schoolId).execute().body()
        } catch (e: Throwable) {
            null
        }
    }

    fun getAppVersion(
        app: String,
        plateforme: String
    ): Response<AppUpdate>? {
        return TeltetiaApplication.globalInstance.apiClient.appUpdate(app, plateforme).execute()
    }
}
