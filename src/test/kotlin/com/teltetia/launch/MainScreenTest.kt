/*
 * Robolectric tests that run the app against a stub server, from login through the bottom bar and
 * the menu to the screens the menu opens. Each test first edits the server's JSON data (features,
 * accounts, limits, schools), then logs in through the launcher with mainAs and taps through the
 * UI. It checks the shown views, the intent started next, or the record the server now holds.
 * Static fields on MainActivity and NewsFeedFragment and the global connectivity flag outlive any
 * one activity, so reset clears them before every test. The menu's header and rows only exist
 * after menuRows has opened the menu tab.
 */
package com.teltetia.launch

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.teltetia.BuildConfig
import com.teltetia.R
import com.teltetia.StubServerTest
import com.teltetia.stubserver.InternetStandIn
import com.teltetia.ui.activity.about.AboutActivity
import com.teltetia.ui.activity.events.EventFragment
import com.teltetia.ui.activity.invite.InviteActivity
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.menu.OtherGuardiansListActivity
import com.teltetia.ui.activity.menu.ProfileActivity
import com.teltetia.ui.activity.menu.SchoolListActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.settings.ChangeMailNotificationsSettingsActivity
import com.teltetia.ui.activity.settings.EmailSettingsActivity
import com.teltetia.ui.activity.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen and what its menu opens. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : StubServerTest() {

    /**
     * Runs before each test. The static navigation fields below keep their values across tests in
     * the same process, so they are cleared here and every test starts from the same state.
     */
    @Before
    fun reset() {
        endLeftoverProbes()
        // With the permission already granted, the main screen has nothing to ask at launch.
        // notificationsPermissionAndDoubleBack denies it again before its own login to force the
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // asked once, allowed
        // Starts every test as online; offlineBannerAndReloadOnReconnect expects the app itself to
        // turn this to false.
        global.isCONNECTED = true
        MainActivity.redirection = null
        MainActivity.currentFragment = null
        MainActivity.selectedSchool = null
        NewsFeedFragment.isSponsor = false
    }

    /** Starts the app logged in as this user, up to the main screen. */
    private fun mainAs(email: String, password: String): MainActivity {
        // Cleared again here, not only in reset, because one test may call mainAs several times in
        // a row (mainTabsByProfile logs in three accounts).
        MainActivity.redirection = null
        // Order matters: the credentials are logged in and the account saved before the launcher
        // starts, so the launcher has an account to go on with. The screen that follow() yields is
        // returned as the main screen.
        logIn(email, password)
        saveAccount()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        return follow()
    }

    /**
     * Returns the titles in menu order; the tests compare them with listOf, so a change in tab
     * order fails as well as a change in tab set.
     */
    private fun tabs(main: MainActivity): List<String> {
        val menu = main.findViewById<BottomNavigationView>(R.id.navigationBar).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    /**
     * Clicks the menu tab and waits until the menu's list exists, since it only appears once the
     * menu fragment has its view. Header views such as userNameTextView are read only after this
     * call.
     */
    private fun menuRows(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.menu).performClick()
        waitFor { main.findViewById<View>(R.id.menuRecyclerView) != null }
        return main.findViewById(R.id.menuRecyclerView)
    }

    /**
     * Shorthand so expected texts come from the same string resources the app shows.
     */
    private fun s(id: Int) = app.getString(id)

    @Test
    fun mainTabsByProfile() {
        val guardian = mainAs("guardian@example.org", "Guardian1!")
        // A guardian with default features gets five tabs, with messages second.
        assertEquals(listOf(s(R.string.news), s(R.string.messages), s(R.string.documents), s(R.string.events), s(R.string.menu)), tabs(guardian))
        guardian.findViewById<View>(R.id.events).performClick()
        // The events tab swaps the fragment inside the same activity, so the test waits on the
        // static currentFragment instead of a started intent.
        waitFor { MainActivity.currentFragment is EventFragment }

        // With chat disabled for the director, the second tab is contacts instead of messages; the
        // other four stay the same.
        server.account("director@example.org").getAsJsonObject("chatOptions").addProperty("chatEnabled", false)
        val director = mainAs("director@example.org", "Director1!")
        assertEquals(listOf(s(R.string.news), s(R.string.contacts), s(R.string.documents), s(R.string.events), s(R.string.menu)), tabs(director))

        // a school with the daily log but no communication
        val features = server.data.getAsJsonObject("features")
        // Communication off and the daily log on: the teacher keeps only news, messages and menu,
        // three tabs in all.
        features.getAsJsonObject("communication").addProperty("enabled", false)
        features.getAsJsonObject("daily").addProperty("enabled", true)
        // The same empty list of two-factor methods is set before the teacher's login in
        // mailNotificationsShowTheSwitchesOfTheProfile.
        server.account("teacher@example.org").add("twoFactorMethods", com.google.gson.JsonArray())
        val teacher = mainAs("teacher@example.org", "Teacher1!")
        assertEquals(listOf(s(R.string.news), s(R.string.messages), s(R.string.menu)), tabs(teacher))
    }

    @Test
    fun notificationsPermissionAndDoubleBack() {
        // Denied before mainAs overrides the grant from reset, so the main screen has to ask for
        // the permission at launch.
        shadowOf(app).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val main = mainAs("guardian@example.org", "Guardian1!")
        assertTrue(android.Manifest.permission.POST_NOTIFICATIONS in shadowOf(main).lastRequestedPermission.requestedPermissions)

        // The first back press only shows the toast and leaves the task in front.
        @Suppress("DEPRECATION") main.onBackPressed()
        assertEquals(s(R.string.press_back_again_to_exit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(main).isTaskMovedToBack)
        // A second press sent right away falls inside the window the code comment describes, so
        // the task is moved to the back.
        @Suppress("DEPRECATION") main.onBackPressed() // again within three seconds: the app goes to the background
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }

    @Test
    fun offlineBannerAndReloadOnReconnect() = InternetStandIn().use { internet ->
        val main = mainAs("guardian@example.org", "Guardian1!")
        // online is only set true further down, so at launch the app sees no connection and shows
        // the banner.
        waitFor { main.findViewById<View>(R.id.noInternet).isShown }
        assertFalse(global.isCONNECTED)
        // back online: the banner goes and, two seconds later, the news reloads with what came meanwhile
        server.data.getAsJsonArray("posts").add(JsonParser.parseString("""{"id": 399, "referenceType": "POST", "sharings": {"userIds": [201]},
            "reference": {"id": 399, "owner_id": 2, "content": "Back online", "created_at": "2030-01-01T08:00:00.000Z"}, "views": {"userIds": []},
            "attachments": [], "createdAt": "2030-01-01T08:00:00.000Z"}"""))
        // The post added just above exists only on the server, so finding its text later proves
        // the reload fetched from the server.
        internet.online = true
        waitFor {
            // Each poll moves the main looper's clock 500 ms forward, so the two-second delayed
            // reload gets to run within a few polls. The reloaded news is looked for in the
            // "newsSaved1" preference, not in the views.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            !main.findViewById<View>(R.id.noInternet).isShown &&
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("newsSaved1", "")!!.contains("Back online")
        }
        assertTrue(global.isCONNECTED)
    }

    @Test
    fun menuHeader() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        menuRows(main)
        assertEquals(app.getString(R.string.hello, "Claire"), main.findViewById<TextView>(R.id.userNameTextView).text.toString())
        assertEquals("guardian@example.org", main.findViewById<TextView>(R.id.userTypeTextView).text.toString())
    }

    @Test
    fun changeMyAvatar() {
        // Sets the server's profile picture limit to 1048576 bytes, which the 1,100,000-byte file
        // below exceeds. The dialog message is expected as warning_limits formatted with 1.
        server.data.getAsJsonObject("limits").getAsJsonObject("SIZE").getAsJsonObject("ATTACHMENTS").addProperty("PROFILE_PICTURE", 1048576)
        val main = mainAs("guardian@example.org", "Guardian1!")
        menuRows(main)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        // This local pick takes two arguments. The pick(main, name, bytes) it calls takes three,
        // so it resolves to another function, not to itself. The avatar is clicked on the single
        // MenuFragment, which menuRows has already opened.
        fun pick(name: String, bytes: ByteArray) {
            main.supportFragmentManager.fragments.single { it is com.teltetia.ui.fragment.menu.MenuFragment }
                .requireView().findViewById<View>(R.id.avatarImageView).performClick()
            pick(main, name, bytes)
        }
        // 1,100,000 > 1,048,576, so the limit dialog shows and nothing is uploaded. It is
        // dismissed before the next pick.
        pick("large.png", ByteArray(1_100_000)) // over the server's limit: the limit dialog, no upload
        assertEquals(app.getString(R.string.warning_limits, 1),
            (ShadowDialog.getLatestDialog() as android.app.Dialog).findViewById<TextView>(android.R.id.message).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        pick("me.png", png(8))
        val user = server.account("guardian@example.org")["user"].asJsonObject
        // the account is changed 500 ms after the upload completes
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); user["mediaAttachmentAvatarId"] != null }
        // Finds the one media record whose id the account now points to; single() fails if none or
        // several match.
        val media = server.data.getAsJsonArray("media").map { it.asJsonObject }.single { it["id"] == user["mediaAttachmentAvatarId"] }
        assertEquals("me.png", media["filename"].asString)
        // server.objects is keyed by the media path, so a non-empty entry means the bytes were
        // uploaded and not only the metadata.
        assertTrue(server.objects[media["path"].asString]!!.isNotEmpty()) // the file itself reached S3
        waitFor { global.userManager.currentAccount.user!!.mediaAttachmentAvatarId == media["id"].asInt } // the app's own copy, once answered
    }

    @Test
    fun myChildren() {
        // Turns on management with the flag that lets referents see other guardians; the
        // guardians' screen below depends on it.
        server.data.getAsJsonObject("features").add("management",
            JsonParser.parseString("""{"enabled": true, "params": {"allowReferentsToSeeOtherGuardians": true}}"""))
        val main = mainAs("guardian@example.org", "Guardian1!")
        menuRows(main)
        // Tapping the menu header opens the profile, whose list is expected to hold the account's
        // two children.
        tap(main.findViewById(R.id.headerLayout))
        val profile: ProfileActivity = follow()
        val list = profile.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter?.itemCount == 2 }
        tap(shownRow(list, "Leo Martin"))
        val guardians: OtherGuardiansListActivity = follow()
        waitFor { guardians.shows("Claire Martin") && guardians.shows("guardian@example.org") }
    }

    @Test
    fun guardianRequestsMenu() {
        // Enabling the manager feature makes the request button part of the menu.
        server.data.getAsJsonObject("features").add("manager", JsonParser.parseString("""{"enabled": true, "params": {}}"""))
        val main = mainAs("guardian@example.org", "Guardian1!")
        val rows = menuRows(main)
        tap(main.findViewById(R.id.requestMaterialButton))
        // The request rows appear only after the button is tapped, so the test waits before
        // clicking one.
        waitFor { rowShowing(rows, s(R.string.title_request_absence)) != null }
        clickRow(rows, s(R.string.title_request_absence))
        assertEquals(com.teltetia.ui.activity.manager.CreateAbsenceActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun switchSchool() {
        // Adds a second school in the same group and attaches the director to both, so the menu
        // offers a school switch.
        server.data.getAsJsonArray("schools").add(JsonParser.parseString("""{"id": 2, "name": "Blue Sky School", "groupId": 1}"""))
        server.account("director@example.org").add("schoolIds", JsonParser.parseString("[1, 2]"))
        val main = mainAs("director@example.org", "Director1!")
        // The row showing the current school's name is what opens the school list.
        clickRow(menuRows(main), "Little Steps School")
        val schools: SchoolListActivity = follow()
        tap(shownRow(schools.findViewById(R.id.schoolsRecyclerView), "Blue Sky School"))
        // Picking a school restarts MainActivity. The checks below pin the static selectedSchool
        // to 2, the "school3" preference to 1 and the user manager's current school to 2.
        val next = nextStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(2, MainActivity.selectedSchool!!.id)
        assertEquals(1, app.getSharedPreferences("school3", 0).getInt("school3", 0))
        assertEquals(2, global.userManager.getCurrentSchoolId(app))
    }

    @Test
    fun inviteARelative() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        clickRow(menuRows(main), s(R.string.invite))
        val invite: InviteActivity = follow()
        // The invite code comes from the stub server's data for this guardian.
        assertEquals("EMMA2021", invite.findViewById<TextView>(R.id.codeTextView).text.toString())
        invite.findViewById<View>(R.id.shareButton).performClick()
        // The share button starts a chooser; the actual send intent is read from its EXTRA_INTENT.
        val share = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("EMMA2021"))
    }

    @Test
    fun sponsorNews() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        // The sponsor row opens the news fragment in sponsor mode through the static isSponsor
        // flag, which reset clears between tests.
        clickRow(menuRows(main), s(R.string.sponsorNewsTeltetia))
        waitFor { MainActivity.currentFragment is NewsFeedFragment }
        assertTrue(NewsFeedFragment.isSponsor)
        // Tapping the news tab must clear the flag again, back to the plain news feed.
        main.findViewById<View>(R.id.newsfeed).performClick()
        assertFalse(NewsFeedFragment.isSponsor)
    }

    @Test
    fun menuEntriesOpenTheirScreens() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        val rows = menuRows(main)
        // Each menu row is clicked in turn on the same list. nextStarted takes the started intent
        // off the queue, so each check sees only the intent its own click started.
        mapOf<Int, Class<*>>(R.string.settings to SettingsActivity::class.java, R.string.about to AboutActivity::class.java,
            R.string.polls to com.teltetia.ui.activity.sondage.view.SondageListActivity::class.java,
            R.string.albums to com.teltetia.ui.activity.album.AlbumActivity::class.java).forEach { (text, screen) ->
            clickRow(rows, s(text))
            assertEquals(screen.name, nextStarted().component!!.className)
        }
        // Documents differs from the rows above: it switches the main screen's fragment and starts
        // no activity.
        clickRow(rows, s(R.string.documents))
        waitFor { MainActivity.currentFragment is com.teltetia.ui.activity.folders.DocumentsFragment }
    }

    @Test
    fun rateTheApp() {
        val main = mainAs("guardian@example.org", "Guardian1!")
        clickRow(menuRows(main), app.getString(R.string.rate_the_app, s(R.string.app_name)))
        // The rate row opens the store page for this package through the market scheme.
        assertEquals("market://details?id=${app.packageName}", nextStarted().dataString)
        // the popup asks on the tenth opening of the main screen
        repeat(9) { com.teltetia.ui.activity.rate.RateApplication.showRatePopup(main) }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun settings() {
        mainAs("guardian@example.org", "Guardian1!")
        // SettingsActivity is built directly here, not reached through the menu as settingsAs
        // does.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.passwordTextView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.oldPasswordEditText)!!.text = "Guardian1!"
        dialog.findViewById<TextView>(R.id.passwordEditText)!!.text = "Guardian2!"
        dialog.findViewById<TextView>(R.id.passwordConfirmEditText)!!.text = "Guardian2!"
        // Confirming the dialog sends the change; the test then waits on the server's stored
        // password, not on any UI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { server.account("guardian@example.org")["password"].asString == "Guardian2!" }

        settings.findViewById<View>(R.id.mailNotificationsTextView).performClick()
        val mail: ChangeMailNotificationsSettingsActivity = follow()
        val weekly = mail.findViewById<CompoundButton>(R.id.weeklySwitch)
        // The switch state is only meaningful once loading ends, so the test waits for the
        // progress bar to go and the weekly switch to show checked.
        waitFor { mail.findViewById<View>(R.id.progressBar).visibility == View.GONE && weekly.isChecked }
        // One tap turns weekly mails off; the server's settings must follow.
        tap(weekly)
        waitFor { !server.account("guardian@example.org").getAsJsonObject("settings")["weeklyNotifications"].asBoolean }
    }

    /** Menu → Settings, as the user opens it. */
    private fun settingsAs(email: String, password: String): SettingsActivity {
        // Logs in, opens the menu and taps Settings, then returns the settings screen that opens.
        clickRow(menuRows(mainAs(email, password)), s(R.string.settings))
        return follow()
    }

    @Test
    fun verifyMyEmailThenUseItAsSecondFactor() {
        tap(settingsAs("guardian@example.org", "Guardian1!").findViewById(R.id.emailTextView))
        val screen: EmailSettingsActivity = follow()
        val verify = screen.findViewById<View>(R.id.email2faButton)
        val secondFactor = screen.findViewById<CompoundButton>(R.id.email2faSwitch)
        // Before verification the verify button shows and the second-factor switch is disabled.
        waitFor { verify.isShown && !secondFactor.isEnabled }
        assertFalse(screen.findViewById<View>(R.id.emailVerifiedTextView).isShown)
        tap(verify)
        // Once the mail is sent, the button is disabled and the token it created can be read from
        // the server's data.
        waitFor { !verify.isEnabled } // the mail is sent; the screen polls its link every 5 s
        val token = server.data.getAsJsonArray("temporaryTokens").map { it.asJsonObject }.single { it["type"].asString == "emailValidation" }
        // Opens the validation link over plain HTTP from the test thread, as a user following the
        // mail link would. Only the server's side changes here.
        java.net.URL("http://localhost:${server.port}/api/token/temporary/validate?token=${token["token"].asString}").readText()
        // Each poll advances one second, so the screen's 5 s polling runs and notices the email is
        // verified.
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); secondFactor.isEnabled }
        assertTrue(screen.findViewById<View>(R.id.emailVerifiedTextView).isShown)
        assertFalse(verify.isShown)

        // A lambda, so each call re-reads the account's two-factor list from the server.
        val methods = { server.account("guardian@example.org")["twoFactorMethods"].asJsonArray.map { it.asString } }
        tap(secondFactor)
        // Switching on adds "email" as the only method; switching off empties the list again.
        waitFor { methods() == listOf("email") }
        tap(secondFactor)
        waitFor { methods().isEmpty() }
    }

    @Test
    fun mailNotificationsShowTheSwitchesOfTheProfile() {
        // Ids are listed in layout order, and shown keeps that order in its result, so each
        // expected list is also in that order.
        val switches = listOf(R.id.weeklySwitch, R.id.newGuardianOnReferentChildSwitch, R.id.birthdaySwitch, R.id.moderationSwitch,
            R.id.postalCardSwitch, R.id.privateMessageSwitch)
        fun shownTo(email: String, password: String): ChangeMailNotificationsSettingsActivity {
            settingsAs(email, password).findViewById<View>(R.id.mailNotificationsTextView).performClick()
            val mail: ChangeMailNotificationsSettingsActivity = follow()
            waitFor { mail.findViewById<View>(R.id.progressBar).visibility == View.GONE }
            return mail
        }
        // Keeps only the switches currently shown and turns their ids into entry names such as
        // "weeklySwitch".
        fun shown(mail: ChangeMailNotificationsSettingsActivity) = switches.filter { mail.findViewById<View>(it).isShown }.map(app.resources::getResourceEntryName)
        // Each profile sees a different set: the guardian two switches, the teacher three and the
        // director four, moderation included.
        assertEquals(listOf("weeklySwitch", "newGuardianOnReferentChildSwitch"), shown(shownTo("guardian@example.org", "Guardian1!")))
        server.account("teacher@example.org").add("twoFactorMethods", com.google.gson.JsonArray())
        assertEquals(listOf("birthdaySwitch", "postalCardSwitch", "privateMessageSwitch"), shown(shownTo("teacher@example.org", "Teacher1!")))

        val director = shownTo("director@example.org", "Director1!")
        assertEquals(listOf("birthdaySwitch", "moderationSwitch", "postalCardSwitch", "privateMessageSwitch"), shown(director))
        val moderation = director.findViewById<CompoundButton>(R.id.moderationSwitch)
        // The moderation switch is loaded as on before it is tapped off.
        waitFor { moderation.isChecked }
        tap(moderation)
        waitFor { !server.account("director@example.org").getAsJsonObject("settings")["emailModerationNotifications"].asBoolean }
    }

    @Test
    fun passwordChangeShowsTheReasonOfARefusal() {
        val settings = settingsAs("guardian@example.org", "Guardian1!")
        // Fills and submits the password dialog. It waits until a newer dialog replaces it, then
        // returns that dialog's message.
        fun change(old: String, new: String): String {
            settings.findViewById<View>(R.id.passwordTextView).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<TextView>(R.id.oldPasswordEditText)!!.text = old
            dialog.findViewById<TextView>(R.id.passwordEditText)!!.text = new
            dialog.findViewById<TextView>(R.id.passwordConfirmEditText)!!.text = new
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { ShadowDialog.getLatestDialog() != dialog }
            return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        }
        // A too-weak new password and a wrong old one each get their own message.
        assertEquals(s(R.string.error_invalid_password), change("Guardian1!", "weak"))
        assertEquals(s(R.string.old_password_incorrect), change("Guardian0!", "Guardian2!"))
        // After both refusals the stored password is still the original one.
        assertEquals("Guardian1!", server.account("guardian@example.org")["password"].asString)
    }

    @Test
    fun about() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue(about.shows(s(R.string.app_name)))
        // The version line is built from BuildConfig, so the check follows whatever version the
        // build sets.
        assertTrue(about.shows(app.getString(R.string.app_version, BuildConfig.VERSION_NAME)))
    }
}
