/*
 * Builds the side menu screen: a header with avatar, greeting and email, and a list of entries
 * chosen from the current account's profile type and enabled modules. For guardian accounts with
 * manager enabled, a two-button toggle switches between the communication list built by setupMenu
 * and the request list built by setupParentMenu. The companion's menuSelection keeps that choice,
 * and onResume uses it to pick which list to build. Each entry is an Item carrying a MenuItemType,
 * and MenuAdapter's tap callback routes it to handleMenuItemClick, which starts an activity or
 * switches a MainActivity section. A new avatar goes through a picker launcher registered in
 * onCreate, a size check, then MenuViewModel.updateAvatar, while LiveData observers hide the
 * progress bar, refresh the avatar and build the request list once a manager scope arrives.
 */
package com.teltetia.ui.fragment.menu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.teltetia.R
import com.teltetia.data.model.Account
import com.teltetia.data.model.Child
import com.teltetia.data.model.Redirection
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.FragmentMenuBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.about.AboutActivity
import com.teltetia.ui.activity.album.AlbumActivity
import com.teltetia.ui.activity.cgu.UserData
import com.teltetia.ui.activity.conciergerie.ConciergerieActivity
import com.teltetia.ui.activity.familyrequests.ui.FamilyRequestsActivity
import com.teltetia.ui.activity.invite.InviteActivity
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.ui.activity.manager.ContractualPlanningActivity
import com.teltetia.ui.activity.manager.CreateAbsenceActivity
import com.teltetia.ui.activity.manager.CreateExtraDayActivity
import com.teltetia.ui.activity.manager.RequestsCalendarActivity
import com.teltetia.ui.activity.manager.SuggestedExtraDaysActivity
import com.teltetia.ui.activity.menu.ProfileActivity
import com.teltetia.ui.activity.menu.SchoolListActivity
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.settings.SettingsActivity
import com.teltetia.ui.activity.smarttv.SmartTvActivity
import com.teltetia.ui.activity.sondage.view.SondageListActivity
import com.teltetia.ui.activity.transmission.TransmissionActivity
import com.teltetia.ui.fragment.BaseFragment
import com.teltetia.ui.fragment.Reloadable
import com.teltetia.util.AvatarHelper
import com.teltetia.util.PermissionUtil
import com.teltetia.util.loadAvatar
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.ArrayList

@Suppress("DEPRECATION")
class MenuFragment : BaseFragment(), Reloadable {
    /**
     * Set in onCreateView and cleared in onDestroyView. Callbacks that run while no view exists
     * see null through the ?. calls and skip their UI work.
     */
    private var _binding: FragmentMenuBinding? = null
    private val binding get() = _binding

    /**
     * Read once in onCreate. If reading the current account throws, this stays null and the error
     * is only logged.
     */
    var userData: UserData? = null
    var childId: Int = 0

    companion object {
        /**
         * 1 selects the communication list and 2 the request list. As a companion field it is
         * shared by every instance in the process and outlives any single view, so onResume
         * restores the last choice.
         */
        var menuSelection:Int = 1
    }

    /**
     * An icon of 0 marks rows without an icon: the school row and the dividers, whose text is the
     * literal "Divider".
     */
    class Item(val text: String, val icon: Int, val type: MenuItemType)

    /**
     * DIVIDER is a separator row. It is the one type that handleMenuItemClick sends to its empty
     * else branch.
     */
    enum class MenuItemType {
        MENU, INVITE, DAILY, NEWS, POLLS, DOCUMENTS, FAMILY_REQUESTS, CONTACTS, ALBUMS, CONCIERGERIE,
        SETTINGS, WRITE_US, RATE_US, LOG_OUT, DIVIDER, ABOUT, SMART_TV, REQUESTS, CREATE_ABSENCE,
        CREATE_EXTRA_DAY, PLANNING, AVAILABILITY
    }

