/*
 * Shows a school or family news feed and, for some staff profiles, a second tab of postal cards,
 * with a sliding panel of posts awaiting validation, a question header, a child picker for
 * guardians and badges for unread messages and the morning word. onCreateView builds the view
 * model and starts the socket and question requests. onViewCreated then sets up the views, lists,
 * tabs and observers, shows the cached first page and asks for page 0. Results come back through
 * LiveData into onChanged and the other observers, which fill the adapters. Loading state is kept
 * in companion-object flags that outlive each view, so every request path sets them and every
 * result path clears them.
 */
package com.teltetia.ui.activity.newsfeed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.maper.AccountMapper
import com.teltetia.data.model.Account
import com.teltetia.data.model.Child
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.FragmentNewsBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.WebSocket
import com.teltetia.ui.activity.advisor.AnswerActivity
import com.teltetia.ui.activity.advisor.NuaAnswerQuestion
import com.teltetia.ui.activity.cgu.TermsAndConditionsActivity
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.newsfeed.adapter.PostalCardsAdapter
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.post.NewPostActivity
import com.teltetia.ui.activity.topics.TopicsFragment
import com.teltetia.ui.activity.transmission.MorningWordActivity
import com.teltetia.ui.adapter.ValidationAdapter
import com.teltetia.ui.fragment.BaseFragment
import com.teltetia.ui.fragment.Reloadable
import com.teltetia.ui.signup.SignUpActivity
import com.teltetia.util.loadAvatar
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tarek360.animated.icons.IconFactory

import timber.log.Timber

/**
 * Registers itself as the refresh listener of both swipe layouts, the tab listener, the observer
 * of the news LiveData and the Reloadable target. The single onRefresh, onTabSelected and
 * onChanged methods must therefore tell the news list and the postal-card list apart through the
 * letters flag.
 */
