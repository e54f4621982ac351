/*
 * Shows two paged lists, postal cards and demands, either under a two-tab layout or alone,
 * depending on which features the current account has enabled. onViewCreated runs fillData to
 * reset paging state and build the adapters, then handleTab to build the tabs and start the first
 * load, then initObservers to wire the recycler views, scroll paging, swipe refresh, view-model
 * observers and activity result launchers. Every load goes through RelativeFragmentViewModel, and
 * its LiveData observers clear the loading flags and feed the adapters. The shared companion flag
 * refresh makes onResume or reload reset both lists and rebuild the tabs. The floating button
 * opens a popup whose actions launch creation screens, and their results can show a confirmation
 * dialog and switch to the demands tab.
 */
package com.teltetia.ui.activity.relative

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.data.model.schedule.Demande
import com.teltetia.databinding.FragmentRelativeBinding
import com.teltetia.ui.activity.conciergerie.ConvivialityActivity
import com.teltetia.ui.activity.conciergerie.MealActivity
import com.teltetia.ui.activity.conciergerie.PrestationActivity
import com.teltetia.ui.activity.familyrequests.model.FeatureUid
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.newsfeed.adapter.PostalCardsAdapter
import com.teltetia.ui.activity.newsfeed.model.NewsFeed
import com.teltetia.ui.activity.postalcard.CreatePostalCardActivity
import com.teltetia.ui.activity.postalcard.CreateVideoCardActivity
import com.teltetia.ui.activity.visitation.AppointmentActivity
import com.teltetia.ui.adapter.DemandsAdapter
import com.teltetia.ui.fragment.BaseFragment
import com.teltetia.ui.fragment.Reloadable
import com.teltetia.util.PermissionUtil

import java.util.ArrayList

class RelativeFragment : BaseFragment(), OnRefreshListener, Reloadable {
    /**
     * Set in onCreateView and cleared in onDestroyView; because the getter is nullable, every view
     * access below uses safe calls and does nothing once the view is gone.
     */
    private var _binding: FragmentRelativeBinding? = null
    private val binding get() = _binding
    /**
     * One-shot request to open the demands tab: handleTab reads it to pick the selected tab and
     * resets it after use. It is set from MainActivity.redirectToDemands, the visit popup actions
     * and some activity results.
     */
    private var goForDemands = false

    //Postal cards
    private var postalCardsPage = 0
    private lateinit var postalCardsAdapter: PostalCardsAdapter
    /**
     * True from the moment a postal-card request is sent until the postalCards observer fires;
     * loadMore refuses to page while it is set.
     */
    private var isLoadingPostalCards = false
    /**
     * Set only when a later page (offset not 0) comes back empty, which stops scroll paging until
     * a refresh or tab switch resets it.
     */
    private var noMorePostalCards = false