    /**
     * Created in setupView. setupMenu and setupParentMenu call clear and setItems on it, so
     * neither may run before onViewCreated. onResume comes later in the lifecycle, so its calls
     * are in order.
     */
    private lateinit var menuAdapter: MenuAdapter
    private lateinit var selectFileCallBack: ActivityResultLauncher<Intent>
    /**
     * Replaced by a fresh list on every rebuild, then handed to the adapter, so entries never pile
     * up across rebuilds.
     */
    private var menuItems: ArrayList<Item> = ArrayList()
    /**
     * Built directly rather than through a ViewModelProvider, so it lives as long as this fragment
     * instance and is shared by each view the fragment creates.
     */
    private val viewModel = MenuViewModel(MenuRepository())
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ConstraintLayout? {
        // Not attached to the container; the fragment manager adds the returned root itself.
        _binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView must run first because it creates menuAdapter, which the managerScope observer
        // registered in initObserver uses through setupParentMenu.
        setupView()
        initObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getCurrentAccount may throw here. The failure is logged and onCreate carries on so the
        // launcher below is still registered.
        try {
            userData = userManager.getCurrentAccount().userData
        } catch (t: Throwable) {
            Timber.tag("MenuFragment").e(t)
        }
        // The Activity Result API requires registration before the fragment is started, which is
        // why the launcher is created here rather than when the avatar is tapped.
        selectFileCallBack =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val uri = data.data
                        // check if is in the limits
                        if (Utils.checkFileSize(
                                requireActivity(),
                                uri!!,
                                userManager.getLimits().size.attachments.profilePicture
                            )
                        ) {
                            // Shows the picked local image at once as a circular preview, before
                            // the upload started below has finished.
                            Glide.with(this).load(uri)
                                .apply(RequestOptions().placeholder(R.drawable.avatar_default_rounded))
                                .circleCrop()
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(binding!!.avatarImageView)
                            // The progress bar stays visible until avatarCleanLiveData fires; the
                            // observer in initObserver hides it.
                            binding?.progress?.visibility = View.VISIBLE
                            viewModel.updateAvatar(uri)
                        } else {
                            AlertDialog.Builder(requireActivity())
                                .setTitle(getString(R.string.warning_limits_title))
                                .setMessage(
                                    getString(
                                        R.string.warning_limits,
                                        userManager.getLimits().size.attachments.profilePicture / (1024 * 1024)
                                    )
                                )
                                .setCancelable(true)
                                .setNegativeButton(R.string.close) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .create()
                                .show()
                        }
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()
        val user = userManager.getCurrentAccount().user
        // The request list is rebuilt only when menuSelection is 2 and the account is still a
        // guardian with manager enabled. Any other account falls back to the communication list
        // whatever the stored selection.
        if (menuSelection == 1 || !(user?.profileType == ProfileType.GUARDIAN && userManager.getCurrentAccount().isManagerEnabled)) {
            binding?.communicationMaterialButton?.setSelected(true)
            setupMenu()
        } else {
            binding?.requestMaterialButton?.setSelected(true)
            // With no cached manager scope, setupParentMenu takes its else branch and shows the
            // two non-holder entries.
            setupParentMenu()
        }
    }

    override fun reload() {

    }

