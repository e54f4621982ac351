/*
 * Tests the satisfaction survey and the daily check-in screens against the stub server, signed in
 * as a guardian with the advisor and daily features. The survey is built from the questions the
 * API returns for 201 and 1, and its ViewPager pages are found by their "n / 2" counter text.
 * Answers are read back from the nua data, sorted by question because each question is sent on its
 * own. Check-ins are made through `MorningWordActivity` or directly through the API, and
 * `TransmissionActivity` is checked for today and for the day before.
 */
package com.teltetia.manager

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.teltetia.R
import com.teltetia.ui.activity.advisor.AnswerActivity
import com.teltetia.ui.activity.transmission.MorningWordActivity
import com.teltetia.ui.activity.transmission.TransmissionActivity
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
import java.time.Duration
import java.time.LocalDate

/** The satisfaction survey, the daily log (a guardian). The concierge services and flower shop: familizz/FamilizzTest. */
@RunWith(RobolectricTestRunner::class)
class ShopSurveyDailyTest : ManagerAreaTest() {

    /**
     * Runs before each test and enables the two features named, for the guardian's account.
     */
    @Before
    fun guardian() = signIn("guardian@example.org", "Guardian1!", "advisor", "daily")

    /** What the survey stored; the answers by question (one request per question: they may arrive in any order). */
    private fun nua(k: String) = server.data.getAsJsonObject("nua").getAsJsonArray(k).map { it.asJsonObject }.sortedBy { it["questionId"]?.asInt }
    /**
     * All check-ins the stub server stored, in stored order.
     */
    private fun checkIns() = server.data.getAsJsonObject("daily").getAsJsonArray("checkIns").map { it.asJsonObject }

    private fun survey(): AnswerActivity {
        // The questions come from the same API call the screen would use and are passed in the
        // Intent's "question" extra.
        val questions = global.apiClient.nuaGetAvailableGuardianQuestions(201, 1).execute().body()!!
        return Robolectric.buildActivity(AnswerActivity::class.java, Intent().putParcelableArrayListExtra("question", questions)).setup().get()
    }

    /**
     * Takes the parent of the counter whose text matches, then climbs parents to the view whose
     * parent is the ViewPager. The result is the whole page, so lookups in it cannot hit the other
     * page's views with the same ids.
     */
    private fun AnswerActivity.page(number: String): View =
        findViewById<ViewPager>(R.id.viewPager).all().first { it.id == R.id.countTextView && (it as TextView).text == number }.parent.let { p ->
            generateSequence(p as View) { it.parent as? View }.first { it.parent is ViewPager }
        }

