/*
 * Drives the concierge and smart TV screens against the stub server. Each test enables its
 * features in the stub's JSON data, logs in through the REST client and launches the app up to the
 * main screen. It then taps through the Menu into a feature, fills its form, and checks what the
 * stub stored in server.data and what the screen shows. fromTheMenu and conciergerie chain the
 * navigation, and orderUpToTheSender builds on conciergerie for the two shop tests.
 */
package com.teltetia.familizz

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.teltetia.R
import com.teltetia.StubServerTest
import com.teltetia.launch.endLeftoverProbes
import com.teltetia.launch.nextStarted
import com.teltetia.launch.open
import com.teltetia.launch.saveAccount
import com.teltetia.launch.tap
import com.teltetia.launch.waitFor
import com.teltetia.manager.row
import com.teltetia.manager.texts
import com.teltetia.ui.activity.conciergerie.ConciergerieActivity
import com.teltetia.ui.activity.conciergerie.MealActivity
import com.teltetia.ui.activity.conciergerie.PrestationActivity
import com.teltetia.ui.activity.florajet.FlowersDetailsActivity
import com.teltetia.ui.activity.florajet.FlowersRecapActivity
import com.teltetia.ui.activity.florajet.GiftShopActivity
import com.teltetia.ui.activity.florajet.UserShopInfoActivity
import com.teltetia.ui.activity.florajet.UserShopPaymentActivity
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.smarttv.SmartTvActivity
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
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
import org.robolectric.shadows.ShadowToast

/**
 * The jobs only a Familizz brand's build offers (run with -Dfamilizz), each reached from the Menu by taps:
 * the concierge services (flower shop, meal, services) of a guardian, the smart TV of a pro.
 */
@RunWith(RobolectricTestRunner::class)
class FamilizzTest : StubServerTest() {

    /**
     * JUnit runs the superclass's startServer first, so the server and its data already exist when
     * features are added here.
     */
    @Before
    fun features() {
        endLeftoverProbes()
        // Granted before any screen starts, so the notification permission is already held when
        // the app checks it.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        global.isCONNECTED = true
        // This field is static, so it is cleared to stop a fragment left by an earlier test in the
        // same JVM from being taken for the current one.
        MainActivity.currentFragment = null
        listOf("florajet_blossom", "meal", "conviviality", "smart_tv").forEach {
            // Each feature gets an empty params object. All are added before any activity is
            // built, so every screen of the test reads them from the stub.
            server.data.getAsJsonObject("features").add(it, JsonObject().apply { addProperty("enabled", true); add("params", JsonObject()) })
        }
        // This feature carries one prestation, Massage, which bookAService later expects as the
        // booked prestationName.
        server.data.getAsJsonObject("features").add("prestation_welfare",
            JsonParser.parseString("""{"enabled": true, "params": {"prestations": [{"name": "Massage", "type": "massage"}]}}"""))
    }