    //Demands
    private var demandsPage = 0
    private lateinit var demandsAdapter: DemandsAdapter
    private var isLoadingDemands = false
    /**
     * showDemands sets this after every response, so scroll paging never asks for a second demands
     * page until something resets it.
     */
    private var noMoreDemands = false
    /**
     * Demands are shown if any one of visitation, conviviality or family link is enabled on the
     * current account.
     */
    private var demandsEnable = false
    lateinit var getVisitResult: ActivityResultLauncher<Intent>
    lateinit var getPrestationResult: ActivityResultLauncher<Intent>
    lateinit var getMealResult: ActivityResultLauncher<Intent>
    lateinit var getConvivialityResult: ActivityResultLauncher<Intent>
    /**
     * Created directly as a field rather than through a provider, so each fragment instance has
     * its own view model and its own LiveData.
     */
    val viewModel= RelativeFragmentViewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RelativeLayout? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentRelativeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The static flag is consumed here so that a later view creation does not redirect to
        // demands a second time.
        if (MainActivity.redirectToDemands) {
            goForDemands = true
            MainActivity.redirectToDemands = false
        }
        // Order matters: handleTab and initObservers use the adapters and demandsEnable, which
        // fillData sets up.
        fillData()
        handleTab()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // refresh is a companion flag set from outside; when it is set, both lists and page
        // counters are reset before handleTab starts a fresh first-page load.
        if (refresh) {
            demandsAdapter.clear()
            postalCardsAdapter.clear()
            noMorePostalCards = false
            noMoreDemands = false
            demandsPage = 0
            postalCardsPage = 0
            refresh = false
            handleTab()
        }
    }

    private fun fillData() {
        noMorePostalCards = false
        noMoreDemands = false
        demandsPage = 0
        postalCardsPage = 0
        refresh = false
        demandsEnable =
            userManager.currentAccount.isVisitationEnabled ||userManager.currentAccount.isConvivialityEnabled|| userManager.currentAccount.isFamilyLinkEnabled
        // Both adapters start with no data; items are added only through the observers in
        // initObservers.
        postalCardsAdapter = PostalCardsAdapter(null, requireContext(), true)
        // The adapter gets the view model, so cancelling a demand from a row ends up in
        // cancelDemandResult, which is handled in initObservers.
        demandsAdapter = DemandsAdapter(null, requireContext(),binding?.fade, viewModel)
        binding?.postalCardEmptyView?.visibility = View.GONE
        binding?.demandsEmptyView?.visibility = View.GONE
    }

    private fun initObservers() {
        val demandsManager = LinearLayoutManager(context)
        binding?.demandsRecyclerView?.layoutManager = demandsManager
        binding?.demandsRecyclerView?.adapter = demandsAdapter
        // On each scroll event, asks loadMore whether the last item is in view and paging is
        // allowed, then asks for the next demands page.
        binding?.demandsRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (loadMore(
                        demandsManager,
                        isLoadingDemands,
                        noMoreDemands
                    ) && !isLoadingDemands
                ) {
                    loadDemands()
                }
            }
        })

        val postalCardsManager = LinearLayoutManager(context)
        binding?.postalCardsRecyclerView?.layoutManager = postalCardsManager
        binding?.postalCardsRecyclerView?.adapter = postalCardsAdapter
        binding?.postalCardsRecyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (loadMore(
                        postalCardsManager,
                        isLoadingPostalCards,
                        noMorePostalCards
                    ) && !isLoadingPostalCards
                ) {
                    loadPostalCards()
                }
            }
        })



        // Pull to refresh drops all loaded demands and starts again from page 0.
        binding?.demandsSwipeRefresh?.setOnRefreshListener {
            demandsAdapter.clear()
            noMoreDemands = false
            demandsPage = 0
            loadDemands()
        }

        binding?.postalCardsSwipeRefresh?.setOnRefreshListener {
            postalCardsAdapter.clear()
            noMorePostalCards = false
            postalCardsPage = 0
            loadPostalCards()
        }
        // Any response, including null, ends the loading state and hides both spinners. A non-null
        // list is shown, then the value is reset to null so a new observer on a recreated view
        // does not replay the same list.
        viewModel.demands.observe(
            viewLifecycleOwner
        ) { demands: ArrayList<Demande>? ->
            isLoadingDemands = false
            binding?.progressBar?.visibility = View.INVISIBLE
            binding?.demandsSwipeRefresh?.isRefreshing = false
            if (demands != null) {
                showDemands(demands)
                viewModel.demands.value = null
            }
        }

        // The pair holds the loaded feed and the offset it was requested with. Non-empty list:
        // show it. Empty at offset 0: show the empty view. Empty at a later offset: mark the end.
        // For example, if page 3 comes back empty, noMorePostalCards becomes true and scrolling
        // stops asking for pages.
        viewModel.postalCards.observe(
            viewLifecycleOwner
        ) {pair ->
            isLoadingPostalCards = false
            binding?.progressBar?.visibility = View.INVISIBLE
            binding?.postalCardsSwipeRefresh?.isRefreshing = false
            if (pair != null) {
                val newsList = pair.first?.newsList
                if (newsList != null) {
                    if (newsList.isNotEmpty()) {
                        showPostalCards(pair.first,pair.second!!)
                        viewModel.postalCards.value = null
                        binding?.postalCardEmptyView?.visibility = View.GONE
                        binding?.demandsEmptyView?.visibility = View.GONE
                    }else if (newsList.isEmpty() && pair.second==0){
                        binding?.postalCardEmptyView?.visibility = View.VISIBLE
                        binding?.demandsEmptyView?.visibility = View.GONE
                    }else if (newsList.isEmpty() && pair.second!=0){
                        noMorePostalCards = true
                    }
                }
            }
        }
        // The pair holds a success flag and the id of the cancelled demand. On success, the
        // matching row is found by id and removed from the adapter's list in place, and its
        // position is passed to notifyItemRemoved so only that row animates out.
        viewModel.cancelDemandResult.observe(viewLifecycleOwner) { resultPair ->
            if (resultPair.first){
               val data = demandsAdapter.data
                data?.let {
                    val item = data.find { it.id == resultPair.second }
                    val pos = data.indexOf(item)
                    data.remove(item)
                    demandsAdapter.notifyItemRemoved(pos)
                }
            }else{
                Toast.makeText(context,getString(R.string.error_try_again), Toast.LENGTH_LONG).show()
            }
        }

        // Launchers are registered in onViewCreated, before the fragment starts, which the
        // Activity Result API requires. A successful visit or family-link booking switches to the
        // demands tab and reloads it.
        getVisitResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                if (activity == null) {
                    return@registerForActivityResult
                }

                goForDemands = true
                handleTab()
                loadDemands()

            }
        }
        // Prestation and meal results only show a confirmation dialog; the visible tab stays as it
        // was.
        getPrestationResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                if (activity == null) {
                    return@registerForActivityResult
                }
                showConfirmationDialog(PRESTATION_REQUEST)

            }
        }
        getMealResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                if (activity == null) {
                    return@registerForActivityResult
                }
                showConfirmationDialog(MEAL_REQUEST)

            }
        }
        // A successful conviviality booking shows its confirmation and also moves to the demands
        // tab and reloads it.
        getConvivialityResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                if (activity == null) {
                    return@registerForActivityResult
                }
                showConfirmationDialog(CONVIVIALITY_REQUEST)
                goForDemands=true
                handleTab()
                loadDemands()

            }
        }
    }

    /**
     * Returns true only when no load is running, more pages may exist, the device is connected,
     * the last item is visible and the list has at least 7 items. lastVisibleItem + 2 > itemCount
     * means the last position is on screen. With 10 items, position 9 gives 11 > 10 (true), but
     * position 8 gives 10 > 10 (false).
     */
    fun loadMore(
        mLinearLayout: LinearLayoutManager,
        isLoading: Boolean,
        noMore: Boolean
    ): Boolean {
        val itemCount = mLinearLayout.itemCount
        val lastVisibleItem = mLinearLayout.findLastVisibleItemPosition()
        return !isLoading && !noMore && global.isCONNECTED && lastVisibleItem + 2 > itemCount && itemCount > 2 && itemCount > 6
    }

    /**
     * Shows both spinners first, then sends the request only if postal cards are enabled. A
     * guardian loads by the current child's id, and any other profile loads by the selected school
     * id, or 0 when there is none. postalCardsPage is sent as the page and is increased only in
     * showPostalCards.
     */
    private fun loadPostalCards() {
        binding?.progressBar?.visibility = View.VISIBLE
        binding?.postalCardsSwipeRefresh?.isRefreshing = true
        if (userManager.currentAccount.isPostalCardEnabled) {
            if (currentUser.profileType === ProfileType.GUARDIAN) {
                // The context check skips the request, and leaves the loading flag false, when the
                // fragment is detached.
                context?.let {
                    isLoadingPostalCards = true
                    val child = userManager.getCurrentChildInstance(it)
                    viewModel.loadPostalCards(child.id.toInt(), postalCardsPage)
                }
            } else {

                context?.let {
                    isLoadingPostalCards = true
                    viewModel.loadPostalCards(currentUser.selectedSchool?.id?:0,postalCardsPage)
                }
            }
        }
    }

    /**
     * Uses the school and id of the child at currentChildPos when the user has children. Otherwise
     * it uses the selected school (or 0) and sends a null child id. No page number goes with the
     * request.
     */
    private fun loadDemands() {

        if (demandsEnable) {
            isLoadingDemands = true
            var schoolId: Int
            var childId: Int? = null
            if (currentUser.children.isNotEmpty()) {
                schoolId = currentUser.children[currentUser.currentChildPos].schoolId
                childId = currentUser.children[currentUser.currentChildPos].id.toInt()
            } else {
                schoolId = currentUser.selectedSchool?.id?:0
            }

            binding?.progressBar?.visibility = View.VISIBLE
            viewModel.loadDemands(schoolId,childId)
        }
    }

    /**
     * Resets postal-card paging only and reloads its first page; demands are not touched here.
     */
    override fun onRefresh() {
        postalCardsPage = 0
        noMorePostalCards = false
        loadPostalCards()
    }

    /**
     * Offset 0 marks a first page, so earlier cards are cleared before adding. For example, offset
     * 0 with 10 cards leaves exactly 10 in the adapter, moves postalCardsPage from 0 to 1 and
     * makes the next request ask for page 1.
     */
    private fun showPostalCards(newsFeed: NewsFeed?,currentOffset:Int) {
        if ((currentOffset) == 0) {
            postalCardsAdapter.clear()
        }
        postalCardsPage++
        postalCardsAdapter.newsFeedObject(newsFeed)
        // newsFeed cannot be null here: the observer calls this only after reading a non-empty
        // newsList from it.
        postalCardsAdapter.addAll(newsFeed!!.newsList)
        if (postalCardsAdapter.getItemCount() == 0 && (currentOffset) == 0) {
            binding?.postalCardEmptyView?.visibility = View.VISIBLE
            binding?.demandsEmptyView?.visibility = View.GONE
        } else {
            binding?.postalCardEmptyView?.visibility = View.GONE
            binding?.demandsEmptyView?.visibility = View.GONE
        }
    }

    /**
     * The adapter is cleared only when a first-page response actually has items. An empty response
     * never removes what is already shown, and the empty view appears only when the adapter is
     * empty and demandsPage is 0.
     */
    private fun showDemands(requests: ArrayList<Demande>) {
        val size = requests.size
        if (size > 0) {
            if (demandsPage == 0) {
                demandsAdapter.clear()
            }
            demandsAdapter.addAll(requests)
        }
        if (demandsAdapter.getItemCount() == 0 && demandsPage == 0) {
            binding?.postalCardEmptyView?.visibility = View.GONE
            binding?.demandsEmptyView?.visibility = View.VISIBLE
        } else {
            binding?.postalCardEmptyView?.visibility = View.GONE
            binding?.demandsEmptyView?.visibility = View.GONE
        }

        // Marks demands as exhausted after every response, whatever its size.
        noMoreDemands=true
    }

    /**
     * Resets the same state as onResume when refresh is set, but here handleTab starts the new
     * load before the adapters are cleared.
     */
    override fun reload() {
        if (refresh) {
            postalCardsPage = 0
            demandsPage = 0
            handleTab()
            demandsAdapter.clear()
            noMorePostalCards = false
            noMoreDemands = false
            postalCardsAdapter.clear()
            refresh = false
        }
    }
    /**
     * The button is shown and wired to the actions popup only while MainActivity reports this
     * fragment as the current one.
     */
    override fun animateFAB(floatingActionButton: FloatingActionButton?) {
        if (MainActivity.Companion.currentFragment != null && MainActivity.Companion.currentFragment is RelativeFragment) {
            floatingActionButton?.visibility = View.VISIBLE
            floatingActionButton?.setOnClickListener(View.OnClickListener { fabGesture() })
        }
    }

    /**
     * Three cases. With both features enabled, tabs are rebuilt from scratch: postal cards is tab
     * 0 and demands is tab 1. With postal cards alone, it shows that list without tabs. With
     * demands alone, it shows that list without tabs and sets the demands title. With neither,
     * nothing is shown or loaded.
     */
    private fun handleTab() {
        val postalCardEnabled = userManager.currentAccount.isPostalCardEnabled
        if (postalCardEnabled && demandsEnable) {
            // Old listeners are removed before tabs are re-added, so repeated calls do not stack
            // listeners or fire loads while the tabs are rebuilt.
            binding?.tabLayout?.clearOnTabSelectedListeners()
            binding?.tabLayout?.removeAllTabs()
            val postTabs = binding?.tabLayout?.newTab()
            val demTabs = binding?.tabLayout?.newTab()
            postTabs?.text = activity?.getString(R.string.courrierenvoyer)
            demTabs?.text = requireContext().getString(R.string.demande)
            binding?.tabLayout?.addTab(postTabs!!, true)
            // Demands is selected only if goForDemands is set; otherwise the selection made on the
            // postal tab just above stands.
            binding?.tabLayout?.addTab(demTabs!!, goForDemands)
            if (goForDemands) {
                binding?.postalCardsSwipeRefresh?.visibility = View.GONE
                binding?.demandsSwipeRefresh?.visibility = View.VISIBLE
                // Consumed here so the next rebuild opens postal cards again by default.
                goForDemands=false
                loadDemands()
            } else {
                binding?.postalCardsSwipeRefresh?.visibility = View.VISIBLE
                binding?.demandsSwipeRefresh?.visibility = View.GONE
                loadPostalCards()
            }

            // Added after the initial tabs are selected, so that selection does not fire this
            // listener; only user or code selections made later trigger a reload.
            binding?.tabLayout?.addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    when (tab.position) {
                        0 -> {
                            noMorePostalCards = false
                            postalCardsPage = 0
                            loadPostalCards()
                            binding?.postalCardsSwipeRefresh?.visibility = View.VISIBLE
                            binding?.postalCardsSwipeRefresh?.isRefreshing = true
                            binding?.demandsSwipeRefresh?.visibility = View.GONE
                            binding?.demandsEmptyView?.visibility = View.GONE
                        }
                        // Switching to demands resets its paging, loads page 0 and hides the
                        // postal-card views.
                        1 -> {
                            noMoreDemands = false
                            demandsPage = 0
                            loadDemands()
                            binding?.postalCardsSwipeRefresh?.visibility = View.GONE
                            binding?.postalCardEmptyView?.visibility = View.GONE
                            binding?.demandsSwipeRefresh?.visibility = View.VISIBLE
                            binding?.demandsSwipeRefresh?.isRefreshing = true
                        }
                    }
                }

                override fun onTabUnselected(tab: Tab) {}
                override fun onTabReselected(tab: Tab) {}
            })
            binding?.tabLayout?.visibility = View.VISIBLE
        } else if (userManager.currentAccount.isPostalCardEnabled) {
            // Tabs are emptied and hidden because postal cards is the only list to show.
            binding?.tabLayout?.removeAllTabs()
            noMorePostalCards = false
            postalCardsPage = 0
            binding?.postalCardsSwipeRefresh?.visibility = View.VISIBLE
            binding?.demandsSwipeRefresh?.visibility = View.GONE
            binding?.tabLayout?.visibility = View.GONE
            loadPostalCards()
        } else if (demandsEnable) {
            noMoreDemands = false
            demandsPage = 0
            loadDemands()
            binding?.demandsSwipeRefresh?.visibility = View.VISIBLE
            binding?.postalCardsSwipeRefresh?.visibility = View.GONE
            binding?.tabLayout?.visibility = View.GONE
            binding?.toolbar?.title = getString(R.string.title_request)
        }
    }

    /**
     * Fills a shared dialog layout with the image and text for the given request constant; any
     * other value leaves the layout's defaults. The close button dismisses it.
     */
    private fun showConfirmationDialog(ID: Int) {
        if (activity == null) {
            return
        }
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Kept non-cancelable while it is built and shown, then made cancelable once it is on
        // screen.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.validate_request_dialog)
        val reset_close = dialog.findViewById<View>(R.id.delete_account_btn) as Button
        reset_close.setOnClickListener { dialog.dismiss() }
        val validateRequestImageView =
            dialog.findViewById<View>(R.id.validateRequestImageView) as ImageView
        val descriptionTextView = dialog.findViewById<View>(R.id.descriptionTextView) as TextView
        when (ID) {
            PRESTATION_REQUEST -> {
                validateRequestImageView.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireActivity(),
                        R.drawable.prestation
                    )
                )
                descriptionTextView.text = getString(R.string.prestation_book_confirm)
            }
            MEAL_REQUEST -> {
                validateRequestImageView.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireActivity(),
                        R.drawable.restaurant
                    )
                )
                descriptionTextView.text = getString(R.string.meal_confirmation_mail)
            }
            CONVIVIALITY_REQUEST -> {
                validateRequestImageView.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireActivity(),
                        R.drawable.convivialite
                    )
                )
                descriptionTextView.text = getString(R.string.reservation_book_confirm)
            }
        }
        dialog.show()
        // The window exists once show() has run; its transparent background lets the layout's own
        // background show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
    }

    /**
     * The popup is anchored to the tab layout, so it is not shown when the view binding is gone.
     */
    private fun fabGesture() {
        val popup = RelativeActionsPopup(requireActivity(), userManager.currentAccount)
        popup.setPopupClickListener(object : RelativeActionsPopup.PopupClickListener {
            override fun onVisitationCardClick() {
                // Visitation and family link both open AppointmentActivity with a different type
                // extra and share the visit launcher. The demands tab is selected first, and
                // goForDemands keeps that choice if the tabs are rebuilt.
                binding?.tabLayout?.selectTab(binding?.tabLayout?.getTabAt(1))
                val intent = Intent(requireActivity(), AppointmentActivity::class.java)
                intent.putExtra("type", FeatureUid.Visitation.value)
                goForDemands = true
                getVisitResult.launch(intent)
            }

            override fun onFamilyLinkCardClick() {
                binding?.tabLayout?.selectTab(binding?.tabLayout?.getTabAt(1))
                val intent = Intent(requireActivity(), AppointmentActivity::class.java)
                intent.putExtra("type", FeatureUid.FamilyLink.value)
                goForDemands = true
                getVisitResult.launch(intent)
            }

            // Meal and prestation bookings do not change the selected tab; their results only show
            // a confirmation.
            override fun onMealCardClick() {
                getMealResult.launch(Intent(requireActivity(), MealActivity::class.java))
            }

            override fun onPrestationCardClick() {
                getPrestationResult.launch(
                    Intent(
                        requireActivity(),
                        PrestationActivity::class.java
                    )
                )
            }

            override fun onConvivialityCardClick() {
                binding?.tabLayout?.selectTab(binding?.tabLayout?.getTabAt(1))
                getConvivialityResult.launch(
                    Intent(
                        requireActivity(),
                        ConvivialityActivity::class.java
                    )
                )
            }


            // The card editor opens only when the image-read permission check passes, after moving
            // to the postal tab.
            override fun onPostalCardClick() {
                if (PermissionUtil.checkReadImagePermission(activity)) {
                    binding?.tabLayout?.selectTab(binding?.tabLayout?.getTabAt(0))
                    startActivity(Intent(requireActivity(), CreatePostalCardActivity::class.java))
                }
            }

            // Both the video-read and camera checks must pass, and the camera is checked only
            // after video read succeeds.
            override fun onVideoMessageCardClick() {
                if (PermissionUtil.checkReadVideoPermission(activity)) {
                    if (PermissionUtil.checkCameraPermission(activity)) {
                        binding?.tabLayout?.selectTab(binding?.tabLayout?.getTabAt(0))
                        startActivity(
                            Intent(
                                requireActivity(),
                                CreateVideoCardActivity::class.java
                            )
                        )
                    }
                }
            }
        })
        binding?.tabLayout?.let { popup.showPopup(it) }
    }

    companion object {
        /**
         * Shared by every instance: setting it from anywhere makes the next onResume or reload of
         * this fragment reset and reload.
         */
        var refresh = false
        /**
         * Used only to pick the confirmation dialog's image and text, not as request codes for the
         * launchers.
         */
        private const val PRESTATION_REQUEST = 4734
        private const val MEAL_REQUEST = 4733
        private const val CONVIVIALITY_REQUEST = 4735
    }
}
