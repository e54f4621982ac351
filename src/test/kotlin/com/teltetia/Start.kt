package com.teltetia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.teltetia.global.TeltetiaApplication
import com.teltetia.global.UserManager
import com.teltetia.stubserver.StubServer
import com.teltetia.ui.activity.launch.LauncherActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The program's start (README): the stub server, the "url" preference pointing at it, then
 * LauncherActivity under Robolectric, following each screen it starts. With -Dstart.email and
 * -Dstart.password it logs in on the login screen. Prints the screen reached and its visible texts
 * and writes its picture to -Dstart.png (target/start.png). Its screen (qualifiers, native graphics) is every
 * test's: robolectric.properties.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = StubServer(System.getProperty("start.port", "0").toInt())
        server.start()
        try {
            val app = ApplicationProvider.getApplicationContext<TeltetiaApplication>()
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("url", "http://localhost:${server.port}/").commit()
            TeltetiaApplication.globalInstance.reInitAllClient()
            TeltetiaApplication.globalInstance.userManager = UserManager.newInstance()

            var activity: Activity = follow(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())
            val email = System.getProperty("start.email")
            if (email != null && activity.javaClass.simpleName == "LoginActivity") {
                activity.findViewById<TextView>(R.id.emailTextInputEditText).text = email
                activity.findViewById<TextView>(R.id.passwordTextInputEditText).text = System.getProperty("start.password", "")
                activity.findViewById<View>(R.id.loginButton).performClick()
                activity = follow(activity)
            }
            println("Screen reached: ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { println("  $it") }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File(System.getProperty("start.png", "target/start.png"))
            out.absoluteFile.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${out.absolutePath}")
        } finally {
            server.stop()
        }
    }

    /** Lets the screen's calls answer, then opens each activity it starts, until none is started for 2 s. */
    private fun follow(first: Activity): Activity {
        var current = first
        var quiet = 0
        while (quiet < 20) {
            shadowOf(Looper.getMainLooper()).idle()
            val next: Intent? = shadowOf(current.application).nextStartedActivity
            if (next == null) {
                Thread.sleep(100)
                quiet++
                continue
            }
            // a system screen (the permission request) has no component: the start stays where it is
            val component = next.component ?: continue
            quiet = 0
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            current = Robolectric.buildActivity(type, next).setup().get()
        }
        return current
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE || !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
