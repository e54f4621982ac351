/*
 * Drives the sign-up activity through Robolectric against the stub server, one step at a time.
 * Each test types into the current step's fragment and taps its next button. It then waits either
 * for an error in the step's header or for the next fragment type to be resumed. The helpers all
 * read the fragment held in R.id.frame of the shared `screen` field, so `screen` must be set by
 * fromLogin or follow before any of them is called. Outcomes are checked in the app (the next
 * started activity, the current account's user) and in the stub server's JSON data (accounts,
 * temporary tokens, children).
 */
package com.teltetia.signup

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.teltetia.R
import com.teltetia.StubServerTest
import com.teltetia.launch.endLeftoverProbes
import com.teltetia.launch.follow
import com.teltetia.launch.nextStarted
import com.teltetia.launch.shownRow
import com.teltetia.launch.waitFor
import com.teltetia.launch.tap
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.launch.LauncherActivity
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.menu.ProfileActivity
import com.teltetia.ui.signup.FragmentSignUpAccountExist
import com.teltetia.ui.signup.FragmentSignUpEmail
import com.teltetia.ui.signup.FragmentSignUpEmail2fa
import com.teltetia.ui.signup.FragmentSignUpPassword
import com.teltetia.ui.signup.FragmentSignUpProfile
import com.teltetia.ui.signup.FragmentSignUpRelativeFound
import com.teltetia.ui.signup.FragmentSignUpRelatives
import com.teltetia.ui.signup.SignUpActivity
import org.junit.Assert.assertEquals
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
import java.util.concurrent.TimeUnit

