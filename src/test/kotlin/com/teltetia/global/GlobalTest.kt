package com.teltetia.global

import android.os.Looper
import com.teltetia.StubServerTest
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.maintenance.MaintenanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlobalTest : StubServerTest() {

    @Test
    fun appVersionComesFromTheServerNamedByTheUrlPreference() {
        assertEquals("http://localhost:${server.port}/", global.serverAddress)
        server.currentVersion = "4.11.0"
        val version = global.apiClient.appUpdate(app.packageName, "android").execute().body()
        assertEquals("4.11.0", version!!.current_version)
    }

    @Test
    fun deletedTokenLogsOut() {
        logIn("guardian@example.org", "Guardian1!")
        val userManager = global.userManager
        userManager.currentAccount = com.teltetia.data.maper.AccountMapper
            .meWithMetaToAccount(global.apiClient.meWithMeta().execute().body()!!)
        userManager.saveAccount()
        assertTrue(UserManager.newInstance().isAlreadyLoggedIn())

        server.deleteTokens()
        val response = global.apiClient.meWithMeta().execute()

        assertEquals(401, response.code())
        assertFalse(global.userManager.isAlreadyLoggedIn())
        assertFalse(UserManager.newInstance().isAlreadyLoggedIn())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun maintenanceOpensTheMaintenanceScreen() {
        // the interceptor looks at the top activity of the app's task: the launcher's here
        val task = android.app.ActivityManager.RunningTaskInfo()
        task.topActivity = android.content.ComponentName(app, "com.teltetia.ui.activity.launch.LauncherActivity")
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setTasks(listOf(task))
        server.maintenance = true
        val response = global.apiClient.appUpdate(app.packageName, "android").execute()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(503, response.code())
        assertEquals(MaintenanceActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
