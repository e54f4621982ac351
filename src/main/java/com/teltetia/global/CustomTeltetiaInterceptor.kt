/*
 * Checks each outgoing request's host, then reads the whole response body so it can react to the
 * server. A 401 whose body contains TOKEN_DELETED logs the user out through the application's
 * global user manager. A 503 opens the maintenance screen unless that screen is already on top.
 * The body is used up when read, so it is rebuilt from the stored text before the response is
 * returned.
 */
package com.teltetia.global

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.google.common.net.InternetDomainName
import com.teltetia.ui.activity.maintenance.MaintenanceActivity
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import timber.log.Timber

class CustomTeltetiaInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        Timber.d("Intercepting request to ${request.url.host}")
        if (!isValidHostname(request.url.host)) {
            Timber.e("Invalid hostname: ${request.url.host}")
            // UnknownHostException is an IOException, so the call fails before chain.proceed and
            // no request is sent.
            throw UnknownHostException("Invalid hostname: ${request.url.host}")
        }
        val response = chain.proceed(request)
        // string() reads the full body and closes it, so the same text is used below to build a
        // fresh body.
        val content = response!!.body!!.string()

        if (response.code == 401 && content.contains("TOKEN_DELETED")) {
            TeltetiaApplication.globalInstance.userManager.logout(TeltetiaApplication.instance)
        } else if (response.code == 503) // service unavailable
        {
            val activityManager = TeltetiaApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the top task is asked for. Its top activity's class name is compared so
            // repeated 503s do not stack MaintenanceActivity screens. With no task, the name is
            // null and the screen is started.
            val taskInfo = activityManager.getRunningTasks(1)
            val runningTopActivity = taskInfo.firstOrNull()?.topActivity
            if (runningTopActivity?.className != MaintenanceActivity::class.java.name) {
                Timber.tag("CLASS NAME").d(runningTopActivity?.className)
                val intent = Intent(TeltetiaApplication.instance, MaintenanceActivity::class.java)
                // This flag is needed to start an activity from the application context, which is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                TeltetiaApplication.instance.startActivity(intent)
            }
        }
        val responseBody = content.toResponseBody(response.body!!.contentType())
        return response.newBuilder().body(responseBody).build()
    }

    /**
     * Accepts "api.example.com". It rejects an empty host, any character other than letters,
     * digits, '.' and '-' (for example "a_b.com"), and any name InternetDomainName.from refuses.
     */
    private fun isValidHostname(hostname: String): Boolean {
        if (hostname.isEmpty()) {
            return false
        }
        // Disallow any hostname containing characters other than alphanumerics, '.', and '-'
        val invalidCharPattern = "[^a-zA-Z0-9.-]".toRegex()
        if (invalidCharPattern.containsMatchIn(hostname)) {
            return false
        }
        return try {
            // Validate hostname syntax using InternetDomainName
            InternetDomainName.from(hostname)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
