/*
 * Runs the login screen, from entering credentials to opening the main or terms screen. A tap on
 * the login button checks connectivity and the fields, then asks LoginViewModel to log in, and the
 * result comes back through onChanged. A successful login starts a chain of requests in which each
 * LiveData observer stores its result in the global user manager and then starts the next request:
 * account, chat scope, poll scope (pro users only), brand, limits, manager scope, activated
 * features. The last step either shows a blocking popup and resets the session, or calls checkCGU,
 * which picks the next activity from the account's terms status.
 */
package com.teltetia.ui.activity.login

import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.material.snackbar.Snackbar
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Account
import com.teltetia.data.model.Brand
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityLoginBinding
import com.teltetia.global.Global
import com.teltetia.global.TeltetiaApplication
import com.teltetia.global.TeltetiaApplication.Companion.instance
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils.getLanguage
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.signup.SignUpActivity
import com.teltetia.util.localehelper.LocaleHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Turns off the lint check for ignored return values across the whole class, so results of the
 * calls made here are not flagged.
 */
@SuppressLint("CheckResult")
class LoginActivity : BaseActivity(), Observer<LoginResponseTypes> {

    /**
     * Built directly when the activity is created, so each activity instance has its own view
     * model; every LiveData observed in setupObservers comes from this one object, and each step
     * of the login chain calls back into it.
     */
    private var loginViewModel = LoginViewModel()
    private lateinit var binding: ActivityLoginBinding
    /**
     * Holds the current connectivity subscription; checkForInternet replaces it on each call and
     * onDestroy disposes it.
     */
    private var connectivityDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Masking keeps only the size bits, so large and xlarge screens may rotate freely, while
        // small, normal or undefined sizes are locked to portrait.
        val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding.loginButton.setOnClickListener { onLoginClick() }
        binding.signUpButton.setOnClickListener { onSignUpClick() }
        binding.forgetPassword.setOnClickListener { onForgotPasswordClick() }

