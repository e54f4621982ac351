/*
 * Asks someone whose email already has an account for their password, logs them in through
 * SignUpViewModel, then loads their profile and opens the main screen. The email comes from the
 * shared field SignUpActivity.email. The Next button checks the password length, shows the
 * progress bar and calls login. The loginResult observer saves the email and requests meWithMeta.
 * The meWithMetaResult observer maps that body to an account, saves it and restarts the task at
 * MainActivity, so meWithMeta is only requested after a successful login.
 */
package com.teltetia.ui.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.databinding.FragmentSignUpAccountExistBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.login.ForgotPasswordActivity
import com.teltetia.ui.activity.main.MainActivity
import retrofit2.Response

class FragmentSignUpAccountExist : Fragment() {
    private var _binding: FragmentSignUpAccountExistBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Built directly rather than through a ViewModelProvider, so its LiveData belongs to this
     * fragment instance only.
     */
    private val viewModel = SignUpViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSignUpAccountExistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as SignUpInterface).animateHeader(binding.headerTextView)
        binding.passwordTextInputLayout.requestFocus()
        initObservers()
    }

    private fun initObservers() {
        // On "Forgot password" click
        binding.forgotPasswordTextView.setOnClickListener {
            // NO_HISTORY keeps the password-reset screen off the back stack once the user leaves
            // it.
            startActivity(Intent(activity, ForgotPasswordActivity::class.java)
                .putExtra("email", SignUpActivity.email)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY))
        }

        // On "Next" click
        binding.nextButton.setOnClickListener {
            if (checkPassword(binding.passwordTextInputEditText.text.toString())) {
                binding.progressBar.visibility = View.VISIBLE
                viewModel.login(SignUpActivity.email, binding.passwordTextInputEditText.text.toString())
            }
        }

        // On login result
        viewModel.loginResult.observe(viewLifecycleOwner) { result: Response<JsonObject>? ->
            if (result != null && result.isSuccessful) {
                // Save user email
                TeltetiaApplication.globalInstance.userManager.sharedPreferences.edit().apply {
                    // Spaces and newlines are stripped so that later reads of EMAIL_ADDRESS get
                    // the address without stray whitespace.
                    putString("EMAIL_ADDRESS", SignUpActivity.email.replace(" ", "").replace("\n", ""))
                    apply()
                }
                // The progress bar stays visible through this second call; the meWithMetaResult
                // observer hides it.
                viewModel.meWithMeta()
            } else if (result != null && !result.isSuccessful) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(context, resources.getString(R.string.wrong_password), Toast.LENGTH_LONG).show()
            } else {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(context, resources.getString(R.string.wrong_password), Toast.LENGTH_LONG).show()
            }
        }

        // On meWithMeta result
        viewModel.meWithMetaResult.observe(viewLifecycleOwner) { result: Response<UserData>? ->
            binding.progressBar.visibility = View.GONE

            if (result != null && result.isSuccessful) {
                // The body is asserted non-null, and the mapped account is made current and
                // persisted before navigation starts.
                TeltetiaApplication.globalInstance.userManager.currentAccount = AccountMapper.meWithMetaToAccount(result.body()!!)
                TeltetiaApplication.globalInstance.userManager.saveAccount()
                // Clearing the task removes the sign-up screens, so pressing Back in MainActivity
                // does not return here.
                startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION))
            } else {
                Toast.makeText(context, resources.getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun checkPassword(password: String?): Boolean {
        // For example, a 5-character entry such as "abc12" fails and shows the error in the
        // header, while 6 characters or more pass.
        if (password != null && password.length < 6) {
            (requireActivity() as SignUpInterface).handleError(resources.getString(R.string.wrong_password), binding.headerTextView)
            return false
        }
        return true
    }
}
