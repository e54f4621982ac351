/*
 * Shows a blocking update screen that, on every resume, asks the view model for the app version
 * and, once no update is needed, walks a chain of startup loads before routing the user on. The
 * update button opens the store listing for this package. Each LiveData observer stores its result
 * in the user manager held by the application and then triggers the next view model call, in the
 * order account, chat scope, poll scope (pro users only), brand, limits, manager scope, activated
 * features. Of the loading steps, only the account and features steps stop the chain with an error
 * toast when their result is null. The last step picks the main screen or the terms screen from
 * the stored consent status.
 */
package com.teltetia.ui.activity.launch

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Brand
import com.teltetia.data.model.Limits
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.news.CompleteScope
import com.teltetia.databinding.ActivityForceUpdateBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.topics.model.TopicsScope
import com.teltetia.util.localehelper.LocaleHelper
import java.util.Locale

class ForceUpdateActivity : BaseActivity() {
    private lateinit var binding: ActivityForceUpdateBinding
    private lateinit var viewModel: LauncherViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForceUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built directly in onCreate, so a new instance is made each time the activity is created.
        viewModel = LauncherViewModel()
        // Observers are registered here, before onResume starts the version check, so the first
        // result already has a listener.
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the store re-checks the version and can restart
        // the whole loading chain.
        viewModel.getAppVersion(packageName, "android")
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun initObservers() {
        // Tries the store app's market scheme first and falls back to the web listing when no
        // activity handles it.
        binding.updateButton.setOnClickListener {
            val appPackageName = packageName
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (_: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            } catch (_: Exception) {
                // Any other failure from the first launch attempt only shows the generic error
                // toast.
                Toast.makeText(
                    this,
                    getString(R.string.unexpected_error_format),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        viewModel.noUpdateNeeded.observe(
            this,
            { isNoUpdateNeeded ->
                if (isNoUpdateNeeded) {
                    val account = TeltetiaApplication.globalInstance.userManager.isAlreadyLoggedIn()
                    if (account) {
                        // A logged-in user starts the chain by loading the account; otherwise the
                        // login screen opens on top of this one without finishing it.
                        viewModel.meWithMeta()
                    } else {
                        val loginIntent =
                            Intent(this, LoginActivity::class.java)
                        startActivity(loginIntent)
                    }
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            })

        viewModel.accountResult.observe(
            this,
            Observer { userData: UserData? ->
                if (userData != null) {
                    // The mapped account replaces the current one before any later step reads
                    // currentAccount from the user manager.
                    val account = AccountMapper.meWithMetaToAccount(userData)
                    TeltetiaApplication.globalInstance.userManager.setCurrentAccount(
                        account
                    )
                    userManager.saveAccount()
                    // Guardians are scoped to the school of their current child; every other
                    // profile, and an account with no user, uses the current school id.
                    val schoolId = if (account.user != null) {
                        val user = account.user
                        if (user?.profileType == ProfileType.GUARDIAN) {
                            TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(
                                this
                            ).schoolId
                        } else {
                            TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(
                                this
                            )
                        }
                    } else {
                        TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(
                            this
                        )
                    }
                    // Assigned before the chat scope request, which is the next step in the chain.
                    viewModel.scopeId = schoolId
                    viewModel.getChatScope()
                } else {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this, resources.getString(R.string.unexpected_error_format),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })

        viewModel.chatScopeResult.observe(
            this,
            Observer { chatScope: TopicsScope? ->
                if (chatScope != null) {
                    TeltetiaApplication.globalInstance.userManager.setChatScope(chatScope)
                }

                val account =
                    TeltetiaApplication.globalInstance.userManager.currentAccount
                val user = account.user
                // Only pro users load the poll scope; everyone else goes straight to the brand,
                // which the poll step also reaches.
                if (user != null && user.isPro) {
                    viewModel.getPollScope()
                } else {
                    viewModel.getBrand()
                }
            })

        viewModel.pollScopeResult.observe(
            this,
            Observer { pollScope: Map<String, Map<String, Map<String, CompleteScope>>>? ->
                if (pollScope != null) {
                    TeltetiaApplication.globalInstance.userManager.setPollScope(pollScope)
                }
                viewModel.getBrand()
            })

        viewModel.brandResult.observe(
            this,
            Observer { brand: Brand? ->
                if (brand != null) {
                    TeltetiaApplication.globalInstance.userManager.currentAccount.brand = brand
                    // The user's own language takes priority over the brand's; see setLanguage.
                    setLanguage(userManager.currentAccount.user, brand)
                }
                // Limits are requested whether or not a brand came back.
                viewModel.getLimits()
            })

        viewModel.limitsResult.observe(
            this,
            Observer { limits: Limits? ->
                if (limits != null) {
                    TeltetiaApplication.globalInstance.userManager.setLimits(limits)
                }
                // As with the earlier steps, a missing limits result still moves on to the manager
                // scope.
                viewModel.getManagerScope()
            })

        viewModel.managerScopeResult.observe(
            this,
            Observer { managerScope: ManagerScope? ->
                if (managerScope != null) {
                    TeltetiaApplication.globalInstance.userManager.setManagerScope(managerScope)
                }
                viewModel.getActivatedFeatures()
            })

        viewModel.activatedFeaturesResult.observe(
            this,
            Observer { result: ModulesAndFeatures? ->
                binding.progressBar.visibility = View.GONE
                if (result != null) {
                    val account =
                        TeltetiaApplication.globalInstance.userManager.currentAccount
                    account.modules = result

                    // Saves after assigning the modules so the stored account includes them.
                    TeltetiaApplication.globalInstance.userManager.saveAccount()

                    val newAccount =
                        TeltetiaApplication.globalInstance.userManager.currentAccount
                    if (newAccount.modules != null) {
                        val user = newAccount.user
                        // For example, a guardian with daily enabled gets true; a teacher, or a
                        // guardian with daily disabled, gets false.
                        if (user != null && user.profileType == ProfileType.GUARDIAN
                            && newAccount.isDailyEnabled
                        ) NewsFeedViewModel.showMorningWord =
                            MutableLiveData(true)
                        else NewsFeedViewModel.showMorningWord =
                            MutableLiveData(false)
                    }

                    // Routing happens only after the features are stored, since checkCGU reads the
                    // saved account.
                    checkCGU()
                } else {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this,
                        getString(R.string.unexpected_error_format),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Picks the locale in three tiers: the user's language through updateLocale, then the brand's
     * language, then the locale LocaleHelper already holds.
     */
    private fun setLanguage(oldAccount: User?, brand: Brand) {
        if (oldAccount != null && oldAccount.language != null) updateLocale(
            Utils.getLanguage(oldAccount.language!!),
            false
        )
        else {
            // locale is whatever setLocale returns, so the fallback below also runs if that call
            // yields null despite a brand language.
            val locale = if (brand.language != null) LocaleHelper.setLocale(
                TeltetiaApplication.getInstance(),
                Locale(Utils.getLanguage(brand.language!!))
            ) else null
            // Fall back to the stored locale when the brand gives none
            if (locale == null) {
                val locale1 =
                    LocaleHelper.getLocale(TeltetiaApplication.getInstance())
                LocaleHelper.setLocale(TeltetiaApplication.getInstance(), locale1)
            }
        }
    }

    /**
     * Reads the consent flag from the current account's user data, using the per-child status for
     * guardians and the account's own status for everyone else.
     */
    private fun checkCGU() {
        val userData =
            TeltetiaApplication.globalInstance.userManager.currentAccount.userData
        val profileType =
            TeltetiaApplication.globalInstance.userManager.currentAccount.user
        val cguStatus: Boolean? =
            if (profileType?.profileType == ProfileType.GUARDIAN) {
                val currentChild =
                    TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(
                        this
                    )
                val id = currentChild.id
                // A child without an id is looked up as "0".
                val prepId: String =
                    if (id == null) ("0") else id
                // The id is converted with toInt, so a non-numeric id such as "abc" throws, the
                // catch yields null, and the user is sent to the terms screen; an id of "12" reads
                // entry 12.
                try {
                    userData?.childCguStatuses?.get(prepId.toInt())
                } catch (_: Throwable) {
                    null
                }

            } else {
                userData?.cguStatus
            }

        // Only an explicit true opens the main screen, clearing the task so back cannot return
        // here; false or null opens the terms screen on top of this one.
        if (cguStatus == true) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        } else startActivity(
            Intent(
                this,
                TermsAndConditionsActivity::class.java
            )
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back navigation is blocked on this screen
    }
}
