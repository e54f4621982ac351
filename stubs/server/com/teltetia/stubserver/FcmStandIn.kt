/*
 * Stand-in for the FCM token, which can't be had here (it comes from Play services): the default
 * FirebaseApp is started again with the manifest's registrars plus this one, so that the device's token
 * comes from this stand-in of Firebase's own token source (FirebaseInstanceIdInternal). The test
 * application (the host of every run) starts it. Test-side code.
 */
package com.teltetia.stubserver

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentDiscoveryService
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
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
            val discovery = ComponentName(context, ComponentDiscoveryService::class.java)
            val info = context.packageManager.getServiceInfo(discovery, PackageManager.GET_META_DATA)
            info.metaData.putString("com.google.firebase.components:" + FcmStandIn::class.java.name, ComponentRegistrar::class.java.name)
            shadowOf(context.packageManager).addOrUpdateService(info)
            FirebaseApp.clearInstancesForTest()
            FirebaseApp.initializeApp(context)
        }
    }
}