class NewsFeedFragment : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    TabLayout.OnTabSelectedListener,
    Observer<NewsFeed>, Reloadable {

    /**
     * Set in onCreateView and nulled in onDestroyView. After that, reading binding throws, which
     * is why reload checks _binding before touching views.
     */
    private var _binding: FragmentNewsBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView. Every lifecycle method after it depends on it, and onResume checks
     * isInitialized before building an adapter with it.
     */
    lateinit var newsFeedViewModel: NewsFeedViewModel
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned in initRecycler only for accounts whose profile is not GUARDIAN, together with
     * postalCardAdapter.
     */
    lateinit var linearLayoutManagerCP: LinearLayoutManager
    private lateinit var postalCardAdapter: PostalCardsAdapter
    /**
     * Created in initRecycler, or in onResume if still null. Observers and onChanged dereference
     * it with !!, so it must exist before any news result arrives.
     */
    private var newsFeedAdapter: NewsFeedAdapter? = null
    /**
     * Size in dp of the collapsed validation panel. showValidationHeader converts it to pixels.
     */
    private val headerHeight = 60
    private lateinit var navigationBar: BottomNavigationView

    private lateinit var validationAdapter: ValidationAdapter

    /**
     * Built once per view in onCreateView. The showIndicator observer attaches it to the
     * morningWord menu item whenever the indicator turns on.
     */
    private lateinit var badgeDrawable: BadgeDrawable


    /**
     * Connectivity subscription. A new one is started in each onResume and disposed in onPause, so
     * only one runs while the fragment is resumed.
     */
    private var internetDisposable: Disposable? = null

    /**
     * Inflates the binding and starts the view model's background work: the notification token,
     * the socket connection and the first question request. Views are not touched here beyond the
     * badge, because setup that needs the account happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)

        // The factory takes the activity, so the view model is built from activity scope rather
        // than from this fragment alone.
        newsFeedViewModel = NewsfeedVMFactory(requireActivity()).viewModel
        context?.let {newsFeedViewModel.registerTokenForNotification(it)}
        newsFeedViewModel.initSocketIo()
        newsFeedViewModel.getQuestions_2()
        // clear makes the next non-empty news result empty the adapter first. Setting noreload to
        // false lets the following onResume run its fetch branch.
        clear = true
        noreload = false

        // Red badge with white text showing the number 1, shifted 10 px sideways. It stays
        // detached until showIndicator emits true.
        badgeDrawable = BadgeDrawable.create(requireContext()).apply {
            backgroundColor = ContextCompat.getColor(requireContext(), R.color.redColor)
            horizontalOffset = 10
            // material 1.4.0 has no public setTextAppearance: the colour of R.style.Badge_Text
            badgeTextColor = ContextCompat.getColor(requireContext(), R.color.white)
            number = 1
        }

        return binding.root
    }

    /**
     * Removes the socket listeners the view model registered, so socket events stop reaching
     * observers once the view is gone. The binding is released last, because the removal does not
     * need it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        WebSocket.removeListeners(newsFeedViewModel.socketListeners)
        _binding = null
    }


    /**
     * Decides three things from the profile: whether the new-post button shows, whether the child
     * picker shows, and which news types and status later getNews calls send. For example, a
     * guardian with children and daily enabled gets five types including daily_log_items. A
     * guardian with children but without daily keeps the current list. Any other profile,
     * including a guardian with no children, gets the four basic types.
     */
    private fun bindView(){
        if (currentUser.profileType != ProfileType.GUARDIAN && currentUser.profileType != ProfileType.CHILD) {
            // Staff profiles with communication enabled swap the activity's floating button for
            // this fragment's own new-post button.
            if (userManager.currentAccount.isCommunicationEnabled) {
                (getActivity() as MainActivity).hideFloatingActionButton()
                binding.newPostButton.visibility = View.VISIBLE
                binding.newPostButton.setOnClickListener {
                    startActivity(
                        Intent(
                            context,
                            NewPostActivity::class.java
                        )
                    )
                }
            }
        }
        // Checks that currentChildPos is inside the children list before getCurrentChild runs.
        // Note that getCurrentChild then replaces that position with the stored one.
        if(currentUser.profileType == ProfileType.GUARDIAN &&
            currentUser.children.size != 0 &&
            currentUser.currentChildPos < currentUser.children.size &&
            currentUser.currentChildPos >= 0){
            if(getCurrentChild() != null){
                childGesture()
            }
            else binding.childLayout.visibility = View.GONE

            if(userManager.currentAccount.isDailyEnabled) {
                publishedStatus = "PUBLISHED_AND_OWNER_DELAYED"
                selectedNewsTypes.clear()
                selectedNewsTypes = arrayListOf("post", "folder","gallery", "poll", "daily_log_items")
            }
        }else{
            publishedStatus = "PUBLISHED_AND_OWNER_DELAYED"
            selectedNewsTypes.clear()
            selectedNewsTypes = arrayListOf("post", "folder","gallery", "poll")
        }

        // Item visibility is first set from the view model. If the shared LiveData already holds
        // true, the item is forced visible and the feed scope is set to the current child's id.
        val menuItem = binding.toolbar.menu?.findItem(R.id.morningWord)
        menuItem?.isVisible = newsFeedViewModel.showMorningWord()
        if(NewsFeedViewModel.showMorningWord.value == true){
            binding.toolbar.menu
                ?.findItem(R.id.morningWord)?.isVisible = true
            TeltetiaApplication.globalInstance.userManager.currentAccount.user
                ?.currentChild
                ?.id
                ?.let { NewsFeedViewModel.userScopeId = it.toInt() }
        }

        // Both lists share onRefresh, which chooses the tab to reload from letters.
        binding.swipeRefreshLayoutCP.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * Reads the saved child position from a private preferences file whose name and key are both
     * "child" plus the user id, defaulting to 0, and writes it into currentUser.currentChildPos.
     * It returns the child at that position when the user is a guardian with children and the
     * position is in range, otherwise the first child, or null when there are none. For example, a
     * stored 3 with two children returns children[0], while currentChildPos stays 3.
     */
    private fun getCurrentChild():Child?{
        val sharedPreferences: SharedPreferences? =
            requireActivity().getSharedPreferences(
                "child" + currentUser.id,
                Context.MODE_PRIVATE)

        if (sharedPreferences != null) {
            val i: Int = sharedPreferences.getInt("child" + currentUser.id, 0)
            currentUser.currentChildPos = i
        }

        return if(currentUser.isGuardianAndHasChildren &&
            currentUser.children.size > currentUser.currentChildPos){
            (currentUser.children[currentUser.currentChildPos])
        }else if(currentUser.children.size > 0){
            currentUser.children[0]
        }else{
            null
        }
    }

    /**
     * Caller passes a feed whose newsList is non-null and non-empty. The animated icon shows the
     * count of pending posts, and a fresh ValidationAdapter replaces any earlier one on every
     * emission.
     */
    private fun showValidationHeader(pendingPosts: NewsFeed) {
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        binding.rateclassheader.validationHeaderLayout.visibility = View.VISIBLE
        binding.rateclassheader.animatedIconView
            .setAnimatedIcon(IconFactory.iconNotificationAlert()
                .setNotificationCount(pendingPosts.newsList!!.size))
        binding.rateclassheader.animatedIconView.startAnimation()

        // Converts the 60 dp header to pixels for the panel height. For example, at density 2.0
        // this is 120 px, and at 2.75 it is 165 px.
        val pixel = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            headerHeight.toFloat(),
            resources.displayMetrics).toInt()

        binding.slidingLayout.panelHeight = pixel
        binding.rateclassbody.validateBodyLayout.visibility = View.VISIBLE
        // Lets the sliding panel hand vertical drags to the inner list, so the list scrolls
        // instead of the panel moving.
        binding.slidingLayout.setScrollableView(binding.rateclassbody.validationRecyclerView)
        binding.rateclassbody.validationRecyclerView.layoutManager = LinearLayoutManager(context)
        validationAdapter = ValidationAdapter(pendingPosts, context)
        binding.rateclassbody.validationRecyclerView.adapter = validationAdapter

        binding.rateclassbody.validationRecyclerView.visibility = View.VISIBLE
        validationAdapter.notifyDataSetChanged()
    }

    /**
     * HIDDEN takes the panel fully off screen, unlike the COLLAPSED state used when there are
     * posts to show.
     */
    private fun hideSlidingUpPanel() {
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
    }

    /**
     * Expects exactly two titles. Existing tabs are removed and rebuilt, and the tab matching
     * letters is added as selected, so a recreated view reopens on the tab last chosen. The
     * listener is added only after the tabs, so these adds do not call onTabSelected.
     */
    private fun showTabLayout(titles: Array<String>) {
        val tab1 = binding.tabLayout.newTab()
        val tab2 = binding.tabLayout.newTab()
        binding.tabLayout.visibility = View.VISIBLE
        tab1.text = titles[0]
        tab2.text = titles[1]
        binding.tabLayout.removeAllTabs()
        if (letters == 0) binding.tabLayout.addTab(tab1, true)
        else binding.tabLayout.addTab(tab1, false)
        if (letters == 1) binding.tabLayout.addTab(tab2, true)
        else binding.tabLayout.addTab(tab2, false)
        binding.tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Only profiles that are not guardian, sponsor or child, and whose account has postal cards
     * enabled, get the second tab. Its title string depends on the global app flag. Everyone else
     * sees no tab bar and stays on the news list.
     */
    private fun handleTabLayout() {
        var titles = arrayOf(resources.getString(R.string.news))
        if (currentUser.profileType != ProfileType.GUARDIAN &&
            currentUser.profileType != ProfileType.SPONSOR &&
            currentUser.profileType != ProfileType.CHILD &&
            userManager.currentAccount.isPostalCardEnabled)
        {
            if (global.isFamilizzApp &&
                userManager.currentAccount.isPostalCardEnabled) {
                titles += resources.getString(R.string.courrierf)
                showTabLayout(titles)
            } else {
                titles += resources.getString(R.string.courrier)
                showTabLayout(titles)
            }
        } else {
            binding.tabLayout.visibility = View.GONE
        }
    }


    /**
     * Accepts null and skips subscriptions that are already disposed.
     */
    private fun safelyDispose(disposables : Disposable?){
        if(disposables != null && !disposables.isDisposed){
            disposables.dispose()
        }
    }

    /**
     * Runs on every return to the fragment. It refreshes the message count and morning-word
     * indicator and starts connectivity monitoring. It shows the new-post button for staff,
     * rebuilds a missing adapter and fetches page 0 if the list is empty. It then consumes the
     * one-shot flags other screens set: reloadPendingNews, addOfflinePost and reloadNewsFeed.
     */
    override fun onResume() {
        super.onResume()

        newsFeedViewModel.getMessagesUnreadNotificationsCount()
        newsFeedViewModel.showMorningWordIndice()
        // Checks internet reachability with socket connections. The check runs on the io
        // scheduler, and results are delivered on the main thread so the subscriber can touch
        // views.
        val networkObservable = ReactiveNetwork.observeInternetConnectivity(InternetObservingSettings.builder()
            .host("https://www.google.com")
            .strategy(SocketInternetObservingStrategy())
            .build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Each emission updates the global connection flag that every fetch path checks. Losing
        // the connection clears isloading and stops both spinners, so the next refresh is not
        // blocked by a request that never returns. Regaining it uploads publications saved while
        // offline.
        internetDisposable = networkObservable.subscribe {
            global.isCONNECTED = it
            if (!it) {
                isloading = false
                binding.swipeRefreshLayout.isRefreshing = false
                binding.swipeRefreshLayoutCP.isRefreshing = false

            }else{
                newsFeedViewModel.uploadOfflinePublications()
            }
        }

        // Same staff rule as bindView. Here other profiles get INVISIBLE, so the button keeps its
        // layout space.
        if (currentUser.profileType != ProfileType.GUARDIAN && currentUser.profileType != ProfileType.CHILD &&
            userManager.currentAccount.isCommunicationEnabled) {
            binding.newPostButton.visibility = View.VISIBLE
            binding.newPostButton.setOnClickListener {
                startActivity(Intent(context, NewPostActivity::class.java))
            }
        } else binding.newPostButton.visibility = View.INVISIBLE

        // Fallback for when onViewCreated did not build the adapter. The trailing !! throws if the
        // context or activity is already gone.
        if (newsFeedAdapter == null && this::newsFeedViewModel.isInitialized) {
            newsFeedAdapter =
                context?.let {
                    getActivity()?.let { it1 ->
                        NewsFeedAdapter(
                            it,
                            it1,
                            newsFeedViewModel,
                            binding.loadmoreprogress
                        )
                    }
                }!!
        }

        // noreload works as a one-shot skip. When true, this resume does no fetch and resets it to
        // false. It starts as true in the companion, and onCreateView sets it to false.
        if (!noreload) {
            newsFeedViewModel.getQuestions_2()
            if (newsFeedAdapter != null) {
                // Fetches only when nothing is shown and no news request is in flight, so
                // returning to a filled feed does not reload it.
                if (newsFeedAdapter!!.itemCount == 0 && !isloading) {
                    isloading = true
                    clear = true
                    Timber.tag("NEWSFEED FRAGMENT").d("On Resume")
                    if (userManager.currentAccount != Account() && userManager.currentAccount.user != null) {
                        // The spinner shows only when connected, since an offline getNews would
                        // not clear it through onChanged.
                        binding.swipeRefreshLayout.isRefreshing = global.isCONNECTED
                        newsFeedViewModel.getNews( 0, isSponsor,
                            selectedNewsTypes, publishedStatus,
                            filterStartDate,
                            filterEndDate)
                        newsFeedViewModel.getOfflinePosts_2()
                        if (userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN &&
                            userManager.currentAccount.user?.profileType != ProfileType.CHILD) {
                            newsFeedViewModel.getPendingNews()
                        }
                    }
                }
            }
        } else noreload = false

        // reloadPendingNews is set from outside. It is only used while connected and for profiles
        // that see the validation panel, and it is cleared after one fetch.
        if (global.isCONNECTED && reloadPendingNews &&
            userManager.currentAccount != Account() &&
            userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN &&
            userManager.currentAccount.user?.profileType != ProfileType.CHILD) {

            binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED

            newsFeedViewModel.getPendingNews()
            reloadPendingNews = false
        }

        // addOfflinePost takes priority. On a resume where both flags are set, only offline posts
        // reload, and reloadNewsFeed waits for a later resume.
        if (addOfflinePost) {
            newsFeedViewModel.getOfflinePosts_2()
            addOfflinePost = false
        } else {
            if (reloadNewsFeed && global.isCONNECTED) {
                reload()
                reloadNewsFeed = false
            }
        }
    }

    /**
     * Sets up the view once it exists. It wires the unread-message badge and calls bindView. With
     * a usable account, it builds lists, tabs and observers, then starts loading. Without one, it
     * logs out. Toolbar menu clicks are handled last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigationBar = requireActivity().findViewById(R.id.navigationBar)

        // Runs only when the activity has a message tab. The count is copied to
        // TopicsFragment.unreadMessage. A positive count shows it as a red badge on the messages
        // item, and zero or less removes the badge. Errors while creating or removing the badge
        // are swallowed.
        newsFeedViewModel.notificationCount.observe(viewLifecycleOwner) {
            if ((activity as MainActivity).hasMessageTab) {
                TopicsFragment.unreadMessage = it
                if (it > 0) {
                    try {
                        MainActivity.hasMessageIndicator = true
                        val badge = navigationBar.getOrCreateBadge(R.id.messages)
                        badge.backgroundColor = Color.RED
                        badge.badgeTextColor = Color.WHITE
                        badge.number = it
                        badge.isVisible = true
                    } catch (t: Throwable) {
                        Timber.tag("NewsFeedFragment").d("Error on create badge")
                    }
                } else {
                    try {
                        MainActivity.hasMessageIndicator = false
                        navigationBar.removeBadge(R.id.messages)
                    } catch (t: Throwable) {

                    }
                }
            }
        }
        bindView()
        // An account counts as usable when it differs from a freshly constructed Account() and has
        // a user.
        if (userManager.currentAccount != Account() && userManager.currentAccount.user != null) {

            // initRecycler must come first, because initNews, loadSavedNews and the observers use
            // newsFeedAdapter with !!. For example, initNews sends the page 0 request and sets
            // clear. loadSavedNews then adds cached items. When the network page arrives,
            // onChanged sees clear, empties the adapter and shows the fresh page in place of the
            // cache.
            initRecycler()
            handleTabLayout()
            initObservers()
            initNews()
            loadSavedNews()
            newsFeedViewModel.getOfflinePosts_2()
        } else userManager.logout(requireActivity())

        // Returning false for other items leaves them to other handlers. The filter popup receives
        // this fragment, the current user and the daily flag.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.morningWord -> {
                    startActivity(Intent(requireContext(), MorningWordActivity::class.java))
                    true
                }
                R.id.filter -> {
                    val filterPopup = FilterPopup(
                        requireActivity() as MainActivity,
                        this,
                        currentUser,
                        userManager.currentAccount.isDailyEnabled
                    )
                    filterPopup.show()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Shows the page 0 feed that onChanged saved for this user, so the list is filled before the
     * network answers. Setting clear ensures the first network result replaces these cached items
     * rather than adding to them.
     */
    private fun loadSavedNews() {
        if (userManager.currentAccount != Account() && userManager.currentAccount.user != null) {
            val savedNewsFeed =
                newsFeedViewModel.getSavedNewsFeed(context, userManager.currentAccount.user?.id)
            clear = true
            if (savedNewsFeed != null &&
                savedNewsFeed.newsList != null &&
                savedNewsFeed.newsList != null) {
                if (!savedNewsFeed.newsList!!.isEmpty()) {
                    binding.emptyView.visibility = View.INVISIBLE
                    newsFeedAdapter!!.addAll(savedNewsFeed)
                }
            }
        }else userManager.logout(requireActivity())
    }

    /**
     * Starts the first page 0 request only when idle and the list is empty. Pending posts are
     * requested only for profiles other than guardian and child.
     */
    private fun initNews() {
            if (!isloading && newsFeedAdapter!!.itemCount == 0) {
                isloading = true
                clear = true
                binding.swipeRefreshLayout.isRefreshing = true
                newsFeedViewModel.getNews(0,
                    isSponsor,
                    selectedNewsTypes,
                    publishedStatus,
                    filterStartDate,
                    filterEndDate
                )
                newsFeedViewModel.getOfflinePosts_2()
                if (userManager.currentAccount != Account() || userManager.currentAccount.user != null) {
                    if (userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN &&
                        userManager.currentAccount.user?.profileType != ProfileType.CHILD) {
                        newsFeedViewModel.getPendingNews()
                    }
                }
            }
    }

    /**
     * Opens the post editor for the pending post whose reference id matches newsId, and does
     * nothing if the list has no match. The extra is removed from the activity's intent so the
     * redirect does not repeat. The post is handed over as JSON under "newsObject" in the default
     * shared preferences, not as an intent extra.
     */
    private fun redirectToNewPostActivityIfPossible(
        newsId: Int,
        newsList: ArrayList<NewsObject>?
    ) {
        if (newsList.isNullOrEmpty()) return

        val newsObject = newsList.find { it.reference?.id == newsId } ?: return

        requireActivity().intent.removeExtra("NewsPendingModerationId")

        val intent = Intent(context, NewPostActivity::class.java)
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        prefs.edit()
            .putString("newsObject", Gson().toJson(newsObject))
            .apply()

        startActivity(intent)
    }

    /**
     * Every observer is tied to viewLifecycleOwner. They stop at onDestroyView and are registered
     * again with the next view, so none outlives its binding.
     */
    private fun initObservers() {

        newsFeedViewModel.news.observe(viewLifecycleOwner, this)

        // An empty or missing list hides the panel. Otherwise, a moderation id stored on
        // MainActivity triggers one redirect to that post. The id is reset to 0 whether or not the
        // post was found, and the header is then shown.
        newsFeedViewModel.newsToValidate.observe(viewLifecycleOwner) { pendingPosts ->
            Thread.sleep(100)
            if (pendingPosts.newsList == null || pendingPosts.newsList!!.isEmpty()) {
                hideSlidingUpPanel()
            } else {
                if (MainActivity.newsPendingModerationId != 0) {
                    redirectToNewPostActivityIfPossible(
                        MainActivity.newsPendingModerationId,
                        pendingPosts.newsList
                    )
                    MainActivity.newsPendingModerationId = 0
                }
                showValidationHeader(pendingPosts)
            }
        }

        // Re-applies bindView's news-type rules after the account's modules change. The new types
        // and status only affect later getNews calls, not the list already shown.
        MainActivity.modulesRefreshed.observe(viewLifecycleOwner) {
            binding.toolbar.menu
                .findItem(R.id.morningWord)
                .isVisible = newsFeedViewModel.showMorningWord()

            newsFeedViewModel.showMorningWordIndice()

            if(currentUser.profileType == ProfileType.GUARDIAN &&
                currentUser.children.size != 0 &&
                currentUser.currentChildPos < currentUser.children.size &&
                currentUser.currentChildPos >= 0){
                if(getCurrentChild() != null){
                    childGesture()
                }
                else binding.childLayout.visibility = View.GONE

                if(userManager.currentAccount.isDailyEnabled) {
                    publishedStatus = "PUBLISHED_AND_OWNER_DELAYED"
                    selectedNewsTypes.clear()
                    selectedNewsTypes = arrayListOf("post", "folder","gallery", "poll", "daily_log_items")
                }
            }else{
                publishedStatus = "PUBLISHED_AND_OWNER_DELAYED"
                selectedNewsTypes.clear()
                selectedNewsTypes = arrayListOf("post", "folder","gallery", "poll")
            }
        }

        // Each true value attaches the badge to the morningWord item again. A false value only
        // hides the badge and leaves it attached.
        NewsFeedViewModel.showIndicator.observe(viewLifecycleOwner) {
            if(it){
                BadgeUtils.attachBadgeDrawable(
                    badgeDrawable,
                    binding.toolbar,
                    R.id.morningWord)
                badgeDrawable.isVisible = true
            }else{
                badgeDrawable.isVisible = false
            }
        }

        NewsFeedViewModel.showMorningWord.observe(viewLifecycleOwner) {
            binding.toolbar.menu
                .findItem(R.id.morningWord)
                .isVisible = it
        }

        // An empty result hides the header. Staff with a usable account are sent straight to the
        // answer screen. Guardians, children and the remaining cases get the header with a count.
        newsFeedViewModel.questions.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                binding.rateClassHeaderLayout.visibility = View.GONE
            } else {
                if (userManager.currentAccount != Account() &&
                    userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN &&
                    userManager.currentAccount.user?.profileType != ProfileType.CHILD) {
                    handleProQuestions(it)
                } else {
                    handleGuardiansQuestions(it)
                }
            }
        }

        // While a saved post uploads, a banner is shown. When the upload ends, the banner is
        // hidden and reload fetches the feed again so the new post can appear.
        newsFeedViewModel.isUploadingSavedPost.observe(viewLifecycleOwner) {
            if (it) {
                binding.publishingLayout.visibility = View.VISIBLE
            } else {
                Thread.sleep(1000)
                binding.publishingLayout.visibility = View.GONE
                reload()
            }
        }

        // Handles each postal-card page. Both spinners and progress bars stop. An empty or null
        // page list sets nomorecp, and page 0 clears the adapter before adding. A null result
        // while connected also marks the end. For example, if scrolling asks for page 2 and gets
        // an empty list, nomorecp becomes true and loadMore refuses further pages until a refresh
        // resets it.
        newsFeedViewModel.postalCards.observe(viewLifecycleOwner) { cpNewsFeed ->
            binding.swipeRefreshLayoutCP.isRefreshing = false
            binding.swipeRefreshLayout.isRefreshing = false
            binding.loadmoreprogressCP.visibility = View.GONE
            binding.loadmoreprogress.visibility = View.GONE
            if (cpNewsFeed != null) {
                nomorecp = cpNewsFeed.newsList.isNullOrEmpty()
                loadingCp = false
                if (currentPageCP == 0) {
                    postalCardAdapter.clear()
                }
                postalCardAdapter.newsFeedObject(cpNewsFeed)
                postalCardAdapter.addAll(cpNewsFeed.newsList)
                if (postalCardAdapter.itemCount > 0) binding.recyclerViewCP.visibility = View.VISIBLE
            } else {
                if (global.isCONNECTED) nomorecp = true
            }
            try {
                // The empty message shows only while the postal tab is active. No guardian ids in
                // the family scope gives the no-relative text. Otherwise a child sees no_card, and
                // every other profile sees no_postal_card.
                if (postalCardAdapter.items.isEmpty() && letters == 1) {
                    binding.postalCardEmptyView.visibility = View.VISIBLE
                    binding.recyclerViewCP.visibility = View.INVISIBLE
                    val scope = userManager.currentAccount
                        .userData
                        ?.user
                        ?.familyScope
                    if (scope?.guardianIds.isNullOrEmpty()) {
                        binding.emptyViewcptext.text =
                            getString(R.string.no_relative_connected)
                    } else {
                        if (currentUser.profileType == ProfileType.CHILD) {
                            binding.emptyViewcptext.text =
                                getString(R.string.no_card)
                        } else {
                            binding.emptyViewcptext.text =
                                getString(R.string.no_postal_card)
                        }
                    }
                } else {
                    binding.postalCardEmptyView.visibility = View.GONE
                    binding.recyclerViewCP.visibility = View.VISIBLE
                }
            } catch (able: Throwable) {
            }


        }

        // The offline posts observer is bound to the view's lifecycle.
        newsFeedViewModel.offlinePosts.observe(viewLifecycleOwner) {
            // The offline list replaces the adapter's previous one, and the whole list is redrawn.
            newsFeedAdapter!!.setOfflinePosts(it)
            newsFeedAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * For guardian or child profiles with questions, it shows the header with the question count
     * (for example "3"). Tapping the header opens AnswerActivity with the questions as a
     * parcelable list under "question". Any other profile, or an empty list, hides the sliding
     * panel instead.
     */
    private fun handleGuardiansQuestions(questionList: List<NuaAnswerQuestion>) {
        if (currentUser.profileType == ProfileType.GUARDIAN ||
            currentUser.profileType == ProfileType.CHILD) {
            if (questionList.isNotEmpty())
            {
                binding.rateClassHeaderLayout.visibility = View.VISIBLE
                binding.numberTextView.visibility = View.VISIBLE
                binding.numberTextView.text = questionList.size.toString()
                val intent = Intent(context, AnswerActivity::class.java)
                val b = Bundle().apply {
                    putParcelableArrayList("question", ArrayList(questionList))
                }
                intent.putExtras(b)
                binding.rateClassHeaderLayout.setOnClickListener { startActivity(intent) }
                return
            }
        }

        hideSlidingUpPanel()
    }

    /**
     * Skipped while rateLater is true. Otherwise the answer screen opens at once with the
     * questions bundled under "question".
     */
    private fun handleProQuestions(questionsPro: List<NuaAnswerQuestion>) {
        if (questionsPro.isNotEmpty() && !rateLater) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            val b = Bundle().apply {
                putParcelableArrayList("question", ArrayList(questionsPro))
            }
            intent.putExtras(b)
            startActivity(intent)
        }
    }

    /**
     * Decides whether to request the next page, and shows the given progress bar as a side effect
     * when it returns true. Despite its name, visibleItemCount holds the total item count. For
     * example, with 10 items, a last visible position of 8 gives 10 > 10 and returns false, while
     * 9 gives 11 > 10 and returns true. Lists of two items or fewer never page.
     */
    fun loadMore(
        mLinearLayout: LinearLayoutManager,
        isLoading: Boolean,
        noMore: Boolean,
        progressBar: ProgressBar,
    ): Boolean{
        val visibleItemCount = mLinearLayout.itemCount
        val lastVisibleItem = mLinearLayout.findLastVisibleItemPosition()

        if (!isLoading && !noMore && lastVisibleItem + 2 > visibleItemCount && visibleItemCount > 2) {
            progressBar.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Builds a new news adapter every time, replacing one made earlier in onResume. For
     * non-guardian accounts it also builds the postal-card list. It then adds paging scroll
     * listeners to both lists.
     */
    private fun initRecycler() {
        linearLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = linearLayoutManager
        context?.let { getActivity()?.let { it1 ->
            NewsFeedAdapter(
                it,
                it1,
                newsFeedViewModel,
                binding.loadmoreprogress
            )
        } }!!.also {
            newsFeedAdapter = it
        }
        binding.recyclerView.adapter = newsFeedAdapter

        if (userManager.currentAccount != Account() && userManager.currentAccount.user != null)
        {
            if (userManager.currentAccount != Account() &&
                userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN) {
                linearLayoutManagerCP = LinearLayoutManager(context)
                binding.recyclerViewCP.layoutManager = linearLayoutManagerCP
                postalCardAdapter = PostalCardsAdapter(
                    null,
                    requireContext(),
                    false
                )
                binding.recyclerViewCP.adapter = postalCardAdapter
            }

            // Asks for the next postal page when loadMore agrees and nothing is loading. loadingCp
            // is set here and cleared in the postalCards observer.
            binding.recyclerViewCP.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if(global.isCONNECTED){
                        if (loadMore(linearLayoutManagerCP, loadingCp, nomorecp, binding.loadmoreprogressCP) && !loadingCp) {
                            loadingCp = true
                            currentPageCP++
                            newsFeedViewModel.getPostalCards(currentPageCP)
                        }
                    }
                }
            })

            // News paging uses the adapter's companion state for the page number, loading-more and
            // no-more flags, plus this fragment's isloading. onChanged clears both loading flags
            // when the page arrives.
            binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (global.isCONNECTED){
                        if (loadMore(linearLayoutManager,
                                NewsFeedAdapter.isloadingmore,
                                NewsFeedAdapter.noMore,
                                binding.loadmoreprogress) &&
                            !isloading
                        ) {
                            isloading = true
                            NewsFeedAdapter.isloadingmore = true
                            NewsFeedAdapter.currentPage += 1
                            binding.swipeRefreshLayout.isRefreshing = global.isCONNECTED
                            newsFeedViewModel.getNews( NewsFeedAdapter.currentPage,
                                isSponsor,
                                selectedNewsTypes,
                                publishedStatus,
                                filterStartDate,
                                filterEndDate
                            )
                        }
                    }
                }
            })
        } else userManager.logout(requireActivity())
    }

    /**
     * Handles a pull on either list. On the news tab while connected, it uploads offline
     * publications and, unless a request is already running, reloads page 0 with clear set, plus
     * questions and pending posts. Otherwise, if connected and no postal request is running, it
     * reloads postal page 0. In every remaining case, for example a pull while offline, it stops
     * both spinners and clears both loading flags.
     */
    override fun onRefresh() {
        if (letters == 0 && global.isCONNECTED) {
            newsFeedViewModel.uploadOfflinePublications()
            if(!isloading) {
                isloading = true
                clear = true
                binding.swipeRefreshLayout.isRefreshing = global.isCONNECTED
                currentPageCP = 0
                newsFeedViewModel.getQuestions_2()
                newsFeedViewModel.getNews( 0, isSponsor,
                    selectedNewsTypes, publishedStatus,
                    filterStartDate, filterEndDate)
                if (userManager.currentAccount != Account() &&
                    userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN) {
                    newsFeedViewModel.getPendingNews()
                }
            }else binding.swipeRefreshLayout.isRefreshing = global.isCONNECTED
        } else {
            if (!loadingCp && global.isCONNECTED) {
                if (userManager.currentAccount != Account() &&
                    userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN)
                {
                    loadingCp = true
                    if(letters == 1)binding.swipeRefreshLayoutCP.isRefreshing = true
                    currentPageCP = 0
                    nomorecp = false
                    newsFeedViewModel.getPostalCards(currentPageCP)
                }
            } else {
                binding.swipeRefreshLayoutCP.isRefreshing = false
                binding.swipeRefreshLayout.isRefreshing = false
                loadingCp = false
                isloading = false
            }
        }
    }

    /**
     * Entry point for outside reload requests. Offline posts and the morning-word indicator
     * refresh on every call. The rest runs only when idle, allowed and connected, and resets clear
     * and both no-more flags first. If the binding is gone, isloading is released so a later call
     * can run.
     */
    override fun reload() {
        newsFeedViewModel.getOfflinePosts_2()
        newsFeedViewModel.showMorningWordIndice()
        if (!isloading && !noreload && global.isCONNECTED) {
            isloading = true
            clear = true
            nomorecp = false
            NewsFeedAdapter.noMore = false
            if (_binding != null) {
                if (context != null) {
                    // Guardians scope the feed to the current child's id, a child to its own id, and
                    // everyone else to the current school id. This must happen before getNews.
                    if(currentUser.profileType == ProfileType.GUARDIAN){
                        newsFeedViewModel.updateScopeId(
                            userManager.getCurrentChildInstance(requireContext()).id.toInt())
                    }else if(currentUser.profileType == ProfileType.CHILD){
                        newsFeedViewModel.updateScopeId(currentUser.id)
                    }else{
                        newsFeedViewModel.updateScopeId(
                            userManager.getCurrentSchoolId(requireContext()))
                    }
                }
                binding.swipeRefreshLayout.isRefreshing = global.isCONNECTED
                newsFeedViewModel.getNews(0, isSponsor,
                    selectedNewsTypes, publishedStatus,
                    filterStartDate,
                    filterEndDate)
                currentPageCP = 0
                nomorecp = false

                newsFeedViewModel.getQuestions_2()

                // Postal cards reload when the list is empty or the postal tab is showing. For
                // example, with 5 cards loaded and the news tab active, no postal request is sent.
                // Pending posts are fetched in both cases.
                if (userManager.currentAccount != Account() &&
                    userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN) {
                    if (postalCardAdapter.itemCount == 0) {
                        if(letters == 1) binding.swipeRefreshLayoutCP.isRefreshing = global.isCONNECTED
                        newsFeedViewModel.getPostalCards(0)
                    } else if (letters == 1) {
                        binding.swipeRefreshLayoutCP.isRefreshing = global.isCONNECTED
                        newsFeedViewModel.getPostalCards(0)
                    }
                    newsFeedViewModel.getPendingNews()
                }
            } else isloading = false
        }
    }

    /**
     * Hides the activity's floating button while this fragment is shown. The title is the sponsor
     * label for sponsors, blank for guardians (whose child header takes its place) and the news
     * string for everyone else. Errors are swallowed.
     */
    override fun animateFAB(floatingActionButton: FloatingActionButton?) {
        try {
            floatingActionButton?.visibility = View.INVISIBLE
            if (isSponsor) {
                binding.toolbar.title = sponsorToolbarTitle
            } else if (currentUser.profileType == ProfileType.GUARDIAN) {
                binding.toolbar.title = ""
            } else {
                binding.toolbar.setTitle(R.string.news)
            }
        } catch (t: Throwable) {

        }
    }

    /**
     * Uses the brand's sponsor label when it is non-empty, otherwise the sponsorNews string
     * resource.
     */
    private val sponsorToolbarTitle: String
        get() {
            val account = userManager.currentAccount
            var sponsorLabel: String? = getString(R.string.sponsorNews)
            if (!account.brand?.sponsorLabel.isNullOrEmpty()) {
                sponsorLabel = account.brand?.sponsorLabel
            }
            return sponsorLabel!!
        }

    /**
     * Position 0 returns to the news list. Position 1 switches to postal cards unless the user is
     * a sponsor with a school, and loads page 0 only if no cards are held yet. Letters is set
     * before that check, so the spinner condition inside is true whenever that line is reached.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            when (tab.position) {
                0 -> {
                    letters = 0
                    showCP(false)
                }
                1 -> {
                    if (!currentUser.isSponsorAndHasSchool) {
                        letters = 1
                        showCP(true)
                        if (postalCardAdapter.itemCount == 0) {
                            nomorecp = false
                            if(letters == 1) binding.swipeRefreshLayoutCP.isRefreshing = global.isCONNECTED
                            newsFeedViewModel.getPostalCards(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the hidden list's layout. Going back to news also hides the postal empty
     * message, which sits outside both lists.
     */
    private fun showCP(b: Boolean) {
        if(b) {
            binding.recyclerViewCP.visibility = View.VISIBLE
            binding.swipeRefreshLayoutCP.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.INVISIBLE
            binding.swipeRefreshLayout.visibility = View.INVISIBLE
        }else{
            binding.postalCardEmptyView.visibility = View.GONE
            binding.recyclerViewCP.visibility = View.INVISIBLE
            binding.swipeRefreshLayoutCP.visibility = View.INVISIBLE
            binding.recyclerView.visibility = View.VISIBLE
            binding.swipeRefreshLayout.visibility = View.VISIBLE
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    /**
     * Scrolls whichever list the letters flag marks as active back to the top.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if(letters==1)
            binding.recyclerViewCP.smoothScrollToPosition(0)
        else
            binding.recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Receives each news page. It clears both loading flags and all spinners. An empty page 0
     * clears the list and shows the empty view. An empty later page, while connected, sets noMore.
     * A non-empty page drops blocked users and posts, replaces the list if clear is set, caches
     * page 0 and appends the rest.
     */
    override fun onChanged(value: NewsFeed) {
        isloading = false
        binding.loadmoreprogress.visibility = View.GONE
        binding.loadmoreprogressCP.visibility = View.GONE
        NewsFeedAdapter.isloadingmore = false
        binding.swipeRefreshLayout.isRefreshing = false
        binding.swipeRefreshLayoutCP.isRefreshing = false
        if (value.newsList == null || value.newsList!!.isEmpty()) {
            if (NewsFeedAdapter.currentPage == 0) {
                newsFeedAdapter!!.clear()
                binding.emptyView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                if (value.newsList?.isEmpty() == true && global.isCONNECTED) NewsFeedAdapter.noMore = true
                binding.recyclerView.visibility = View.VISIBLE
            }
        } else {

            if(clear){
                clear = false
                newsFeedAdapter!!.clear()
            }

            val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // Both sets come from default shared preferences as strings, so owner ids and post ids
            // are compared through toString.
            val usersBlocked = prefs.getStringSet("usersBlocked", mutableSetOf())

            val postsBlocked = prefs.getStringSet("postsBlocked", mutableSetOf())

            usersBlocked?.let { usersList ->
                if (!value.newsList.isNullOrEmpty() && usersList.isNotEmpty()) {
                    val usersPost = value.newsList?.filter { it.reference?.owner_id.toString() !in usersList }
                    // Too few posts left after filtering a full page: fetch the next page
                    if (usersPost != null && usersPost.size <= 3 && value.newsList?.size == 10) {
                        NewsFeedAdapter.currentPage += 1
                        binding.swipeRefreshLayout.isRefreshing = global.isCONNECTED
                        newsFeedViewModel.getNews(NewsFeedAdapter.currentPage,
                            isSponsor,
                            selectedNewsTypes,
                            publishedStatus,
                            filterStartDate,
                            filterEndDate)
                    }
                    value.newsList = ArrayList(usersPost!!)
                }
            }

            postsBlocked?.let { postsId ->
                if (postsId.isNotEmpty()) {
                    val postsNotBlocked = value.newsList?.filter { it.id.toString() !in postsId }
                    value.newsList = ArrayList(postsNotBlocked!!)
                }
            }

            // Only page 0 is cached, after filtering. loadSavedNews reads it back when the next
            // view is created.
            if (userManager.currentAccount != Account()) {
                if (NewsFeedAdapter.currentPage == 0 && userManager.currentAccount.user != null) {
                    newsFeedViewModel.saveNewsFeedObject(
                        value, context,
                        userManager.currentAccount.user!!.id
                    )
                }
            }

            newsFeedAdapter!!.addAll(value)
            binding.emptyView.visibility = View.INVISIBLE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the current child's avatar and first name in the header. Tapping the header opens a
     * full-screen popup listing every child with avatar, full name and first section name, plus an
     * add button that opens sign-up with the "Adding" extra. Any error during setup is swallowed.
     */
    private fun childGesture() {
        try {
            binding.childLayout.visibility = View.VISIBLE
            binding.toolbar.title = ""
            binding.childLayout.setOnClickListener {
                // Popup listing every child of the current account
                val layoutInflater = LayoutInflater.from(requireActivity())
                val inflater = layoutInflater
                    .inflate(R.layout.popup_child_view,
                        binding.childLayout,
                        false)
                val addButton = inflater.findViewById<RelativeLayout>(R.id.add)
                val parent = inflater.findViewById<LinearLayout>(R.id.linear)
                val addText = inflater.findViewById<TextView>(R.id.textView23)
                if (TeltetiaApplication.globalInstance.isFamilizzApp) {
                    addText.text = resources.getString(R.string.add_resident)
                } else addText.text = resources.getString(R.string.add_child)
                val popupWindow = PopupWindow(
                    inflater, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Outside touches and focus let the popup close by tapping outside or pressing
                // back. A tap on its root view also dismisses it.
                popupWindow.isOutsideTouchable = true
                popupWindow.animationStyle = R.style.Animation
                popupWindow.isFocusable = true

                inflater.setOnClickListener { popupWindow.dismiss() }
                addButton.setOnClickListener {
                    popupWindow.dismiss()
                    startActivity(
                        Intent(requireActivity() as Context, SignUpActivity::class.java)
                            .putExtra("Adding", true)
                    )
                }
                if (TeltetiaApplication.globalInstance.userManager.currentAccount.user != null &&
                    TeltetiaApplication.globalInstance.userManager
                        .currentAccount.user?.children != null) {
                    for (i in
                    0 until TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.children.size) {
                        val childView = LayoutInflater.from(requireActivity() as Context)
                            .inflate(R.layout.child_item,
                                binding.childLayout,
                                false)
                        val photo = childView.findViewById<ImageView>(R.id.avatar)
                        val name = childView.findViewById<TextView>(R.id.name)
                        val className = childView.findViewById<TextView>(R.id.school)
                        val child = TeltetiaApplication.globalInstance.userManager
                            .currentAccount.user!!.children[i]
                        loadAvatar(child, photo)
                        var fname: String? = child.firstname
                        val lname: String? = child.lastname
                        fname = String.format("%s %s", fname, lname)
                        name.text = fname
                        className.text = child.sections?.firstOrNull()?.name
                        val finalI = i
                        childView.setOnClickListener { childGestureSelect(finalI, child, popupWindow) }
                        // Inserted at index i, so children keep list order ahead of the views
                        // already in the popup layout.
                        parent.addView(childView, i)
                    }
                }
                popupWindow.showAsDropDown(binding.childLayout)
            }

            val child: Child = currentUser.children[currentUser.currentChildPos]
            loadAvatar(child, binding.childAvatarImageView)
            binding.childNameTextView.text = child.firstname
            binding.childLayout.visibility = View.VISIBLE
        } catch (_: Throwable) {

        }
    }

    /**
     * Switches the feed to another child. It copies the child's school id to the user, sets the
     * shared scope id and saves the position, then updates the header. After dismissing the popup,
     * it restarts the main activity and checks the terms status for the new child.
     */
    private fun childGestureSelect(
        i: Int,
        selectedChild: Child,
        window: PopupWindow
    ) {
        val child =
            TeltetiaApplication.globalInstance.userManager.currentAccount.user!!.children[i]

        userManager.currentAccount
            .user!!
            .schoolId = child.schoolId

        NewsFeedViewModel.userScopeId = child.id.toInt()
        chooseAndSaveChild(i)
        binding.childNameTextView.text = selectedChild.firstname
        loadAvatar(child, binding.childAvatarImageView)
        window.dismiss()
        (requireActivity() as MainActivity).restart(requireContext())

        checkCGU()
    }

    /**
     * Writes the same preferences file and key that getCurrentChild reads, so the choice survives
     * restarts. Errors are swallowed.
     */
    private fun chooseAndSaveChild(finalI: Int) {
        try {
            currentUser.currentChildPos = finalI
            requireActivity().getSharedPreferences(
                "child" + currentUser.id,
                Context.MODE_PRIVATE)
                .edit()
                .putInt("child" + currentUser.id, finalI)
                .apply()
        } catch (_: Throwable) {
        }
    }

    /**
     * The child's id string is parsed as an Int, and null names are passed as the text "null".
     */
    private fun loadAvatar(child: Child, avatar: ImageView) {
        avatar.loadAvatar(
            child.mediaAttachmentAvatarId,
            child.id.toInt(),
            child.firstname.toString(),
            child.lastname.toString())
    }

    /**
     * Reloads the account from the server and replaces currentAccount with the mapped result. A
     * guardian passes when the current child's entry in childCguStatuses is true. Any other
     * profile passes when cguStatus is true. Otherwise the terms screen opens without staying in
     * history. A 401 logs out, and network failures are ignored.
     */
    private fun checkCGU(){
        TeltetiaApplication.globalInstance.apiClient
            .meWithMeta()
            .enqueue(object : Callback<UserData> {
                override fun onResponse(call: Call<UserData>, response: Response<UserData>) {
                    if (response.isSuccessful && response.body() != null) {
                        val body = response.body()
                        if (body != null) {
                            TeltetiaApplication.globalInstance
                                .userManager.currentAccount = AccountMapper.meWithMetaToAccount(body)
                            if (TeltetiaApplication.globalInstance
                                    .userManager
                                    .currentAccount
                                    .user?.profileType == ProfileType.GUARDIAN)
                            {
                                val id = TeltetiaApplication.globalInstance
                                    .userManager.getCurrentChildInstance(TeltetiaApplication.instance.applicationContext).id
                                // For example, a child id of "12" with a true status returns
                                // early. A non-numeric id throws while parsing, the catch swallows
                                // it, and the terms screen opens.
                                if (id != "") {
                                    try {
                                        val childId = id.toInt()

                                        if (body.childCguStatuses.isNotEmpty() &&
                                            body.childCguStatuses[childId] == true) return

                                    } catch (_: Throwable) {
                                    }
                                }
                            } else {
                                if (body.cguStatus == true) return
                            }
                            val intent = Intent(
                                TeltetiaApplication.instance.applicationContext,
                                TermsAndConditionsActivity::class.java
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            startActivity(intent)
                        }
                    } else if (response.code() == 401) {
                        TeltetiaApplication.globalInstance
                            .userManager.logout(requireActivity())
                    }
                }

                override fun onFailure(call: Call<UserData>, t: Throwable) {

                }
            })
    }

    /**
     * When the fragment is no longer visible, the first tab is selected, which through
     * onTabSelected resets letters to 0 and shows the news list. The connectivity subscription is
     * always disposed, and onResume starts a new one.
     */
    override fun onPause() {
        super.onPause()
        if (!isVisible) {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
        }

        safelyDispose(internetDisposable)
    }

    /**
     * Static state shared by every instance of this fragment and read or written by other screens.
     * It survives view recreation, so the flags must be reset by the same paths that set them.
     */
    companion object {
        /**
         * Set from outside and consumed once in onResume, where it triggers reload while
         * connected.
         */
        var reloadNewsFeed = false
        var reloadPendingNews = false
        /**
         * True while a postal-card page request is running. It is set by refresh, scroll and
         * reload, and cleared by the postalCards observer.
         */
        var loadingCp = false
        var nomorecp = false
        /**
         * Last postal page requested. It resets to 0 on refresh and reload, and page 0 results
         * clear the postal adapter.
         */
        var currentPageCP = 0
        /**
         * 0 while the news tab is active, 1 for postal cards. It picks the refresh target, the
         * empty message and the list that scrolls to top.
         */
        var letters = 0
        /**
         * Blocks duplicate news requests. It is cleared in onChanged, on connection loss, or when
         * reload finds no view.
         */
        var isloading = false
        var rateLater = false
        var isSponsor = false
        // MainActivity and MenuFragment set the flag under this name
        var sponsor: Boolean @JvmName("sponsorAlias") get() = isSponsor; @JvmName("sponsorAlias") set(value) { isSponsor = value }
        /**
         * When true, the next non-empty news result empties the adapter first, then the flag turns
         * false.
         */
        var clear = false
        var addOfflinePost = false
        var allStructuresNews = false
        /**
         * One-shot skip of onResume's fetch. It starts true and onCreateView sets it to false.
         */
        var noreload = true
        /**
         * Date bounds and filters sent unchanged with every getNews call from this fragment.
         */
        var filterStartDate: String? = null
        var filterEndDate: String? = null
        var publishedStatus = "PUBLISHED_AND_OWNER_DELAYED"
        /**
         * News types sent with getNews. bindView and the modulesRefreshed observer replace this
         * list depending on the profile and daily module.
         */
        var selectedNewsTypes = arrayListOf("post", "folder","gallery", "poll")
    }
}