    @Test
    fun rateTheSchool() {
        server.data.getAsJsonObject("brand").addProperty("externalRatingRedirectUrl", "https://reviews.example.org/little-steps")
        // The brand is reloaded into the account after the redirect URL is added, so the survey
        // gets the URL.
        global.userManager.currentAccount.brand = global.apiClient.getBrand(1).execute().body()
        val activity = survey()
        activity.page("1 / 2").findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        activity.page("1 / 2").findViewById<View>(R.id.sendButton).performClick()
        // The second page's counter appears only after the first answer is sent.
        waitFor { activity.findViewById<ViewPager>(R.id.viewPager).all().any { it.id == R.id.countTextView && (it as TextView).text == "2 / 2" } }
        activity.page("2 / 2").findViewById<TextView>(R.id.commentEditText).text = "More outdoor time"
        activity.page("2 / 2").findViewById<View>(R.id.sendButton).performClick()

        waitFor { nua("answers").size == 2 }
        // Sorted by question, the first answer holds the rating of 5, and the second, a comment
        // only, holds rating 0.
        assertEquals(listOf(5, 0), nua("answers").map { it["rating"].asInt })
        assertEquals("More outdoor time", nua("answers")[1]["comment"].asString)
        assertEquals(201, nua("answers")[0]["childId"].asInt)

        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.poll_thanks) } // every answer came back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // then the public review page
        waitFor { activity.findViewById<ViewPager>(R.id.viewPager).all().any { it.id == R.id.shareButton } }
        activity.findViewById<ViewPager>(R.id.viewPager).all().first { it.id == R.id.shareButton }.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://reviews.example.org/little-steps", browser.dataString)
        // Tapping share opens the brand URL in a view Intent and also records one eboost entry.
        assertEquals(1, nua("eboost").size)
    }

    @Test
    fun lowOrIrrelevantRatingsCloseWithoutTheReviewPage() {
        server.data.getAsJsonObject("brand").addProperty("externalRatingRedirectUrl", "https://reviews.example.org/little-steps")
        global.userManager.currentAccount.brand = global.apiClient.getBrand(1).execute().body()
        val activity = survey()
        // A rating of 3, and the second question marked irrelevant: after the thanks the screen
        // closes without the review page.
        activity.page("1 / 2").findViewById<RatingBar>(R.id.ratingBar).rating = 3f
        activity.page("1 / 2").findViewById<View>(R.id.sendButton).performClick()
        waitFor { activity.findViewById<ViewPager>(R.id.viewPager).all().any { it.id == R.id.countTextView && (it as TextView).text == "2 / 2" } }
        activity.page("2 / 2").findViewById<View>(R.id.irrelevantSwitch).performClick()
        activity.page("2 / 2").findViewById<View>(R.id.sendButton).performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.poll_thanks) } // every answer came back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(listOf(3, 0), nua("answers").map { it["rating"].asInt })
        // An empty list of questions for the same ids shows both answers were taken, so none
        // remain to ask.
        assertTrue(global.apiClient.nuaGetAvailableGuardianQuestions(201, 1).execute().body()!!.isEmpty())
    }

    @Test
    fun writeTheMorningWord() {
        val activity = Robolectric.buildActivity(MorningWordActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.arrivalButton).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // Checks the mood group's first button, stored as quality 0 in the jsonb mood.
        activity.findViewById<RadioGroup>(R.id.moodRadioGroup).let { it.check(it.getChildAt(0).id) }
        // The comma decimal is accepted and stored as the float 37.2.
        activity.findViewById<TextView>(R.id.temperatureEditText).text = "37,2"
        activity.findViewById<TextView>(R.id.commentEditText).text = "Slept badly"
        activity.findViewById<View>(R.id.sendButton).performClick()

        waitFor { activity.isFinishing }
        val checkIn = checkIns().single()
        assertEquals(201, checkIn["childId"].asInt)
        assertEquals("08:15", checkIn["arrival"].asString)
        assertEquals(37.2f, checkIn["temperature"].asFloat)
        assertEquals(0, checkIn["jsonb"].asJsonObject["mood"].asJsonObject["quality"].asInt)
        assertEquals("Slept badly", checkIn["comment"].asString)
    }

    @Test
    fun aMorningWordWithAnImpossibleTemperatureIsRefused() {
        val activity = Robolectric.buildActivity(MorningWordActivity::class.java).setup().get()
        // A temperature of 73 is refused: a try-again toast shows, the screen stays open, and no
        // check-in is stored.
        activity.findViewById<TextView>(R.id.temperatureEditText).text = "73"
        activity.findViewById<View>(R.id.sendButton).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(activity.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(checkIns().isEmpty())
    }

    @Test
    fun theChildsDailyLog() {
        // Today's check-in goes through the API, and a DAILY_TRANSMISSION post shared with user
        // 201 is added to the data, so both the morning-word status and the log have content.
        global.apiClient.makeCheckIn(201, "application/json",
            """{"date": "${LocalDate.now()}", "arrival": "08:15", "departure": "17:00", "schoolId": 1}""").execute()
        server.data.getAsJsonArray("posts").add(com.google.gson.JsonParser.parseString("""{"id": 390, "referenceType": "DAILY_TRANSMISSION",
            "sharings": {"userIds": [201]}, "reference": {"title": "Lunch", "content": "Ate all her <b>carrots</b>", "created_at": "${LocalDate.now()}T12:30:00"}}"""))
        val activity = Robolectric.buildActivity(TransmissionActivity::class.java,
            Intent().putExtra("date", LocalDate.now().toString())).setup().get()
        waitFor { activity.findViewById<View>(R.id.morningWordStatusLayout).visibility == View.VISIBLE }
        assertEquals("Emma", activity.findViewById<TextView>(R.id.childTitleTextView).text.toString())
        val log = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview).row(0) // the day's transmissions
        assertEquals("Lunch", log.findViewById<TextView>(R.id.typeTextView).text.toString())
        // The bold tags in the post are not in the shown text, only their content.
        assertEquals("Ate all her carrots", log.findViewById<TextView>(R.id.stringValue).text.toString())

        com.teltetia.launch.tap(activity.findViewById(R.id.iconCalendar)) // another day: nothing written
        // Picking yesterday in the platform date picker shows the empty state and hides the
        // morning-word status.
        com.teltetia.topics.pickAndroidDate(LocalDate.now().minusDays(1))
        waitFor { activity.findViewById<View>(R.id.emptyStateLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.morningWordStatusLayout).visibility)
        assertFalse(activity.findViewById<View>(R.id.arrivalTextView).isShown) // the check-in's lines went with it
    }
}
