package com.teltetia.launch

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.teltetia.R
import com.teltetia.news.NewsTestBase
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 31: a child's own account (Emma, profile 7), as the app offers it to a child. */
@RunWith(RobolectricTestRunner::class)
class ChildAccountTest : NewsTestBase() {

    private fun s(id: Int) = app.getString(id)

    private fun tabs(main: MainActivity): List<String> {
        val menu = main.findViewById<BottomNavigationView>(R.id.navigationBar).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun logInAndReachTheMainScreen() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val login: LoginActivity = follow()
        login.findViewById<TextView>(R.id.emailTextInputEditText).text = "child@example.org"
        login.findViewById<TextView>(R.id.passwordTextInputEditText).text = "Child1!"
        tap(login.findViewById(R.id.loginButton))
        val main: MainActivity = follow()
        online()
        assertEquals(201, global.userManager.currentAccount.user!!.id)
        assertEquals(listOf(s(R.string.news), s(R.string.messages), s(R.string.documents), s(R.string.events), s(R.string.menu)), tabs(main))
    }

    private fun poll() = server.data.getAsJsonArray("posts").map { it.asJsonObject }.first { it["id"].asInt == 305 }
    private fun voters(option: Int) = poll()["poll"].asJsonObject["optionOwnerIds"].asJsonObject["OPTION-$option"].asJsonArray.map { it.asInt }

    @Test
    fun readTheFeedAndVoteInAPollForChildren() {
        poll()["reference"].asJsonObject.addProperty("targetMode", 1) // the picnic poll asks the Babies themselves
        val list = feed(mainAs("child@example.org", "Child1!"))
        waitRows(list, 7) // her school's, her section's and her own publications
        assertTrue(rows(list).any { "Emma took her first steps today!" in it })
        tap(row(list, rows(list).indexOfFirst { "Which day for the picnic?" in it }).findViewById(R.id.option2p))
        waitFor { voters(2).isNotEmpty() }
        assertEquals(listOf(201), voters(2)) // her own answer
        pullToRefresh()
        val row = row(list, rows(list).indexOfFirst { "Which day for the picnic?" in it })
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.checkBox2).visibility)
    }

    @Test
    fun answerTheSurveyQuestionForChildren() {
        server.data.getAsJsonObject("features").add("advisor", com.google.gson.JsonObject().apply { addProperty("enabled", true) })
        val main = mainAs("child@example.org", "Child1!")
        val header = main.findViewById<View>(R.id.rateClassHeaderLayout)
        waitFor { header.visibility == View.VISIBLE }
        assertEquals("1", main.findViewById<TextView>(R.id.numberTextView).text.toString()) // the one question asked to children
        tap(header)
        val survey: com.teltetia.ui.activity.advisor.AnswerActivity = follow()
        assertTrue(survey.shows("Do you like the lunches?"))
        survey.findViewById<android.widget.RatingBar>(R.id.ratingBar).rating = 4f
        tap(survey.findViewById(R.id.sendButton))
        val answers = server.data.getAsJsonObject("nua").getAsJsonArray("answers")
        waitFor { answers.size() == 1 }
        val answer = answers[0].asJsonObject
        assertEquals(listOf(53, 4, 201, 201, 1), listOf("questionId", "rating", "userId", "childId", "schoolId").map { answer[it].asInt })
    }
}