        // checkForInternet runs last so a connectivity value can already be stored in the global
        // flag before the user first taps login.
        setupView()
        setupObservers()
        checkForInternet()
    }

    override fun onDestroy() {
        // Stops the connectivity stream so it no longer writes the global flag after the screen is
        // gone.
        connectivityDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Every observer is bound to this activity's lifecycle; the chain moves forward only because
     * each observer triggers the next view model request, so a step that never emits leaves the
     * spinner showing.
     */
    private fun setupObservers() {
        // LOGIN
        loginViewModel.loginResult.observe(this, this)

        // 2 FACTOR
        loginViewModel.twoFactorAuth.observe(this) { loginErrorResponse ->
            binding.progressBar.visibility = View.GONE
            // Stores the typed email before leaving, so the field is prefilled when the user comes
            // back to this screen.
            saveLocalPreference()
            val intent = Intent(this, TwoFactorAuthActivity::class.java)
            // The login data goes under the key "loginData", which the two-factor screen receives.
            intent.putExtra("loginData", loginErrorResponse.loginData)
            startActivity(intent)
            overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left)
        }

        // LOAD ACCOUNT
        loginViewModel.accountResult.observe(this) { response ->
            if (response != null) {
                // account
                val account: Account = AccountMapper.meWithMetaToAccount(response)
                // The mapped account becomes the current account and is persisted right away,
                // before any scope or brand data is added.
                TeltetiaApplication.getGlobalInstance().userManager.currentAccount = account
                userManager!!.saveAccount()

                // chat Scope
                loginViewModel.scopeId = if (account.user != null) {
                    // Guardians take the school of their current child; other profiles, and a
                    // missing user, take the current school id. The scope id is set first, then
                    // the chat scope request starts.
                    if (account.user?.profileType == ProfileType.GUARDIAN) {
                        TeltetiaApplication.getGlobalInstance().userManager!!.getCurrentChildInstance(this).schoolId
                    } else {
                        TeltetiaApplication.getGlobalInstance().userManager!!.getCurrentSchoolId(this)
                    }
                } else {
                    TeltetiaApplication.getGlobalInstance().userManager!!.getCurrentSchoolId(this)
                }

                // Starts the next link of the chain; its result arrives in the chatScopeResult
                // observer.
                loginViewModel.getChatScope()

            } else {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this, resources.getString(R.string.unexpected_error_format),
                    Toast.LENGTH_LONG).show()
            }
        }

        // The chain goes on even when the response is null; only the store into the user manager
        // is skipped.
        loginViewModel.chatScopeResult.observe(this) { response ->
            if (response != null) {
                TeltetiaApplication.getGlobalInstance().userManager!!.setChatScope(response)
            }

            // Only pro users fetch the poll scope, which then leads on to the brand; all others go
            // straight to the brand request.
            if (TeltetiaApplication.getGlobalInstance().userManager!!.currentAccount.user != null && TeltetiaApplication.getGlobalInstance().userManager!!.currentAccount.user!!.isPro) {
                loginViewModel.getPollScope()
            } else {
                loginViewModel.getBrand()
            }
        }

        loginViewModel.pollScopeResult.observe(this) { response ->
            if (response != null) {
                TeltetiaApplication.getGlobalInstance().userManager!!.setPollScope(response)
            }

            // Both paths after the chat scope end at the brand request.
            loginViewModel.getBrand()
        }

        loginViewModel.brandResult.observe(this) { response ->
            if (response != null) {
                // brand
                TeltetiaApplication.getGlobalInstance().userManager!!.currentAccount?.brand =
                    response
                // Picks the language from the user first and from the brand second; see
                // setLanguage.
                setLanguage(userManager.currentAccount.user, response)
            }

            // Limits are requested whether or not a brand came back.
            loginViewModel.getLimits()
        }

        loginViewModel.limitsResult.observe(this) { response ->
            if (response != null) {
                TeltetiaApplication.getGlobalInstance().userManager!!.limits = response
            }
            // A null limits response leaves the stored limits as they were and still moves on to
            // the manager scope.
            loginViewModel.getManagerScope()
        }

        loginViewModel.managerScopeResult.observe(this) { response ->
            if (response != null) {
                TeltetiaApplication.getGlobalInstance().userManager!!.managerScope = response
            }
            // Activated features are the last request of the chain.
            loginViewModel.getActivatedFeatures()
        }

        // Last step of the chain, so the spinner is hidden here on every path.
        loginViewModel.activatedFeaturesResult.observe(this) { response ->
            binding.progressBar.visibility = View.GONE

            if (response != null) {
                // modules
                TeltetiaApplication.getGlobalInstance().userManager.currentAccount.modules = response
                // Saved a second time so that the modules are persisted along with the account.
                TeltetiaApplication.getGlobalInstance().userManager.saveAccount()

                // The morning-word flag and the popup check run only when modules are set;
                // checkCGU runs in either case.
                if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.modules != null) {

                    // Morning Word
                    if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user != null
                        && TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.GUARDIAN
                        && TeltetiaApplication.getGlobalInstance().userManager.currentAccount.isDailyEnabled) {
                        // Set to true only for a guardian whose account has daily enabled; every
                        // other case gets false.
                        NewsFeedViewModel.showMorningWord = MutableLiveData(true)
                    } else {
                        NewsFeedViewModel.showMorningWord = MutableLiveData(false)
                    }

                    // show warning popup
                    if (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user != null
                        && (TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.TEACHER
                        || TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user?.profileType == ProfileType.DIRECTOR)) {
                        // For a teacher or director with communication disabled and daily enabled,
                        // login ends here: the popup shows, the account is replaced by an empty
                        // one, cookies and the session are cleared, and the empty account is
                        // saved. The user stays on this screen and checkCGU is skipped.
                        if (response.featuresList?.communication?.enabled == false && response.featuresList?.daily?.enabled == true) {
                            binding.progressBar.visibility = View.GONE
                            showWarningPopup()
                            userManager.currentAccount = Account()
                            Global.cookieJarTeltetia!!.clear()
                            Global.cookieJarTeltetia!!.clearSession()
                            TeltetiaApplication.getGlobalInstance().userManager.saveAccount()
                            return@observe
                        }
                    }

                }

                // Switch Activity
                checkCGU()
            } else {
                // A null features response keeps the user on the login screen with a generic
                // error.
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this,
                    getString(R.string.unexpected_error_format),
                    Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shows a full-screen popup over the main layout; it can be dismissed by the close button or
     * by a touch outside.
     */
    private fun showWarningPopup() {
        val layoutInflater = LayoutInflater.from(this@LoginActivity)
        val popupView: View = layoutInflater.inflate(R.layout.popup_login_daily, binding.mainLayout, false)
        val descriptionTextView: TextView = popupView.findViewById(R.id.descriptionTextView)
        val moreAboutTeltetiaTextView: TextView = popupView.findViewById(R.id.moreAboutTeltetiaTextView)
        val closeButton: Button = popupView.findViewById(R.id.closeButton)

        // Creating the PopupWindow
        val popupWindow = PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.Animation
        // Focusable lets the popup receive touches and the back key instead of the screen below
        // it.
        popupWindow.isFocusable = true
        closeButton.setOnClickListener { popupWindow.dismiss() }

        // Makes link spans in both texts respond to taps, so they can open their targets.
        descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        moreAboutTeltetiaTextView.movementMethod = LinkMovementMethod.getInstance()

        // Anchored below the main layout; with MATCH_PARENT size it covers the screen.
        popupWindow.showAsDropDown(binding.mainLayout)
    }

    /**
     * Chooses the next screen: the main activity when terms are accepted, otherwise the terms
     * screen. Guardians are checked per current child and other profiles by the account-wide
     * cguStatus.
     */
    private fun checkCGU() {
        val userData: UserData? = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.userData
        val user: User? = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user

        if (user?.profileType == ProfileType.GUARDIAN) {
            // The child id is a string and must be turned into an Int to look up that child's
            // terms status.
            val childId = TeltetiaApplication.getGlobalInstance().userManager.getCurrentChildInstance(this).id

            var intChildId: Int? = null
            try {
                // A non-numeric id such as "abc" throws, intChildId stays null, and the flow falls
                // through to the terms screen; "12" gives 12.
                intChildId = childId.toInt()
            } catch (e: Throwable) {
                // not a number: go to cgu
            }

            // A missing user data object, missing statuses, or an empty set of statuses all send a
            // guardian to the terms screen.
            if (intChildId != null && userData != null && userData.childCguStatuses != null && userData.childCguStatuses.isNotEmpty()) {
                // Only an explicit true opens the main screen; false or no entry for this child
                // leads to the terms screen.
                if (userData.childCguStatuses[intChildId] == true) {
                    // refresh menu
                    MainActivity.refreshMenu = MutableLiveData(true)

                    // go to feeds
                    val intent = Intent(this, MainActivity::class.java)
                    // Clearing the task removes this login screen from the back stack, so back
                    // does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left
                    )
                    return
                } else {
                    // go to cgu
                }
            } else {
                // go to cgu
            }
        } else {
            if (userData != null) {
                if (userData.cguStatus != null) {
                    // Non-guardians (and a null user) go to the main screen only when cguStatus is
                    // non-null and true.
                    if (userData.cguStatus) {
                        // refresh menu
                        MainActivity.refreshMenu = MutableLiveData(true)

                        // go to feeds
                        val intent = Intent(this, MainActivity::class.java)
                        // Same task-clearing launch as the guardian branch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        startActivity(intent)
                        overridePendingTransition(
                            R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left
                        )
                        return
                    } else {
                        // go to cgu
                    }
                } else {
                    // go to cgu
                }
            } else {
                // go to cgu
            }
        }

        // go to cgu
        startActivity(Intent(this, TermsAndConditionsActivity::class.java))
        // Every case not accepted above reaches this point; no flags are set here, so the login
        // screen stays under the terms screen.
        overridePendingTransition(
            R.anim.anim_slide_in_left,
            R.anim.anim_slide_out_left
        )
    }

    private fun saveLocalPreference() {
        val prefEditor = userManager!!.sharedPreferences.edit()
        val email: String = binding.emailTextInputEditText.text.toString()
        prefEditor.putString(EMAIL_ADDRESS,
            email.replace(" ", "").replace("\n", ""))
        prefEditor.apply()
    }

    private fun setupView() {
        // Only when the local flag is set: shows the server address field, and Change saves the
        // URL under "url" in the default preferences, rebuilds all clients and closes this screen.
        if (global.local) {
            // local server
            binding.urlField.setText(global.serverAddress)
            binding.localServerChangeLayout.visibility = View.VISIBLE
            binding.change.setOnClickListener {
                val url = binding.urlField.text.toString()
                val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                val editor = prefs.edit()
                editor.putString("url", url)
                editor.apply()
                global.reInitAllClient()
                finish()
            }
        }

        // The spinner card stays hidden.
        binding.spinnerCardView.visibility = View.GONE

        // Prefills the last saved email, or leaves the field blank when none is stored.
        val lastLogin = userManager!!.sharedPreferences.getString(EMAIL_ADDRESS, "")
        binding.emailTextInputEditText.setText(lastLogin)

        // The brand blocks below run one after another, so when several flags are true the last
        // matching block wins for logo scale; for example teltetia and blossom together end at
        // 0.75.
        if (global.teltetia) {
            binding.logo.scaleX = 1.25f;
            binding.logo.scaleY = 1.25f;
        }

        if (global.babilou || global.rigolo) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.logo_login, null)
            binding.logo.setImageDrawable(drawable)
            binding.loginButton.setBackgroundResource(R.drawable.rounded_login_active)
        }

        if (global.armonea) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.logo, null)
            binding.logo.setImageDrawable(drawable)
            binding.logo.scaleX = 1.2f
            binding.logo.scaleY = 1.2f
            binding.signUpButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#383C72"))
        }

        if (global.blossom) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.logo, null)
            binding.logo.setImageDrawable(drawable)
            binding.logo.scaleX = 0.75f
            binding.logo.scaleY = 0.75f
        }

        if (global.petiteEnfance) {
            binding.logo.scaleX = 0.85f
            binding.logo.scaleY = 0.85f
        }

        if (global.apajh) {
            binding.logo.scaleX = 1.0f
            binding.logo.scaleY = 1.0f
            binding.signUpButton.setBackgroundResource(R.drawable.rounded_login_active)
        }

        if (global.emera || global.hoplakids || global.bebedu17) {
            binding.logo.scaleX = 1.25f;
            binding.logo.scaleY = 1.25f;
        }

        // Done on the keyboard submits like the login button; returning false lets the editor's
        // default handling run too.
        binding.passwordTextInputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginClick()
            }
            false
        }
        binding.helpButton.setOnClickListener {
            messageUs()
        }
    }

    /**
     * Opens a full-screen help popup; Confirm closes it and opens an email chooser addressed to
     * support.
     */
    private fun messageUs() {
        val layoutInflater = LayoutInflater.from(this@LoginActivity)
        val popupView: View = layoutInflater.inflate(R.layout.popup_technical_help, binding.root, false)
        val outsideLayout: FrameLayout = popupView.findViewById(R.id.outsideLayout)
        val confirmButton: Button = popupView.findViewById(R.id.confirmButton)
        val closeButton: Button = popupView.findViewById(R.id.closeButton)

        val popupWindow: PopupWindow = PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        // Closing the popup window when touched outside
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.Animation
        popupWindow.isFocusable = true

        closeButton.setOnClickListener {
            popupWindow.dismiss()
        }
        // The outer frame fills the popup, so a tap on it outside the content closes the popup.
        outsideLayout.setOnClickListener {
            popupWindow.dismiss()
        }
        confirmButton.setOnClickListener {
            popupWindow.dismiss()

            val i = Intent(Intent.ACTION_SENDTO)
            // SENDTO with a mailto URI limits the chooser to email apps.
            i.data = Uri.parse("mailto:")
            // The recipient depends on two app flags: familink inside isFamilizzApp, the other
            // isFamilizzApp case, and every remaining build.
            if (TeltetiaApplication.getGlobalInstance().isFamilizzApp) {
                if (TeltetiaApplication.getGlobalInstance().familink) {
                    i.putExtra(Intent.EXTRA_EMAIL,
                        arrayOf<String>("help@partner-brand.example"))
                } else {
                    i.putExtra(Intent.EXTRA_EMAIL,
                        arrayOf<String>("support@second-app.example"))
                }
            } else {
                i.putExtra(Intent.EXTRA_EMAIL,
                    arrayOf<String>("support@main-app.example"))
            }
            // The body is prefilled with the app name and a version so support can see which build
            // sent the mail.
            i.putExtra(Intent.EXTRA_TEXT, "Application : ${getString(R.string.app_name)} - Android" + "\nVersion : 4.10.4\n\n")
            val subject = getString(R.string.contactUs)
            i.putExtra(Intent.EXTRA_SUBJECT, subject)
            startActivity(Intent.createChooser(i, subject))
        }

        popupWindow.showAsDropDown(binding.root);
    }

    /**
     * Checks both fields every time and sets or clears each error, so both errors can show at
     * once; the same space and newline stripping as the login call is applied first.
     */
    private fun fieldsAreValid(): Boolean {
        var emailIsValid = true
        var passwordIsValid = true

        val email =
            binding.emailTextInputEditText.text.toString().replace(" ", "").replace("\n", "")
        val password =
            binding.passwordTextInputEditText.text.toString().replace(" ", "").replace("\n", "")

        if (email.isEmpty()) {
            binding.emailTextInputLayout.error = getString(R.string.error_email_blank)

            emailIsValid = false
        } else {
            val emailRegex =
                Regex("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*(\\.[A-Za-z]{2,})$")

            if (emailRegex.matches(email)) {
                binding.emailTextInputLayout.error = null
            } else {
                binding.emailTextInputLayout.error = getString(R.string.error_invalid_email)
                emailIsValid = false
            }
        }

        if (password.isEmpty()) {
            binding.passwordTextInputLayout.error = getString(R.string.error_password_blank)

            passwordIsValid = false
        } else if (password.length < 6) {
            binding.passwordTextInputLayout.error =
                getString(R.string.error_invalid_password_login)
            passwordIsValid = false
        } else {
            binding.passwordTextInputLayout.error = null
        }

        return emailIsValid && passwordIsValid
    }

    /**
     * checkForInternet starts a new subscription, but its value is delivered later on the main
     * thread, so the flag read next is the last value already stored.
     */
    private fun onLoginClick() {
        hideSoftKeyboard()
        checkForInternet()
        if (TeltetiaApplication.getGlobalInstance().isCONNECTED) {
            if (fieldsAreValid()) {
                binding.progressBar.visibility = View.VISIBLE
                val email = binding.emailTextInputEditText.text.toString().replace(" ", "").replace("\n", "")
                val password = binding.passwordTextInputEditText.text.toString().replace(" ", "").replace("\n", "")
                // The credentials are sent in the same stripped form that was validated; the
                // result arrives in onChanged.
                loginViewModel.login(email, password)
            }
        } else Toast.makeText(this,
            getString(R.string.no_internet_connection),
            Toast.LENGTH_SHORT).show()
    }

    /**
     * Disposes any earlier subscription before making a new one, so repeated calls keep only one
     * stream, which writes each connectivity change into the global flag.
     */
    private fun checkForInternet() {
        val result: (Boolean) -> Unit = { hasInternet ->
            TeltetiaApplication.getGlobalInstance().isCONNECTED = hasInternet
        }
        connectivityDisposable?.dispose()
        connectivityDisposable = ReactiveNetwork.observeInternetConnectivity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hasInternet: Boolean ->
                result(hasInternet)
            }
    }

    /**
     * The user's language wins; otherwise the brand language is used if setLocale returns
     * non-null; otherwise the saved locale is applied again.
     */
    private fun setLanguage(oldAccount: User?, brand: Brand) {
        if (oldAccount != null && oldAccount.language != null) {
            updateLocale(getLanguage(oldAccount.language), false)
        } else if (brand.language != null && LocaleHelper.setLocale(instance,
                Locale(getLanguage(brand.language))) != null
        ) {
            // All Done
        } else {
            LocaleHelper.setLocale(instance,
                LocaleHelper.getLocale(instance))
        }
    }

    private fun onForgotPasswordClick() {
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        // The email is passed on only when the field is not empty.
        if (binding.emailTextInputEditText.text.toString() != "") {
            intent.putExtra("email", binding.emailTextInputEditText.text.toString())
        }
        startActivity(intent)
        overridePendingTransition(R.anim.anim_slide_in_left,
            R.anim.anim_slide_out_left)
    }

    private fun onSignUpClick() {
        startActivity(Intent(this, SignUpActivity::class.java))
        overridePendingTransition(R.anim.anim_slide_in_left,
            R.anim.anim_slide_out_left)
    }

    private fun handleDebugMode() {
        binding.spinnerCardView.visibility = View.VISIBLE

        var adapter: ArrayAdapter<CharSequence> =
            ArrayAdapter.createFromResource(this, R.array.fixtures_titles,
                R.layout.simple_spinner_item)
        binding.debugSpinner.adapter = adapter;
        binding.debugSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.emailTextInputEditText.setText(this@LoginActivity.resources.getStringArray(
                    R.array.fixtures_emails)[position])
                binding.passwordTextInputEditText.setText(this@LoginActivity.resources.getStringArray(
                    R.array.fixtures_passwords)[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Handles each login result: LOGIN_OK saves the email and starts the account request; every
     * other value hides the spinner and shows a matching message, with unknown values getting the
     * generic error.
     */
    override fun onChanged(value: LoginResponseTypes) {
        when (value) {
            LoginResponseTypes.LOGIN_OK -> {
                // The email is stored only after a successful login or a two-factor challenge.
                saveLocalPreference()
                loginViewModel.meWithMeta()
            }

            LoginResponseTypes.EMAIL_OR_PASSWORD_INCORRECT -> {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.mainLayout,
                    getString(R.string.invalid_credentials),
                    Snackbar.LENGTH_LONG).show()
            }

            LoginResponseTypes.UNAUTHORIZED_ACCOUNT_TYPE -> {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.mainLayout,
                    getString(R.string.unauthorized_account_type),
                    Snackbar.LENGTH_LONG).show()
            }

            LoginResponseTypes.NO_INTERNET_CONNECTION -> {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.mainLayout,
                    getString(R.string.no_internet_connection),
                    Snackbar.LENGTH_LONG).show()
            }

            LoginResponseTypes.ACCOUNT_UNLOGGABLE -> {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.mainLayout,
                    getString(R.string.login_account_unloggable),
                    Snackbar.LENGTH_LONG).show()
            }

            else -> {
                // Any result without its own branch shows the generic error.
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.mainLayout,
                    getString(R.string.unexpected_error_format),
                    Snackbar.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * Preference key for the saved email, written by saveLocalPreference and read by
         * setupView.
         */
        const val EMAIL_ADDRESS: String = "EMAIL_ADDRESS"
    }
}
