/*
 * Finishes a login that needs a second factor: the activity asks the view model to send a code,
 * takes a six-digit code from the user and submits it with the LoginData passed in the intent. A
 * successful login starts a chain of view-model calls where each observer stores its result on the
 * global user manager and triggers the next call: account, chat scope, poll scope (pro users
 * only), brand, limits, manager scope, then activated features. The resend button is throttled by
 * a growing cooldown ladder whose position survives activity recreation. The chain ends by opening
 * either the main screen or the terms screen, or by showing a warning popup and resetting the
 * session for some teacher and director accounts.
 */
package com.teltetia.ui.activity.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Account
import com.teltetia.data.model.Brand
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityTwoFactorAuthBinding
import com.teltetia.global.Global
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.settings.EmailSettingsActivity
import com.teltetia.util.localehelper.LocaleHelper
import java.net.HttpURLConnection
import java.util.Locale

class TwoFactorAuthActivity : BaseActivity() {
    private lateinit var binding: ActivityTwoFactorAuthBinding
    private var viewModel = LoginViewModel()
    private var loginData: LoginData? = null
    /**
     * Position in durations of the cooldown for the next successful send. It is saved in
     * onSaveInstanceState and restored in onCreate, so recreating the activity does not restart
     * the ladder at ten minutes.
     */
    private var currentIndex = 0
    /**
     * Bound to the main looper so the delayed re-enable of the resend button runs on the UI
     * thread; its pending callbacks are dropped in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Cooldown ladder for resending. The last entry is never used as a delay: once currentIndex
     * reaches it, a successful send disables the resend button with no timer.
     */
    private val durations = listOf(
        EmailSettingsActivity.Duration(minutes = 10),
        EmailSettingsActivity.Duration(minutes = 30),
        EmailSettingsActivity.Duration(hours = 1),
        EmailSettingsActivity.Duration(hours = 5),
        EmailSettingsActivity.Duration(hours = 10),
        EmailSettingsActivity.Duration(hours = 15),
        EmailSettingsActivity.Duration(hours = 20)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTwoFactorAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initObservers()

        // From Tiramisu on, the typed getParcelable is used; older versions use the untyped call
        // with a safe cast, so an extra of another type yields null.
        loginData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable("loginData", LoginData::class.java)
        } else {
            intent.extras?.getParcelable<Parcelable>("loginData") as? LoginData
        }