/** Sign up with a child's or a group code, and add a child to an account. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest : StubServerTest() {
    private lateinit var screen: SignUpActivity

    @Before
    fun reset() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // positionID is set through the class, not an instance, so a relation picked in one test
        // would otherwise still be set when the next test builds its profile step; -1 clears it.
        FragmentSignUpProfile.positionID = -1
        endLeftoverProbes()
        // Every test starts connected, whatever an earlier test left in this shared flag.
        global.isCONNECTED = true
    }

    /** From the login screen's sign-up button. */
    private fun fromLogin() {
        // setup() takes the login activity through its lifecycle so its button is live; the tap
        // starts the sign-up activity, which follow() builds and returns.
        tap(Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById(R.id.signUpButton))
        screen = follow()
    }

    /**
     * Null until the activity has put a fragment in the frame.
     */
    private fun step(): Fragment? = screen.supportFragmentManager.findFragmentById(R.id.frame)
    /**
     * Throws if there is no step or its view is not created yet, so callers wait with waitStep or
     * waitFor first.
     */
    private fun <T : View> v(id: Int): T = step()!!.requireView().findViewById(id)
    private fun type(id: Int, text: String) { v<TextView>(id).text = text }
    private fun next() = v<View>(R.id.nextButton).performClick()
    /**
     * Waiting for isResumed as well as the type means the view lookups that follow find the new
     * step's views, not the old one's.
     */
    private inline fun <reified T : Fragment> waitStep() = waitFor { step() is T && step()!!.isResumed }

    /** The step's header shows this error (SignUpActivity.handleError). */
    private fun shows(error: Int) = waitFor { v<TextView>(R.id.headerTextView).text.toString() == "\uD83E\uDD14 " + app.getString(error) }

    /**
     * Only used on the code step: the same next button submits the code.
     */
    private fun code(code: String) { type(R.id.codeEditText, code); next() }

    /** Picks a relation in the drop-down (the popup's tap, which Robolectric can't show). */
    private fun relation(position: Int) = v<AutoCompleteTextView>(R.id.relationTextView).onItemClickListener.onItemClick(null, null, position, 0)

    /**
     * The month is zero-based, as DatePickerDialog.updateDate takes it: birthday(2023, 5, 1) is
     * stored by the server as "2023-06-01", as addAnotherChild checks.
     */
    private fun birthday(year: Int, month: Int, day: Int) {
        v<View>(R.id.birthdayTextInputEditText).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(year, month, day); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        ShadowLooper.idleMainLooper() // the dialog's buttons answer through its handler
    }

    /**
     * Throws NoSuchElementException when no account with that address was created.
     */
    private fun newAccount(email: String) = server.data.getAsJsonArray("accounts").map { it.asJsonObject }.first { it["email"].asString == email }

    @Test
    fun createAGuardianAccountFromAChildCode() {
        fromLogin()
        // A short code and an unknown code show two different header errors; only EMMA2021 moves
        // on to the e-mail step.
        code("EMMA")
        shows(R.string.inscription_first)
        code("NOPE2024")
        shows(R.string.inscription_first_error)
        code("EMMA2021")

        waitStep<FragmentSignUpEmail>()
        type(R.id.emailTextInputEditText, "anne@example")
        next()
        shows(R.string.inscription_email_error)
        type(R.id.emailTextInputEditText, "teacher@example.org")
        next()
        shows(R.string.inscription_email_error_pro)
        type(R.id.emailTextInputEditText, "anne@example.org")
        next()

        // back, to change the address: the e-mail step stays until it is sent again
        waitStep<FragmentSignUpEmail2fa>()
        screen.onBackPressed()
        waitStep<FragmentSignUpEmail>()
        // Idling after the wait shows that the e-mail step stays put instead of moving on again by
        // itself.
        ShadowLooper.idleMainLooper()
        assertTrue(step() is FragmentSignUpEmail)
        next()

        // the server's policy asks for the e-mail's validation: the link of the mail is "clicked"
        waitStep<FragmentSignUpEmail2fa>()
        waitFor { !v<View>(R.id.sendBackButton).isEnabled } // the mail is sent, the app polls its validation
        // The address was sent twice (before and after going back), so the newest token for it is
        // taken with last.
        val token = server.data.getAsJsonArray("temporaryTokens").map { it.asJsonObject }.last { it["subject"].asString == "anne@example.org" }["token"].asString
        assertTrue(!v<View>(R.id.nextButton).isEnabled)
        assertTrue(v<View>(R.id.email2faTextView).isShown && !v<View>(R.id.emailVerifiedLabelTextView).isShown) // not verified yet
        // A plain HTTP GET on the stub server stands for the link in the mail.
        java.net.URL("http://localhost:${server.port}/api/token/temporary/validate?token=$token").readText()
        // Runs the main looper five seconds ahead, so that the app's next check of the validation
        // comes due.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        waitFor { v<View>(R.id.nextButton).isEnabled }
        assertTrue(v<View>(R.id.emailVerifiedLabelTextView).isShown && !v<View>(R.id.sendBackButton).isShown)
        tap(v(R.id.nextButton))

        waitStep<FragmentSignUpPassword>()
        // Two refused passwords show two distinct errors (err2, then err5) before the third is
        // accepted.
        type(R.id.passwordTextInputEditText, "anne-password")
        next()
        shows(R.string.inscription_mdp_err2)
        type(R.id.passwordTextInputEditText, "Anne-pass1!")
        next()
        shows(R.string.inscription_mdp_err5)
        type(R.id.passwordTextInputEditText, "Anne-password1!")
        next()

        waitStep<FragmentSignUpProfile>()
        type(R.id.firstnameTextInputEditText, "Anne")
        next()
        shows(R.string.inscription_profil_err2)
        type(R.id.lastnameTextInputEditText, "Martin")
        next()
        // With both names filled, the missing relation is the next error; relation(0) picks the
        // first entry and the switch is turned on before next.
        shows(R.string.inscription_profil_error_relation)
        relation(0)
        v<View>(R.id.conditionSwitch).performClick()
        next()

        // the child of the code, as the server knows it
        waitStep<FragmentSignUpRelatives>()
        // The child's first name is filled in from what the server holds for the code.
        assertEquals("Emma", v<TextView>(R.id.firstnameTextInputEditText).text.toString())
        type(R.id.lastnameTextInputEditText, "M")
        next()
        shows(R.string.inscription_relative_err2)
        type(R.id.lastnameTextInputEditText, "Martin")
        next()

        // created, logged in, then the start: the new guardian accepts the terms first
        assertEquals(LauncherActivity::class.java.name, nextStarted().component!!.className)
        val account = newAccount("anne@example.org")
        // The new account holds child 201 as referent, and relation position 0 is stored as
        // relationship 0.
        assertEquals(listOf(201), account["childIds"].asJsonArray.map { it.asInt })
        assertTrue(account["referentStatus"].asJsonObject["201"].asBoolean)
        assertEquals(0, account["relationships"].asJsonObject["201"].asInt)
        assertEquals("Anne", global.userManager.currentAccount.user!!.firstname)
        // A fresh launcher with the new account goes to the terms screen, not the main screen.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        assertEquals(TermsAndConditionsActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun signUpWithAnExistingAccountLogsIn() {
        // An address that already has an account leads to the account-exists step, which logs in
        // with that account's password.
        fromLogin()
        code("EMMA2021")
        waitStep<FragmentSignUpEmail>()
        type(R.id.emailTextInputEditText, "guardian@example.org")
        next()
        waitStep<FragmentSignUpAccountExist>()
        type(R.id.passwordTextInputEditText, "Wrong-password")
        next()
        // A wrong password leaves the step open and only shows a toast.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wrong_password) }
        type(R.id.passwordTextInputEditText, "Guardian1!")
        next()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("Claire", global.userManager.currentAccount.user!!.firstname)
    }

    @Test
    fun groupCodePicksTheChild() {
        // With the "none" policy the e-mail validation step is skipped: the e-mail step goes
        // straight to the password step.
        server.data.addProperty("emailPolicy", "none")
        fromLogin()
        code("BABIES24")
        waitStep<FragmentSignUpEmail>()
        type(R.id.emailTextInputEditText, "marc@example.org")
        next()
        waitStep<FragmentSignUpPassword>()
        type(R.id.passwordTextInputEditText, "Marc-password1!")
        next()
        waitStep<FragmentSignUpProfile>()
        type(R.id.firstnameTextInputEditText, "Marc")
        type(R.id.lastnameTextInputEditText, "Martin")
        relation(1)
        next()

        waitStep<FragmentSignUpRelatives>()
        type(R.id.firstnameTextInputEditText, "Emma")
        type(R.id.lastnameTextInputEditText, "Martin")
        next()
        // The child's names alone are refused until a birthday is given.
        shows(R.string.inscription_relative_err3)
        birthday(2021, 2, 4)
        next()

        // the server finds Emma in the code's section; the parent picks her
        waitStep<FragmentSignUpRelativeFound>()
        assertEquals("Emma Martin", v<TextView>(R.id.childnameTextView).text.toString())
        // Tapping the found child's row selects her; next then creates the account linked to child
        // 201.
        tap(v(R.id.childRelativeLayout))
        next()
        assertEquals(LauncherActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(listOf(201), newAccount("marc@example.org")["childIds"].asJsonArray.map { it.asInt })
        assertEquals("201", global.userManager.currentAccount.user!!.children[0].id)
    }

    @Test
    fun addAnotherChild() {
        // The logged-in account is saved before the profile screen is built.
        logIn("guardian@example.org", "Guardian1!")
        com.teltetia.launch.saveAccount()
        val profile: ProfileActivity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitFor { profile.findViewById<View>(R.id.addChildLayout).visibility == View.VISIBLE }
        tap(profile.findViewById(R.id.addChildLayout))
        screen = follow()

        // The guardian already has the child of EMMA2021, so the code is refused with a toast and
        // the step stays.
        code("EMMA2021")
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.already_added) }
        code("BABIES24")
        // the account's names, locked
        waitStep<FragmentSignUpProfile>()
        assertEquals("Claire", v<TextView>(R.id.firstnameTextInputEditText).text.toString())
        relation(0)
        next()

        waitStep<FragmentSignUpRelatives>()
        type(R.id.firstnameTextInputEditText, "Jules")
        type(R.id.lastnameTextInputEditText, "Petit")
        birthday(2023, 5, 1)
        next()
        // After next, a confirmation dialog must be accepted before the child is added.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LauncherActivity::class.java.name, nextStarted().component!!.className)
        // The new child comes last, after the account's two existing children.
        assertEquals(listOf("Emma", "Leo", "Jules"), global.userManager.currentAccount.user!!.children.map { it.firstname })
        assertEquals("2023-06-01", server.data.getAsJsonArray("children").last().asJsonObject["birthday"].asString)
        // added without the referent switch: the profile shows no "Referent" on Jules's row, as it does on Emma's
        val list = Robolectric.buildActivity(ProfileActivity::class.java).setup().get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        // Waits until the list has laid out its three rows before reading them.
        waitFor { list.childCount == 3 }
        fun referent(name: String) = shownRow(list, name).findViewById<View>(R.id.referentTextView).isShown
        assertEquals(listOf(true, false), listOf(referent("Emma Martin"), referent("Jules Petit")))
    }
}
