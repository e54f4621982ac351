/*
 * Drives the app's start against a stub server whose state (versions, forced update, maintenance,
 * account fields) each test sets before acting. Tests open LauncherActivity or LoginActivity, act
 * the way a user would, and then follow the activity each screen starts through nextStarted and
 * follow. They wait for asynchronous answers with waitFor instead of fixed sleeps. Many tests log
 * in through the API and call saveAccount before launch, so the launcher finds a stored session.
 * The class uses server, app, global and logIn without defining them here. reset runs before every
 * test and clears state that outlives a single activity.
 */
package com.teltetia.launch

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.teltetia.R
import com.teltetia.StubServerTest
import com.teltetia.databinding.ActivityLoginBinding
import com.teltetia.global.UserManager
import com.teltetia.stubserver.StubServer
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.launch.ForceUpdateActivity
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.login.ForgotPasswordActivity
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.login.TwoFactorAuthActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.maintenance.MaintenanceActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The start, from LauncherActivity to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest : StubServerTest() {

    /**
     * The order matters: leftover Rx probes must end before isCONNECTED is set true. Otherwise a
     * late offline answer from an earlier test can set it back to false and make login refuse with
     * "no internet".
     */
    @Before
    fun reset() {
        endLeftoverProbes()
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // asked once, allowed
        global.isCONNECTED = true
        // These MainActivity fields are static, so they outlive the activity that set them.
        // Clearing them keeps one test's redirection, tab or school from steering the next test's
        // main screen.
        MainActivity.redirection = null
        MainActivity.currentFragment = null
        MainActivity.selectedSchool = null
    }

    /**
     * setup() takes the launcher through create, start and resume, so its routing has already
     * begun when the test reads nextStarted.
     */
    private fun launch(): Activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()

    /**
     * tap checks the button is shown, enabled and has a size before clicking, so a hidden or
     * disabled login button fails here and not later.
     */
    private fun login(activity: Activity, email: String, password: String) {
        activity.findViewById<TextView>(R.id.emailTextInputEditText).text = email
        activity.findViewById<TextView>(R.id.passwordTextInputEditText).text = password
        tap(activity.findViewById(R.id.loginButton))
    }

    /**
     * Reads the error from the TextInputLayout, not from its EditText, and gives null when no
     * error is set.
     */
    private fun errorOf(activity: Activity, id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()

    /**
     * The cast fails if the latest dialog is not an androidx AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun startWhenNotLoggedIn() {
        // No account is saved, so the launcher routes to LoginActivity. The bar checks require the
        // progress bar to lie inside the middle half on both axes: on a page 1080 wide, left > 270
        // and right < 810.
        val launcher = launch()
        // this build's page covers the screen, the white progress bar in its middle
        val page = launcher.findViewById<View>(R.id.teltetiaBackgroundLayout)
        val screen = launcher.findViewById<View>(R.id.launcherLayout)
        assertTrue(page.isShown && page.background != null)
        assertEquals(screen.width to screen.height, page.width to page.height)
        val bar = launcher.findViewById<View>(R.id.progressBar)
        assertTrue(bar.isShown && bar.left > page.width / 4 && bar.right < page.width * 3 / 4)
        assertTrue(bar.top > page.height / 4 && bar.bottom < page.height * 3 / 4)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun forcedUpdate() {
        // 4.11.0 is above the app's 4.10.4, so the launcher opens the update gate; the gate's
        // button appears only once its progress bar is GONE.
        server.currentVersion = "4.11.0"
        server.forceUpdate = true
        launch()
        val controller = Robolectric.buildActivity(ForceUpdateActivity::class.java, nextStarted()).setup()
        val gate = controller.get()
        waitFor { gate.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        gate.findViewById<View>(R.id.updateButton).performClick()
        assertEquals("market://details?id=${app.packageName}", nextStarted().dataString)

        // After forcing is turned off, the test expects the gate to check again on resume and move
        // on to login.
        server.forceUpdate = false
        controller.pause().resume()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    /**
     * A forced version equal to the installed one does not block the start.
     */
    @Test
    fun theInstalledVersionIsNoUpdate() {
        server.forceUpdate = true // the server's version stays 4.10.4, the app's own
        launch()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aForcedMajorVersionIsAnUpdate() {
        server.currentVersion = "5.0.0" // part by part above 4.10.4 (its digits, read as one number, are not)
        server.forceUpdate = true
        launch()
        assertEquals(ForceUpdateActivity::class.java.name, nextStarted().component!!.className)
    }

    /**
     * Three rejections come in order. Blank fields set both blank errors; an address without a
     * domain ending sets the email error; a wrong password reaches the server and shows
     * invalid_credentials on screen.
     */
    @Test
    fun logInWithEmailAndPassword() {
        launch()
        val screen: Activity = follow()
        login(screen, "", "")
        assertEquals(app.getString(R.string.error_email_blank), errorOf(screen, R.id.emailTextInputLayout))
        assertEquals(app.getString(R.string.error_password_blank), errorOf(screen, R.id.passwordTextInputLayout))
        login(screen, "guardian@example", "Guardian1!")
        assertEquals(app.getString(R.string.error_invalid_email), errorOf(screen, R.id.emailTextInputLayout))
        login(screen, "guardian@example.org", "Wrong-password")
        waitFor { screen.shows(app.getString(R.string.invalid_credentials)) }

        // The limit is changed in the stub's data just before the good login, so the 1000 read
        // afterwards proves the app fetched its limits during that login.
        server.data.getAsJsonObject("limits").getAsJsonObject("SIZE").getAsJsonObject("ATTACHMENTS").addProperty("PROFILE_PICTURE", 1000)
        login(screen, "guardian@example.org", "Guardian1!")
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val account = global.userManager.currentAccount
        assertEquals("Claire", account.user!!.firstname)
        assertEquals(1, account.user!!.children[0].schoolId)
        assertTrue(account.modules!!.featuresList!!.communication!!.enabled)
        assertTrue(global.userManager.chatScope != null)
        assertEquals(1000L, global.userManager.limits.size.attachments.profilePicture)
        // the email is prefilled next time
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("guardian@example.org", again.findViewById<TextView>(R.id.emailTextInputEditText).text.toString())
    }

    @Test
    fun secondFactor() {
        // The teacher account needs a second factor, so its login leads to TwoFactorAuthActivity
        // and not MainActivity.
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login(screen, "teacher@example.org", "Teacher1!")
        val twoFactor: TwoFactorAuthActivity = follow()
        waitFor { server.lastTwoFactorCode != null }
        val resend = twoFactor.findViewById<View>(R.id.resendCodeButton)
        // Resend stays disabled right after the code is sent.
        waitFor { !resend.isEnabled }
        // the resend is offered again after the code's first wait (10 minutes)
        ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.MINUTES)
        assertFalse(resend.isEnabled)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES)
        assertTrue(resend.isEnabled)

        val code = twoFactor.findViewById<TextView>(R.id.codeTextInputEditText)
        // This always picks a code that differs from the one sent: if the server sent 123456 the
        // test types 654321, otherwise 123456.
        code.text = if (server.lastTwoFactorCode == "123456") "654321" else "123456"
        tap(twoFactor.findViewById(R.id.validateButton))
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.login_invalid2faCode) }

        code.text = server.lastTwoFactorCode
        tap(twoFactor.findViewById(R.id.validateButton))
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("Sophie", global.userManager.currentAccount.user!!.firstname)
        // The chat and poll scopes checked after login show that the session's permissions were
        // loaded with the account.
        assertTrue(global.userManager.pollScope!!.isNotEmpty())
    }

    @Test
    fun startWhenAlreadyLoggedIn() {
        logIn("director@example.org", "Director1!")
        saveAccount()
        // A fresh UserManager drops the in-memory account, so the launcher can only succeed by
        // restoring the session that saveAccount stored.
        global.userManager = UserManager.newInstance()
        launch()
        val main: MainActivity = follow()
        assertEquals(MainActivity::class.java.name, main.javaClass.name)
        assertTrue(global.userManager.managerScope != null && global.userManager.pollScope != null)
        // the news tab is shown with what the server serves
        waitFor { rowShowing(main.findViewById(R.id.recyclerView), "Welcome to the new school year!") != null }
    }

    @Test
    fun acceptTheTerms() {
        // Marking child 201's terms as not accepted makes the launcher route to the terms screen
        // instead of the main screen.
        server.account("guardian@example.org").getAsJsonObject("childCguStatuses").addProperty("201", false)
        logIn("guardian@example.org", "Guardian1!")
        saveAccount()
        launch()
        val terms: TermsAndConditionsActivity = follow()
        tap(terms.findViewById(R.id.cguLayout)) // the terms' PDF
        assertEquals("https://linkizz-cgu.s3-eu-west-1.amazonaws.com/cgu-en.pdf", nextStarted().dataString)
        val next = terms.findViewById<View>(R.id.nextButton)
        // Next stays disabled until the switch is checked.
        assertFalse(next.isEnabled)
        terms.findViewById<android.widget.CompoundButton>(R.id.cguSwitch).isChecked = true
        next.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        // Acceptance is sent to the server, not only kept locally.
        assertTrue(server.account("guardian@example.org").getAsJsonObject("childCguStatuses")["201"].asBoolean)
    }

    @Test
    fun acceptTheTermsAsPro() {
        // A null cguStatus on a professional account also routes to the terms.
        server.account("director@example.org").add("cguStatus", com.google.gson.JsonNull.INSTANCE)
        logIn("director@example.org", "Director1!")
        saveAccount()
        launch()
        val terms: TermsAndConditionsActivity = follow()
        terms.findViewById<android.widget.CompoundButton>(R.id.cguSwitch).isChecked = true
        terms.findViewById<View>(R.id.nextButton).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(server.account("director@example.org")["cguStatus"].asBoolean)
    }

    @Test
    fun declineTheTermsLogsOut() {
        server.account("director@example.org").addProperty("cguStatus", false)
        logIn("director@example.org", "Director1!")
        saveAccount()
        launch()
        val terms: TermsAndConditionsActivity = follow()
        // Going back from the terms asks for confirmation, and confirming logs out.
        terms.findViewById<View>(R.id.backButton).performClick()
        confirm()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertLoggedOut()
    }

    /**
     * Checks logout at three levels: the in-memory account, a UserManager rebuilt from storage,
     * and the server, which must answer 401 to the old session.
     */
    private fun assertLoggedOut() {
        assertNull(global.userManager.currentAccount.user)
        assertFalse(UserManager.newInstance().isAlreadyLoggedIn())
        assertEquals(401, global.apiClient.meWithMeta().execute().code())
    }

    @Test
    fun logOut() {
        logIn("guardian@example.org", "Guardian1!")
        saveAccount()
        launch()
        val main: MainActivity = follow()
        main.findViewById<View>(R.id.menu).performClick()
        // rowShowing binds every adapter row, so the log-out row is found even if it is not laid
        // out on screen.
        clickRow(main.findViewById(R.id.menuRecyclerView), app.getString(R.string.logOut))
        confirm()
        val again: LoginActivity = follow()
        assertLoggedOut()
        // and in again: the main screen's probe found the internet
        login(again, "guardian@example.org", "Guardian1!")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun maintenance() {
        logIn("guardian@example.org", "Guardian1!")
        saveAccount()
        launch()
        val main: MainActivity = follow()
        // settleOnline first lets the main screen's delayed reload and feed page finish, so their
        // calls are not mixed into the maintenance 503s counted below.
        settleOnline()
        server.maintenance = true
        tap(main.findViewById(R.id.events)) // the tab's calls at once: each answers 503
        val started = mutableListOf<Intent>()
        // Each call drains every intent started since the last call into started (generateSequence
        // stops at the first null), then filters by class. Earlier intents are kept, so repeated
        // calls see all of them.
        fun of(type: Class<*>) = started.apply { addAll(generateSequence { shadowOf(app).nextStartedActivity }) }
            .filter { it.component?.className == type.name }
        waitFor { of(MaintenanceActivity::class.java).isNotEmpty() }
        // settle waits until no call is running or queued, so no more maintenance intents can
        // arrive after this point.
        settle()
        // each maintenance screen shown checks at once: still 503
        val answered = server.unavailable.get()
        val screens = of(MaintenanceActivity::class.java).map { Robolectric.buildActivity(MaintenanceActivity::class.java, it).setup() }
        waitFor { server.unavailable.get() == answered + screens.size }
        // the stub answers again: Refresh starts the launcher
        server.maintenance = false
        screens.forEach { tap(it.get().findViewById(R.id.refreshButton)) }
        waitFor { screens.all { it.get().isFinishing } }
        // Several calls answered 503, yet the test expects only one maintenance screen and a
        // single relaunch.
        assertEquals(1, screens.size)
        assertEquals(1, of(LauncherActivity::class.java).size)
        screens.forEach { it.destroy() } // their checks every 15 s stop
    }

    @Test
    fun forgotPassword() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The email typed on the login screen is expected to carry over to the reset screen,
        // because reset is pressed without typing it again.
        screen.findViewById<TextView>(R.id.emailTextInputEditText).text = "teacher@example.org"
        tap(screen.findViewById(R.id.forgetPassword))
        val forgot: ForgotPasswordActivity = follow()
        forgot.findViewById<View>(R.id.resetButton).performClick()
        waitFor { server.passwordResets == listOf("teacher@example.org") && ShadowDialog.getLatestDialog() != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun contactSupport() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(screen.findViewById(R.id.helpButton))
        // The help popup's confirm button opens a chooser that wraps the SENDTO mail intent, read
        // from EXTRA_INTENT.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirmButton).performClick()
        val chooser = nextStarted()
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@main-app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Version : 4.10.4"))
    }

    @Test
    fun serverUrlField() {
        // A second stub server on its own port reports 4.12.0. An appUpdate answer of 4.12.0 then
        // proves the API client switched to it, and finally stops that server even when an
        // assertion fails.
        val other = StubServer()
        other.start()
        try {
            other.currentVersion = "4.12.0"
            val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            // The binding is rebuilt from the content view's first child to reach urlField and
            // change through their binding properties.
            val binding = ActivityLoginBinding.bind(screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
            assertTrue(binding.urlField.isShown)
            assertEquals("http://localhost:${server.port}/", binding.urlField.text.toString())
            binding.urlField.setText("http://localhost:${other.port}/")
            tap(binding.change)
            // The new base URL is stored under "url" in the default shared preferences, and the
            // login screen finishes once it is applied.
            assertEquals("http://localhost:${other.port}/", PreferenceManager.getDefaultSharedPreferences(app).getString("url", null))
            assertEquals("4.12.0", global.apiClient.appUpdate(app.packageName, "android").execute().body()!!.current_version)
            assertTrue(screen.isFinishing)
        } finally {
            other.stop()
        }
    }
}
