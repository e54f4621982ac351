/*
 * Hosts the main bottom-navigation screen: each tab is a fragment, created by reflection on first
 * use and then cached per Redirection. onCreate resolves the logged-in user and school, builds the
 * bottom bar from the account's feature flags, shows the current section, and then applies any
 * redirection or selection carried by the launch intent. The view model drives a chain of calls:
 * loadModule asks for the brand, the brand result asks for activated features, and the features
 * result rebuilds the bar. Each onResume separately asks for the store version, which can open a
 * forced-update screen or show an update snackbar. Static companion fields hold the current
 * section, fragment, school and intent values, so other screens can read and change them.
 */
package com.teltetia.ui.activity.main

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.beardedhen.androidbootstrap.TypefaceProvider
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Redirection
import com.teltetia.data.model.Redirection.*
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.slot.AskSlot
import com.teltetia.databinding.ActivityMainBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.cgu.School
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.contacts.ContactsFragment
import com.teltetia.ui.activity.events.EventFragment
import com.teltetia.ui.activity.familyrequests.ui.FamilyRequestsActivity
import com.teltetia.ui.activity.folders.DocumentsFragment
import com.teltetia.ui.activity.launch.ForceUpdateActivity
import com.teltetia.ui.activity.login.LoginActivity
import com.teltetia.ui.activity.manager.ExtraDayDetailsActivity
import com.teltetia.ui.activity.manager.model.ExtraDay
import com.teltetia.ui.activity.modules.ModulesAndFeatures
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.rate.RateApplication
import com.teltetia.ui.activity.relative.RelativeFragment
import com.teltetia.ui.activity.topics.TopicsFragment
import com.teltetia.ui.activity.transmission.TransmissionActivity
import com.teltetia.ui.fragment.Reloadable
import com.teltetia.ui.fragment.menu.MenuFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.EnumMap
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Switches sections through setRedirection, setCurrentSection and showFragment, and keeps the
 * bottom bar and the companion's redirection field pointing at the same section.
 */
class MainActivity : BaseActivity() {
    /**
     * Rebuilt from scratch on each setupBottomBar call, and its order is the order of the bar's
     * items. In every case it starts with NEWS, and unless the feature flags cannot be read it
     * ends with MENU.
     */
    private lateinit var redirectionsList: Array<Redirection>

    /**
     * Set by the first back press and cleared again 3 seconds later, so only a second press inside
     * that window moves the task to the back.
     */
    private var exit = false
    private var showprogress = false
    private lateinit var binding: ActivityMainBinding
    /**
     * Built with a plain constructor, so each MainActivity instance gets its own view model with
     * its own LiveData, observed in onCreate and setupObservers.
     */
    private val mainViewModel = MainViewModel()
    /**
     * Cleared in onPause; onResume reads it to decide whether to reselect and reload the news tab
     * after the screen comes back.
     */
    private var activityVisible = true
    private var popupWindow: PopupWindow? = null
    /**
     * Decremented once for each successful MODIFY_PENDING_POST result.
     */
    private var pendingNewsCount = 0
    /**
     * Created lazily the first time an update is found and then reused, so a repeated version
     * emission only resets the action instead of making a second snackbar.
     */
    private var mySnackbar: Snackbar? = null
    private var savedToolbarTitle: String? = null
    /**
     * Kept so that onDestroy can dispose the connectivity subscription started in checkInternet.
     */
    private var internetDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run after setContentView, because checkInternet and handleNetworkChange touch
        // binding.offline.
        checkInternet()
        TypefaceProvider.registerDefaultIconSets()

        // Restores the companion currentFragment before setupView, so the restored fragment is the
        // one in place when the section is shown.
        if (savedInstanceState != null) {
            currentFragment =
                supportFragmentManager.getFragment(savedInstanceState, CURRENT_FRAGMENT)
            savedToolbarTitle = savedInstanceState.getString(TOOLBAR_TITLE)
        }

        // Kotlin's infix and binds tighter than >=, so the masked size class is compared: a normal
        // phone yields SCREENLAYOUT_SIZE_NORMAL (2), which is below LARGE (3), so the screen is
        // locked to portrait, while large and xlarge screens may rotate.
        requestedOrientation =
            if (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }


        // An account without a user is how this class detects that nobody is logged in.
        if (userManager.currentAccount.user != null) {
            // Crashlytics tags crash reports with the user id as a string, and only when a user
            // exists.
            currentUser =
                userManager.currentAccount.user

            currentUser?.let { u ->
                FirebaseCrashlytics.getInstance().setUserId(u.id.toString())
            }
        }
        if (currentUser == null) {
            userManager.logout(this)
        }
        // Called only for its side effect of setting selectedSchool and the user's selectedSchool;
        // the returned id is not used here.
        getCurrentSchoolId()
        // Builds the menu before setupView shows a section. Its setSelectedItemId call behaves
        // like a tap on the item, so it already runs the item listener.
        setupBottomBar()
        setupView()
        setupObservers()

        // A one-shot flag from the companion: it opens the events tab, passes the flag on to
        // EventFragment and clears it, so recreating the activity does not repeat the switch.
        if (isBackRequests) {
            binding.navigationBar.setSelectedItemId(R.id.events)
            setRedirection(Redirection.EVENTS)
            EventFragment.isBackRequests = isBackRequests
            isBackRequests = false
        }

        // Runs after the bar exists, because handleIntent selects bar items and may override the
        // section chosen above.
        handleIntent(intent)

