package com.teltetia

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.teltetia.global.TeltetiaApplication
import com.teltetia.global.UserManager
import com.teltetia.service.WebSocket
import com.teltetia.stubserver.StubServer
import org.junit.After
import org.junit.Before

/**
 * Starts stubs/server on a free port and points the app at it as the local flavor does: the "url"
 * preference, then Global rebuilds its clients. The user manager starts from what is saved.
 */
abstract class StubServerTest {
    protected lateinit var server: StubServer
    protected val app: TeltetiaApplication get() = ApplicationProvider.getApplicationContext()
    protected val global get() = TeltetiaApplication.globalInstance

    @Before
    fun startServer() {
        forgetLiveSocket()
        // as in a new process: the menu opens on communication, no suggested extra day is pending
        com.teltetia.ui.fragment.menu.MenuFragment.menuSelection = 1
        com.teltetia.ui.activity.main.MainActivity.suggestedExtraDayDate = null
        server = StubServer()
        server.start()
        server.s3.useFromThisJvm() // the AWS SDK's uploads go to the stub's S3 endpoint
        // localhost, not 127.0.0.1: CustomTeltetiaInterceptor accepts host names only
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("url", "http://localhost:${server.port}/").commit()
        global.reInitAllClient()
        global.userManager = UserManager.newInstance()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * A new process has no live socket and no socket listeners. In one JVM the screens of earlier tests stay
     * resumed, and their listeners, kept by WebSocket, would answer this test's events on their own lists.
     */
    private fun forgetLiveSocket() = synchronized(WebSocket.Companion) {
        val socket = WebSocket::class.java.getDeclaredField("socket").apply { isAccessible = true }
        (socket.get(null) as io.socket.client.Socket?)?.disconnect()
        socket.set(null, null)
        (WebSocket::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Logs in through the app's RestClient, as LoginRepository does, so the session cookie is kept. */
    protected fun logIn(email: String, password: String) {
        val body = com.google.gson.JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
        }
        check(global.restClient.login(body).execute().isSuccessful)
    }
}
