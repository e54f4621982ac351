/*
 * Checks the typed address, then sends it in a JSON body to the reset call and reports back in a
 * dialog. The call runs on the IO dispatcher inside the activity's lifecycle scope. The button and
 * spinner are switched for the duration, and only a successful answer closes the screen, once its
 * dialog is dismissed.
 */
package com.teltetia.ui.activity.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.databinding.ActivityForgotPasswordBinding
import com.teltetia.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Asks the server to mail a password reset link to the given address.
 * Extra: "email" (String, may be absent) prefills the address.
 */
class ForgotPasswordActivity : BaseActivity() {

    private lateinit var binding: ActivityForgotPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.reset_password_title)

        binding.emailTextInputEditText.setText(intent.getStringExtra("email") ?: "")
        binding.resetButton.setOnClickListener { askReset() }
    }

    private fun askReset() {
        // Spaces and line breaks are removed before checking, so an address pasted with a trailing
        // space or newline still passes.
        val email = binding.emailTextInputEditText.text.toString().replace(" ", "").replace("\n", "")
        // An address that fails EMAIL_REGEX shows a notice and sends nothing.
        if (!Regex(EMAIL_REGEX).matches(email)) {
            noticeDialogBuilder(R.string.inscription_email_error).show()
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        binding.resetButton.isEnabled = false
        val body = JsonObject()
        body.addProperty("email", email)
        lifecycleScope.launch {
            // execute blocks, so the call runs on IO. A thrown network error is logged and counts
            // as not sent, as does any non-2xx answer.
            val sent = withContext(Dispatchers.IO) {
                try {
                    global.restClient.forgotPassword(body).execute().isSuccessful
                } catch (e: Exception) {
                    Timber.tag("ForgotPasswordActivity").e(e)
                    false
                }
            }
            // Back on the main thread, since lifecycleScope launches there.
            binding.progressBar.visibility = View.GONE
            binding.resetButton.isEnabled = true
            if (sent) {
                noticeDialogBuilder(R.string.reset_password_sent).setOnDismissListener { finish() }.show()
            } else {
                noticeDialogBuilder(R.string.error_try_again).show()
            }
        }
    }
}