        currentIndex = savedInstanceState?.getInt("currentIndex", 0) ?: 0
        if (loginData != null) {
            // The code is sent only on first creation, so a recreated activity does not request
            // another one.
            if (savedInstanceState == null) {
                viewModel.sendTwoFactorAuthCode(loginData!!)
            }
            binding.validateButton.isEnabled = true
        } else {
            // Without login data there is nothing to verify against, so code entry is disabled and
            // the user is told to try again.
            binding.codeTextInputEditText.isEnabled = false
            Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_LONG).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentIndex", currentIndex)
    }

    override fun onDestroy() {
        // Removes the pending re-enable callback so it cannot touch the binding after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initObservers() {
        // The result is destructured as a success flag and an HTTP status. 400 and 403 map to
        // specific messages. 429 (too many requests) re-enables resend so the user can retry
        // later. Any other failure code produces no feedback.
        viewModel.sendCodeResult.observe(this, Observer { (sucess, code) ->
            if (!sucess) {
                when (code) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> {
                        Toast.makeText(
                            this,
                            getString(R.string.login_unexpected2faMethod),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    HttpURLConnection.HTTP_FORBIDDEN -> {
                        Toast.makeText(
                            this,
                            getString(R.string.login_invalid2faSession),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    429 -> {
                        binding.resendCodeButton.isEnabled = true
                        Toast.makeText(this, getString(R.string.account_emailValidationWait), Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // Set the button non clickable again
                binding.resendCodeButton.isEnabled = false
                // At the last index the button stays disabled for good, so no further codes can be
                // requested from this screen.
                if (currentIndex == durations.lastIndex) {
                    binding.resendCodeButton.isEnabled = false
                } else {
                    // Example: the first success at index 0 re-enables the button after 10 minutes
                    // and moves to index 1. A success at index 5 waits 15 hours and moves to index
                    // 6, so the next success disables resend permanently.
                    val currentDuration = durations[currentIndex]
                    handler.postDelayed({
                        binding.resendCodeButton.isEnabled = true
                    }, currentDuration.toMilliseconds())

                    // The last-index branch never increments, so the index stays within
                    // 0..lastIndex and the modulo never wraps back to 0.
                    currentIndex = (currentIndex + 1) % durations.size
                }
            }
        })

        binding.resendCodeButton.setOnClickListener {
            loginData?.let { it1 -> viewModel.sendTwoFactorAuthCode(loginData = it1) }
        }

        // Success starts the post-login chain with meWithMeta. On failure the spinner is hidden:
        // 400 means a wrong code, 403 an invalid session, and any other code only hides the
        // spinner.
        viewModel.login2fa.observe(this, Observer { (success, code) ->
            if (success) {
                viewModel.meWithMeta()
            } else {
                binding.progressBar.visibility = View.GONE

                when (code) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> {
                        Toast.makeText(
                            this,
                            getString(R.string.login_invalid2faCode),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    HttpURLConnection.HTTP_FORBIDDEN -> {
                        Toast.makeText(
                            this,
                            getString(R.string.login_invalid2faSession),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })

        binding.validateButton.setOnClickListener {
            onValidateClick()
        }

        // The keyboard's Done action behaves like the validate button and consumes the event. Any
        // other action returns false so default handling continues.
        binding.codeTextInputEditText.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideSoftKeyboard()
                onValidateClick()
                return@setOnEditorActionListener true
            }
            false
        }

        // Stores and saves the mapped account, then picks the scope for the chat-scope request.
        // Guardians use the current child's school and everyone else uses the current school. A
        // null profile stops the chain with an error.
        viewModel.accountResult.observe(this, Observer { meWithMeta ->
            if (meWithMeta != null) {
                val account = AccountMapper.meWithMetaToAccount(meWithMeta)
                TeltetiaApplication.globalInstance.userManager.currentAccount = account
                userManager.saveAccount()
                viewModel.scopeId = if (account.user != null && account.user?.profileType == ProfileType.GUARDIAN) {
                    TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(this).schoolId
                } else {
                    TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(this)
                }
                viewModel.getChatScope()
            } else {
                binding.progressBar.visibility = View.GONE
                val errorText = resources.getString(R.string.unexpected_error_format)
                Toast.makeText(this@TwoFactorAuthActivity, errorText, Toast.LENGTH_LONG).show()
            }
        })

        // From this step on, a null result is just not stored and the chain still continues, so
        // one failed fetch does not block login. Pro users fetch the poll scope before the brand;
        // others go straight to the brand.
        viewModel.chatScopeResult.observe(this, Observer {
            if (it != null) {
                TeltetiaApplication.globalInstance.userManager.chatScope = it
            }
            if (TeltetiaApplication.globalInstance.userManager.currentAccount?.user?.isPro == true) {
                viewModel.getPollScope()
            } else {
                viewModel.getBrand()
            }
        })

        viewModel.pollScopeResult.observe(this, Observer {
            if (it != null) {
                TeltetiaApplication.globalInstance.userManager.pollScope = it
            }
            viewModel.getBrand()
        })

        // A received brand also sets the app language. The user's own language takes precedence
        // inside setLanguage.
        viewModel.brandResult.observe(this, Observer {
            if (it != null) {
                TeltetiaApplication.globalInstance.userManager.currentAccount.brand = it
                setLanguage(userManager.currentAccount.user, it)
            }
            viewModel.getLimits()
        })

        viewModel.limitsResult.observe(this, Observer {
            if (it != null) {
                TeltetiaApplication.globalInstance.userManager.limits = it
            }
            viewModel.getManagerScope()
        })

        viewModel.managerScopeResult.observe(this, Observer {
            if (it != null) {
                TeltetiaApplication.globalInstance.userManager.managerScope = it
            }
            viewModel.getActivatedFeatures()
        })

        // Last link of the chain. A null result ends login with an error. Otherwise the modules
        // are saved before any routing.
        viewModel.activatedFeaturesResult.observe(this, Observer {
            if (it != null) {
                TeltetiaApplication.globalInstance.userManager.currentAccount.modules = it
                TeltetiaApplication.globalInstance.userManager.saveAccount()

                if (TeltetiaApplication.globalInstance.userManager.currentAccount?.modules != null) {
                    val showMW = TeltetiaApplication.globalInstance.userManager.currentAccount.user != null
                            && TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.profileType === ProfileType.GUARDIAN
                            && TeltetiaApplication.globalInstance.userManager.currentAccount.isDailyEnabled
                    // The morning word is shown only to guardians with daily enabled. A new
                    // LiveData instance replaces the shared one.
                    NewsFeedViewModel.showMorningWord = MutableLiveData(showMW)

                    // Teachers and directors whose communication module is present but disabled,
                    // while daily is present and enabled, are not let in. The popup is shown, the
                    // account is replaced by an empty one, cookies and session are cleared, and
                    // the early return skips checkCGU so the user stays here.
                    if (TeltetiaApplication.globalInstance.userManager.currentAccount.user != null
                        && (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType === ProfileType.TEACHER
                        || TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType === ProfileType.DIRECTOR)) {
                        if (it.featuresList?.communication != null
                            && !(it.featuresList?.communication?.enabled
                                ?: false)
                            && it.featuresList?.daily != null
                            && (it.featuresList?.daily?.enabled ?: false)) {
                            showWarningPopup()
                            userManager.currentAccount = Account()
                            Global.cookieJarTeltetia!!.clear()
                            Global.cookieJarTeltetia!!.clearSession()
                            TeltetiaApplication.globalInstance.userManager.saveAccount()
                            return@Observer
                        }
                    }
                }
                checkCGU()
            } else {
                binding.progressBar.visibility = View.GONE
                val errorText = getString(R.string.unexpected_error_format)
                Toast.makeText(this@TwoFactorAuthActivity, errorText, Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun onValidateClick() {
        hideSoftKeyboard()
        val code = binding.codeTextInputEditText.text.toString()

        // Only six-character codes are submitted; other lengths are ignored silently. The spinner
        // stays visible until a failure or the end of the chain hides it or navigation happens.
        if (code.length == 6) {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.loginWith2faCode(code, loginData!!)
        }
    }

    /**
     * Builds a full-screen popup anchored below the root view. It is focusable and
     * outside-touchable, so an outside touch or the close button dismisses it.
     */
    private fun showWarningPopup() {
        val inflater = LayoutInflater.from(this)
        val container = binding.mainLayout

        val popupView: View = inflater.inflate(R.layout.popup_login_daily, container, false)

        val infoTextView = popupView.findViewById<TextView>(R.id.descriptionTextView)
        val descTextView = popupView.findViewById<TextView>(R.id.moreAboutTeltetiaTextView)
        val closeButton = popupView.findViewById<Button>(R.id.closeButton)

        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.Animation
        popupWindow.isFocusable = true

        closeButton.setOnClickListener {
            popupWindow.dismiss()
        }

        // LinkMovementMethod makes links inside both texts clickable.
        infoTextView.movementMethod = LinkMovementMethod.getInstance()
        descTextView.movementMethod = LinkMovementMethod.getInstance()
        popupWindow.showAsDropDown(binding.root)
    }

    /**
     * Guardian acceptance comes from childCguStatuses looked up with the current child's id parsed
     * as an Int. A missing or empty collection gives null, and any parse or lookup failure is
     * caught and also gives null. Other profiles use cguStatus directly. Only an explicit true
     * opens the main screen; false or null leads to the terms screen.
     */
    private fun checkCGU() {
        val userData: UserData? = TeltetiaApplication.globalInstance.userManager.currentAccount.userData
        val currentUser: User? = TeltetiaApplication.globalInstance.userManager.currentAccount.user

        val cguBoolean: Boolean? =
            if (currentUser?.profileType === ProfileType.GUARDIAN) {
                val currentChildId: String = TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(this).id
                try {
                    val currentChildIdInt: Int = Integer.parseInt(currentChildId)
                    if (userData?.childCguStatuses == null || userData.childCguStatuses.isEmpty()) {
                        null
                    } else userData.childCguStatuses[currentChildIdInt] == true
                } catch (e: Throwable) {
                    null
                }
            } else {
                userData?.cguStatus
            }

        if (cguBoolean == true) {
            MainActivity.refreshMenu = MutableLiveData(true)
            val intent = Intent(this, MainActivity::class.java)
            // The main screen starts a new task and clears the existing one, so Back cannot return
            // to the login screens. refreshMenu is replaced first so the menu is rebuilt.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        } else {
            val intent = Intent(this, TermsAndConditionsActivity::class.java)
            // The terms screen is pushed on top, and this activity stays in the back stack beneath
            // it.
            startActivity(intent)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        }
    }

    /**
     * Language choice in order: the user's own language; otherwise the brand language, where a
     * non-null result from LocaleHelper counts as done (hence the empty branch); otherwise the
     * current locale is applied again. A brand language whose setLocale returns null also falls
     * through to the last case.
     */
    private fun setLanguage(oldAccount: User?, brand: Brand) {
        if (oldAccount != null && oldAccount.language != null) {
            updateLocale(Utils.getLanguage(oldAccount.language), false)
        } else if (brand.language != null && LocaleHelper.setLocale(
                TeltetiaApplication.getInstance(), Locale(Utils.getLanguage(brand.language))
            ) != null
        ) {
        } else {
            LocaleHelper.setLocale(TeltetiaApplication.getInstance(), LocaleHelper.getLocale(TeltetiaApplication.getInstance()))
        }
    }
}
