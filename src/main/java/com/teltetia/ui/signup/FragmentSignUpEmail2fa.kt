package com.teltetia.ui.signup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.teltetia.R
import com.teltetia.databinding.FragmentSignUpEmail2faBinding
import com.teltetia.ui.activity.settings.EmailSettingsActivity

/**
 * Second sign-up step. It sends a validation email, then polls until the address is confirmed. The
 * next button stays disabled unless the policy is "optional" or validation succeeds.
 */
class FragmentSignUpEmail2fa : Fragment() {

    private var _binding: FragmentSignUpEmail2faBinding? = null
    private val binding get() = _binding
    val viewModel = SignUpViewModel()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSignUpEmail2faBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SignUpInterface).animateHeader(binding!!.headerTextView)
        initObserver()
        binding?.swipeRefreshLayout?.isRefreshing = true
        binding?.email2faTextView?.text = SignUpActivity.email
        binding?.emailVerifiedTextView?.text = SignUpActivity.email
        if (SignUpActivity.emailPolicy == "optional") {
            binding?.optionalTextView?.visibility = View.VISIBLE
            binding?.nextButton?.isEnabled = true
        }
        // This runs on every view creation, including a return from the back stack, so a new email
        // is sent each time. token and currentIndex live on the fragment and keep their values
        // across that.
        viewModel.validateEmail(SignUpActivity.email, SignUpActivity.code)
    }

    override fun onResume() {
        super.onResume()
        // call api to check email validated
        token?.let {
            binding?.swipeRefreshLayout?.isRefreshing = true
            viewModel.isEmailValidated(it)
        }
    }

    /**
     * Index into durations for the wait before the next resend. Each successful send uses one
     * entry and advances the index. Once it reaches the last index the button is no longer
     * re-enabled by a timer, so that happens after the seventh successful send.
     */
    private var currentIndex = 0
    /**
     * Null until a successful send returns "token". Polling, swipe refresh and onResume skip the
     * check while it is null.
     */
    private var token: String? = null
    /** Last send response handled, so a value redelivered to a new view is not handled again. */
    private var lastSendResult: Any? = null

    private fun initObserver() {
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            // call api each time user swipe to check email validation
            token?.let {
                binding?.swipeRefreshLayout?.isRefreshing = true
                viewModel.isEmailValidated(it)
            }
        }

        binding?.sendBackButton?.setOnClickListener {
            binding?.swipeRefreshLayout?.isRefreshing = true
            viewModel.validateEmail(SignUpActivity.email, SignUpActivity.code)
        }

        viewModel.validateEmailResult.observe(viewLifecycleOwner) {
            if (it != null && it === lastSendResult) return@observe
            lastSendResult = it
            binding?.swipeRefreshLayout?.isRefreshing = false
            if (it != null && it.isSuccessful) {
                val result = it.body()
                // A successful body without "token" changes nothing except stopping the spinner.
                if (result != null && result.get("token") != null) {
                    token = result.get("token").asString
                    binding?.sendBackButton?.isEnabled = false
                    // initially disable button
                    // start the loop
                    handler.removeCallbacks(checkEmailValidatedRunnable)
                    // Removing first keeps a single polling loop when the user resends. The first
                    // check comes 5000 ms after the send.
                    handler.postDelayed(checkEmailValidatedRunnable, 5000)  // start after 5s

                    // after clicking on resend button, there are next cycle time
                    // first time -> 10s
                    // second time -> 30s
                    // third time -> 1m
                    // fourth time -> 5m
                    // fifth time -> 10m
                    // sixth time -> 15m
                    // after that the button stays disabled

                    // if email is still not validated, we can re-send new email validate to user
                    if (currentIndex == durations.lastIndex) {
                        // disable btn, user cant click on button
                        binding?.sendBackButton?.isEnabled = false
                    } else {
                        // get current cycle time based on current clicking time
                        val currentDuration = durations[currentIndex]
                        // and start with that time
                        handler.postDelayed({
                            token?.let { it ->
                                viewModel.isEmailValidated(it) // check email validated
                            }
                            // in same time, enable button to let user click on button
                            // so that user can click on button only after waiting some seconds
                            // and we will trigger the flow as above
                            binding?.sendBackButton?.isEnabled = true
                        }, currentDuration.toMilliseconds())

                        // increase current index to next time cycle
                        currentIndex = (currentIndex + 1) % durations.size
                    }
                }
            } else {
                // A failed or null response re-enables resend and leaves currentIndex unchanged,
                // so failures do not use up waits.
                binding?.sendBackButton?.isEnabled = true
                Toast.makeText(requireActivity(), getString(R.string.account_emailValidationWait), Toast.LENGTH_LONG).show()
            }
        }

        viewModel.isEmailValidatedResult.observe(viewLifecycleOwner) {
            binding?.swipeRefreshLayout?.isRefreshing = false
            if (it != null && it.isSuccessful) {
                val result = it.body()
                // Only a response with "validated" present and true counts. Anything else leaves
                // the layouts as they are.
                if (result != null && result.get("validated") != null && result.get("validated").asBoolean) {
                    SignUpActivity.validationCode = token
                    binding?.nextButton?.isEnabled = true
                    // display validation success
                    binding?.verifyEmailLayout?.visibility = View.GONE
                    binding?.verifiedEmailLayout?.visibility = View.VISIBLE
                }
            }
        }

        binding?.nextButton?.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frame, FragmentSignUpPassword(), "THREE")
                .addToBackStack("TWO")
                .commitAllowingStateLoss()
        }
    }

    // check whether user validated their email after user click on the link in the mail every 5 seconds
    private val handler = Handler(Looper.getMainLooper())

    // we allow users only click the send back button after waiting n seconds
    private val durations = listOf(
        EmailSettingsActivity.Duration(10, 0),
        EmailSettingsActivity.Duration(30, 0),
        EmailSettingsActivity.Duration(0, 1),
        EmailSettingsActivity.Duration(0, 5),
        EmailSettingsActivity.Duration(0, 10),
        EmailSettingsActivity.Duration(0, 15),
        EmailSettingsActivity.Duration(0, 20)
    )

    /**
     * Each run checks once and reposts itself 5000 ms later. It ends when the next button is
     * enabled. Under the "optional" policy that is already true, so the first run stops without
     * checking.
     */
    private val checkEmailValidatedRunnable = object : Runnable {
        override fun run() {
            // stop the loop once the next button is enabled
            if (binding != null && binding?.nextButton?.isEnabled == true) {
                handler.removeCallbacks(this)
                return
            }
            // call api
            token?.let {
                binding?.swipeRefreshLayout?.isRefreshing = true
                viewModel.isEmailValidated(it)
            }

            // schedule again
            handler.postDelayed(this, 5000)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while paused. onResume only checks once, and the loop restarts on the next
        // successful send.
        handler.removeCallbacks(checkEmailValidatedRunnable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        handler.removeCallbacksAndMessages(null)
    }
}
