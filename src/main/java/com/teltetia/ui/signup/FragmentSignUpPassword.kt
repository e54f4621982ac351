/*
 * Collects the sign-up password, stores it in SignUpActivity.password and replaces the frame with
 * the next sign-up step. When SignUpActivity.isAdding is false, the password must pass
 * checkPassword and the flow moves on to FragmentSignUpProfile. When it is true, only a length of
 * at least 6 is required and FragmentSignUpRelatives follows. Failures are reported through the
 * activity's handleError against the header view.
 */
package com.teltetia.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.teltetia.R
import com.teltetia.databinding.FragmentSignUpPasswordBinding
import java.util.regex.Pattern

class FragmentSignUpPassword : Fragment() {

    private var _binding: FragmentSignUpPasswordBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so it may only be used between onCreateView
     * and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSignUpPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.passwordTextInputEditText.requestFocus()
        if (SignUpActivity.isAdding) {
            binding.headerTextView.text = getString(R.string.error_password_blank)
            // INVISIBLE rather than GONE keeps the conditions text's space, so the layout does not
            // shift between the two modes.
            binding.passwordConditionsTextView.visibility = View.INVISIBLE
        } else {
            binding.passwordConditionsTextView.visibility = View.VISIBLE
        }
        (activity as? SignUpInterface)?.animateHeader(binding.headerTextView)
        binding.nextButton.setOnClickListener {
            if (!SignUpActivity.isAdding) {
                if (checkPassword(binding.passwordTextInputEditText.text.toString())) {
                    binding.progressBar.visibility = View.VISIBLE
                    goToProfileFragment()
                }
            } else {
                // if the password length is less than 6 characters
                if (binding.passwordTextInputEditText.text.toString().length < 6) {
                    (activity as? SignUpInterface)?.handleError(
                        getString(R.string.error_password_not_match),
                        binding.headerTextView
                    )
                } else {
                    // Stored before the transaction so the following step can read the password
                    // from SignUpActivity.
                    SignUpActivity.password = binding.passwordTextInputEditText.text.toString()
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.frame, FragmentSignUpRelatives(), "THREE")
                        .addToBackStack("TWO")
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun goToProfileFragment() {
        SignUpActivity.password = binding.passwordTextInputEditText.text.toString()
        parentFragmentManager.beginTransaction()
            .replace(R.id.frame, FragmentSignUpProfile(), "FOUR")
            .addToBackStack("THREE")
            .commitAllowingStateLoss()
    }

    /**
     * Runs the character-class checks in list order and stops at the first failure, so the user
     * sees one error at a time; length is checked only after all four classes pass. For example,
     * "Abcdef1!" matches every pattern but has length 8, so it gets inscription_mdp_err5.
     */
    private fun checkPassword(password: String): Boolean {
        val checks = listOf(
            ".*[a-z].*" to R.string.inscription_mdp_err1,
            ".*[A-Z].*" to R.string.inscription_mdp_err2,
            ".*[0-9].*" to R.string.inscription_mdp_err3,
            ".*[!@#\$%^&*)(+=._-].*" to R.string.inscription_mdp_err4
        )

        for ((regex, messageRes) in checks) {
            // matches() must cover the whole input, which is why each pattern is wrapped in
            // leading and trailing ".*".
            if (!Pattern.compile(regex).matcher(password).matches()) {
                (activity as? SignUpInterface)?.handleError(getString(messageRes), binding.headerTextView)
                return false
            }
        }

        // length counts UTF-16 chars, so a character outside the BMP counts as 2.
        if (password.length < 12) {
            (activity as? SignUpInterface)?.handleError(
                getString(R.string.inscription_mdp_err5),
                binding.headerTextView
            )
            return false
        }

        return true
    }
}
