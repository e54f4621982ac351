/*
 * Runs the multi-step sign-up flow. It opens FragmentSignUpCode under tag ONE in R.id.frame, and
 * its companion object holds the state that the step fragments and SignUpRepository read and
 * write: email, password, code, token, validation code and child data. Fragments call back through
 * SignUpInterface to hide the keyboard, show an error on a TextView or animate a header. Back
 * presses are refused while the profile step tagged FOUR is visible, unless the flow came from a
 * group code. The companion values are static, so they outlive this activity and keep earlier
 * values until they are overwritten.
 */
package com.teltetia.ui.signup

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.navigation.NavigationView
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.databinding.ActivitySignUpBinding
import com.teltetia.util.localehelper.LocaleAwareFragmentActivity

class SignUpActivity : LocaleAwareFragmentActivity(), NavigationView.OnNavigationItemSelectedListener,
    SignUpInterface {
    private lateinit var binding: ActivitySignUpBinding

    /**
     * ONE to SIX and TWOFA serve as fragment transaction tags: ONE names the first step, and
     * onBackPressed looks up FOUR.
     */
    companion object {
        const val ONE = "ONE"
        const val TWO = "TWO"
        const val THREE = "THREE"
        const val FOUR = "FOUR"
        const val FIVE = "FIVE"
        const val SIX = "SIX"
        const val TWOFA = "TwoFA"
        var isGroupCode = false
        var isAdding = false
        var email = ""
        var password = ""
        var code = ""
        var validationCode: String? = null
        var token: String? = null
        var previousbirthday = ""
        var childInfo: Child? = null
        var correctedChild: Child? = null
        const val KEYSITE = "YOUR_RECAPTCHA_SITE_KEY"
        var emailPolicy: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = ""
        requestedOrientation =
            if (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        // The flag is false when the launching intent carries no "Adding" extra.
        isAdding = intent.getBooleanExtra("Adding", false)
        // replace clears whatever fragment the frame already holds, so the first step always
        // starts alone under tag ONE.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, FragmentSignUpCode(), ONE)
            .commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // findFragmentByTag returns null when no fragment carries FOUR, and the nullable cast
        // passes that null through.
        val profile = supportFragmentManager.findFragmentByTag(FOUR) as FragmentSignUpProfile?
        if (profile != null && profile.isVisible && !isGroupCode) {
            hideKeyboard()
            // A toast replaces the navigation here, so the user cannot leave the profile step with
            // back. The keyboard is hidden in both branches.
            Toast.makeText(this, resources.getString(R.string.inscription_pwd_back), Toast.LENGTH_LONG).show()
        } else {
            hideKeyboard()
            super.onBackPressed()
        }
    }

    /**
     * Returning false means no navigation item is shown as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean = false

    override fun hideKeyboard() {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new unattached View stands in so that the call still has a
        // window token to read.
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }

    override fun handleError(errorMessage: String, textView: TextView) {
        try {
            val colorRessource = ResourcesCompat.getColor(resources, R.color.md_red_50, null)
            // An alpha of 51 out of 255 gives about 20% opacity for the red tint.
            val color = ColorUtils.setAlphaComponent(colorRessource, 51)
            // Any failure in this block is swallowed, for example a view with no background. The
            // text is assigned last, so after such a failure the message is not shown.
            textView.background.setTint(color)
            YoYo.with(Techniques.Bounce)
                .duration(800)
                .repeat(0)
                .playOn(textView)
            // The result is a fixed symbol, a space, then the message.
            textView.text = String.format("%s %s", "\uD83E\uDD14", errorMessage)
        } catch (ignored: Throwable) {
        }
    }

    override fun animateHeader(textView: TextView) {
        val colorRessource = ResourcesCompat.getColor(resources, R.color.primary, null)
        // An alpha of 100 out of 255 gives about 39% opacity for the header tint.
        val color = ColorUtils.setAlphaComponent(colorRessource, 100)
        textView.background.setTint(color)
        // The view becomes visible only inside the callback, about 100 ms later on the main
        // thread, so the header first appears as part of the slide-in animation.
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed(
            {
                textView.visibility = View.VISIBLE
                YoYo.with(Techniques.FadeInLeft)
                    .duration(600)
                    .repeat(0)
                    .playOn(textView)
            },
            100
        )
    }
}