    /**
     * Fills the header, creates the adapter with its tap callback and builds the first list.
     * onResume then builds the list again. The toggle is wired only for manager-enabled guardians.
     */
    private fun setupView() {
        binding?.let {
            // The avatar comes from currentUser's attachment id, id and names, so the placeholder
            // can use the person's name when there is no picture.
            it.avatarImageView.loadAvatar(
                this.currentUser.mediaAttachmentAvatarId,
                this.currentUser.id,
                this.currentUser.firstname,
                this.currentUser.lastname
            )
        }

        menuAdapter = MenuAdapter(requireContext()) { item ->
            handleMenuItemClick(item)
        }
        binding?.menuRecyclerView?.adapter = menuAdapter
        setupMenu()

        binding?.userNameTextView?.text = getString(R.string.hello, currentUser.firstname)

        // The account's email is shown in the user-type text view.
        binding?.userTypeTextView?.text = TeltetiaApplication.globalInstance.getUserManager().getCurrentAccount().email

        val user = userManager.getCurrentAccount().user
        if (user?.profileType == ProfileType.GUARDIAN && userManager.getCurrentAccount().isManagerEnabled) {
            binding?.menuMaterialButtonGroup?.visibility = View.VISIBLE
            // The group reports both the newly checked and the unchecked button. Only isChecked
            // events are handled, so each switch runs one branch.
            binding?.menuMaterialButtonGroup?.addOnButtonCheckedListener { group, checkedId, isChecked ->
                if (isChecked) {
                    if (checkedId == R.id.communicationMaterialButton) {
                        menuSelection = 1
                        // The medium typeface marks the active button and the regular one the
                        // other. The two are swapped on each switch.
                        binding?.communicationMaterialButton?.typeface =
                            ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                        binding?.requestMaterialButton?.typeface =
                            ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)
                        setupMenu()
                    }
                    if (checkedId == R.id.requestMaterialButton) {
                        // With no cached manager scope the list is emptied and the scope is
                        // fetched. The managerScope observer in initObserver then rebuilds the
                        // parent menu.
                        menuSelection = 2
                        if (userManager.getManagerScope() != null) {
                            binding?.communicationMaterialButton?.typeface =
                                ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)
                            binding?.requestMaterialButton?.typeface =
                                ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                            setupParentMenu()
                        } else {
                            binding?.progress?.visibility = View.VISIBLE
                            menuAdapter.setItems(ArrayList())
                            viewModel.getManagerScope()
                        }
                    }
                }
            }
            // A pending suggested extra day forces the request tab; checking the button runs the
            // listener above. If the scope is already cached the suggestions open at once;
            // otherwise the managerScope observer opens them after the fetch.
            if (MainActivity.suggestedExtraDayDate != null) {
                binding?.menuMaterialButtonGroup?.check(R.id.requestMaterialButton)
                if (userManager.getManagerScope() != null) {
                    startActivity(Intent(requireActivity(), SuggestedExtraDaysActivity::class.java))
                }
            }
        } else {
            // Accounts that are not manager-enabled guardians never see the toggle, so
            // menuSelection cannot change from this screen.
            binding?.menuMaterialButtonGroup?.visibility = View.GONE
        }
    }

    /**
     * Builds the request list from the cached manager scope. A contract holder of the current
     * child gets five entries: requests, availability, absence, extra day and planning. Anyone
     * else, including the case of no cached scope, gets two: a requests entry with a different
     * label, and planning.
     */
    private fun setupParentMenu() {
        menuAdapter.clear()
        menuItems = ArrayList<Item>()
        val managerScope = userManager.getManagerScope()
        // The check takes the user id and school id as strings and the child id as is. When a
        // scope exists, the user and currentChild are required to be non-null by the !! operators.
        if(managerScope != null && managerScope.isContractHolderOfChild(userManager.getCurrentAccount().user!!.id.toString() , userManager.getCurrentAccount().user?.currentChild?.schoolId.toString(), userManager.getCurrentAccount().user!!.currentChild!!.id)) {
            menuItems.add(Item(getString(R.string.title_request), R.drawable.ic_menu_requests, MenuItemType.REQUESTS))
            menuItems.add(Item(getString(R.string.manager_extra_days_available), R.drawable.ic_menu_availability, MenuItemType.AVAILABILITY))
            menuItems.add(Item(resources.getString(R.string.title_request_absence), R.drawable.ic_menu_absence, MenuItemType.CREATE_ABSENCE))
            menuItems.add(Item(resources.getString(R.string.title_request_extra_day), R.drawable.ic_menu_extra_day, MenuItemType.CREATE_EXTRA_DAY))
            menuItems.add(Item(resources.getString(R.string.manager_contractual_planning), R.drawable.ic_menu_planning, MenuItemType.PLANNING))
        } else {
            menuItems.add(Item(getString(R.string.title_request_no_contract_holder), R.drawable.ic_menu_requests, MenuItemType.REQUESTS))
            menuItems.add(Item(getString(R.string.manager_contractual_planning), R.drawable.ic_menu_planning, MenuItemType.PLANNING))
        }

        menuAdapter.setItems(menuItems)
    }

    /**
     * Builds the communication list. Its order is the order of the add calls: optional entries
     * first, then a divider, settings, a divider, contact, rate, about, an optional smart TV
     * entry, a last divider and log out.
     */
    private fun setupMenu() {
        menuAdapter.clear()
        menuItems = ArrayList<Item>()

        // The click listeners are set again on each rebuild. A new listener replaces the old one,
        // so they do not stack.
        binding?.avatarImageView?.setOnClickListener {
            updateAvatar()
        }
        val user = TeltetiaApplication.globalInstance.getUserManager().getCurrentAccount().user
        // Only guardians get the arrow and the header tap that opens ProfileActivity.
        if (user?.profileType == ProfileType.GUARDIAN) {
            binding?.rightArrowImageView?.visibility = View.VISIBLE
            binding?.headerLayout?.setOnClickListener {
                startActivity(
                    Intent(
                        context, ProfileActivity::class.java
                    )
                )
            }
        }
        // The shop entry needs a guardian or child profile and shopEnable to return true.
        if ((currentUser.profileType == ProfileType.GUARDIAN || currentUser.profileType == ProfileType.CHILD) && shopEnable()) {

            menuItems.add(
                Item(
                    getString(R.string.conciergerie),
                    R.drawable.ic_menu_conciergerie,
                    MenuItemType.CONCIERGERIE
                )
            )
        }
        if (currentUser.isProAndHasSchool) {
            // A school must be selected to label the row, so the first of currentUser's schools is
            // chosen when none is set yet. The row opens SchoolListActivity to change it.
            if (MainActivity.selectedSchool == null) MainActivity.selectedSchool =
                currentUser.schools[0]
            menuItems.add(
                Item(
                    MainActivity.selectedSchool!!.name,
                    0, MenuItemType.MENU
                )
            )
        }
        // Guardians get an invite entry unless a global variant flag is set. The familink flag
        // only changes its label between share and invite.
        if (currentUser.profileType == ProfileType.GUARDIAN && !global.armonea)
            if (TeltetiaApplication.globalInstance.familink) {
                menuItems.add(
                    Item(
                        resources.getString(R.string.share_with),
                        R.drawable.ic_menu_share, MenuItemType.INVITE
                    )
                )
            } else {
                menuItems.add(
                    Item(
                        resources.getString(R.string.invite),
                        R.drawable.ic_menu_share, MenuItemType.INVITE
                    )
                )
            }
        // The daily transmissions entry needs both a guardian profile and daily enabled on the
        // account.
        if (currentUser.profileType == ProfileType.GUARDIAN && TeltetiaApplication.globalInstance.getUserManager()
                .getCurrentAccount().isDailyEnabled
        ) menuItems.add(
            Item(
                resources.getString(R.string.daily_Transmission),
                R.drawable.ic_menu_transmissions, MenuItemType.DAILY
            )
        )
        // Everything in this block depends on communication being enabled. With it on, a SPONSOR
        // that is neither pro nor schooled gets only News and Polls here, because contacts and
        // albums exclude sponsors.
        if (TeltetiaApplication.globalInstance.getUserManager().getCurrentAccount().isCommunicationEnabled) {
            addCommunicationItem()
            // Les polls ne peuvent être vues par les CHILD
            if (currentUser.profileType != ProfileType.CHILD)
                menuItems.add(
                    Item(
                        resources.getString(R.string.polls),
                        R.drawable.ic_menu_polls, MenuItemType.POLLS
                    )
                )
            // Family requests need a pro user and at least one of three account features.
            if (currentUser.isPro && (userManager.getCurrentAccount().isConvivialityEnabled || userManager.getCurrentAccount().isVisitationEnabled || userManager.getCurrentAccount().isFamilyLinkEnabled))
            {
                menuItems.add(
                    Item(
                        getString(R.string.family_requests),
                        R.drawable.ic_menu_family_requests, MenuItemType.FAMILY_REQUESTS
                    )
                )
            }
            if (TeltetiaApplication.globalInstance.getUserManager().getCurrentAccount().isPostalCardEnabled);
            // Guardians get documents and contacts. Other profiles except SPONSOR get contacts
            // only, and sponsors get neither.
            if (currentUser.profileType == ProfileType.GUARDIAN) {
                menuItems.add(
                    Item(
                        getString(R.string.documents),
                        R.drawable.ic_menu_documents, MenuItemType.DOCUMENTS
                    )
                )
                menuItems.add(
                    Item(
                        resources.getString(R.string.contacts),
                        R.drawable.ic_menu_contacts, MenuItemType.CONTACTS
                    )
                )
            } else if (currentUser.profileType != ProfileType.SPONSOR)
                menuItems.add(
                    Item(
                        resources.getString(R.string.contacts),
                        R.drawable.ic_menu_contacts, MenuItemType.CONTACTS
                    )
                )

            // Albums are shown to every profile except SPONSOR.
            if (currentUser.profileType != ProfileType.SPONSOR)  {
                menuItems.add(
                    Item(
                        resources.getString(R.string.albums),
                        R.drawable.ic_menu_albums, MenuItemType.ALBUMS
                    )
                )
            }

        }
        menuItems.add(Item("Divider", 0, MenuItemType.DIVIDER))
        menuItems.add(
            Item(
                resources.getString(R.string.settings),
                R.drawable.ic_menu_settings, MenuItemType.SETTINGS
            )
        )
        menuItems.add(Item("Divider", 0, MenuItemType.DIVIDER))
        // Contact us is hidden only when the familink flag is on and the user is not a guardian.
        if (!TeltetiaApplication.globalInstance.familink || currentUser.profileType == ProfileType.GUARDIAN) {
            menuItems.add(
                Item(
                    getString(R.string.contactUs),
                    R.drawable.ic_menu_write_us, MenuItemType.WRITE_US
                )
            )
        }
        // The rate label takes a fixed French phrase in one variant and the app name in the
        // others.
        if(global.leolagrange) {
            menuItems.add(
                Item(
                    resources.getString(R.string.rate_the_app, "l'application"),
                    R.drawable.ic_menu_rate_app, MenuItemType.RATE_US
                )
            )
        } else {
            menuItems.add(
                Item(
                    resources.getString(
                        R.string.rate_the_app, resources.getString(R.string.app_name)
                    ),
                    R.drawable.ic_menu_rate_app, MenuItemType.RATE_US
                )
            )
        }

        menuItems.add(Item(resources.getString(R.string.about), R.drawable.ic_menu_about, MenuItemType.ABOUT))

        // The smart TV entry needs the variant flag, a pro user and an enabled smartTv feature. A
        // null modules, featuresList or smartTv entry leaves it out.
        if(global.isFamilizzApp && currentUser.isPro) {
            userManager.getCurrentAccount().modules?.let { modulesAndFeatures ->
                modulesAndFeatures.featuresList?.smartTv?.let { smartTv ->
                    if (smartTv.enabled) {
                        menuItems.add(Item(getString(R.string.smart_tv_title), R.drawable.ic_menu_smart_tv, MenuItemType.SMART_TV))
                    }
                }
            }
        }
        menuItems.add(Item("Divider", 0, MenuItemType.DIVIDER))
        menuItems.add(
            Item(
                resources.getString(R.string.logOut),
                R.drawable.ic_menu_disconnect, MenuItemType.LOG_OUT
            )
        )


        menuAdapter.setItems(menuItems)
    }

    /**
     * The view is the lifecycle owner here, so each view gets one set of callbacks, removed with
     * it. The isVisible test keeps the binding!! below from running while the tab is hidden.
     */
    private fun initObserver() {
        // The observer is keyed to the current user's attachment id, so AvatarHelper's map must
        // already hold the new image when the flag turns true.
        AvatarHelper.avatarUpdatedLiveData.observe(viewLifecycleOwner) { isUpdated ->
            if (isUpdated == true && isVisible) {
                Glide.with(requireActivity())
                    .load(
                        AvatarHelper.mediaAttachmentMap[currentUser.mediaAttachmentAvatarId]
                    )
                    .apply(RequestOptions().placeholder(R.drawable.avatar_default_rounded))
                    .circleCrop()
                    .into(binding!!.avatarImageView)
            }
        }
        viewModel.avatarCleanLiveData.observe(viewLifecycleOwner) {
            binding?.progress?.visibility = View.GONE
        }
        // A null scope means the fetch failed: the progress bar is hidden and an error dialog is
        // shown. A non-null scope is cached, then the request list is built.
        viewModel.managerScope.observe(viewLifecycleOwner) { managerScope ->
            if(managerScope != null) {
                binding?.progress?.visibility = View.GONE
                // Caching the scope in userManager lets later taps on the request button skip the
                // fetch.
                userManager.setManagerScope(managerScope)
                setupParentMenu()
                // Because LiveData replays its latest value to a new observer and the view model
                // outlives the view, a scope already loaded arrives here again when a recreated
                // view registers. That repeats this block.
                if (MainActivity.suggestedExtraDayDate != null) {
                    startActivity(
                        Intent(
                            requireActivity(), SuggestedExtraDaysActivity::class.java
                        )
                    )
                }
                Timber.tag("manager scope").d(managerScope.toString())
            } else {
                binding?.progress?.visibility = View.GONE
                android.app.AlertDialog.Builder(requireActivity()).setTitle(R.string.unexpected_error_format)
                    .setMessage("Une erreur est survenue lors du chargement des informations Teltetia Manager")
                    .setNegativeButton(R.string.pop_up_delete_validate) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }

        }
    }

    /**
     * Opens the system picker for a single openable image. The result goes to the launcher
     * registered in onCreate, which reads the uri from the result intent's data. If the permission
     * check returns false, nothing opens.
     */
    private fun updateAvatar() {
        lifecycleScope.launch {
            if(PermissionUtil.checkReadImagePermission(activity)) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                selectFileCallBack.launch(intent)
            }
        }
    }

    /**
     * Picks the news entry's label. The brand's sponsorLabel wins when it is set and non-empty;
     * otherwise one of two string resources is used, depending on the variant flag.
     */
    private fun addCommunicationItem() {
        val account: Account = TeltetiaApplication.globalInstance.getUserManager().getCurrentAccount()
        if (account.brand != null && account.brand!!.sponsorLabel != null && account.brand!!.sponsorLabel != "") {
            menuItems.add(
                Item(
                    account.brand!!.sponsorLabel!!,
                    R.drawable.ic_menu_news, MenuItemType.NEWS
                )
            )
        } else if (TeltetiaApplication.globalInstance.isFamilizzApp) {
            menuItems.add(
                Item(
                    getString(R.string.sponsorNews),
                    R.drawable.ic_menu_news, MenuItemType.NEWS
                )
            )
        } else {
            menuItems.add(
                Item(
                    getString(R.string.sponsorNewsTeltetia),
                    R.drawable.ic_menu_news, MenuItemType.NEWS
                )
            )
        }
    }

    /**
     * True only in one app variant, with a non-null modules object and at least one of four
     * services enabled on the account.
     */
    private fun shopEnable(): Boolean {
        val account = global.getUserManager().getCurrentAccount()
        return TeltetiaApplication.globalInstance.isFamilizzApp && account.modules != null && (account.isMealEnabled || account.isFlorajetEnabled || account.isConvivialityEnabled || account.isPrestationEnabled)
    }

    // Delivers only the first change to the observer, then unregisters itself
    private fun <T> LiveData<T>.observeOnce(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<T>
    ) {
        val liveData = this
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                // Removal comes before delivery, so a value set from inside the callback is not
                // delivered to it again.
                liveData.removeObserver(this)
                observer.onChanged(value)
            }
        })
    }

    private fun handleMenuItemClick(item: Item) {
        // Each type except DIVIDER starts an activity, runs a helper or switches a MainActivity
        // section. Divider taps fall into the empty else branch.
        when (item.type) {
            MenuItemType.MENU -> {
                startActivity(Intent(context, SchoolListActivity::class.java))
            }

            MenuItemType.INVITE -> {
                // A cached child code is used directly, and an empty code opens nothing. Only a
                // null value, meaning the code has not been loaded yet, starts the fetch below.
                viewModel.childCodeLiveData.value?.let { childCode ->
                    if (childCode != "") {
                        val intent = Intent(
                            requireActivity(), InviteActivity::class.java
                        )
                        intent.putExtra("childCode", childCode)
                        intent.putExtra("childName", getCurrentChild()?.firstname)
                        startActivity(intent)
                    }
                } ?: run {
                    // Clearing earlier observers first stops repeated taps while loading from
                    // stacking several one-shot observers that would each open InviteActivity.
                    viewModel.childCodeLiveData.removeObservers(viewLifecycleOwner)
                    // The one-shot observer is attached before getChildCode runs, so a value set
                    // during that call still reaches it. It hides the progress bar whether or not
                    // a usable code came back.
                    viewModel.childCodeLiveData.observeOnce(
                        viewLifecycleOwner,
                        Observer { childCode ->
                            binding?.progress?.visibility = View.GONE
                            if (childCode != null && childCode != "") {
                                val intent = Intent(
                                    requireActivity(), InviteActivity::class.java
                                )
                                intent.putExtra("childCode", childCode)
                                intent.putExtra(
                                    "childName",
                                    getCurrentChild()?.firstname
                                )
                                startActivity(intent)
                            }
                        }
                    )
                    // A user with no current child sends -1 as the child id.
                    viewModel.getChildCode(currentUser.currentChild?.id?.toInt() ?: -1)
                    binding?.progress?.visibility = View.VISIBLE
                }

            }

            MenuItemType.DAILY -> {
                startActivity(Intent(context, TransmissionActivity::class.java))
            }

            MenuItemType.CREATE_ABSENCE -> {
                startActivity(Intent(context, CreateAbsenceActivity::class.java))
            }

            MenuItemType.CREATE_EXTRA_DAY -> {
                startActivity(Intent(context, CreateExtraDayActivity::class.java))
            }

            MenuItemType.CONCIERGERIE -> {
                val intent = Intent(context, ConciergerieActivity::class.java)
                // Two boolean account flags are passed as the "shop" and "meal" extras for
                // ConciergerieActivity to read.
                intent.putExtra(
                    "shop",
                    global.getUserManager().getCurrentAccount().isFlorajetEnabled
                )
                intent.putExtra(
                    "meal",
                    global.getUserManager().getCurrentAccount().isMealEnabled
                )
                startActivity(intent)
            }

            MenuItemType.POLLS -> {
                startActivity(Intent(context, SondageListActivity::class.java))
            }

            MenuItemType.RATE_US -> {
                rate()
            }

            MenuItemType.WRITE_US -> {
                messageUs()
            }

            MenuItemType.SETTINGS -> {
                startActivity(Intent(context, SettingsActivity::class.java))
            }

            MenuItemType.ALBUMS -> {
                startActivity(Intent(context, AlbumActivity::class.java))
            }

            MenuItemType.CONTACTS -> {
                (requireActivity() as MainActivity).also {
                    it.setCurrentSection(Redirection.CONTACTS, false)
                }
            }

            MenuItemType.FAMILY_REQUESTS -> {
                startActivity(Intent(context, FamilyRequestsActivity::class.java))
            }

            MenuItemType.DOCUMENTS -> {
                (requireActivity() as MainActivity).also {
                    it.setCurrentSection(Redirection.DOCUMENTS, false)
                }
            }

            MenuItemType.NEWS -> {
                // Set before the section switch, so the news fragment can read it when it is
                // shown.
                NewsFeedFragment.sponsor = true
                (requireActivity() as MainActivity).also {
                    it.setCurrentSection(Redirection.SPONSOR_NEWS, true)
                }
            }
            MenuItemType.ABOUT -> {
                startActivity(Intent(context, AboutActivity::class.java))
            }
            MenuItemType.LOG_OUT -> {
                logout()
            }
            MenuItemType.SMART_TV -> {
                startActivity(Intent(context, SmartTvActivity::class.java))
            }
            MenuItemType.REQUESTS -> {
                startActivity(Intent(context, RequestsCalendarActivity::class.java))
            }
            MenuItemType.PLANNING -> {
                startActivity(Intent(context, ContractualPlanningActivity::class.java))
            }
            MenuItemType.AVAILABILITY -> {
                startActivity(Intent(context, SuggestedExtraDaysActivity::class.java))
            }
            else -> {}
        }
    }

    /**
     * Asks for confirmation first. Only OK clears the pending MainActivity redirection and then
     * logs out through userManager; cancel just closes the dialog.
     */
    private fun logout() {
        AlertDialog.Builder(requireContext()).setTitle(R.string.confirm)
            .setMessage(R.string.confirm_logout).setPositiveButton(R.string.ok) { dialog, which ->
                MainActivity.redirection = null
                userManager.logout(requireContext(), true)
            }.setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
            }.show()
    }

    //Envoyer un mail dans le cadre d'un besoin d'aide téchnique
    private fun messageUs() {
        // Inflated against the binding root for layout parameters but not attached; the
        // PopupWindow hosts it.
        val layoutInflater = LayoutInflater.from(requireActivity())
        val popupView = layoutInflater.inflate(R.layout.popup_technical_help,
            binding?.root, false
        )

        val outsideLayout = popupView.findViewById<View>(R.id.outsideLayout) as FrameLayout
        val confirmButton = popupView.findViewById<View>(R.id.confirmButton) as Button
        val closeButton = popupView.findViewById<View>(R.id.closeButton) as Button

        val width = LinearLayout.LayoutParams.MATCH_PARENT
        val height = LinearLayout.LayoutParams.MATCH_PARENT
        val focusable = true
        // The popup fills the screen. Both the close button and the surrounding outside layout
        // dismiss it.
        val popupWindow = PopupWindow(popupView, width, height)
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.Animation
        popupWindow.isFocusable = focusable
        closeButton.setOnClickListener { popupWindow.dismiss() }
        outsideLayout.setOnClickListener { popupWindow.dismiss() }
        confirmButton.setOnClickListener {
            popupWindow.dismiss()
            // ACTION_SENDTO with a bare mailto: uri limits the chooser to email apps. The
            // recipient is chosen from the two variant flags, and the body states the app name,
            // platform and version.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            if (TeltetiaApplication.globalInstance.isFamilizzApp) {
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    if (TeltetiaApplication.globalInstance.familink) arrayOf("help@support-a.example") else arrayOf(
                        "support@support-b.example"
                    )
                )
            } else {
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf("support@support-c.example")
                )
            }

            intent.putExtra(
                Intent.EXTRA_TEXT, "Application : " + getString(R.string.app_name)
                        + " - Android" + "\n" + "Version : " + "4.10.4" + "\n\n"
            )
            val title = getString(R.string.contactUs)
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            startActivity(Intent.createChooser(intent, title))
        }
        // Anchored to the root view; binding is non-null here because this runs from a menu tap.
        popupWindow.showAsDropDown(binding?.root)
    }

    /**
     * Opens the store page through the market: scheme, using this app's own package unless a
     * global variant flag selects a fixed package id. If no installed app handles the scheme,
     * ActivityNotFoundException is caught and a retry toast is shown.
     */
    fun rate() {
        try {
            val appPackageName = requireActivity().packageName
            if (!TeltetiaApplication.globalInstance.ucpa) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.teltetia.TeltetiaApp")
                    )
                )
            }
        } catch (anfe: ActivityNotFoundException) {
            Toast.makeText(
                requireActivity(), getString(R.string.error_try_again), Toast.LENGTH_SHORT
            ).show()
        }

    }
    /**
     * Reads the child position last saved for this user and writes it into
     * currentUser.currentChildPos as a side effect. It returns the child at that position when the
     * user is a guardian with children and the position is in range. Otherwise it returns the
     * first child, or null when there are no children. For example, a saved position of 3 with two
     * children returns the first child.
     */
    private fun getCurrentChild(): Child? {

        // Récupérer  position de l'enfant que l'utilisateur avait sélectionné la dernière fois sur la page
        val share =
            requireActivity().getSharedPreferences(("child" + currentUser.id), Context.MODE_PRIVATE)
        if (share != null) {
            // The preference file name and the key are the same string: "child" followed by the
            // user id. A missing value reads as 0.
            val i = share.getInt(("child" + currentUser.id), 0)
            currentUser.currentChildPos = i
        }
        return if (currentUser.isGuardianAndHasChildren && currentUser.children != null && currentUser.children.size > currentUser.currentChildPos) {
            currentUser.children[currentUser.currentChildPos] as Child
        } else {
            if (currentUser.children != null && currentUser.children.size > 0) {
                currentUser.children[0] as Child
            } else null
        }
    }

    override fun animateFAB(floatingActionButton: FloatingActionButton?) {
        // INVISIBLE hides the button while keeping its layout space, unlike GONE.
        floatingActionButton?.visibility = View.INVISIBLE
    }
}
