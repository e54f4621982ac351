/*
 * Checks the app's global client setup against the stub server. It covers that the API client
 * reaches the server named by the url preference, and that a 401 for deleted tokens logs the user
 * out both in memory and in saved state and starts the login screen.
 */
package com.teltetia.global

import com.teltetia.StubServerTest
import com.teltetia.ui.activity.login.LoginActivity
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
        // The version is fetched through the API client, so the match shows the call reached this
        // stub.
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

        // Once the stub's tokens are deleted, the next authenticated call answers 401.
        server.deleteTokens()
        val response = global.apiClient.meWithMeta().execute()

        assertEquals(401, response.code())
        // Handling that 401 logs out both the live user manager and the saved account, which a
        // fresh manager reads, and starts LoginActivity.
        assertFalse(global.userManager.isAlreadyLoggedIn())
        assertFalse(UserManager.newInstance().isAlreadyLoggedIn())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }
}
