/*
 * Makes blocking API calls for the menu screen: manager scope, profile update, child editing and
 * child lookups. Each call runs synchronously with execute, so callers must stay off the main
 * thread. All but getManagerScope return null on any thrown error or empty body. getManagerScope
 * returns the raw Response and lets IOException propagate.
 */
package com.teltetia.ui.fragment.menu

import com.google.gson.JsonObject
import com.teltetia.data.model.AccountDto
import com.teltetia.data.model.Child
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.client.ApiClient
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.settings.model.ProfileSettings

import java.io.IOException

import retrofit2.Response

class MenuRepository {

    var apiClient: ApiClient = TeltetiaApplication.getGlobalInstance().apiClient

    @Throws(IOException::class)
    fun getManagerScope(): Response<ManagerScope> {
        return apiClient.getManagerScope().execute()
    }


    fun updateAccount(accountDto: AccountDto): ProfileSettings? {
        return try {
            apiClient.changeProfileSettings(accountDto).execute().body()
        } catch (t: Throwable) {
            null
        }
    }

    fun editChild(json: JsonObject): Child? {
        return try {
            apiClient.editChild(json).execute().body()
        } catch (t: Throwable) {
            null
        }
    }


    /**
     * Fetches the same child as myChild but returns only its code, or null if the request fails or
     * the body is empty.
     */
    fun myChildCode(childId : Int): String? {
        return try {
            apiClient.myChild(childId).execute().body()?.code
        } catch (t: Throwable) {
            null
        }
    }

    fun myChild(childId : Int): Child? {
        return try {
            apiClient.myChild(childId).execute().body()
        } catch (t: Throwable) {
            null
        }
    }

    fun myChildren(): ChildrenResponse? {
        return try {
            apiClient.myChildren().execute().body()
        } catch (t: Throwable) {
            null
        }
    }
}
