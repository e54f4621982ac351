package com.teltetia.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Sends warnings and errors to Crashlytics; quieter priorities are dropped. Without a Firebase app
 * (no configuration in this build) the logs are only dropped.
 */
class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority < Log.WARN) return
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("${tag ?: ""}: $message")
            t?.let { crashlytics.recordException(it) }
        } catch (e: IllegalStateException) {
            // FirebaseApp is not initialised
        }
    }
}
