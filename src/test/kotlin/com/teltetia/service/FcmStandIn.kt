/*
 * Stand-in for Firebase Cloud Messaging's start, which can't be had here (no Play services, no Firebase
 * project): the default FirebaseApp is started with placeholder options, with the real registrars the
 * library manifests would declare (they are not merged), and the device's token comes from this
 * stand-in of Firebase's own token source (FirebaseInstanceIdInternal) instead of Play services.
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
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import org.robolectric.Shadows.shadowOf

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
