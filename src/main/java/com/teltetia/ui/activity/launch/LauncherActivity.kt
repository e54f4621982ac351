/*
 * The launcher screen checks the app version, then opens the forced-update screen, the login
 * screen, or loads the signed-in account and then a chain of per-account data before routing on.
 * Each LiveData observer in setupObservers stores its result on globalInstance.userManager and
 * then fires the next view-model request. The order is: version, account, chat scope, poll scope
 * (pro users only), brand, limits, manager scope, activated features, then the terms check. Launch
 * extras are applied twice: handleIntent turns school and child ids into saved selections, and
 * handleExtraForIntent copies navigation extras into the intent for MainActivity.
 */
package com.teltetia.ui.activity.launch

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Brand
import com.teltetia.data.model.Limits
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.news.CompleteScope
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.databinding.ActivityLauncherBinding
import com.teltetia.global.TeltetiaApplication.Companion.globalInstance
import com.teltetia.global.TeltetiaApplication.Companion.instance
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.cgu.School
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.topics.model.TopicsScope
import com.teltetia.util.localehelper.LocaleHelper
import java.util.Locale
import timber.log.Timber

class LauncherActivity : BaseActivity() {

    private lateinit var binding: ActivityLauncherBinding

    /**
     * Built directly rather than through a ViewModelProvider, so it is not kept across
     * configuration changes. A recreated activity gets a new instance, and its onCreate starts the
     * whole chain again from the version check.
     */
    private val viewModel: LauncherViewModel = LauncherViewModel()
    /**
     * Set by handleIntent from the current account and read by findChildPositionFromId and
     * chooseAndSaveChild. It keeps its earlier value, null at first, when the account has no user.
     */
    var currentUser: User? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLauncherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The binding must be inflated before bindView styles its views.
        bindView()
        // setupObservers sends the first request, the version check, as its last step, so every
        // observer is registered before any result can arrive.
        setupObservers()

    }

    private fun setupObservers() {
        viewModel.noUpdateNeeded.observe(this) {
            // True means the installed version is current. False opens ForceUpdateActivity. The
            // launcher is not finished in either branch.
            if (it) {
                if (globalInstance.userManager.isAlreadyLoggedIn()) {
                    // Starts the account chain, which goes on in the accountResult observer. A
                    // user who is not logged in goes to LoginActivity and never enters the chain.
                    viewModel.meWithMeta()
                }
                else {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            else {
                val intent = Intent(this, ForceUpdateActivity::class.java)
                startActivity(intent)
            }
        }
        viewModel.accountResult.observe(this) { meWithMeta ->
            if (meWithMeta != null) {
                // The account must be stored on userManager before handleIntent runs, because
                // handleIntent and getSchoolForId read the user from currentAccount.
                val account = AccountMapper.INSTANCE.meWithMetaToAccount(meWithMeta)
                globalInstance.userManager.currentAccount = account
                userManager.saveAccount()
                // For a guardian, scopeId is the school of the current child. Every other profile,
                // and an account with no user, uses the current school id.
                viewModel.scopeId = (if (account.user != null) {
                    if (account.user?.profileType == ProfileType.GUARDIAN) {
                        globalInstance.userManager.getCurrentChildInstance(this@LauncherActivity).schoolId
                    } else {
                        globalInstance.userManager.getCurrentSchoolId(this@LauncherActivity)
                    }
                }  else globalInstance.userManager.getCurrentSchoolId(this@LauncherActivity))
                handleIntent()
            } else {
                Toast.makeText(this, resources.getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
            }
            // Runs whether or not the account loaded, so after the error toast the chain still
            // goes on and ends in checkCGU.
            viewModel.getChatScope()
        }

        viewModel.chatScopeResult.observe(this) { chatScope: TopicsScope? ->
            if (chatScope != null) {
                globalInstance.userManager.chatScope = chatScope
            }
            // This local shadows the activity field and reads the account user fresh. Only pro
            // users get the poll-scope step; everyone else goes straight to the brand request.
            val currentUser = globalInstance.userManager.currentAccount.user
            if (currentUser != null && currentUser.isPro) {
                viewModel.getPollScope()
            }
            else {
                viewModel.getBrand()
            }
        }
        viewModel.pollScopeResult.observe(this) { pollScope: Map<String, Map<String, Map<String, CompleteScope>>>? ->
            if (pollScope != null) {
                globalInstance.userManager.pollScope = pollScope
            }
            viewModel.getBrand()
        }
        viewModel.brandResult.observe(this) { brand: Brand? ->
            if (brand != null) {
                globalInstance.userManager.currentAccount.brand = brand
                // The language is applied only when a brand arrived. A null brand skips straight
                // to the limits request.
                setLanguage(userManager.currentAccount.user, brand)
            }
            viewModel.getLimits()
        }
        viewModel.limitsResult.observe(this) { limits: Limits? ->
            if (limits != null) {
                globalInstance.userManager.limits = limits
            }
            viewModel.getManagerScope()
        }
        viewModel.managerScopeResult.observe(this) { managerScope: ManagerScope? ->
            if (managerScope != null) {
                globalInstance.userManager.managerScope = managerScope
            }
            viewModel.getActivatedFeatures()
        }
        viewModel.activatedFeaturesResult.observe(this) { map: ModulesAndFeatures? ->
            if(map != null){
                globalInstance.userManager.currentAccount.modules = map
                globalInstance.userManager.saveAccount()
                globalInstance.userManager.currentAccount.modules?.let {
                    globalInstance.userManager.currentAccount.user?.let {
                        if (it.profileType == ProfileType.GUARDIAN) {
                            if (globalInstance.userManager.currentAccount.isDailyEnabled) {
                                // A new LiveData instance is assigned rather than a value posted,
                                // so only code that reads the field after this point sees true.
                                NewsFeedViewModel.showMorningWord = MutableLiveData(true)
                                checkCGU()
                                // Leaving the observer here stops the checkCGU call at the end of
                                // the block, so the terms check runs only once per result.
                                return@observe;
                            }
                        }
                    }
                    // Every case that does not return above, whether a non-guardian, a guardian
                    // without daily enabled, or an account with no user, sets the flag to false.
                    NewsFeedViewModel.showMorningWord = MutableLiveData(false)
                }
            }
            else {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this, getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
            }
            checkCGU()
        }
        val packageName = packageName
        // Starts the chain by asking for the app version of this package, with "android" as the
        // platform argument.
        viewModel.getAppVersion(packageName, "android")
    }

    /**
     * The user's own language wins and is applied with updateLocale. Otherwise the brand language
     * is tried through LocaleHelper.setLocale, which runs inside the condition. If the brand has
     * no language, or setLocale returns null, the locale LocaleHelper already reports is applied
     * again.
     */
    private fun setLanguage(oldAccount: User?, brand: Brand) {
        if (oldAccount?.language != null) updateLocale(Utils.getLanguage(oldAccount.language), false)
        else if (brand.language == null || LocaleHelper.setLocale(instance, Locale(Utils.getLanguage(brand.language))) == null) {
            val locale: Locale = LocaleHelper.getLocale(instance)
            LocaleHelper.setLocale(instance, locale)
        }
    }

    private fun handleIntent() {
        // Skips an account without a user.
        if (globalInstance.userManager.currentAccount.user != null) {
            currentUser = globalInstance.userManager.currentAccount.user
        }
        intent.extras?.let { bundle ->
            val schoolId = bundle.getInt("SchoolID", 0)
            if (schoolId != 0) {
                currentUser?.let { user ->
                    val school = getSchoolForId(schoolId)
                    // Finds the school's position in user.schools. For ids [4, 7, 9] and schoolId
                    // 7, i ends at 1; for an id not in the list, i ends at 3, the list size.
                    var i = 0
                    for (favoriteScholl in user.schools) if (favoriteScholl.id == schoolId) break else i += 1
                    // Both the preferences file and the key are "school" plus the user id. The
                    // position is written even when getSchoolForId found no school.
                    getSharedPreferences("school" + user.id, MODE_PRIVATE).edit().putInt(
                        "school" + user.id,
                        i
                    ).apply()
                    if (school != null) {
                        Timber.tag("INTENT").d("Intent extras school id => $schoolId")
                        MainActivity.selectedSchool = school
                        globalInstance.userManager.currentAccount.user?.selectedSchool = MainActivity.selectedSchool
                    }
                }
            }
            // A missing ChildId also reads as 0, which skips the child selection.
            val msgChildId = bundle.getInt("ChildId")

            if (msgChildId != 0) {
                // Child ids are converted with toInt before comparing. If the requested child is
                // already current, nothing is saved.
                if (currentUser?.currentChild?.id != null && msgChildId == currentUser?.currentChild!!.id.toInt()) return
                // findChildPositionFromId returns 0 for an unknown id, so an id that matches no
                // child selects the first child.
                chooseAndSaveChild(findChildPositionFromId(childId = msgChildId))
            }
        }
    }

    private fun handleExtraForIntent(): Intent {
        val intent = Intent(this, MainActivity::class.java)
        // Any exception while reading the extras is caught and ignored. The intent is then
        // returned with whatever extras were copied before it.
        try {
            // These three ids are copied even when missing. Bundle.getInt gives 0 for a missing
            // key.
            intent.putExtra("channelId", this@LauncherActivity.intent.extras?.getInt("channelId"))
            intent.putExtra("EventId", this@LauncherActivity.intent.extras?.getInt("EventId"))
            intent.putExtra(
                "NewsPendingModerationId",
                this@LauncherActivity.intent.extras?.getInt("NewsPendingModerationId")
            )
            val askSlot: AskSlot? = this@LauncherActivity.intent.extras?.run {
                // On API 33 and above this uses the typed getParcelable overload. Older versions
                // use the deprecated untyped call with a safe cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelable("AskSlot", AskSlot::class.java) else @Suppress("DEPRECATION") getParcelable<AskSlot>("AskSlot") as? AskSlot?
            }
            intent.putExtra(
                "AskSlot", askSlot
            )
            intent.putExtra(
                "redirectToDemands",
                this@LauncherActivity.intent.extras?.getBoolean("redirectToDemands", false)
            )
            this@LauncherActivity.intent.extras?.let { bundle ->
                bundle.getString("suggestedExtraDayDate")?.run { intent.putExtra("suggestedExtraDayDate", this) }
            }
            this@LauncherActivity.intent.extras?.let { bundle ->
                if (bundle.getBoolean("redirectToFamilyRequests", false)) {
                    intent.putExtra("redirectToFamilyRequests", true)
                }
            }

            this@LauncherActivity.intent.extras?.let { bundle ->
                bundle.getString("dailyLogDate")?.run { intent.putExtra("dailyLogDate", this) }
            }
            this@LauncherActivity.intent.extras?.let { bundle ->
                @Suppress("DEPRECATION") bundle.getParcelable<ExtraDay>("extraDay")?.run { intent.putExtra("extraDay", this) }
            }
            this@LauncherActivity.intent?.let {
                it.extras?.let { ext ->
                    intent.putExtra("Redirection", ext.getInt("Redirection", -1))
                }
            }
        }catch (e: java.lang.Exception){
        }

        return intent
    }


    /**
     * A linear search through the current user's schools by id. It returns null for a null id, a
     * missing user, an empty list or no match.
     */
    private fun getSchoolForId(id: Int?): School? {
        if (id == null) return null
        if (globalInstance.userManager.currentAccount.user != null) {
            val currentUser = globalInstance.userManager.currentAccount.user
            if (currentUser?.schools != null && currentUser.schools.size > 0) {
                for (schoolProfile in currentUser.schools) {
                    if (id == schoolProfile.id) {
                        return schoolProfile
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the index of the guardian's child whose id matches. For children with ids [12, 15]
     * and childId 15, it returns 1. A non-guardian, a user with no children, no user or no match
     * all return 0, the same as a match at the first position.
     */
    private fun findChildPositionFromId(childId: Int): Int {
        var i = 0
        if (currentUser != null) {
            if (currentUser!!.profileType == ProfileType.GUARDIAN && currentUser!!.children.isNotEmpty()) {
                for (child in currentUser!!.children) {
                    if (child.id.toInt() == childId) {
                        Timber.tag("CHILD_ID INTENT").d("CHILD_ID INTENT : " + child.id)
                        return i
                    }
                    i++
                }
            }
            return 0
        }
        return 0
    }

    /**
     * Writes the position to the in-memory user and to preferences under file and key "child" plus
     * the user id. Any Throwable is caught and ignored.
     */
    private fun chooseAndSaveChild(finalI: Int) {
        try {
            currentUser?.currentChildPos = finalI
            getSharedPreferences("child" + currentUser?.id, MODE_PRIVATE).edit().putInt(
                "child" + currentUser?.id,
                finalI
            ).apply()
        }
        catch (t: Throwable) {

        }
    }

    /**
     * Only a stored true counts as accepted terms. Null or false opens TermsAndConditionsActivity
     * and leaves the launcher running. True opens MainActivity with the copied extras and finishes
     * the launcher.
     */
    private fun checkCGU() {
        val cguStatus: Boolean?
        val userData: UserData? = globalInstance.userManager.currentAccount.userData
        val user = globalInstance.userManager.currentAccount.user
        if (user?.profileType == ProfileType.GUARDIAN) {

            // Guardians are checked per child. The current child's id is converted to Int and used
            // as the key into childCguStatuses.
            val id = globalInstance.userManager.getCurrentChildInstance(this).id

            // A failed conversion or lookup gives null, which is treated as not accepted.
            cguStatus = try {
                val childId: Int = id.toInt()
                if (userData?.childCguStatuses.isNullOrEmpty() || userData == null) null
                else {
                     userData.childCguStatuses?.get(childId)
                }
            } catch (t: Throwable) {
                null
            }
        } else {
            // Every profile other than guardian, including an account with no user, uses the
            // account-wide cguStatus.
            cguStatus = if (userData == null) null else userData.cguStatus
        }
        if (cguStatus == true) {
            startActivity(
                handleExtraForIntent().apply {
                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task gets
                    // this intent through onNewIntent instead of being stacked again.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            )
            finish()
        } else {
            startActivity(Intent(this, TermsAndConditionsActivity::class.java))
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets handleIntent and handleExtraForIntent read the newest
        // extras if the launcher is brought back before it finishes.
        this.intent = intent
    }


    /**
     * Styles the splash screen from boolean build flags on global. The blocks are separate ifs, so
     * when several flags are true, later blocks overwrite the views set by earlier ones.
     */
    private fun bindView() {
        if (global.colisee ||
            global.rigolo ||
            global.armonea ||
            global.babypop ||
            global.popapp ||
            global.clichy ||
            global.cabane ||
            global.mafrimousse ||
            global.apajh ||
            global.digicreche ||
            global.dansMaCreche) {

            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_welcome))
            binding.launcherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
            binding.logoBottomImageView.visibility = View.VISIBLE
        } // global.colisee

        if (global.teltetia) {
            findViewById<ConstraintLayout>(R.id.teltetiaBackgroundLayout).visibility = View.VISIBLE
            binding.logoImageView.visibility = View.GONE
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        } // global.teltetia

        if (global.lenolia || global.lenoliaStaging) {
            binding.launcherLayout.background = ContextCompat.getDrawable(this, R.drawable.gradiant_primary)
            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_welcome))
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        } // global.lenolia || global.lenoliaStaging

        if (global.petiteEnfance) {

            var params: ConstraintLayout.LayoutParams = binding.logoImageView.layoutParams as ConstraintLayout.LayoutParams
            // A vertical bias of 0.4 places the logo above the centre of its constraints, where
            // 0.5 would centre it.
            params.verticalBias = 0.4F
            binding.logoImageView.layoutParams = params

            binding.launcherLayout.background = ContextCompat.getDrawable(this, R.drawable.gradiant_primary)
            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_welcome))
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        } // global.petiteEnfance

        if (global.leolagrange) {
            binding.logoImageView.scaleX = 1.25F
            binding.logoImageView.scaleY = 1.25F
            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_welcome))
            binding.launcherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            binding.logoBottomImageView.visibility = View.VISIBLE
            binding.logoBottomImageView.scaleX = 0.75F
            binding.logoBottomImageView.scaleY = 0.75F

        } // global.leolagrange

        if (global.lesCherubins) {

            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary))
            binding.launcherLayout.setBackgroundColor(Color.parseColor("#f4f7e5"))
            binding.logoBottomImageView.visibility = View.VISIBLE
            binding.logoImageView.scaleX = 0.75F
            binding.logoImageView.scaleY = 0.75F
        } // global.lesCherubins

        if (global.myiroise || global.ussap) {
            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_welcome))
            binding.launcherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
            binding.logoBottomImageView.visibility = View.VISIBLE
            binding.logoImageView.scaleX = 1.25F
            binding.logoImageView.scaleY = 1.25F
        } // global.myiroise  || global.ussap

        // These flags only show the bottom logo and tint the spinner with the primary colour. The
        // main logo and background stay as the layout defines them.
        if (global.aasbr || global.ucpa || global.lacroix || global.blossom || global.bebesdu9 || global.udaf75 || global.canailles) {
            binding.logoBottomImageView.visibility = View.VISIBLE
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary))
        }

        if (global.babilou) {
            binding.launcherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            binding.logoImageView.scaleX = 1.25F
            binding.logoImageView.scaleY = 1.25F
            binding.logoBottomImageView.visibility = View.VISIBLE
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        }
        if (global.hoplakids || global.bebedu17 || global.marianneetvous || global.vetd || global.accoord) {
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
            binding.logoImageView.visibility = View.VISIBLE
            binding.logoImageView.scaleX = 1.25F
            binding.logoImageView.scaleY = 1.25F
            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_welcome))
            binding.launcherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            binding.logoBottomImageView.visibility = View.VISIBLE
        }

        if (global.denkmit) {
            binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
            binding.logoImageView.visibility = View.VISIBLE
            binding.logoImageView.scaleX = 1.25F
            binding.logoImageView.scaleY = 1.25F
            // Unlike the other blocks, this one uses the plain logo drawable and the
            // primary_active background colour.
            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo))
            binding.launcherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_active))
            binding.logoBottomImageView.visibility = View.VISIBLE
        }

        if (global.opal) {
            binding.logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo_welcome))
            binding.launcherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            binding.logoBottomImageView.visibility = View.VISIBLE
            binding.logoImageView.scaleX = 1.25F
            binding.logoImageView.scaleY = 1.25F

            // The spinner takes the primary_active colour, while the background uses primary.
            binding.progressBar.indeterminateTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary_active))
        }
    }
}