        // Receives the result of updateApp, which onResume calls each time, so this observer can
        // fire on every return to the screen.
        mainViewModel.version.observe(this) {

            val current_version = it?.current_version
            if (it != null && current_version != null) {
                try {
                    // Version parts are compared one by one as numbers
                    val currentVersion =
                        current_version.split(".").map { p -> p.toInt() }
                    // For example "5.2.1" becomes [5, 2, 1], which passes this check. A version with
                    // letters fails toInt and falls into the catch below, which shows the error
                    // toast.
                    // listOf(4, 10, 4) is this app's 4.10.4 in the same form
                    if (isNewerVersion(currentVersion, listOf(4, 10, 4))) {
                        // A forced update always opens ForceUpdateActivity. Otherwise the snackbar
                        // is offered at most once for each application instance, through the
                        // global updateSnackBarAlreadyShown flag.
                        if (it.force_update) {
                            val intent = Intent(this, ForceUpdateActivity::class.java)
                            startActivity(intent)
                        } else if (!TeltetiaApplication.globalInstance.updateSnackBarAlreadyShown) {
                            val updateString = resources.getString(R.string.update, it.current_version)
                            if (mySnackbar == null) {
                                mySnackbar =
                                    Snackbar.make(binding.container, updateString, Snackbar.LENGTH_LONG)
                            }
                            // Tries the market: scheme first. If no activity can handle it, the
                            // ActivityNotFoundException branch opens the same package page over
                            // https instead.
                            mySnackbar!!.setAction(getString(R.string.update_third)) {
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + packageName)
                                        )
                                    )
                                } catch (anfe: ActivityNotFoundException) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                                        )
                                    )
                                }
                            }

                            // Marks the snackbar as shown only when show() is actually called
                            // here, so a snackbar already on screen does not set the flag again.
                            if (!mySnackbar!!.isShown) {
                                mySnackbar!!.show()
                                TeltetiaApplication.globalInstance.updateSnackBarAlreadyShown = true
                            }
                        }
                    }
                }catch (e: Exception){
                    // Reached by any exception inside the block, including a version part that is
                    // not a number, and never by a null version, which the outer check skips.
                    Toast.makeText(this@MainActivity, getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
                }
            }
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askNotificationPermission()

        }
    }


    /**
     * Compares part by part from the left, treating a missing part as 0, and the first differing
     * part decides. For example [4, 10, 5] against [4, 10, 4] is true at the third part, [4, 9, 9]
     * is false at the second because 9 is below 10, and [4, 10] equals [4, 10, 0].
     */
    private fun isNewerVersion(version: List<Int>, reference: List<Int>): Boolean {
        for (i in 0 until maxOf(version.size, reference.size)) {
            val a = version.getOrElse(i) { 0 }
            val b = reference.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        // Equal versions give false, so the app's own version never triggers an update prompt.
        return false
    }

    /**
     * Registers the launcher when called, and onCreate is its only caller, which keeps the
     * registration before the activity is started as the Activity Result API requires. The grant
     * result is ignored, and nothing is launched when the permission is already granted.
     */
    private fun askNotificationPermission() {
        val requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()){}

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    /**
     * Reads the saved school index for the current user from the preferences file and key "school"
     * plus the user id. For example user 12 with index 1 and two schools selects schools[1], while
     * an index outside 0 until size is ignored. Without a stored choice it picks schools[0] when
     * the user has no selected school yet, and otherwise returns schoolId if it is not negative.
     * It also writes the result into the static selectedSchool and into the user.
     */
    fun getCurrentSchoolId(): Int? {
        if (TeltetiaApplication.globalInstance.userManager.currentAccount.user != null) {
            currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        }
        val u = currentUser ?: return null

        if (u.schools.size > 0) {
            val sharedPreferences = getSharedPreferences(SCHOOL_SELECTED_KEY + u.id, MODE_PRIVATE)
            sharedPreferences?.let { p ->
                val schoolPos = p.getInt(SCHOOL_SELECTED_KEY + u.id, 0)
                if (schoolPos >= 0 && schoolPos < u.schools.size) {
                    selectedSchool = u.schools[schoolPos]
                    u.selectedSchool = selectedSchool
                }
            }
        }
        // selectedSchool lives in the companion, so a school chosen earlier in the process can
        // still be set here, and then this default branch is skipped.
        if (selectedSchool == null) { //by default get the first one
            if (u.schools.size > 0 && u.selectedSchool == null) {
                u.selectedSchool = u.schools[0]
                selectedSchool = u.schools[0]
                return selectedSchool?.id
            }
            // A negative schoolId counts as no school and gives null.
            return if (u.schoolId >= 0) u.schoolId else null
        }
        return selectedSchool?.id
    }

    fun hideFloatingActionButton() {
        // INVISIBLE hides the button but keeps its layout space, unlike GONE.
        binding.communAction.visibility = View.INVISIBLE
    }

    /**
     * Asks for the store version of this package for the "android" platform; the answer arrives
     * through mainViewModel.version, which is observed in onCreate.
     */
    private fun updateApp(){
        mainViewModel.getAppVersion(packageName, "android")
    }

    /**
     * Searches the current account user's schools for the given id in list order. It returns null
     * for a null id, for no user, for an empty list, or when nothing matches.
     */
    private fun getSchoolForId(id: Int?): School? {
        if (id == null) {
            return null
        }
        if (TeltetiaApplication.globalInstance.userManager.currentAccount.user != null) {
            val user: User? = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            if (user?.schools == null || user.schools.size <= 0) {
                return null
            }
            for (s in user.schools) {
                if (s.id != id.toInt()) {
                    continue
                }
                return s
            }
            return null
        } else {
            return null
        }
    }

    /**
     * Maps each redirection to the bar item that represents it; several share one item. RELATIVES
     * and POSTAL_CARD both map to postalCards, SPONSOR_NEWS to newsfeed, and EXTRA_DAY_DETAILS to
     * menu; null and any other value fall back to newsfeed.
     */
    private fun getNavigationItemIdFromRedirection(redirection: Redirection?): Int {
        return when (redirection) {
            NEWS -> R.id.newsfeed
            MESSAGES -> R.id.messages
            EVENTS -> R.id.events
            RELATIVES -> R.id.postalCards
            SPONSOR_NEWS -> R.id.newsfeed
            DOCUMENTS -> R.id.documents
            CONTACTS -> R.id.contacts
            POSTAL_CARD -> R.id.postalCards
            MENU -> R.id.menu
            EXTRA_DAY_DETAILS -> R.id.menu
            else -> R.id.newsfeed
        }
    }

    /**
     * Copies intent extras into the static companion fields and acts on the ones that ask for
     * navigation. The whole body is inside one catch that ignores any exception, so a failure part
     * way through leaves the fields set before it and skips everything after it.
     */
    private fun handleIntent(intent: Intent?) {
        // Set on every call, so the next resume from pause on the news tab reloads the fragment.
        forceupdated = true
        if (TeltetiaApplication.globalInstance.userManager.currentAccount.user != null) {
            currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        }
        try {
            if (intent != null) {
                intent.extras?.let { extras ->
                    channelId = extras.getInt("channelId")
                    eventId = extras.getInt("EventId")
                    newsPendingModerationId = extras.getInt("NewsPendingModerationId")
                    askSlot =
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            extras.getParcelable("AskSlot", AskSlot::class.java)
                        } else {
                            extras.getParcelable("AskSlot") as? AskSlot
                        }
                    redirectToDemands = extras.getBoolean("redirectToDemands", false)
                    suggestedExtraDayDate =
                        extras.getString("suggestedExtraDayDate")
                    val openFamilyRequests = extras.getBoolean("redirectToFamilyRequests", false)
                    // Opens the family requests screen at once, before the rest of the extras are
                    // processed.
                    if(openFamilyRequests) startActivity(Intent(this, FamilyRequestsActivity::class.java))
                    // A SchoolID of 0 means none was given. The loop counts up to the matching
                    // school, so ids [7, 9] with SchoolID 9 store index 1; when nothing matches,
                    // the count equals the list size, which the range check in getCurrentSchoolId
                    // then rejects.
                    val schoolID = extras.getInt("SchoolID", 0)
                    val user: User? = currentUser
                    if (schoolID != 0 && user != null) {
                        val oneSchool: School? = getSchoolForId(schoolID)
                        var foundSchool = 0
                        for (sc in user.schools) {
                            if (sc.id == schoolID) break
                            foundSchool++
                        }
                        // Uses the same file and key as getCurrentSchoolId, so the stored position
                        // becomes the default on the next lookup.
                        val editor: SharedPreferences.Editor = getSharedPreferences(SCHOOL_SELECTED_KEY + user.id, MODE_PRIVATE).edit()
                        editor.putInt(SCHOOL_SELECTED_KEY + user.id, foundSchool).apply()
                        if (oneSchool != null) {
                            Timber.tag("INTENT").d("Intent extras school id => " + schoolID)
                            forceupdated = true
                            selectedSchool = oneSchool
                            if(TeltetiaApplication.globalInstance.userManager.currentAccount.user != null) {
                                TeltetiaApplication.globalInstance.userManager.currentAccount.user?.selectedSchool = selectedSchool
                            }
                        }
                    }
                    val childId = extras.getInt("ChildId")
                    // Switches only when the requested child differs from the current one or no
                    // current child exists. The child is saved first, then the terms check and the
                    // module reload run for the newly selected child.
                    if (childId != 0) {
                        val currentChild = currentUser?.currentChild
                        val currentChildId = currentChild?.id
                        if (currentChild == null || currentChildId == null || childId != currentChildId.toInt()) {
                            // findChildPositionFromId falls back to 0, so an unknown child id
                            // selects the first child.
                            chooseAndSaveChild(findChildPositionFromId(childId))
                            checkCGU()
                            loadModule()
                            forceupdated = true
                        }
                    }

                    // Reparses a yyyy-MM-dd day as midnight in the device's default time zone. It
                    // is written in the second pattern with the Z as a literal character, so the
                    // time is not converted to UTC.
                    val dailyLogDate = extras.getString("dailyLogDate")
                    dailyLogDate?.let {
                        val mainActivity = Intent(this, TransmissionActivity::class.java)
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        // A string that does not match throws ParseException, which the outer
                        // catch swallows; the null check below covers a parse that returns null.
                        val date = sdf.parse(it)
                        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                        val calendar = Calendar.getInstance()
                        date?.let {

                            calendar.time = it
                            mainActivity.putExtra("date", sdf2.format(calendar.time))
                            startActivity(mainActivity)
                        }
                    }

                    // A missing extra gives -1. When fromInt yields a redirection, it becomes the
                    // current section and the matching bar item is selected, which runs the item
                    // listener the same way a tap does.
                    Redirection.fromInt(extras.getInt(CURRENT_REDIRECTION_EXTRA, -1))?.let {
                        redirection = it

                        binding.navigationBar.setSelectedItemId(getNavigationItemIdFromRedirection(it))

                        // Extra day details has no tab of its own: besides selecting the menu
                        // item, it opens ExtraDayDetailsActivity and passes the extraDay parcel
                        // through unchanged.
                        if(it == EXTRA_DAY_DETAILS){
                            val intent = Intent(this, ExtraDayDetailsActivity::class.java)
                            val extraDay = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                extras.getParcelable("extraDay", ExtraDay::class.java)
                            } else {
                                extras.getParcelable("extraDay") as? ExtraDay
                            }
                            intent.putExtra("extraDay", extraDay)
                            startActivity(intent)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Stores the child position both on the user object and in the preferences file and key
     * "child" plus the user id; any Throwable during the save is ignored.
     */
    private fun chooseAndSaveChild(finalI: Int) {
        try {
            currentUser?.currentChildPos = finalI
            getSharedPreferences(CHILD_SELECTED_KEY + currentUser?.id, MODE_PRIVATE).edit().putInt(
                CHILD_SELECTED_KEY + currentUser?.id,finalI).apply()
        }catch (_: Throwable){

        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // setIntent makes later getIntent calls return this intent instead of the one that first
        // launched the activity.
        setIntent(intent)
        Timber.tag("MAIN ACTIVITY").d("ON NEW INTENT")
        handleIntent(intent)
        // A missing extra bundle gives -1, the same default handleIntent uses.
        val section =
            Redirection.fromInt(intent.extras?.getInt(CURRENT_REDIRECTION_EXTRA, -1) ?: -1)
        // Redirections without a tab (extra day details) were handled by handleIntent.
        section?.takeIf { it.ordinal < fragmentClasses.size }?.let {
            // Forced, so for any tab except NEWS a cached fragment is reloaded even when it is
            // already the current section.
            setCurrentSection(it, true)
        }
    }

    /**
     * Returns the child's position in the children list for guardians only. The result is 0 when
     * the id is not found or the user is not a guardian.
     */
    private fun findChildPositionFromId(childId: Int): Int {
        var i = 0
        if (currentUser != null && currentUser!!.profileType == ProfileType.GUARDIAN) {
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

    /**
     * Wires the loading chain: the brand result is stored and then asks for activated features,
     * and the features result stores the modules, posts them to modulesRefreshed, saves the
     * account and reloads the current fragment. It then rebuilds the bar, which reads the account
     * flags just stored.
     */
    private fun setupObservers(){

        mainViewModel.brandResult.observe(this) {
            TeltetiaApplication.globalInstance.userManager.currentAccount.brand = it
            mainViewModel.getActivatedFeatures()
        }

        mainViewModel.activatedFeaturesResult.observe(this) {
            try {
                TeltetiaApplication.globalInstance.userManager.currentAccount.modules = it
                modulesRefreshed.postValue(it)
                TeltetiaApplication.globalInstance.userManager.saveAccount()
                (currentFragment as Reloadable).reload()
            }catch (ignored: Exception){}
            // Runs outside the try, so the bar is rebuilt even when the reload fails.
            setupBottomBar()
            checkUser()
        }

        // Companion LiveData that any class can post to; only true rebuilds the bar, so the
        // initial false is ignored.
        refreshMenu.observe(this){
            if(it) setupBottomBar()
        }
    }

    /**
     * Shows the section in companion redirection, defaulting to NEWS, without forcing a reload. It
     * opens LoginActivity afterwards if no user could be found.
     */
    private fun setupView(){
        if (userManager.currentAccount.user != null) {
            currentUser = userManager.currentAccount.user
        }

        RateApplication.showRatePopup(this)

        initUserProfile()

        if (redirection == null) {
            redirection = NEWS
        }
        checkUser()
        setCurrentSection(redirection, false)
            if (currentUser == null) {
                Timber.tag("MAIN ACTIVITY").e("currentUser == null / " + userManager.currentAccount.userData?.user?.id)
                val i = Intent(this, LoginActivity::class.java)
                startActivity(i)
            }

    }
    /**
     * Hides the offline banner first, so it only appears after a false emission. Connectivity is
     * probed on an io thread with a socket strategy against the configured host, and each result
     * is delivered on the main thread.
     */
    private fun checkInternet() {
        Timber.tag("CHECK INTERNET").d("CHECK INTERNET")
        binding.offline.visibility = View.GONE
        val internetObservingSettings = InternetObservingSettings.builder()
            .host("https://www.google.com")
            .strategy(SocketInternetObservingStrategy())
            .build()
        val internetObservable: Observable<Boolean> = ReactiveNetwork
            .observeInternetConnectivity(internetObservingSettings)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        internetDisposable = internetObservable.subscribe { isConnected: Boolean -> handleNetworkChange(isConnected) }
    }

    /**
     * Stores the state in the global isCONNECTED flag. On reconnect it resets
     * NewsFeedFragment.isloading and, when a user is logged in, reloads whichever fragment is
     * current when the delayed task runs.
     */
    private fun handleNetworkChange(isConnected: Boolean) {
        TeltetiaApplication.globalInstance.isCONNECTED = isConnected
        if (isConnected) {
            binding.offline.visibility = View.GONE
            NewsFeedFragment.isloading = false
            if (userManager.currentAccount.user != null) {
                // Posted 2000 ms later on the main looper, and the Reloadable check runs at that
                // later time, not when the task is posted.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (currentFragment is Reloadable) {
                        (currentFragment as Reloadable).reload()
                    }
                }, 2000)
            }
        } else {
            binding.offline.visibility = View.VISIBLE
            binding.noInternet.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads the visible section through the private restart. A non-null context also runs
     * loadModule, which starts the brand and features chain again.
     */
    fun restart(context: Context?) {
        currentFragment?.let { f ->
            restart(this, f)
        }
        context?.let {
            loadModule()
        }
    }

    /**
     * On NEWS it shows the news fragment again with force, which reloads a cached Reloadable, and
     * then reloads the fragment argument once more. restart(context) always passes this as the
     * activity, so from there the second branch only runs for EVENTS, where every cached
     * Reloadable fragment is reloaded.
     */
    private fun restart(activity: MainActivity?, fragment: Fragment?) {
        forceupdated = true
        if (activity != null && redirection === NEWS) {
            showprogress = true
            showFragment(NEWS, true)
            if (currentFragment is Reloadable) {
                (fragment as Reloadable?)!!.reload()
            }
        } else if (fragment != null && (redirection === NEWS || redirection === EVENTS)) {
            showprogress = true
            for ((_, value) in runningFragments) {
                if (value is Reloadable) {
                    value.reload()
                }
            }
        }
    }

    /**
     * Fetches the user with metadata in the background and replaces the current account with the
     * mapped result. Guardians are checked through childCguStatuses indexed by the current child's
     * id, and other profiles through cguStatus. A 401 logs out, and transport failures are
     * ignored.
     */
    private fun checkCGU() {
        TeltetiaApplication.globalInstance.apiClient.meWithMeta().enqueue(object : Callback<UserData?> {
            override fun onResponse(call: Call<UserData?>, response: Response<UserData?>) {
                if (response.isSuccessful && response.body() != null) {
                    val userData = response.body()
                    userData?.let { u ->
                        val context: Context = this@MainActivity
                        TeltetiaApplication.globalInstance.userManager.currentAccount = AccountMapper.meWithMetaToAccount(u)
                        // Any missing or unreadable status leads to the terms screen
                        val cgu: Boolean = if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType == ProfileType.GUARDIAN) {
                            val childId = TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(context).id
                            try {
                                if (childId != null && u.childCguStatuses.isNotEmpty()) {
                                    u.childCguStatuses[childId.toInt()] == true
                                } else false
                            } catch (ignore: Throwable) {
                                false
                            }
                        } else {
                            u.cguStatus ?: false
                        }
                        if(!cgu) {
                            val i = Intent(context, TermsAndConditionsActivity::class.java)
                            // FLAG_ACTIVITY_NO_HISTORY keeps the terms screen out of the back
                            // stack once the user leaves it.
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            context.startActivity(i)
                        }

                    }
                } else if (response.code() == 401) {
                    TeltetiaApplication.globalInstance.userManager.logout(this@MainActivity)
                }
            }
            override fun onFailure(call: Call<UserData?>, t: Throwable) {}
        })
    }

    /**
     * Guardians are scoped to their current child's school and every other profile to the user's
     * current school. Setting scopeId before getBrand makes the brand and features requests use
     * that school.
     */
    private fun loadModule() {
        val schoolId: Int = if (TeltetiaApplication.globalInstance.userManager.currentAccount.user?.profileType == ProfileType.GUARDIAN) {
            TeltetiaApplication.globalInstance.userManager.getCurrentChildInstance(this).schoolId
        } else {
            TeltetiaApplication.globalInstance.userManager.getCurrentSchoolId(this)
        }
        mainViewModel.scopeId = schoolId
        mainViewModel.getBrand()
    }

    /**
     * Lets the first onResume after creation skip the server reload; every later resume reloads
     * the current user.
     */
    var first = true
    override fun onResume() {
        super.onResume()

        updateApp()

        if (!first) {
            TeltetiaApplication.globalInstance.userManager.reloadCurrentUserFromServer(this)
        } else {
            first = false
        }
        // Hands the shared floating button to the current fragment, which animates it.
        if (currentFragment is Reloadable) {
            (currentFragment as Reloadable).animateFAB(binding.communAction)
        }
        // Only a resume after onPause enters here, and only on NEWS: the news tab is reselected
        // and reloaded once if forceupdated is set. activityVisible is reset only inside the NEWS
        // branch, so on other tabs it stays false.
        if (!activityVisible) {
            if (redirection == NEWS) {
                binding.navigationBar.setSelectedItemId(R.id.newsfeed)
                if (currentFragment != null && forceupdated) {
                    forceupdated = false
                    if (currentFragment is Reloadable) {
                        (currentFragment as Reloadable).reload()
                        showprogress = true
                    }
                }
                activityVisible = true
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (exit) {
            // moveTaskToBack keeps the activity alive in the background instead of finishing it.
            moveTaskToBack(true)
        } else {

            Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT)
                .show()
            exit = true
            // 3 * 1000 ms, which is the window for the second press.
            Handler(Looper.getMainLooper()).postDelayed({ exit = false }, (3 * 1000).toLong())
        }
    }

    override fun onPause() {
        super.onPause()
        activityVisible = false
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, which ends the connectivity observation started in
        // onCreate.
        internetDisposable?.dispose()
        super.onDestroy()
    }

    private var schools = ArrayList<School>()
    /**
     * For pro users with a school, it keeps their school list and resolves selectedSchool if none
     * is set yet.
     */
    private fun initUserProfile() {
        val u = currentUser ?: return
        if (u.isProAndHasSchool) {
            schools = u.schools
            if (selectedSchool == null) {
                getCurrentSchoolId()
            }
        }
    }

    /**
     * An unforced call for the section already current shows it again without a reload. Otherwise
     * the new section is stored and shown, and NEWS is never forced even when force is true. For
     * example, a tap on Events from News reaches here with force and reloads a cached
     * EventFragment.
     */
    fun setCurrentSection(
        selectedRedirection: Redirection?,
        force: Boolean
    ) {
        if (selectedRedirection == null) {
            redirection = NEWS
        }
        if (!force && selectedRedirection == redirection) {
            showFragment(redirection!!, false)
            checkUser()
        } else {
            redirection = selectedRedirection

            if (redirection === NEWS) {
                showFragment(redirection!!, false)
            } else {
                showFragment(redirection!!, force)
            }
            checkUser()
        }
    }

    /**
     * Fills currentUser from the account when it is missing, and starts LoginActivity when the
     * account has no user either.
     */
    private fun checkUser() {
        if (currentUser == null) {
            if (TeltetiaApplication.globalInstance.userManager.currentAccount.user == null) {
                Timber.tag("MAIN ACTIVITY").e("checkUser() currentUser == null")
                val i = Intent(this, LoginActivity::class.java)
                startActivity(i)
            } else {
                currentUser = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            }
            if (currentUser == null) {
                Timber.tag("MAIN ACTIVITY").e("currentUser == null")
                val i = Intent(this, LoginActivity::class.java)
                startActivity(i)

            }
        }
    }

    /**
     * Updated in showFragment whenever a cached Reloadable fragment is shown again.
     */
    private var oldRedirection: Redirection? = NEWS

    /**
     * NEWS is switched to without a forced reload; every other section is forced, so it reloads
     * when it is already cached.
     */
    private fun setRedirection(redirection: Redirection?) {
        if (redirection === NEWS) {
            setCurrentSection(redirection, false)
        } else {
            setCurrentSection(redirection, true)
        }
    }

    /**
     * This activity's copy of the account user, refreshed from userManager at the start of several
     * methods before it is used.
     */
    var currentUser: User? = null

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Holds at most one fragment per redirection, reused on later visits. SPONSOR_NEWS is never
     * stored, so each sponsor visit builds a new NewsFeedFragment.
     */
    private val runningFragments: MutableMap<Redirection, Fragment> =
        EnumMap(Redirection::class.java)
    /**
     * Indexed by Redirection.ordinal, so its order must follow the enum's declaration order. The
     * ten entries repeat classes: NewsFeedFragment at indexes 0 and 4, and RelativeFragment at 3,
     * 7 and 8. onNewIntent skips ordinals of 10 and above.
     */
    private val fragmentClasses =
        arrayOf<Class<*>>(
            NewsFeedFragment::class.java,
            TopicsFragment::class.java,
            EventFragment::class.java,
            RelativeFragment::class.java,
            NewsFeedFragment::class.java,
            DocumentsFragment::class.java,
            ContactsFragment::class.java,
            RelativeFragment::class.java,
            RelativeFragment::class.java,
            MenuFragment::class.java
        )


    /**
     * A cached fragment is replaced into the container and reloaded when force is set; otherwise a
     * new instance is built through its no-argument constructor and cached.
     * commitNowAllowingStateLoss runs the transaction synchronously, so the fragment is attached
     * before animateFAB, and it does not throw after the state has been saved.
     */
    private fun showFragment(redirection: Redirection, force: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        var fragment = runningFragments[redirection]
        if (fragment != null) {
            transaction.show(fragment)
            // Replacing with the same instance removes whatever else is in the container and puts
            // this fragment back as the only one.
            transaction.replace(R.id.container, fragment)
            if (fragment is Reloadable) {
                oldRedirection = redirection
                if (force) {
                    fragment.reload()
                }
            }
        } else {
            try {
                if (redirection !== SPONSOR_NEWS) {
                    // Needs a no-argument constructor; InstantiationException and
                    // IllegalAccessException are rethrown wrapped in RuntimeException.
                    fragment = fragmentClasses[redirection.ordinal].getDeclaredConstructor()
                        .newInstance() as Fragment
                    runningFragments[redirection] = fragment
                } else {
                    fragment = NewsFeedFragment::class.java.getDeclaredConstructor()
                        .newInstance()
                    // The static sponsor flag stays true until the newsfeed item listener clears
                    // it.
                    NewsFeedFragment.sponsor = true
                }
                fragment?.let {
                    transaction.replace(R.id.container, it)
                }
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }
        }
        // Written to the companion, so other classes and the saved instance state see the fragment
        // now on screen.
        currentFragment = fragment
        if (redirection !== SPONSOR_NEWS) {
            checkUser()
        }
        currentFragment?.let {
            transaction.show(it)
        }
        transaction.commitNowAllowingStateLoss()

        if (currentFragment is Reloadable) {
            (currentFragment as Reloadable).animateFAB(binding.communAction)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the cached news fragment receives permission results; other tabs do not, and any
        // exception it throws is ignored.
        if (runningFragments[NEWS] != null) {
            try {
                runningFragments[NEWS]!!.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            } catch (ignored: Exception) {
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // MODIFY_PENDING_POST (5) with RESULT_OK closes the popup if it is open, lowers the
        // pending count and sends ACTION_NEWS_CHANGED through LocalBroadcastManager, which
        // delivers it only inside this app.
        if (requestCode == MODIFY_PENDING_POST && resultCode == Activity.RESULT_OK) {
            if (popupWindow?.isShowing == true) popupWindow?.dismiss()
            pendingNewsCount--
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_NEWS_CHANGED))
        }

        // Matches result code 999 for any request code and hands the result to the fragment cached
        // under PICTURES.
        if (resultCode == 999) {
            runningFragments[Redirection.PICTURES]!!.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    /**
     * Builds the tab list from the profile type and the account's feature flags, then recreates
     * the menu, badge and selection. For example, a guardian with chat and a postal card module
     * gets NEWS, MESSAGES, POSTAL_CARD, EVENTS, MENU; a sponsor gets NEWS, EVENTS, MENU; with
     * communication off and daily on, only NEWS, MESSAGES when chat is enabled, and MENU remain.
     */
    private fun setupBottomBar() {
        redirectionsList = arrayOf(NEWS)
        hasMessageTab = false
        // True when any one of the postal card, conviviality, visitation or family link modules is
        // enabled. If reading them throws, the user is logged out and the method returns before
        // the menu is cleared.
        val isActivable = try {
            TeltetiaApplication.globalInstance.userManager.currentAccount.isPostalCardEnabled
                    || TeltetiaApplication.globalInstance.userManager.currentAccount.isConvivialityEnabled
                    || TeltetiaApplication.globalInstance.userManager.currentAccount.isVisitationEnabled
                    || TeltetiaApplication.globalInstance.userManager.currentAccount.isFamilyLinkEnabled
        }catch (e: Throwable) {
            TeltetiaApplication.globalInstance.userManager.logout(this)
            return
        }

        val communicationEnabled = TeltetiaApplication.globalInstance.userManager.currentAccount.isCommunicationEnabled
        // Communication enabled, or daily disabled, selects the full layout; only the combination
        // of communication off and daily on selects the short one.
        if (communicationEnabled || !TeltetiaApplication.globalInstance.userManager.currentAccount.isDailyEnabled) {
            when (currentUser?.profileType) {
                ProfileType.GUARDIAN -> {
                    if (isActivable && userManager.isChatEnabled) {
                        redirectionsList = redirectionsList.plus(MESSAGES)
                        redirectionsList = redirectionsList.plus(POSTAL_CARD)
                        hasMessageTab = true
                    } else if (!isActivable && userManager.isChatEnabled) {
                        redirectionsList = redirectionsList.plus(MESSAGES)
                        redirectionsList = redirectionsList.plus(DOCUMENTS)
                        hasMessageTab = true
                    } else if (isActivable && !userManager.isChatEnabled) {
                        redirectionsList = redirectionsList.plus(POSTAL_CARD)
                        redirectionsList = redirectionsList.plus(DOCUMENTS)
                        hasMessageTab = false
                    } else {
                        redirectionsList = redirectionsList.plus(CONTACTS)
                        redirectionsList = redirectionsList.plus(DOCUMENTS)
                        hasMessageTab = false
                    }

                }

                ProfileType.CHILD -> {
                    if (isActivable && userManager.isChatEnabled) {
                        redirectionsList = redirectionsList.plus(MESSAGES)
                        redirectionsList = redirectionsList.plus(POSTAL_CARD)
                        hasMessageTab = true
                    } else if (!isActivable && userManager.isChatEnabled) {
                        redirectionsList = redirectionsList.plus(MESSAGES)
                        redirectionsList = redirectionsList.plus(DOCUMENTS)
                        hasMessageTab = true
                    } else if (isActivable && !userManager.isChatEnabled) {
                        redirectionsList = redirectionsList.plus(POSTAL_CARD)
                        redirectionsList = redirectionsList.plus(DOCUMENTS)
                        hasMessageTab = false
                    } else {
                        redirectionsList = redirectionsList.plus(CONTACTS)
                        redirectionsList = redirectionsList.plus(DOCUMENTS)
                        hasMessageTab = false
                    }

                }

                ProfileType.SPONSOR -> {

                }

                else -> {
                    // Other profile types get messages or contacts depending on chat, and the
                    // message tab flag is set only with chat.
                    val item: Redirection = if (userManager.isChatEnabled) {
                        hasMessageTab = true
                        MESSAGES
                    } else {
                        CONTACTS
                    }

                    redirectionsList = redirectionsList.plus(item)
                    redirectionsList = redirectionsList.plus(DOCUMENTS)
                }
            }
            redirectionsList = redirectionsList.plus(EVENTS)
            redirectionsList = redirectionsList.plus(MENU)
        }else{
            if (userManager.isChatEnabled) {
                redirectionsList = redirectionsList.plus(MESSAGES)
                hasMessageTab = true
            }
            redirectionsList = redirectionsList.plus(MENU)
        }


        // The menu is cleared because this method runs again on every feature refresh and
        // refreshMenu event.
        binding.navigationBar.menu.clear()

        redirectionsList.forEach {
            when (it) {
                NEWS -> binding.navigationBar.menu.add(Menu.NONE, R.id.newsfeed, Menu.NONE, R.string.news)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_newsfeed
                        )
                    )
                MESSAGES -> binding.navigationBar.menu.add(Menu.NONE, R.id.messages, Menu.NONE, R.string.messages)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_messages
                        )
                    )
                POSTAL_CARD -> binding.navigationBar.menu.add(Menu.NONE, R.id.postalCards, Menu.NONE, R.string.postalCards)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_postal_cards
                        )
                    )
                EVENTS -> binding.navigationBar.menu.add(Menu.NONE, R.id.events, Menu.NONE, R.string.events)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_events
                        )
                    )
                DOCUMENTS -> binding.navigationBar.menu.add(Menu.NONE, R.id.documents, Menu.NONE, R.string.documents)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_documents
                        )
                    )
                CONTACTS -> binding.navigationBar.menu.add(Menu.NONE, R.id.contacts, Menu.NONE, R.string.contacts)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_contacts
                        )
                    )
                MENU -> binding.navigationBar.menu.add(Menu.NONE, R.id.menu, Menu.NONE, R.string.menu)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_menu
                        )
                    )
                else -> binding.navigationBar.menu.add(Menu.NONE, R.id.menu, Menu.NONE, R.string.menu)
                    .setIcon(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.bottom_menu
                        )
                    )
            }
        }


        // Context.getColorStateList(int) exists from API 23 (M), so the selector is applied only
        // there and only when the armonea flag is set.
        if(global.armonea && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.navigationBar.itemIconTintList =
                getColorStateList(R.color.bottom_navigation_view_armonea_selector)
        }




        // Each item routes through setRedirection, and returning true marks it selected. Tapping
        // newsfeed clears the sponsor flag first, so the regular feed shows; unknown ids return
        // false.
        binding.navigationBar.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.newsfeed -> {
                    NewsFeedFragment.sponsor = false
                    setRedirection(NEWS)
                }

                R.id.messages -> setRedirection(MESSAGES)
                R.id.postalCards -> setRedirection(POSTAL_CARD)
                R.id.events -> setRedirection(EVENTS)
                R.id.documents -> setRedirection(DOCUMENTS)
                R.id.contacts -> setRedirection(CONTACTS)
                R.id.menu -> setRedirection(MENU)
                else -> return@setOnItemSelectedListener false
            }
            true
        }

        // The badge needs all three conditions. In every other case it is removed, so a rebuild
        // after messages were read leaves no stale count.
        if (hasMessageIndicator && hasMessageTab && TopicsFragment.unreadMessage > 0) {
            // Display the badge count of unreadMessage
            val badgeDrawable = binding.navigationBar.getOrCreateBadge(R.id.messages)
            badgeDrawable.backgroundColor = Color.RED // Badge background color
            badgeDrawable.badgeTextColor = Color.WHITE // Text color of the badge
            badgeDrawable.number = TopicsFragment.unreadMessage // Set the count of unreadMessage
            badgeDrawable.isVisible = true // Show the badge
        } else {
            binding.navigationBar.removeBadge(R.id.messages)
        }

        // Reselects the item for the current section after the rebuild; this runs the item
        // listener, so the section is shown again.
        when (redirection) {
            MESSAGES -> {
                binding.navigationBar.setSelectedItemId(R.id.messages)
            }

            EVENTS -> {
                binding.navigationBar.setSelectedItemId(R.id.events)
            }

            DOCUMENTS -> {
                binding.navigationBar.setSelectedItemId(R.id.documents)
            }

            CONTACTS -> {
                binding.navigationBar.setSelectedItemId(R.id.contacts)
            }

            POSTAL_CARD -> {
                binding.navigationBar.setSelectedItemId(R.id.postalCards)
            }

            MENU -> {
                binding.navigationBar.setSelectedItemId(R.id.menu)
            }

            else -> {
                binding.navigationBar.setSelectedItemId(R.id.newsfeed)
            }
        }
    }
    /**
     * Reset to false at the start of each setupBottomBar and set true only when a MESSAGES tab is
     * added, so it gates the unread badge.
     */
    var hasMessageTab = true


    /**
     * Static state shared by every MainActivity instance and readable by other classes; it lasts
     * for the whole process, including across activity recreation.
     */
    companion object {
        /**
         * Used both as the SharedPreferences file name and as the key, with the user id appended,
         * so each user has separate saved child and school positions.
         */
        const val CHILD_SELECTED_KEY = "child"
        const val SCHOOL_SELECTED_KEY = "school"
        /**
         * The school chosen in getCurrentSchoolId or from an intent; being static, it carries over
         * to later activity instances in the same process.
         */
        var selectedSchool: School? = null
        /**
         * Must be true, together with a message tab and unread messages, for the messages badge to
         * appear.
         */
        var hasMessageIndicator = false
        const val CURRENT_FRAGMENT = "currentFragment"
        const val TOOLBAR_TITLE = "TOOLBAR_TITLE"

        const val ACTION_NEWS_CHANGED = "com.teltetia.ACTION_NEWS_CHANGED"

        /**
         * Request code matched in onActivityResult.
         */
        const val MODIFY_PENDING_POST = 5

        /**
         * This and the following intent fields are written by handleIntent from the launch or new
         * intent, and this class itself only writes them.
         */
        var channelId = 0

        /**
         * Read once in onCreate and cleared there after it is forwarded to EventFragment.
         */
        var isBackRequests = false

        var eventId: Int = 0

        var newsPendingModerationId: Int = 0

        var askSlot: AskSlot? = null

        var redirectToDemands: Boolean = false

        var suggestedExtraDayDate: String? = null
        /**
         * Set by handleIntent and restart, and cleared in onResume after the news fragment is
         * reloaded.
         */
        var forceupdated = false

        /**
         * Extra key for the redirection number that Redirection.fromInt turns back into a section.
         */
        const val CURRENT_REDIRECTION_EXTRA = "Redirection"
        /**
         * Posting true asks MainActivity to rebuild its bottom bar.
         */
        var refreshMenu: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * Receives the activated modules each time the features request succeeds.
         */
        var modulesRefreshed: MutableLiveData<ModulesAndFeatures> = MutableLiveData()

        /**
         * Current section; setupView sets it to NEWS when it is null.
         */
        var redirection: Redirection? = null
        /**
         * The fragment last shown by showFragment or restored from saved state; reload and
         * animateFAB target it.
         */
        var currentFragment: Fragment? = null
    }
}
