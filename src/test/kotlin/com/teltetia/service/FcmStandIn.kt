/*
 * Stand-ins for Firebase's start, which can't be had here (no Play services, no Firebase project).
 * FcmStandIn: the default FirebaseApp is started with placeholder options and the real registrars the
 * library manifests would declare (they are not merged); the device's token comes from this stand-in of
 * Firebase's own token source (FirebaseInstanceIdInternal) instead of Play services.
 * ShadowFirebaseCrashlytics: Crashlytics' instance, whose calls do nothing (it would need the project).
 */
package com.teltetia.service

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentDiscoveryService
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

class FcmStandIn : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(Component.of(object : FirebaseInstanceIdInternal {
        override fun getId() = "install-1"
        override fun getToken() = TOKEN
        override fun getTokenTask(): Task<String> = Tasks.forResult(TOKEN)
        override fun deleteToken(senderId: String, scope: String) {}
        override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {}
    }, FirebaseInstanceIdInternal::class.java))

    companion object {
        const val TOKEN = "token-of-this-device"

        fun start(context: Context) {
            val registrars = listOf(FirebaseMessagingRegistrar::class.java, FirebaseInstallationsRegistrar::class.java, FcmStandIn::class.java)
            shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
                packageName = context.packageName
                name = ComponentDiscoveryService::class.java.name
                metaData = Bundle().apply {
                    registrars.forEach { putString("com.google.firebase.components:" + it.name, ComponentRegistrar::class.java.name) }
                }
            })
            FirebaseApp.clearInstancesForTest()
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("local").setApiKey("local").build())
        }
    }
}

/** Needs instrumentedPackages = ["com.google.firebase.crashlytics"] beside it in the test's @Config. */
@Implements(FirebaseCrashlytics::class)
class ShadowFirebaseCrashlytics {
    @Implementation
    fun __constructor__(core: CrashlyticsCore?) {}

    @Implementation
    fun setUserId(id: String) {}

    @Implementation
    fun log(message: String) {}

    @Implementation
    fun recordException(throwable: Throwable) {}

    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseCrashlytics =
            Shadow.newInstance(FirebaseCrashlytics::class.java, arrayOf(CrashlyticsCore::class.java), arrayOf(null))
    }
}
