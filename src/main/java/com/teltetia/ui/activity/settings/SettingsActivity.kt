/*
 * Wires the settings rows either to other screens or to SettingsViewModel calls, and reacts to the
 * view model's LiveData results. Each server action shows progressBar before the call, and each
 * observer hides it again when the answer arrives. A language change takes two steps: the chosen
 * code waits in pendingLanguage, and only a confirmed answer stores it in the account and applies
 * the locale. A confirmed deletion logs the user out, and any failure shows a network error
 * notice.
 */
package com.teltetia.ui.activity.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.teltetia.R
import com.teltetia.databinding.ActivitySettingsBinding
import com.teltetia.databinding.DialogChangePasswordBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import java.util.Locale

/**
 * Account settings, opened from the menu: push and e-mail notification preferences, the account
 * email, the password, the language and the request to delete the account.
 */
class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Its requests post their results to the LiveData observed at the end of onCreate, with this
     * activity as lifecycle owner.
     */
    private val viewModel = SettingsViewModel()

    /** Language codes the server knows, in the order offered. */
    private val languages = intArrayOf(0, 1, 3, 4, 5, 6, 7)

    /** Language code sent to the server and not yet confirmed. */
    private var pendingLanguage: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.settings)

        binding.pushNotificationsTextView.setOnClickListener {
            startActivity(Intent(this, ChangeNotificationsSettingsActivity::class.java))
        }
        binding.mailNotificationsTextView.setOnClickListener {
            startActivity(Intent(this, ChangeMailNotificationsSettingsActivity::class.java))
        }
        binding.emailTextView.setOnClickListener {
            startActivity(Intent(this, EmailSettingsActivity::class.java))
        }
        binding.passwordTextView.setOnClickListener { showChangePassword() }
        binding.languageTextView.setOnClickListener { showLanguages() }
        binding.deleteAccountTextView.setOnClickListener {
            // Deletion runs only from the confirm button. The cancel button has no listener, so it
            // simply closes the dialog.
            confirmDialogBuilder()
                .setMessage(R.string.delete_account_confirmation)
                .setPositiveButton(R.string.delete_account_confirme_btn) { _, _ ->
                    binding.progressBar.visibility = View.VISIBLE
                    viewModel.deleteAccount()
                }
                .setNegativeButton(R.string.delete_account_cancel_btn, null)
                .show()
        }

        viewModel.passwordChanged.observe(this) {
            binding.progressBar.visibility = View.GONE
            // passwordChanged is null on success and otherwise an error_code string. Codes other
            // than the two known ones fall to the network error, including the empty string the
            // view model posts when the call fails.
            noticeDialogBuilder(when (it) {
                null -> R.string.change_password_successfully
                "INVALID_PASSWORD" -> R.string.old_password_incorrect
                "PASSWORD_TOO_WEAK" -> R.string.error_invalid_password
                else -> R.string.error_network
            }).show()
        }
        viewModel.languageChanged.observe(this) {
            binding.progressBar.visibility = View.GONE
            // The code is read and cleared before the result is checked, so a failure also drops
            // it and the next pick starts fresh.
            val code = pendingLanguage
            pendingLanguage = null
            if (!it) {
                noticeDialogBuilder(R.string.error_network).show()
            } else if (code != null) {
                // On success the new code goes into the cached account and is saved before
                // updateLocale applies the matching language string.
                userManager.currentAccount.user?.language = code
                userManager.saveAccount()
                updateLocale(Utils.getLanguage(code), true)
            }
        }
        viewModel.accountDeletionAsked.observe(this) {
            binding.progressBar.visibility = View.GONE
            if (it) userManager.logout(this, true) else noticeDialogBuilder(R.string.error_network).show()
        }
    }

    private fun showChangePassword() {
        val dialogBinding = DialogChangePasswordBinding.inflate(layoutInflater)
        confirmDialogBuilder()
            .setTitle(R.string.edit_my_password)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                val newPassword = dialogBinding.passwordEditText.text.toString()
                // Mismatched new passwords are caught here and never reach the server. Only the
                // server checks the old password.
                if (newPassword != dialogBinding.passwordConfirmEditText.text.toString()) {
                    noticeDialogBuilder(R.string.passwords_must_match).show()
                } else {
                    binding.progressBar.visibility = View.VISIBLE
                    viewModel.changePassword(dialogBinding.oldPasswordEditText.text.toString(), newPassword)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showLanguages() {
        // Each code is shown as its language's name written in that same language, because
        // getDisplayLanguage gets the locale itself as the display locale.
        val names = languages.map { code ->
            Locale(Utils.getLanguage(code)).let { it.getDisplayLanguage(it) }
        }.toTypedArray()
        confirmDialogBuilder()
            .setTitle(R.string.edit_language_description)
            .setItems(names) { _, which ->
                val code = languages[which]
                binding.progressBar.visibility = View.VISIBLE
                // Kept before the call so the languageChanged observer knows which code to store.
                // Example: tapping the third name gives which = 2, so code 3 is sent.
                pendingLanguage = code
                viewModel.changeLanguage(code)
            }
            .show()
    }
}
