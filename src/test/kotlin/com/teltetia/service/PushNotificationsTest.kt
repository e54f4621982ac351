/*
 * Tests of `PushNotificationsService`: the posted notifications and their tap intents, the screens
 * reached by tapping them, the per-device notification settings and the registration of the FCM
 * token. `push` hands JSON payloads to a fresh service as FCM data messages, and the checks read
 * each notification back through the shadow `NotificationManager` by its id. Tapping runs
 * `LauncherActivity` with the notification's intent, and `started` walks the app's queue of
 * started activities up to the `MainActivity` or detail screen expected. The static `MainActivity`
 * fields and the connection flag are reset before each test, and Firebase instances are cleared
 * after each one.
 */
package com.teltetia.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.teltetia.R
import com.teltetia.StubServerTest
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.stubserver.FcmStandIn
import com.teltetia.stubserver.mobileDevices
import com.teltetia.ui.activity.events.detail.EventActivity
import com.teltetia.ui.activity.familyrequests.ui.FamilyRequestsActivity
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.manager.ExtraDayDetailsActivity
import com.teltetia.ui.activity.manager.SuggestedExtraDaysActivity
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.settings.ChangeNotificationsSettingsActivity
import com.teltetia.ui.activity.settings.SettingsActivity
import com.teltetia.ui.activity.topics.TopicDetailsActivity
import com.teltetia.ui.activity.transmission.TransmissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.teltetia.launch.shows
import com.teltetia.launch.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes as FCM hands them to PushNotificationsService, their taps, and the device's token. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest : StubServerTest() {

    private val manager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun reset() {
        global.isCONNECTED = true
        MainActivity.redirection = null
        MainActivity.currentFragment = null
        MainActivity.selectedSchool = null
    }

    @After
    fun stopFirebase() = FirebaseApp.clearInstancesForTest()

    /** Hands each payload to the service as FCM does (a data message with "json_string"). */
    private fun push(vararg payloads: String) {
        // A new service per call, which receives each payload in turn.
        val service = Robolectric.buildService(PushNotificationsService::class.java).create().get()
        payloads.forEach { service.onMessageReceived(RemoteMessage.Builder("x").addData("json_string", it).build()) }
        // Runs the work the service posted to the main looper, so the notifications exist before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails with the id when no notification was posted under it.
     */
    private fun shown(id: Int): Notification = shadowOf(manager).getNotification(id) ?: error("no notification $id")
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    /**
     * The intent saved in the notification's content `PendingIntent`, or null when it has no body
     * tap.
     */
    private fun Notification.target(): Intent? = contentIntent?.let { shadowOf(it).savedIntent }

    /** Notification [id] shows [title] and a text holding [parts], on the app's channel; returns its body's tap. */
    private fun assertShown(id: Int, title: String, vararg parts: String): Intent? {
        val n = shown(id)
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        parts.forEach { assertTrue("'$it' in '${n.text()}'", it in n.text()) }
        assertEquals("default", n.channelId)
        return n.target()
    }

    /** Saves the account of the session, as the launch chain does. */
    private fun saveAccount() {
        // Maps the server's account-with-metadata answer to an account and persists it.
        global.userManager.currentAccount = AccountMapper.meWithMetaToAccount(global.apiClient.meWithMeta().execute().body()!!)
        global.userManager.saveAccount()
    }

    private fun openMain(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * The "Redirection" extra, or -1 when it is missing. It throws on a null intent.
     */
    private fun Intent?.redirection() = this!!.getIntExtra("Redirection", -1)

    @Test
    fun newsFeedNotices() {
        push(
            """{"type":"news","title":"Spring party","resourceId":5,"switchToChildId":[202],"switchToSchoolId":[1]}""",
            """{"type":"news-pending-moderation","title":"Trip","resourceId":6,"owner":"Ann Lee","createdAt":"2030-06-01T10:00:00.000Z","fromEdition":false,"switchToSchoolId":[1]}""",
            """{"type":"new-postal-card","title":"Hello from grandma","resourceId":7}""",
            """{"type":"daily-transmission-for-child","date":"2030-06-03","newsId":8,"childFirstname":"Emma","childLastname":"Martin","switchToChildId":[201]}""",
            """{"type":"automatic-daily-transmission-published","resourceId":9,"schoolId":1}""",
            """{"type":"news-reaction-level","title":"A very long title for the party","newsId":10,"step":3,"count":12}""",
            """{"type":"guardian-registration-level","currentLevel":"ChildrenRatio50","schoolId":2}""",
        )
        // The notification id comes from "resourceId", 5 here.
        val news = assertShown(5, "New post", "Spring party")
        // Redirection 0 leads to the feed. The child id is taken from `switchToChildId[0]`, 202,
        // and the school from `switchToSchoolId`, 1.
        assertEquals(listOf(0, 202, 1), listOf(news.redirection(), news!!.getIntExtra("ChildId", 0), news.getIntExtra("SchoolID", 0)))
        // The tap carries the pending post's id under "NewsPendingModerationId".
        assertEquals(6, assertShown(6, "Post to validate", "Ann Lee", "Trip")!!.getIntExtra("NewsPendingModerationId", 0))
        assertEquals(0, assertShown(7, "New post", "Hello from grandma").redirection())
        // The daily log's date is passed as "dailyLogDate".
        assertEquals("2030-06-03", assertShown(8, "Daily log", "The daily log of Emma Martin is available")!!.getStringExtra("dailyLogDate"))
        // The automatically published log is found under id 1, not under its resourceId of 9.
        assertEquals(0, assertShown(1, "Daily log", "The daily log has been published").redirection())
        // The title is cut to its first 20 characters, "A very long title fo", followed by "...".
        assertEquals(0, assertShown(10, "Reactions", "Your post A very long title fo... received 12 reactions").redirection())
        // Shown under id 2, the payload's school id. The level "ChildrenRatio50" becomes 50 per
        // cent in the text.
        assertEquals(0, assertShown(2, "Family registrations", "50% of the families of your section have joined").redirection())
        // The shared channel is created with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("default").importance)
    }

    @Test
    fun eventAndChatNotices() {
        // Event fields shared by the new-event and reminder payloads.
        val event = """"title":"Picnic","startsAt":"2030-06-01T10:00:00.000Z","endsAt":"2030-06-01T12:00:00.000Z","eventId":601,"allDay":false"""
        push("""{"type":"new-event",$event}""")
        assertShown(601, "New event", "Picnic\n")
        // the reminder of the same event takes its place
        push("""{"type":"event-reminder",$event,"switchToSchoolId":[1]}""", """{"type":"chat-message","referenceChannelId":401,"authorName":"Ann Lee","text":"See you tomorrow"}""")
        // The reminder uses the same event id, 601, so it replaces the first notification.
        val reminder = assertShown(601, "Event reminder", "Picnic\n")
        // Redirection 2, with the event and school ids.
        assertEquals(listOf(2, 601, 1), listOf(reminder.redirection(), reminder!!.getIntExtra("EventId", 0), reminder.getIntExtra("SchoolID", 0)))
        // The first action's intent carries the event's title for a calendar entry.
        val calendar = shadowOf(shown(601).actions[0].actionIntent).savedIntent
        assertEquals("Picnic", calendar.getStringExtra("title"))
        val chat = shown(401)
        // The chat notice uses `MessagingStyle`, with the author as the message's person.
        val message = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(chat)!!.messages[0]
        assertEquals(listOf("Ann Lee", "See you tomorrow"), listOf(message.person!!.name, message.text))
        // Redirection 1 with channel 401, which is also the notification's id.
        assertEquals(listOf(1, 401), listOf(chat.target().redirection(), chat.target()!!.getIntExtra("channelId", 0)))
    }

    @Test
    fun reservationNotices() {
        // Markers for the two tap targets the table's last column can name.
        val requests = "requests"
        val demands = "demands"
        // type, title, what the text holds, where the body leads (null: nowhere)
        val notices = listOf(
            listOf("visitation-new-reservation", "Visits", "New visit with Emma Martin booked by Paul Martin", requests),
            listOf("visitation-reservation-confirmed", "Visits", "June 1, 2030", "with Emma Martin is confirmed", demands),
            listOf("visitation-reservation-cancelled", "Visits", "June 1, 2030", "Emma Martin was cancelled by Paul Martin", null),
            listOf("visitation-reservation-denied", "Visits", "June 1, 2030", "Emma Martin was refused", demands),
            listOf("visitation-alert-before", "Visits", "Reminder: visit on June 1, 2030", "with Emma Martin", null),
            listOf("conviviality-new-reservation", "Conviviality space", "June 1, 2030", "for Emma Martin by Paul Martin", requests),
            listOf("conviviality-reservation-confirmed", "Conviviality space", "June 1, 2030", "is confirmed", demands),
            listOf("conviviality-reservation-cancelled", "Conviviality space", "Paul Martin cancelled the conviviality booking on June 1, 2030", requests),
            listOf("conviviality-reservation-denied", "Conviviality space", "June 1, 2030", "was refused", demands),
            listOf("conviviality-alert-before", "Conviviality space", "Reminder: conviviality booking on June 1, 2030", null),
            listOf("family-link-new-reservation", "Family calls", "New family call with Emma Martin booked by Paul Martin", requests),
            listOf("family-link-reservation-confirmed", "Family calls", "June 1, 2030", "with Emma Martin is confirmed", demands),
            listOf("family-link-reservation-cancelled", "Family calls", "June 1, 2030", "was cancelled by Paul Martin", null),
            listOf("family-link-reservation-denied", "Family calls", "June 1, 2030", "with Emma Martin was refused", demands),
            listOf("family-link-alert-before", "Family calls", "Reminder: family call on June 1, 2030", "with Emma Martin", null),
        )
        // Each notice gets requestId 700 + i, which becomes its notification id.
        notices.forEachIndexed { i, notice ->
            push("""{"type":"${notice[0]}","requestId":${700 + i},"requestTime":"2030-06-01T12:00:00Z","switchToSchoolId":[1],
                "target":{"id":201,"firstname":"Emma","lastname":"Martin"},"requestor":{"id":1,"firstname":"Paul","lastname":"Martin"}}""")
            // Drops the type, the title and the trailing target marker. For the first notice, only
            // its one text fragment is left.
            val parts = notice.subList(2, notice.size - 1).map { it as String }.toTypedArray()
            val tap = assertShown(700 + i, notice[1] as String, *parts)
            // Requests taps open the family requests for school 1; demands taps carry Redirection
            // 3 and "redirectToDemands"; a null marker means the notice has no body tap.
            when (notice.last()) {
                requests -> assertEquals(listOf(true, 1), listOf(tap!!.getBooleanExtra("redirectToFamilyRequests", false), tap.getIntExtra("SchoolID", 0)))
                demands -> assertEquals(listOf(3, true), listOf(tap.redirection(), tap!!.getBooleanExtra("redirectToDemands", false)))
                else -> assertNull(notice[0] as String, tap)
            }
        }
        // Notice 11, the confirmed family call, carries the child's id from "target".
        assertEquals(201, shown(711).target()!!.getIntExtra("ChildId", 0))
    }

    @Test
    fun extraDayAndManagerNotices() {
        val extraDays = """"status":"ACCEPTED","createdAt":"2030-05-01T10:00:00Z","updatedAt":"2030-05-02T10:00:00Z","dateFrom":"2030-06-03","dateTo":"2030-06-03","isAmFrom":true,"isPmTo":true,"childId":201"""
        val inscription = """"inscription":{"child":{"id":"201","firstname":"Emma","lastname":"Martin"},"childId":201,"schoolId":1,"status":1},"switchToChildId":[201]"""
        fun absence(id: Int, end: String) = """"absence":{"id":$id,"status":0,"startsAt":"2030-06-03T08:00:00Z","endsAt":"$end","createdAt":"2030-05-01T10:00:00Z"}"""
        fun extraDay(id: Int) = """"extraDay":{"id":$id,"status":1,"startsAt":"2030-06-05T08:00:00","endsAt":"2030-06-05T17:00:00","inscriptionId":1,"contractId":1}"""
        push(
            """{"type":"extra-days-state-accepted","id":40,"requestorId":41,$extraDays}""",
            """{"type":"extra-days-state-refused","id":42,"requestorId":43,$extraDays}""",
            """{"type":"manager-new-absence",${absence(50, "2030-06-04T17:00:00Z")},$inscription}""",
            """{"type":"manager-absence-cancelled",${absence(51, "2030-06-03T17:00:00Z")},$inscription}""",
            """{"type":"manager-new-extra-day",${extraDay(60)},$inscription}""",
            """{"type":"manager-extra-day-cancelled",${extraDay(61)},$inscription}""",
            """{"type":"manager-extra-day-status-change",${extraDay(62)},$inscription}""",
            """{"type":"manager-new-suggestion","slot":{"id":70,"date":"2030-06-07"},$inscription}""",
        )
        // Shown under requestorId 41, not under the id of 40.
        val accepted = assertShown(41, "Requests", "accepted", "3 June 2030")
        assertEquals(listOf(2, 201), listOf(accepted.redirection(), accepted!!.getIntExtra("ChildId", 0)))
        // The accepted request travels as an `AskSlot` parcelable with id 40.
        assertEquals(40, accepted.getParcelableExtra<AskSlot>("AskSlot")!!.id)
        assertShown(43, "Requests", "refused", "3 June 2030")
        // The new absence notice has no body tap.
        assertNull(assertShown(50, "New absence", "New absence of Emma from Monday, June 3, 2030 to Tuesday, June 4, 2030."))
        assertShown(51, "Absence cancelled", "The absence of Emma on Monday, June 3, 2030 has been cancelled.")
        assertShown(60, "New extra day", "New extra day for Emma on Wednesday, June 5, 2030.")
        assertShown(61, "Extra day cancelled", "The extra day of Emma on Wednesday, June 5, 2030 has been cancelled.")
        val status = assertShown(62, "Extra day updated", "Emma", "Accepted")
        // Redirection 10, with the extra day, id 62, passed as a parcelable.
        assertEquals(listOf(10, 62), listOf(status.redirection(), status!!.getParcelableExtra<ExtraDay>("extraDay")!!.id))
        val suggestion = assertShown(70, "New suggestion", "An extra day is suggested for Emma on Friday, June 7, 2030.")
        // Shown under slot id 70, with Redirection 9 and the suggested date.
        assertEquals(listOf(9, "2030-06-07"), listOf(suggestion.redirection(), suggestion!!.getStringExtra("suggestedExtraDayDate")))
    }

    @Test
    fun pushesItCannotReadShowNothing() {
        val service = Robolectric.buildService(PushNotificationsService::class.java).create().get()
        // A message without "json_string" is ignored.
        service.onMessageReceived(RemoteMessage.Builder("x").addData("title", "no json_string").build())
        // An unknown type, and a payload with no type at all, post nothing either.
        push("""{"type":"unknown-type","title":"x","resourceId":3}""", """{"title":"no type","resourceId":4}""")
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }

    /** Taps the body of notification [id] as the logged-in guardian: LauncherActivity, then the MainActivity it starts. */
    private fun tap(id: Int): MainActivity {
        // Empties the queue of started activities, so `started` only sees what this tap starts.
        while (shadowOf(app).nextStartedActivity != null) continue
        // Runs the launcher with the notification's tap intent.
        Robolectric.buildActivity(LauncherActivity::class.java, shown(id).target()).setup()
        return openMain(started(MainActivity::class.java))
    }

    /** The next screen of class [screen] the app starts (screens started before it are passed over). */
    private fun started(screen: Class<*>): Intent {
        var found: Intent? = null
        // Takes started intents off the queue until one targets `screen`; the intents passed over
        // are dropped. `waitFor` retries, so screens started later are also seen.
        waitFor { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }?.also { found = it } != null }
        return found!!
    }

    private fun MainActivity.tab() = findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigationBar).selectedItemId

    @Test
    fun tapANotification() {
        // the requests tab (visits) sits beside the postal cards; suggested extra days need the manager
        val features = server.data.getAsJsonObject("features")
        // Turns on the features the tapped screens need.
        listOf("postalcard", "manager").forEach { features.getAsJsonObject(it).addProperty("enabled", true) }
        features.add("visitation", com.google.gson.JsonParser.parseString("""{"enabled":true}"""))
        logIn("guardian@example.org", "Guardian1!")
        // Persists the account so the launcher has a session to start from.
        saveAccount()
        push("""{"type":"news","title":"Spring party","resourceId":5,"switchToChildId":[202],"switchToSchoolId":[1]}""")
        assertEquals(R.id.newsfeed, tap(5).tab())
        // The news tap also switches the current child to 202, from `switchToChildId`.
        assertEquals("202", global.userManager.getCurrentChildInstance(app).id)

        push("""{"type":"new-event","title":"Parents' meeting","startsAt":"2030-06-01T10:00:00.000Z","endsAt":"2030-06-01T12:00:00.000Z","eventId":601,"allDay":false}""")
        assertEquals(R.id.events, tap(601).tab())
        // The events tab also starts the event's own screen with its id.
        assertEquals(601, started(EventActivity::class.java).getIntExtra("id", 0))

        push("""{"type":"chat-message","referenceChannelId":401,"authorName":"Ann Lee","text":"See you tomorrow"}""")
        assertEquals(R.id.messages, tap(401).tab())
        assertEquals(401, started(TopicDetailsActivity::class.java).getIntExtra("channelId", 0))

        push("""{"type":"visitation-reservation-confirmed","requestId":701,"requestTime":"2030-06-01T12:00:00Z","target":{"id":201,"firstname":"Emma","lastname":"Martin"}}""")
        val requestsTab = tap(701)
        assertEquals(R.id.postalCards, requestsTab.tab())
        // The confirmed visit opens the second tab of the requests screen.
        waitFor { requestsTab.findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == 1 }

        push("""{"type":"manager-new-suggestion","slot":{"id":70,"date":"2030-06-07"},"inscription":{"child":{"id":"201","firstname":"Emma"},"childId":201,"schoolId":1,"status":1}}""")
        assertEquals(R.id.menu, tap(70).tab())
        started(SuggestedExtraDaysActivity::class.java)

        push("""{"type":"daily-transmission-for-child","date":"2030-06-03","newsId":8,"childFirstname":"Emma","childLastname":"Martin","switchToChildId":[201]}""")
        tap(8)
        val daily = started(TransmissionActivity::class.java)
        // The daily log's date is passed as the start of that day.
        assertTrue(daily.getStringExtra("date")!!.startsWith("2030-06-03T00:00:00"))

        push("""{"type":"visitation-new-reservation","requestId":700,"requestTime":"2030-06-01T12:00:00Z","switchToSchoolId":[1],"target":{"id":201,"firstname":"Emma","lastname":"Martin"}}""")
        tap(700)
        started(FamilyRequestsActivity::class.java)

        push("""{"type":"manager-extra-day-status-change","extraDay":{"id":62,"status":1,"startsAt":"2030-06-05T08:00:00","endsAt":"2030-06-05T17:00:00","inscriptionId":1,"contractId":1},
            "inscription":{"child":{"id":"201","firstname":"Emma"},"childId":201,"schoolId":1,"status":1}}""")
        assertEquals(R.id.menu, tap(62).tab())
        assertEquals(62, started(ExtraDayDetailsActivity::class.java).getParcelableExtra<ExtraDay>("extraDay")!!.id)
    }

    @Test
    fun pushSettingsOfANewDeviceStartOn() {
        logIn("guardian@example.org", "Guardian1!")
        saveAccount()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.pushNotificationsTextView).performClick()
        // Builds the notification settings from the intent the settings row started.
        val push = Robolectric.buildActivity(ChangeNotificationsSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = push.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount > 0 }
        // a guardian's manager scope, asked meanwhile, builds the rows again when it comes (from the settings as loaded)
        waitFor { global.userManager.managerScope != null }
        // Only laid-out rows give switches here.
        val rowSwitches = (0 until list.childCount).map { list.getChildAt(it).findViewById<CompoundButton>(R.id.notificationSwitch) }
        assertTrue(push.findViewById<CompoundButton>(R.id.activeAllSwitch).isChecked)
        // A new device starts with the overall switch and each row switch on.
        assertTrue(rowSwitches.all { it.isShown && it.isChecked })

        rowSwitches[0].performClick() // the news, switched off for this device
        // Reads the first stored settings' "news" flag while holding the server's lock, since the
        // stub server changes its data from another thread.
        val saved = { synchronized(server) { server.data.getAsJsonArray("pushSettings")[0].asJsonObject.getAsJsonObject("settings")["news"].asBoolean } }
        // The overall switch turns off only after the save, so the test waits for both.
        waitFor { !saved() && !push.findViewById<CompoundButton>(R.id.activeAllSwitch).isChecked } // "all" follows the save's answer
        // she holds Emma's contract (801, inscription 701): the last rows are the manager's answers to her requests
        waitFor { list.scrollToPosition(list.adapter!!.itemCount - 1); push.shows(app.getString(R.string.manager_notification_title_new_suggestion)) }
    }

    private fun devices() = synchronized(server) { server.mobileDevices().map { it.asJsonObject } }

    @Test
    fun registerTheDeviceToken() {
        logIn("guardian@example.org", "Guardian1!")
        // Hands the service a new token, which it registers for the logged-in user.
        Robolectric.buildService(PushNotificationsService::class.java).create().get().onNewToken("token-1")
        waitFor { devices().isNotEmpty() }
        // The install id the app keeps in the "PREF_UNIQUE_ID" preferences.
        val install = app.getSharedPreferences("PREF_UNIQUE_ID", 0).getString("PREF_UNIQUE_ID", null)
        val device = devices().single()
        // Each field is checked with its key as the failure message.
        listOf("token" to "token-1", "token_type" to "gcm", "identification" to install, "language" to "EN", "app_id" to app.packageName)
            .forEach { (k, v) -> assertEquals(k, v, device[k].asString) }
        // Not a sandbox device, registered for user 1.
        assertEquals(listOf(false, 1), listOf(device["is_sandbox"].asBoolean, device["user_id"].asInt))

        // the news feed registers Firebase's token again, for the same install
        saveAccount()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        openMain(started(MainActivity::class.java))
        waitFor { devices().single()["token"].asString == FcmStandIn.TOKEN }
        // The updated entry keeps the same install id.
        assertEquals(install, devices().single()["identification"].asString)

        // the user's logout removes it
        global.userManager.logout(app, true)
        waitFor { devices().isEmpty() }
    }
}
