/*
 * Lets the user enter a sign-up code, passes a SafetyNet reCAPTCHA check, then asks
 * SignUpViewModel to verify the code and routes to the next step based on the reply. When the view
 * is created it focuses the code field, clears the sign-up values shared through SignUpActivity's
 * companion, and starts observing codeResult. Tapping next with at least six characters starts
 * onNextClick, whose success listener stores code and the reCAPTCHA token in the shared fields and
 * sends the check. The codeResult observer then fills childInfo, isGroupCode, emailPolicy and
 * token, and opens the profile screen when isAdding is set, or the email screen otherwise.
 */
package com.teltetia.ui.signup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.gson.JsonParseException
import com.teltetia.R
import com.teltetia.databinding.FragmentSignUpCodeBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.signup.SignUpActivity.Companion.childInfo
import com.teltetia.ui.signup.SignUpActivity.Companion.code
import com.teltetia.ui.signup.SignUpActivity.Companion.correctedChild
import com.teltetia.ui.signup.SignUpActivity.Companion.email
import com.teltetia.ui.signup.SignUpActivity.Companion.emailPolicy
import com.teltetia.ui.signup.SignUpActivity.Companion.isGroupCode
import com.teltetia.ui.signup.SignUpActivity.Companion.isAdding
import com.teltetia.ui.signup.SignUpActivity.Companion.password
import com.teltetia.ui.signup.SignUpActivity.Companion.previousbirthday
import com.teltetia.ui.signup.SignUpActivity.Companion.token
import timber.log.Timber

