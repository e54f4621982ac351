/*
 * Shows a pager of NuaAnswerQuestion items received as a parcelable list under the "question"
 * extra, with a dots indicator that follows the current page. If that extra is missing, the
 * activity leaves instead of showing anything. Back presses are ignored for signed-in users whose
 * profile type is not GUARDIAN.
 */
package com.teltetia.ui.activity.advisor

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltetia.R
import com.teltetia.data.model.Account
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityAnswerMainBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.main.MainActivity

class AnswerActivity : BaseActivity() {

    /**
     * Assigned at the start of onCreate; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: ActivityAnswerMainBinding
    /**
     * Stays null when the launching intent lacks the "question" list, and onCreate branches on
     * that.
     */
    private var questionPublications: ArrayList<NuaAnswerQuestion>? = null
    /**
     * Both views are looked up only when questions exist, so they stay null otherwise.
     */
    private var question: TextView? = null
    private var schoolname: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAnswerMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets the window draw behind the system bars, so the gradient set next can fill that
        // area.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val back1: Drawable? = ContextCompat.getDrawable(this, R.drawable.gradiant_droit)
        window.setBackgroundDrawable(back1)

        // Check if the intent has the expected extra
        if (intent != null && intent.extras != null && intent.extras!!.getParcelableArrayList<NuaAnswerQuestion>("question") != null) {
            questionPublications = intent.extras!!.getParcelableArrayList<NuaAnswerQuestion>("question")
        }

        if (questionPublications == null) {
            // Open the main screen if this is the root of the task, otherwise just close
            if (isTaskRoot) {
                // With no questions and nothing below in the task, MainActivity opens in a new
                // task, and CLEAR_TASK also removes this activity.
                startActivity(Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            } else {
                // Otherwise, closing returns to the activity beneath in the task.
                finish()
            }
        } else {
            // Initialize the ViewPager
            binding.viewPager.adapter =
                AnswerPagerAdapter(questionPublications!!, this, this, binding.viewPager, Utils.locale(resources))
            // Attached after the adapter is set, so the indicator sees the pages.
            binding.dotsIndicator.setViewPager(binding.viewPager)
            question = findViewById<TextView>(R.id.questionTextView)
            schoolname = findViewById<TextView>(R.id.schoolNameTextView)

        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A user counts as signed in when the account differs from a default Account() and has a
        // user.
        if (TeltetiaApplication.globalInstance.userManager.currentAccount != Account()
            && TeltetiaApplication.globalInstance.userManager.currentAccount.user != null
        ) {
            val currentUser: User? = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            if (currentUser?.profileType != ProfileType.GUARDIAN) {
                // Consumes the press, so a non-guardian user cannot leave this screen with back.
                return
            }
        }
        // Guardians, and sessions without a user, get the normal back behaviour.
        onBackPressedDispatcher.onBackPressed()
    }

}
