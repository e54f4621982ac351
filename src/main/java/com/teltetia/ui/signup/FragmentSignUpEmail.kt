/*
 * Collects the email for a sign-up, checks its format locally, then asks SignUpViewModel whether
 * the address already exists and routes based on the reply. The next button strips spaces and
 * newlines and runs validateEmail. On a match it calls checkEmailExist, which stores the address
 * in SignUpActivity's shared email, shows the spinner, sets awaitingEmailCheck and sends the
 * request. The checkEmailExistResult observer acts only while that flag is set. It sends existing
 * guardian accounts to the account-exists screen and other existing accounts to an error. New
 * addresses go to the 2FA or password screen, depending on the shared emailPolicy.
 */
package com.teltetia.ui.signup

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.teltetia.R
import com.teltetia.databinding.FragmentSignUpEmailBinding
import com.teltetia.ui.signup.SignUpActivity.Companion.email
import com.teltetia.ui.signup.SignUpActivity.Companion.emailPolicy
import java.util.regex.Pattern
import timber.log.Timber

class FragmentSignUpEmail : Fragment() {
    private var _binding: FragmentSignUpEmailBinding? = null
    private val binding get() = _binding!!
    /**
     * Lives as long as the fragment, so its LiveData can replay the last result to a new view's
     * observer; awaitingEmailCheck keeps that replay from navigating again.
     */
    val viewModel = SignUpViewModel()
    /**
     * True only between sending a check and handling its reply.
     */
    private var awaitingEmailCheck = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSignUpEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the binding does not outlive the view; using binding after this throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emailTextInputEditText.requestFocus()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(binding.emailTextInputEditText, InputMethodManager.SHOW_IMPLICIT)
        (activity as SignUpInterface).animateHeader(binding.headerTextView)

        initObserver()
    }

    private fun initObserver() {
        binding.nextButton.setOnClickListener {
            // This local email shadows the shared companion email; only checkEmailExist and the
            // observer write the shared one.
            val email = binding.emailTextInputEditText
                .text.toString()
                .replace(" ", "")
                .replace("\n", "")
            if (validateEmail(email)) {
                checkEmailExist()
            } else {
                (activity as SignUpInterface).handleError(
                    this@FragmentSignUpEmail.requireContext().resources
                        .getString(R.string.inscription_email_error),
                    binding.headerTextView)
            }
        }

        viewModel.checkEmailExistResult.observe(viewLifecycleOwner) { response ->
            if (!awaitingEmailCheck) return@observe
            // Cleared before any handling, so a second emission of the same result is ignored.
            awaitingEmailCheck = false
            binding.progressBar.visibility = View.GONE
            try {
                if (response != null && response.isSuccessful) {
                    // A missing body or flag counts as not a guardian.
                    val isPro = response.body()?.isGuardian ?: false

                    // An existing guardian moves on to the account-exists screen, and any other
                    // existing account gets the pro error; a false or missing exists counts as a
                    // new address.
                    if (response.body()?.exists == true)
                        if (isPro) {
                            val manager = requireActivity().supportFragmentManager
                            manager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    FragmentSignUpAccountExist(),
                                    "THREE")
                                .addToBackStack("TWO")
                                .commitAllowingStateLoss()
                        } else (requireActivity() as SignUpInterface).handleError(
                            requireActivity().resources
                                .getString(R.string.inscription_email_error_pro),
                            binding.headerTextView)
                    else if (emailPolicy != "none") {
                        // Taken for a new address whenever emailPolicy is not "none", including
                        // when it is null, so a null policy also leads to the 2FA screen.
                        email = binding.emailTextInputEditText
                            .text.toString()
                            .replace(" ", "")
                            .replace("\n", "")
                        val manager = requireActivity().supportFragmentManager
                        manager.beginTransaction()
                            .replace(R.id.frame, FragmentSignUpEmail2fa(), "TwoFA")
                            .addToBackStack("TWO")
                            .commitAllowingStateLoss()
                    } else {
                        // Only the exact policy "none" skips email verification and goes straight
                        // to the password screen.
                        email = binding.emailTextInputEditText
                            .text.toString()
                            .replace(" ", "")
                            .replace("\n", "")
                        val manager = requireActivity().supportFragmentManager
                        manager.beginTransaction()
                            .replace(R.id.frame, FragmentSignUpPassword(), "THREE")
                            .addToBackStack("TWO")
                            .commitAllowingStateLoss()
                    }
                } else (activity as SignUpInterface).handleError(
                    requireActivity().resources
                        .getString(R.string.inscription_email_error),
                    binding.headerTextView)
            } catch (e: Throwable) {
                // Any error while routing, such as requireActivity throwing on a detached
                // fragment, is logged and the screen stays unchanged.
                Timber.tag("FragmentSignUpEmail").e(e, "Error CheckEmailExist OnResponse")
            }
        }

        binding.emailTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                val t = text.toString()
                // Only a space triggers a rewrite; a newline alone is kept, and is stripped only
                // when a space is also present. setText calls this watcher again, which then finds
                // no space and stops, and the cursor is moved to the end.
                if (t.contains(" ")) {
                    val newt = t
                        .replace(" ", "")
                        .replace("\n", "")
                    binding.emailTextInputEditText.setText(newt)
                    binding.emailTextInputEditText.setSelection(newt.length)
                }
            }
        })
    }

    private fun checkEmailExist() {
        email = binding.emailTextInputEditText
            .text.toString()
            .replace(" ", "")
            .replace("\n", "")
        // The spinner shows even if email is empty, though validateEmail has already rejected
        // empty input on the button path.
        binding.progressBar.visibility = View.VISIBLE

        if (email.isNotEmpty()) {
            awaitingEmailCheck = true
            viewModel.checkEmailExist(email)
        }
    }


    private fun validateEmail(emailStr: String?): Boolean {
        if (emailStr != null) {
            return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", emailStr)
        } else return false
    }
}