class FragmentSignUpCode : Fragment() {
    private var _binding: FragmentSignUpCodeBinding? = null
    /**
     * Non-null access to _binding, usable only while the view exists; reading it when _binding is
     * null throws.
     */
    private val binding get() = _binding!!
    private val viewModel = SignUpViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RelativeLayout {
        _binding = FragmentSignUpCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as SignUpInterface).animateHeader(binding.headerTextView)
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.codeEditText, InputMethodManager.SHOW_IMPLICIT)
        binding.codeEditText.requestFocus()

        // The Familizz build replaces the warning text; other builds keep the layout's default.
        if (TeltetiaApplication.globalInstance.isFamilizzApp())
            binding.warningTextView.text = getString(R.string.sign_up_more_than_one_resident)

        initObservers()
        // Runs on every new view after the observers are set, so coming back to this screen starts
        // with an empty code, token and child data that later screens read from the companion.
        resetAllVariables()
    }


    private fun initObservers() {
        binding.nextButton.setOnClickListener {
            // The length is counted on the raw text with spaces, so "12 345" (six characters)
            // passes here, but only "12345" reaches the server once spaces are stripped.
            if (binding.codeEditText.text.toString().length >= 6)
                onNextClick()
            else {
                (requireActivity() as SignUpInterface).handleError(
                    getString(R.string.inscription_first),
                    binding.headerTextView)
            }
        }

        // A null or unsuccessful response hides the spinner and shows a network error; a
        // successful one is read below.
        viewModel.codeResult.observe(viewLifecycleOwner) { response ->
            if (response != null && response.isSuccessful)
                try {
                    binding.progressBar.visibility = View.GONE
                    var exist = false
                    var jwt: String? = null
                    // A null body leaves exist false and jwt null, which leads to the error branch
                    // below.
                    response.body()?.let {
                        exist = it.exists
                        jwt = it.recaptchaJwtValidator
                        // An already linked child shows a toast and returns here, before the
                        // shared child fields or emailPolicy are written and without any
                        // navigation.
                        if (it.isAlreadyLinked == true) {
                            Toast.makeText(context,
                                requireActivity().resources.getString(R.string.already_added),
                                Toast.LENGTH_LONG).show()
                            return@observe
                        }

                        // isGroupCode is written on every successful body, so a value left from an
                        // earlier check never carries over. Having no childInfo means a group
                        // code.
                        if (it.childInfo != null) {
                            isGroupCode = false
                            childInfo = it.childInfo
                        } else isGroupCode = true

                        // Stored as received, possibly null; FragmentSignUpEmail compares it with
                        // "none" to choose between the 2FA screen and the password screen.
                        emailPolicy = it.emailPolicy
                    }

                    // Navigation needs both exists and a validator JWT, and that JWT overwrites
                    // the reCAPTCHA token stored in onNextClick.
                    if (exist && response.isSuccessful && jwt != null) {
                        token = jwt
                        val manager = requireActivity().supportFragmentManager
                        // When adding, the email step is skipped and code keeps the value set in
                        // onNextClick.
                        if (isAdding) manager.beginTransaction()
                            .replace(
                                R.id.frame, FragmentSignUpProfile(),
                                "TWO")
                            .addToBackStack("ONE")
                            .commit()
                        else {
                            code = binding.codeEditText.text.toString().replace(" ".toRegex(), "")
                            // commitAllowingStateLoss lets the replace go through even after the
                            // activity has saved its state, at the cost of losing the change if
                            // that state is restored.
                            manager.beginTransaction()
                                .replace(R.id.frame, FragmentSignUpEmail(), "TWO")
                                .addToBackStack("ONE")
                                .commitAllowingStateLoss()
                        }
                    } else if (isAdded) {
                        // Reached when the body reports no match or carries no JWT while the
                        // fragment is attached; the Familizz build uses its own wording.
                        if (TeltetiaApplication.globalInstance.isFamilizzApp())
                            (requireActivity() as SignUpInterface).handleError(
                                resources.getString(R.string.inscription_first_error_familizz),
                                binding.headerTextView)
                        else (requireActivity() as SignUpInterface).handleError(
                            resources.getString(R.string.inscription_first_error),
                            binding.headerTextView)
                    } else Toast.makeText(TeltetiaApplication.instance,
                        getString(R.string.error_try_again),
                        Toast.LENGTH_LONG).show()
                } catch (e: JsonParseException) {
                    // Parse failures are only logged; the spinner was already hidden at the start
                    // of the try block.
                    Timber.tag("SignUpActivity").w(e, "Failed to parse returned json")
                }
            else {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(requireActivity(),
                    requireActivity().resources.getString(R.string.error_network),
                    Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * The spinner appears only after reCAPTCHA succeeds, and the server check starts only for a
     * non-empty token, so an empty token sends no request.
     */
    private fun onNextClick() {

        // Create an initial SafetyNetClient.
        val task =
            SafetyNet.getClient(requireContext()).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
        task.addOnSuccessListener { response ->
            // The reCAPTCHA token as a String.
            binding.progressBar.visibility = View.VISIBLE
            val userResponseToken = response.tokenResult
            if (userResponseToken.isNotEmpty()) {
                // Validate the reCAPTCHA response token on your server.
                code = binding.codeEditText.text.toString().replace(" ".toRegex(), "")
                token = userResponseToken

                // The reply arrives later through codeResult, which is handled in initObservers.
                viewModel.newCheckCodeAndCaptchaRegister(code)
            }
        }
            .addOnFailureListener { e ->
                if (e is ApiException) {
                    // An error occurred when communicating with the reCAPTCHA service. Refer to the
                    // status code to handle the error appropriately.
                    val statusCode = e.statusCode
                    // getStatusCodeString turns the numeric status into a readable name for the
                    // log.
                    Timber.tag("FragmentSignUpCode").e(e,
                        "ApiError : %s",
                        CommonStatusCodes.getStatusCodeString(statusCode))
                } else {
                    // A different, unknown type of error occurred.
                    Timber.tag("FragmentSignUpCode").e("Error : %s", e.message)
                }

                // Every failure, whatever its type, also shows a network error toast.
                errorOnUIThread()
            }
    }


    /**
     * Posts the toast through the activity onto the main thread; if the fragment is detached,
     * activity is null and nothing is shown.
     */
    private fun errorOnUIThread() {
        activity?.runOnUiThread {
            Toast.makeText(context, resources.getString(R.string.error_network), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Clears the companion values this sign-up flow shares, so a new pass cannot reuse an earlier
     * email, password, token or child. isAdding is not reset here, so the add-or-new choice made
     * before this screen is kept.
     */
    private fun resetAllVariables() {
        code = ""
        isGroupCode = false
        emailPolicy = null
        email = ""
        password = ""
        token = null
        childInfo = null
        correctedChild = null
        previousbirthday = ""
    }
}
