/*
 * Stand-in for Firebase Crashlytics under Robolectric (it needs a Firebase project): MainActivity's
 * FirebaseCrashlytics.getInstance().setUserId(...) does nothing. Used with
 * @Config(shadows = [ShadowCrashlytics::class], instrumentedPackages = ["com.google.firebase.crashlytics"]).
 */
package com.teltetia.news

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

@Implements(FirebaseCrashlytics::class)
class ShadowCrashlytics {
    @Implementation
    fun setUserId(@Suppress("UNUSED_PARAMETER") id: String) {}

    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseCrashlytics =
            Shadow.newInstance(FirebaseCrashlytics::class.java, arrayOf(CrashlyticsCore::class.java), arrayOf(null))
    }
}