    /** Starts the app logged in, up to the main screen, then taps the Menu tab and the row that shows this text. */
    private fun fromTheMenu(email: String, password: String, text: String) {
        // Also static: cleared so that a value left by an earlier test does not carry over into
        // this launch.
        MainActivity.redirection = null
        // The user logs in and the account is saved before the launcher is built, so the launcher
        // finds a logged-in user and starts MainActivity, the intent nextStarted returns.
        logIn(email, password)
        saveAccount()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val main: MainActivity = open(nextStarted())
        tap(main.findViewById(R.id.menu))
        // The menu rows are filled after the tab opens, so the list is read only once it has at
        // least one child.
        waitFor { main.findViewById<RecyclerView>(R.id.menuRecyclerView)?.childCount ?: 0 > 0 }
        val list = main.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // the user scrolls the menu down until the row shows
        fun shown() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in it.texts() }
        // RecyclerView keeps only attached rows as children, so a lower row is not found until it
        // is scrolled in. The loop moves half a list height at a time while the row is missing and
        // the list can still move down.
        while (shown() == null && list.canScrollVertically(1)) list.scrollBy(0, list.height / 2)
        // If the bottom is reached without a match, the test fails and names the missing text.
        tap(shown() ?: error("no row $text in the menu"))
    }

    /** The guardian's concierge services, then the card that shows this text: the screen it opens. */
    private inline fun <reified T : android.app.Activity> conciergerie(card: Int): T {
        fromTheMenu("guardian@example.org", "Guardian1!", app.getString(R.string.conciergerie))
        val services: ConciergerieActivity = open(nextStarted())
        val cards = services.findViewById<android.view.ViewGroup>(R.id.servicesLayout).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
        // The four card titles are compared as an ordered list, so a missing, extra or reordered
        // card fails.
        assertEquals(listOf(R.string.conciergerie_flower_shop, R.string.conciergerie_meal, R.string.book_prestation, R.string.conviviality_space).map { app.getString(it) },
            cards.map { it.findViewById<TextView>(R.id.conciergerieTextView).text.toString() })
        // single fails if no card, or more than one, shows the wanted title.
        tap(cards.single { it.texts().contains(app.getString(card)) })
        val next = nextStarted()
        // The started intent must name T before it is opened, so tapping the wrong card fails here
        // with both class names.
        assertEquals(T::class.java.name, next.component!!.className)
        return open(next)
    }

    /**
     * Reads one array of the stub's shop data, such as "orders", as JSON objects. It reads the
     * live data, so a call after a tap sees what the app posted.
     */
    private fun shop(k: String) = server.data.getAsJsonObject("shop").getAsJsonArray(k).map { it.asJsonObject }

    /** The shop up to the sender's details, with the rose bouquet and a message. */
    private fun orderUpToTheSender(): UserShopInfoActivity {
        val shop = conciergerie<GiftShopActivity>(R.string.conciergerie_flower_shop)
        val grid = shop.findViewById<RecyclerView>(R.id.giftRecycler)
        // The stub's catalogue holds two products, and the first row is the one ordered.
        waitFor { grid.adapter!!.itemCount == 2 }
        assertEquals("Rose bouquet", grid.row(0).findViewById<TextView>(R.id.title).text.toString())
        tap(grid.row(0).findViewById(R.id.discoverButton))
        val details: FlowersDetailsActivity = open(nextStarted())
        // The order button is tapped only after the details have loaded, which the progress bar
        // going away shows.
        waitFor { details.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        tap(details.findViewById(R.id.orderButton))
        val recap: FlowersRecapActivity = open(nextStarted())
        recap.findViewById<TextView>(R.id.messageEditText).text = "Happy birthday!"
        // The counter shows 15 because "Happy birthday!" has 15 characters.
        assertEquals("15/215", recap.findViewById<TextView>(R.id.sizeTextView).text.toString())
        tap(recap.findViewById(R.id.orderButton))
        return open(nextStarted())
    }

    @Test
    fun orderFlowersAndPay() {
        val info = orderUpToTheSender()
        // The sender form is prefilled from the account's surname, so only the phone still needs
        // filling.
        assertEquals("Martin", info.findViewById<TextView>(R.id.lastnameTextInputEditText).text.toString())
        info.findViewById<TextView>(R.id.phoneTextInputEditText).text = "0612345678"
        tap(info.findViewById(R.id.orderButton))
        val payment: UserShopPaymentActivity = open(nextStarted())
        // The stub stores the order as soon as the sender step is sent, before any payment. single
        // also checks that exactly one order was made.
        val order = shop("orders").single()["order"].asJsonObject
        val earliest = if (java.time.LocalTime.now().hour >= 17) LocalDate.now().plusDays(1) else LocalDate.now() // no same day from 17:00
        // At 16:59 the expected date is today; at 17:00 it is tomorrow.
        assertEquals(listOf("BQ-ROSE", earliest.toString()), listOf(order["ref"].asString, order["deliveryDate"].asString))
        assertEquals("Happy birthday!", order["message"].asJsonObject["content"].asString)
        assertEquals("guardian@example.org", order["sender"].asJsonObject["email"].asString)
        // The expected total goes through the same string resource, so only the amount 47.71 is
        // really checked.
        assertEquals(payment.getString(R.string.florajet_total_price, "47.71"), payment.findViewById<TextView>(R.id.totalPriceTextView).text.toString())

        // Paying only reports that payment is unavailable, and the stored order stays unpaid.
        tap(payment.findViewById(R.id.payButton))
        assertEquals(payment.getString(R.string.florajet_payment_unavailable), payment.findViewById<TextView>(R.id.paymentStatusTextView).text.toString())
        assertFalse(shop("orders").single()["paid"].asBoolean)
    }

    @Test
    fun senderDetailsAreCheckedThenTheServersRefusalShown() {
        val info = orderUpToTheSender()
        info.findViewById<TextView>(R.id.emailTextInputEditText).text = "not-an-email"
        tap(info.findViewById(R.id.orderButton))
        val email = info.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.emailTextInputLayout)
        // The invalid email is caught on the screen. The layout's error is set and nothing is
        // posted, so orders stays empty.
        waitFor { email.error != null }
        assertEquals(info.getString(R.string.error_invalid_email), email.error.toString())
        assertTrue(shop("orders").isEmpty())

        info.findViewById<TextView>(R.id.emailTextInputEditText).text = "claire@example.org"
        info.findViewById<TextView>(R.id.phoneTextInputEditText).text = "0612345678"
        // The first product's only delivery date is set to yesterday, so the next order reaches
        // the stub and is refused there.
        server.data.getAsJsonObject("shop").getAsJsonArray("products")[0].asJsonObject
            .add("deliveryDates", com.google.gson.JsonArray().apply { add(LocalDate.now().minusDays(1).toString()) }) // no longer delivered
        tap(info.findViewById(R.id.orderButton))
        // The refusal appears as a custom toast, whose text is read from its textView80.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("This delivery date is not available",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView80).text.toString())
        // Neither refusal, on the screen or on the server, stores an order.
        assertTrue(shop("orders").isEmpty())
    }

    @Test
    fun bookAMeal() {
        val meal = conciergerie<MealActivity>(R.string.conciergerie_meal)
        meal.findViewById<TextView>(R.id.nbPersonsEditText).text = "3"
        tap(meal.findViewById(R.id.dateButton))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog months are zero-based, so month 2 is March and the date is stored
            // as 2030-03-13.
            updateDate(2030, 2, 13)
            waitFor { getButton(DialogInterface.BUTTON_POSITIVE).height > 0 } // the dialog's window is laid out
            tap(getButton(DialogInterface.BUTTON_POSITIVE))
        }
        waitFor { "2030" in meal.findViewById<TextView>(R.id.dateButton).text } // the dialog's button answers through the main looper
        tap(meal.findViewById(R.id.dinnerRadioButton))
        meal.findViewById<TextView>(R.id.phoneTextInputEditText).text = "0612345678"
        tap(meal.findViewById(R.id.sendButton))
        // Waits until the screen finishes after sending, then expects exactly one stored meal.
        waitFor { meal.isFinishing }
        with(server.data.getAsJsonArray("meals").single().asJsonObject) {
            // childId 201 is the guardian's child, the same id the child account logs in with in
            // ChildAccountTest.
            assertEquals(listOf("3", "2030-03-13", "dinner", "201"), listOf("nbPersons", "date", "mealType", "childId").map { this[it].asString })
        }
    }

    @Test
    fun bookAService() {
        val service = conciergerie<PrestationActivity>(R.string.book_prestation)
        waitFor { service.findViewById<View>(R.id.progressSending).visibility == View.GONE }
        // next(MONDAY) never returns today, so on a Monday it gives the Monday a week later.
        val monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY))
        fun picker(tag: String): androidx.fragment.app.DialogFragment {
            // Each picker is a DialogFragment found by its tag. The lookup waits until the
            // fragment has been added.
            waitFor { service.supportFragmentManager.findFragmentByTag(tag) != null }
            return service.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment
        }
        fun ok(picker: androidx.fragment.app.DialogFragment) =
            tap(picker.requireView().findViewById(service.resources.getIdentifier("mdtp_ok", "id", service.packageName)))
        tap(service.findViewById(R.id.dateButton))
        picker("DatePickerDialog").let { days ->
            (days as com.wdullaer.materialdatetimepicker.date.DatePickerDialog).onDayOfMonthSelected(monday.year, monday.monthValue - 1, monday.dayOfMonth)
            ok(days)
        }
        tap(service.findViewById(R.id.timeButton)) // the picker opens at the opening time, 07:30
        ok(picker("timePickerDialog"))
        service.findViewById<TextView>(R.id.phoneTextInputEditText).text = "0612345678"
        tap(service.findViewById(R.id.sendButton))
        waitFor { service.isFinishing }
        with(server.data.getAsJsonArray("prestations").single().asJsonObject) {
            assertEquals("Massage", this["prestationName"].asString)
            // Only the date and the 07:30 prefix are compared, so whatever follows the minutes is
            // not checked.
            assertTrue(this["date"].asString.startsWith("${monday}T07:30"))
        }
    }

    @Test
    fun pairASmartTv() {
        // The smart TV row is reached as the director account, a different user from the guardian.
        fromTheMenu("director@example.org", "Director1!", app.getString(R.string.smart_tv_title))
        val tv: SmartTvActivity = open(nextStarted())
        tv.findViewById<TextView>(R.id.tokenEditText).text = "TV-7F3A"
        tap(tv.findViewById(R.id.scanQrCodeButton))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The typed token is sent when the scan button is tapped. The stub records it for user 3,
        // the logged-in director, before the success dialog is read.
        assertEquals(3, server.data.getAsJsonArray("smartTvTokens")[0].asJsonObject["userId"].asInt)
        assertEquals(app.getString(R.string.smart_tv_success),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
