package com.teltetia.global

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import com.teltetia.stubserver.FcmStandIn
import com.teltetia.stubserver.InternetStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric's host creates the manifest's content providers only when something queries them;
 * Android creates them before Application.onCreate. Robolectric uses this class (Test + the
 * application's name) in place of TeltetiaApplication, so the app starts as it does on a device:
 * FirebaseApp and Picasso set up by their providers, the FCM token from its stand-in, the internet
 * that MainActivity probes online (its stand-in), and the app's task listed with its top activity.
 */
class TestTeltetiaApplication : TeltetiaApplication() {
    private val task = ActivityManager.RunningTaskInfo()

    override fun onCreate() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.teltetia.firebaseinitprovider")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.teltetia.com.squareup.picasso")
        FcmStandIn.start(this)
        internet?.close()
        internet = InternetStandIn().apply { online = true }
        // a device lists the app's own task, the activity last started or resumed on top (CustomTeltetiaInterceptor reads it on a 503)
        shadowOf(getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { task.topActivity = activity.componentName }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        super.onCreate()
    }

    /**
     * A device's activity manager takes the starts one at a time and puts each started activity on top of the task at
     * once; a singleTop activity already on top gets no second copy (a device hands that one the intent in onNewIntent,
     * which this host leaves out).
     */
    @Synchronized
    override fun startActivity(intent: Intent) {
        val top = intent.component?.takeIf { it == task.topActivity }
        if (top != null && packageManager.getActivityInfo(top, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) return
        super.startActivity(intent)
        intent.component?.let { task.topActivity = it }
    }

    companion object {
        /** The internet of this run: a new one for each application, the one before closed. */
        var internet: InternetStandIn? = null
    }
}
