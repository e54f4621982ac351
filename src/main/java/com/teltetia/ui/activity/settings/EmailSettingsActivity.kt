/*
 * Loads the profile settings and shows either the verify-email block or the verified block with
 * the 2FA switch. Asking for verification returns a token, which starts a main-thread loop asking
 * every 5 seconds whether the email has been validated. When it has, the loop stops and the
 * settings are reloaded, which enables the switch. The loop is also stopped in onDestroy.
 */
package com.teltetia.ui.activity.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.teltetia.R
import com.teltetia.databinding.ActivityEmailSettingsBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.settings.model.ProfileSettings

/**
 * The account email: its verification (a mailed link, checked every 5 s once sent) and the e-mail
 * second factor, which can be turned on once the email is verified.
 */
class EmailSettingsActivity : BaseActivity() {

    /** A wait, as the resend back-offs use it. */
    data class Duration(val minutes: Int = 0, val hours: Int = 0) {
        /**
         * 60L keeps the arithmetic in Long. Example: 1 hour and 30 minutes gives (60 + 30) ×
         * 60,000 = 5,400,000 ms.
         */
        fun toMilliseconds(): Long = (hours * 60L + minutes) * 60_000L
    }

    private lateinit var binding: ActivityEmailSettingsBinding
    /**
     * A plain instance, not obtained from ViewModelProvider, so it is rebuilt along with the
     * activity.
     */
    private val viewModel = SettingsViewModel()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until a verification token has been received.
     */
    private var token: String? = null

    private val checkEmailValidatedRunnable = object : Runnable {
        override fun run() {
            token?.let { viewModel.isEmailValidated(it) }
            // Reposts itself on every run, so the loop goes on until removeCallbacks stops it.
            handler.postDelayed(this, 5000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel.profileSettings.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = false
            if (it != null) fill(it) else noticeDialogBuilder(getString(R.string.error_network)).show()
        }
        viewModel.profileSettingsChanged.observe(this) {
            if (it != null) fill(it) else noticeDialogBuilder(getString(R.string.error_network)).show()
        }
        viewModel.emailValidationToken.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = false
            if (it != null) {
                token = it
                // The button stays disabled while the check is waiting for validation.
                binding.email2faButton.isEnabled = false
                // Removing first ensures a second token does not start a second loop.
                handler.removeCallbacks(checkEmailValidatedRunnable)
                handler.postDelayed(checkEmailValidatedRunnable, 5000)
            } else {
                // A null token shows the wait notice.
                noticeDialogBuilder(getString(R.string.account_emailValidationWait)).show()
            }
        }
        viewModel.emailValidated.observe(this) {
            if (it) {
                handler.removeCallbacks(checkEmailValidatedRunnable)
                // Reloads so that fill shows the verified state.
                viewModel.getProfileSettings()
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.getProfileSettings() }
        binding.email2faButton.setOnClickListener {
            binding.swipeRefreshLayout.isRefreshing = true
            viewModel.askEmailValidation()
        }
        // A click listener, so setting the switch from the loaded settings sends nothing.
        binding.email2faSwitch.setOnClickListener {
            viewModel.changeEmailTwoFactorAuth(binding.email2faSwitch.isChecked)
        }

        binding.swipeRefreshLayout.isRefreshing = true
        viewModel.getProfileSettings()
    }

    private fun fill(profileSettings: ProfileSettings) {
        // The email counts as verified whenever emailValidatedAt is non-null.
        val verified = profileSettings.emailValidatedAt != null
        binding.emailTextInputEditText.setText(profileSettings.email)
        binding.emailVerifiedTextView.text = profileSettings.email
        binding.verifyEmailLayout.visibility = if (verified) View.GONE else View.VISIBLE
        binding.verifiedEmailLayout.visibility = if (verified) View.VISIBLE else View.GONE
        binding.email2faSwitch.isEnabled = verified
        // The switch is on only when the two-factor modes contain "email".
        binding.email2faSwitch.isChecked = profileSettings.settings.twoFactorAuthModes?.contains("email") == true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loop so that it does not run after the activity is destroyed.
        handler.removeCallbacks(checkEmailValidatedRunnable)
    }
}
