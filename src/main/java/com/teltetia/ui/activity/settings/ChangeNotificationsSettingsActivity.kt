/*
 * Shows the signed-in user's push notification preferences as a list of switches and sends any
 * change back through SettingsViewModel. Startup is a chain: onCreate calls init, init asks
 * Firebase Messaging for the device token, the token's listener asks the view model for the stored
 * settings, and the settings observer calls setupSettingsView to build the list and adapter. Which
 * entries appear depends on the user's profile type, account feature flags, a global application
 * flag and isManagerEnabledForAnyChild, which may arrive later from a manager-scope request and
 * then triggers a rebuild. Every save request is a JSON object holding the cached token and a map
 * from NotificationType value to enabled flag.
 */
package com.teltetia.ui.activity.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityChangeNotificationSettingsBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.NotificationType
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.settings.model.MobileNotificationSetting
import com.teltetia.ui.activity.settings.model.PushNotificationsSettings
import timber.log.Timber

/**
 * Activity state lives in the fields below and is filled in stages: token first, then
 * currentNotificationSettings, then the list and adapter. The view model results can arrive in
 * either order relative to the manager scope, so setupSettingsView may run once or twice.
 */
class ChangeNotificationsSettingsActivity : BaseActivity() {

    /**
     * View binding for the screen; it must be assigned in onCreate before init runs, because init
     * and the token callbacks touch the progress bar and dialogs through it.
     */
    private lateinit var binding: ActivityChangeNotificationSettingsBinding
    /**
     * Assigned only inside setupSettingsView, so it is uninitialized until the first settings
     * payload has loaded; each rebuild replaces it with a new adapter over the same list field.
     */
    private lateinit var adapter: PushNotificationSettingsAdapter

    /**
     * Created directly as a property initializer, so each activity instance owns its own view
     * model object and the LiveData-style fields observed in init.
     */
    private val viewModel = SettingsViewModel()

    /**
     * Last settings payload from the server; stays null until notificationsSettings emits a
     * non-null value, and setupSettingsView shows a network error instead of building anything
     * while it is null.
     */
    private var currentNotificationSettings: MobileNotificationSetting? = null
    /**
     * The entries currently shown, rebuilt from scratch by setupSettingsView;
     * saveAllNotificationsSettings serializes every entry in it and the master switch listener
     * flips every entry's enabled flag in place.
     */
    private val availablePushNotificationsList = ArrayList<PushNotificationsSettings>()
    /**
     * Firebase registration token, set only when the token task succeeds; both save methods
     * silently do nothing while it is null, so no change can be sent before the token arrives.
     */
    private var token: String? = null
    /**
     * Only ever set to true, never reset; it is read only when setupSettingsView builds the two
     * guardian manager entries, so its value must be settled before (or trigger) a rebuild.
     */
    private var isManagerEnabledForAnyChild: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding is inflated and set as content before init so every view reference used later
        // exists.
        binding = ActivityChangeNotificationSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar becomes the action bar, with the home and up indicator turned on.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Runs after setContentView because init immediately shows the progress bar through the
        // binding.
        init()
    }

    /**
     * Starts the asynchronous token request, then registers the three observers, then resolves the
     * manager flag either from the cached scope or by requesting it. The token listener runs
     * later, so the settings observer is in place before the settings request it triggers can
     * complete.
     */
    fun init() {
        // Stays visible until the settings observer fires or the token request fails; both paths
        // set it to INVISIBLE.
        binding.progressBar.visibility = View.VISIBLE

        getFirebaseTokenForNotification()

        // A null payload is treated as a network failure; a non-null one is cached and rendered.
        viewModel.notificationsSettings.observe(this) {
            binding.progressBar.visibility = View.INVISIBLE
            if (it != null) {
                currentNotificationSettings = it
                // Builds the list using whatever isManagerEnabledForAnyChild holds at this moment;
                // if the manager scope comes later its observer rebuilds.
                setupSettingsView()
            } else {
                // Error dialog is built and shown on each null emission, while the progress bar is
                // already hidden.
                noticeDialogBuilder(getString(R.string.error_network)).show()
            }
        }

        // Emits after each change request; the adapter's check-all mode is cleared on every
        // result, success or failure, and a null result means the request failed. This touches
        // adapter, so it relies on setupSettingsView having run before any change is sent.
        viewModel.notificationsSettingsChanged.observe(this) {
            adapter.setCheckAllSwitch(false)
            if (it == null) {
                noticeDialogBuilder(getString(R.string.error_network)).show()
            }
        }

        // Stores the fetched scope on userManager so later reads at 87 find it cached. A child
        // counts as manager-enabled when the contract id list for its school, user and child ids
        // is not empty. The scan stops at the first such child; the list is built once the
        // settings are loaded.
        viewModel.managerScope.observe(this) { managerScope ->
            if (managerScope != null) {
                userManager.managerScope = managerScope
                // If the user or its children list is null the scan is skipped and the flag keeps
                // its previous value; inside this block the user is non-null, which is why the id
                // can be read with a non-null assertion.
                userManager.currentAccount.user?.children?.let { children ->
                    for (child in children) {
                        val manager = managerScope.getContractIdsWithOwnership(
                            child.schoolId.toString(), userManager.currentAccount.user!!.id.toString(),
                            child.id
                        )
                        if (manager.isNotEmpty()) {
                            isManagerEnabledForAnyChild = true
                            break
                        }
                    }
                }
                // Rebuild only when settings are already loaded; if they are not, the later
                // settings observer builds the list and reads the flag that was just set.
                if (currentNotificationSettings != null) setupSettingsView()
            }
        }

        // Only guardians with children go through the manager check, since the flag only gates
        // guardian entries; for any other user the flag stays false and no scope request is made.
        if (userManager.currentAccount.user?.isGuardianAndHasChildren == true) {
            // If the scope was already fetched, the scan runs synchronously here, before the
            // settings arrive, so the first build already sees the flag; otherwise getManagerScope
            // is called and the observer above does the scan.
            val managerScope = userManager.managerScope
            if (managerScope != null) {
                // orEmpty turns a null children list into no iterations; the labeled break stops
                // at the first child with any contract id, e.g. children A (empty list) and B (one
                // id) set the flag on B and stop.
                loop@ for (child in userManager.currentAccount.user?.children.orEmpty()) {
                    val manager = managerScope.getContractIdsWithOwnership(
                        child.schoolId.toString(), userManager.currentAccount.user!!.id.toString(),
                        child.id
                    )
                    if (manager.isNotEmpty()) {
                        isManagerEnabledForAnyChild = true
                        break@loop
                    }
                }
            } else {
                // The result is delivered to the managerScope observer registered above, which
                // caches it on userManager and rebuilds the list if the settings are already
                // shown.
                viewModel.getManagerScope()
            }
        }
    }

    /**
     * Obtains the registration token and chains the settings fetch onto it. Only a successful task
     * stores the token and triggers getMobileNotificationsSettings; a failed task or a synchronous
     * throw hides the progress bar and shows the network error, leaving token null so saves stay
     * disabled.
     */
    private fun getFirebaseTokenForNotification() {
        //get Firebase token
        try {
            // The try block covers only throws raised while setting up the request; the listener
            // body runs later and is outside it.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                if (!task.isSuccessful) {
                    // Failure path ends the loading state here because no settings request will
                    // follow to do it.
                    binding.progressBar.visibility = View.INVISIBLE
                    noticeDialogBuilder(getString(R.string.error_network)).show()
                    return@addOnCompleteListener
                }

                // Token is stored before the settings request so it is already available to both
                // save methods once the list can be edited.
                token = task.result
                viewModel.getMobileNotificationsSettings(task.result)

                // Logs only that a token arrived, not its value.
                Timber.tag("TOKEN").d("Firebase token received")
            }
        } catch (t: Throwable) {
            Timber.tag("getFirebaseTokenForNotification()").d(t)
            binding.progressBar.visibility = View.INVISIBLE
            noticeDialogBuilder(getString(R.string.error_network)).show()
        }
    }

    /**
     * Sends the full current state of the shown list in one request, shaped like {"token": t,
     * "settings": {"<news value>": true, "<event reminder value>": false}}. Nothing is sent when
     * token is null. Called from the master switch listener after every entry's flag has been
     * updated.
     */
    private fun saveAllNotificationsSettings() {
        token?.let { token ->
            val message = JsonObject()
            message.addProperty("token", token)

            val settingsJson =  JsonObject()
            // One key per shown entry; types filtered out by setupSettingsView are absent from the
            // map rather than sent as false.
            for (settings in availablePushNotificationsList) {
                // Each NotificationType appears at most once in the list, so no key is written
                // twice; Gson's JsonObject would replace a repeated key anyway.
                settingsJson.addProperty(settings.type.value, settings.enabled)

            }

            message.add("settings", settingsJson)

            // The response is delivered to the notificationsSettingsChanged observer in init.
            viewModel.changeNotificationsSettings(message)
        }
    }

    /**
     * Same request shape as saveAllNotificationsSettings but with a single key in the settings
     * map, e.g. {"token": t, "settings": {"<chat message value>": false}}. It is public so code
     * outside this class can send one switch change; it does nothing while token is null.
     */
    fun saveOneNotificationsSettings(pushNotificationsSettings: PushNotificationsSettings) {
        token?.let { token ->
            val message = JsonObject()
            message.addProperty("token", token)

            val settingsJson =  JsonObject()
            settingsJson.addProperty(pushNotificationsSettings.type.value, pushNotificationsSettings.enabled)

            message.add("settings", settingsJson)

            // Its result also goes to the notificationsSettingsChanged observer, which resets the
            // adapter's check-all mode.
            viewModel.changeNotificationsSettings(message)
        }
    }

    /**
     * Rebuilds the whole screen from currentNotificationSettings: walks every NotificationType in
     * declaration order, keeps the entries allowed for the current profile type and feature flags,
     * marks each enabled only when the server map holds exactly true for its key, then sets the
     * master switch and installs a new adapter. Can run twice, after settings load and after the
     * manager scope arrives.
     */
    private fun setupSettingsView() {
        // let returns the result of observe, which is non-null, so the elvis branch at the end
        // fires only when no settings payload is cached and shows the network error instead.
        currentNotificationSettings?.let { currentNotificationSettings ->

            availablePushNotificationsList.clear()

            //setup settings view
            val currentProfileType = userManager.currentAccount.user?.profileType
            // Account values and flags are read once per build, so a change made to them while the
            // screen is open shows only after the next rebuild.
            val currentUser = userManager.currentAccount.user
            // Global application flag; here it gates only the ConvivialityAlertBefore entry.
            val familizzApp = TeltetiaApplication.getGlobalInstance().isFamilizzApp
            // True exactly when the flag read above is false; it gates the daily transmission,
            // automatic daily transmission and both extra days entries, so these appear only when
            // ConvivialityAlertBefore cannot.
            val isRentalAndChildFamilizzApp = !TeltetiaApplication.getGlobalInstance().isFamilizzApp
            val convivialityEnabled = userManager.currentAccount.isConvivialityEnabled
            val visitationEnabled = userManager.currentAccount.isVisitationEnabled
            val familyLinkEnabled = userManager.currentAccount.isFamilyLinkEnabled

            // Iterating the enum keeps the on-screen order equal to the enum declaration order,
            // independent of the server map's key order.
            for (it in NotificationType.entries) {
                when (it) {
                    // Only guardians and children get this entry; staff profiles get
                    // NewsProfessional below, which reuses the same title and subtitle strings.
                    NotificationType.News -> {
                        if (currentProfileType == ProfileType.GUARDIAN || currentProfileType == ProfileType.CHILD) {
                            // A key missing from the server map, or mapped to a non-true value,
                            // yields a disabled switch because of the == true comparison; the same
                            // rule applies to every entry below.
                            availablePushNotificationsList.add(
                                PushNotificationsSettings(
                                NotificationType.News,
                                getString(R.string.news_notification_settings_title),
                                getString(R.string.news_notification_settings_subtitle),
                                currentNotificationSettings.settings.get(NotificationType.News.value) == true
                            )
                            )
                        }
                    }
                    NotificationType.NewsProfessional -> {
                        // Teacher, director and coordinator profiles get the professional news
                        // entry; guardian and child profiles get the News entry above.
                        if (currentProfileType == ProfileType.TEACHER || currentProfileType == ProfileType.DIRECTOR
                            || currentProfileType == ProfileType.COORDINATOR
                        ) {
                            availablePushNotificationsList.add(
                                PushNotificationsSettings(
                                NotificationType.NewsProfessional,
                                getString(R.string.news_notification_settings_title),
                                getString(R.string.news_notification_settings_subtitle),
                                currentNotificationSettings.settings.get(NotificationType.NewsProfessional.value) == true
                            )
                            )
                        }
                    }
                    // Two conditions: a director or coordinator profile, and the user's moderator
                    // flag set to true; a null user fails the moderator check.
                    NotificationType.NewsPendingModeration -> {
                        if (currentProfileType == ProfileType.DIRECTOR || currentProfileType == ProfileType.COORDINATOR) {

                            if (currentUser?.isModerator == true) {
                                availablePushNotificationsList.add(
                                    PushNotificationsSettings(
                                    NotificationType.NewsPendingModeration,
                                    getString(R.string.news_pending_moderation_notification_settings_title),
                                    getString(R.string.news_pending_moderation_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.NewsPendingModeration.value) == true
                                )
                                )
                            }
                        }
                    }

                    // Built with negative comparisons, so every profile type other than
                    // coordinator and sponsor gets it, including a null profile type.
                    NotificationType.NewEvent -> {
                        if (currentProfileType != ProfileType.COORDINATOR
                            && currentProfileType != ProfileType.SPONSOR
                        ) {
                            availablePushNotificationsList.add(
                                PushNotificationsSettings(
                                NotificationType.NewEvent,
                                getString(R.string.event_notification_settings_title),
                                getString(R.string.new_event_notification_settings_subtitle),
                                currentNotificationSettings.settings.get(NotificationType.NewEvent.value) == true
                            )
                            )
                        }
                    }
                    NotificationType.EventReminder -> {
                        // Every profile except sponsor, again including a null profile type;
                        // shares its title with NewEvent.
                        if (currentProfileType != ProfileType.SPONSOR) {
                            availablePushNotificationsList.add(
                                PushNotificationsSettings(
                                NotificationType.EventReminder,
                                getString(R.string.event_notification_settings_title),
                                getString(R.string.event_reminder_notification_settings_subtitle),
                                currentNotificationSettings.settings.get(NotificationType.EventReminder.value) == true
                            )
                            )
                        }
                    }
                    NotificationType.DailyTransmissionForChild -> {
                        // Needs the inverted application flag and a guardian profile.
                        if (isRentalAndChildFamilizzApp) {
                            if (currentProfileType == ProfileType.GUARDIAN) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.DailyTransmissionForChild,
                                    getString(R.string.daily_transmission_for_child_notification_settings_title),
                                    getString(R.string.daily_transmission_for_child_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.DailyTransmissionForChild.value) == true
                                )
                                )
                            }
                        }
                    }
                    // This type never produces an entry, so it is never shown and its key is never
                    // part of a save request.
                    NotificationType.NewPostalCard -> {
                    }
                    NotificationType.NewsReactionLevel -> {
                        // Every profile type other than guardian and child, including sponsor and
                        // a null profile type.
                        if (currentProfileType != ProfileType.GUARDIAN && currentProfileType != ProfileType.CHILD
                        ) {
                            availablePushNotificationsList.add(
                                PushNotificationsSettings(
                                NotificationType.NewsReactionLevel,
                                getString(R.string.news_reaction_level_notification_settings_title),
                                getString(R.string.news_reaction_level_notification_settings_subtitle),
                                currentNotificationSettings.settings.get(NotificationType.NewsReactionLevel.value) == true
                            )
                            )
                        }
                    }
                    NotificationType.GuardianRegistrationLevel -> {
                        // Director only.
                        if (currentProfileType == ProfileType.DIRECTOR) {
                            availablePushNotificationsList.add(
                                PushNotificationsSettings(
                                NotificationType.GuardianRegistrationLevel,
                                getString(R.string.guardian_registration_level_notification_settings_title),
                                getString(R.string.guardian_registration_level_notification_settings_subtitle),
                                currentNotificationSettings.settings.get(NotificationType.GuardianRegistrationLevel.value) == true
                            )
                            )
                        }
                    }
                    NotificationType.AutomaticDailyTransmissionPublished -> {
                        // Needs the inverted application flag and a director profile.
                        if (isRentalAndChildFamilizzApp) {
                            if (currentProfileType == ProfileType.DIRECTOR) {
                                availablePushNotificationsList.add(
                                    PushNotificationsSettings(
                                    NotificationType.AutomaticDailyTransmissionPublished,
                                    getString(R.string.automatic_daily_transmission_published_notification_settings_title),
                                    getString(R.string.automatic_daily_transmission_published_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.AutomaticDailyTransmissionPublished.value) == true
                                )
                                )
                            }
                        }
                    }
                    NotificationType.ChatMessage -> {

                        // Needs chat enabled for the user and any profile other than sponsor; a
                        // null profile type passes.
                        if(userManager.isChatEnabled && currentProfileType != ProfileType.SPONSOR) {
                            availablePushNotificationsList.add(
                                PushNotificationsSettings(
                                NotificationType.ChatMessage,
                                getString(R.string.chat_message_notification_settings_title),
                                getString(R.string.chat_message_notification_settings_subtitle),
                                currentNotificationSettings.settings.get(NotificationType.ChatMessage.value) == true
                            )
                            )
                        }
                    }
                    NotificationType.VisitationNewReservation -> {
                        // All five visitation entries require the account's visitation flag; new
                        // and cancelled reservations go to directors and teachers, confirmed and
                        // denied to guardians, the alert-before reminder to all three.
                        if (visitationEnabled) {
                            //send notification to directors and teachers
                            if (currentProfileType == ProfileType.DIRECTOR || currentProfileType == ProfileType.TEACHER) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.VisitationNewReservation,
                                    getString(R.string.visitation_notification_settings_title),
                                    getString(R.string.visitation_new_reservation_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.VisitationNewReservation.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.VisitationReservationConfirmed -> {
                        // Guardian only, under the visitation flag.
                        if (visitationEnabled) {
                            //send notification to current guardian
                            if (currentProfileType == ProfileType.GUARDIAN) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.VisitationReservationConfirmed,
                                    getString(R.string.visitation_notification_settings_title),
                                    getString(R.string.visitation_reservation_confirmed_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.VisitationReservationConfirmed.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.VisitationReservationCancelled -> {
                        // Director or teacher, under the visitation flag.
                        if (visitationEnabled) {
                            //send notification to directors and teachers
                            if (currentProfileType == ProfileType.DIRECTOR || currentProfileType == ProfileType.TEACHER) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.VisitationReservationCancelled,
                                    getString(R.string.visitation_notification_settings_title),
                                    getString(R.string.visitation_reservation_cancelled_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.VisitationReservationCancelled.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.VisitationReservationDenied -> {
                        // Guardian only, under the visitation flag.
                        if (visitationEnabled) {
                            //send notification to current guardian
                            if (currentProfileType == ProfileType.GUARDIAN) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.VisitationReservationDenied,
                                    getString(R.string.visitation_notification_settings_title),
                                    getString(R.string.visitation_reservation_denied_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.VisitationReservationDenied.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.VisitationAlertBefore -> {
                        if (visitationEnabled) {
                            // Guardian, director or teacher, under the visitation flag.
                            if (currentProfileType == ProfileType.GUARDIAN || currentProfileType == ProfileType.DIRECTOR
                                || currentProfileType == ProfileType.TEACHER) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.VisitationAlertBefore,
                                    getString(R.string.visitation_notification_settings_title),
                                    getString(R.string.visitation_alert_before_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.VisitationAlertBefore.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ConvivialityNewReservation -> {
                        // Conviviality entries require the account's conviviality flag; new and
                        // cancelled reservations go to directors and teachers, while confirmed,
                        // denied and alert-before go to child profiles.
                        if (convivialityEnabled) {
                            if (currentProfileType == ProfileType.DIRECTOR || currentProfileType == ProfileType.TEACHER) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.ConvivialityNewReservation,
                                    getString(R.string.conviviality_notification_settings_title),
                                    getString(R.string.conviviality_new_reservation_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.ConvivialityNewReservation.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ConvivialityReservationConfirmed -> {
                        if (convivialityEnabled) {
                            // Child only, under the conviviality flag.
                            if (currentProfileType == ProfileType.CHILD) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.ConvivialityReservationConfirmed,
                                    getString(R.string.conviviality_notification_settings_title),
                                    getString(R.string.conviviality_reservation_confirmed_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.ConvivialityReservationConfirmed.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ConvivialityReservationCancelled -> {
                        if (convivialityEnabled) {

                            // Director or teacher, under the conviviality flag.
                            if (currentProfileType == ProfileType.DIRECTOR || currentProfileType == ProfileType.TEACHER) {

                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.ConvivialityReservationCancelled,
                                    getString(R.string.conviviality_notification_settings_title),
                                    getString(R.string.conviviality_reservation_cancelled_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.ConvivialityReservationCancelled.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ConvivialityReservationDenied -> {
                        if (convivialityEnabled) {
                            // Child only, under the conviviality flag.
                            if (currentProfileType == ProfileType.CHILD) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.ConvivialityReservationDenied,
                                    getString(R.string.conviviality_notification_settings_title),
                                    getString(R.string.conviviality_reservation_denied_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.ConvivialityReservationDenied.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ConvivialityAlertBefore -> {
                        // The only entry gated on the non-inverted application flag; it
                        // additionally needs a child profile and the conviviality flag.
                        if (familizzApp) {
                            if (currentProfileType == ProfileType.CHILD && convivialityEnabled) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.ConvivialityAlertBefore,
                                    getString(R.string.conviviality_notification_settings_title),
                                    getString(R.string.conviviality_alert_before_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.ConvivialityAlertBefore.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.FamilyLinkNewReservation -> {
                        // Family link entries mirror the visitation rules under the family link
                        // flag: staff get new and cancelled reservations, guardians get confirmed
                        // and denied, and all three roles get the alert-before reminder.
                        if (familyLinkEnabled) {
                            if (currentProfileType == ProfileType.DIRECTOR || currentProfileType == ProfileType.TEACHER) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.FamilyLinkNewReservation,
                                    getString(R.string.family_link_notification_settings_title),
                                    getString(R.string.family_link_new_reservation_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.FamilyLinkNewReservation.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.FamilyLinkReservationConfirmed -> {
                        if (familyLinkEnabled) {
                            //send notification to current guardian
                            if (currentProfileType == ProfileType.GUARDIAN) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.FamilyLinkReservationConfirmed,
                                    getString(R.string.family_link_notification_settings_title),
                                    getString(R.string.family_link_reservation_confirmed_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.FamilyLinkReservationConfirmed.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.FamilyLinkReservationCancelled -> {
                        if (familyLinkEnabled) {

                            // Director or teacher, under the family link flag.
                            if (currentProfileType == ProfileType.DIRECTOR || currentProfileType == ProfileType.TEACHER) {

                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.FamilyLinkReservationCancelled,
                                    getString(R.string.family_link_notification_settings_title),
                                    getString(R.string.family_link_reservation_cancelled_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.FamilyLinkReservationCancelled.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.FamilyLinkReservationDenied -> {
                        if (familyLinkEnabled) {
                            //send notification to current guardian
                            if (currentProfileType == ProfileType.GUARDIAN) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.FamilyLinkReservationDenied,
                                    getString(R.string.family_link_notification_settings_title),
                                    getString(R.string.family_link_reservation_denied_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.FamilyLinkReservationDenied.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.FamilyLinkAlertBefore -> {
                        if (familyLinkEnabled) {
                            // Guardian, director or teacher, under the family link flag.
                            if (currentProfileType == ProfileType.GUARDIAN || currentProfileType == ProfileType.DIRECTOR
                                || currentProfileType == ProfileType.TEACHER) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.FamilyLinkAlertBefore,
                                    getString(R.string.family_link_notification_settings_title),
                                    getString(R.string.family_link_alert_before_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.FamilyLinkAlertBefore.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ExtraDaysStateAccepted -> {
                        // Guardian only, and only when the inverted application flag is true;
                        // shares its title with ExtraDaysStateRefused.
                        if (isRentalAndChildFamilizzApp) {
                            if (currentProfileType == ProfileType.GUARDIAN) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.ExtraDaysStateAccepted,
                                    getString(R.string.extra_days_notification_settings_title),
                                    getString(R.string.extra_days_state_accepted_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.ExtraDaysStateAccepted.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ExtraDaysStateRefused -> {
                        // Same gating as ExtraDaysStateAccepted.
                        if (isRentalAndChildFamilizzApp) {
                            if (currentProfileType == ProfileType.GUARDIAN) {
                                availablePushNotificationsList.add(PushNotificationsSettings(
                                    NotificationType.ExtraDaysStateRefused,
                                    getString(R.string.extra_days_notification_settings_title),
                                    getString(R.string.extra_days_state_refused_notification_settings_subtitle),
                                    currentNotificationSettings.settings.get(NotificationType.ExtraDaysStateRefused.value) == true
                                ))
                            }
                        }
                    }
                    NotificationType.ManagerNewAbsence -> {
                        // The four director manager entries depend only on the profile type, not
                        // on the manager scope.
                        if (currentProfileType == ProfileType.DIRECTOR) {
                            //send notification to current director
                            availablePushNotificationsList.add(PushNotificationsSettings(
                                NotificationType.ManagerNewAbsence,
                                getString(R.string.manager_notification_title_new_absence),
                                getString(R.string.manager_notification_subtitle_new_absence),
                                currentNotificationSettings.settings.get(NotificationType.ManagerNewAbsence.value) == true
                            ))
                        }
                    }
                    NotificationType.ManagerAbsenceCancelled -> {
                        // Director only, like ManagerNewAbsence.
                        if (currentProfileType == ProfileType.DIRECTOR) {
                            //send notification to current director
                            availablePushNotificationsList.add(PushNotificationsSettings(
                                NotificationType.ManagerAbsenceCancelled,
                                getString(R.string.manager_notification_title_absence_cancelled),
                                getString(R.string.manager_notification_subtitle_absence_cancelled),
                                currentNotificationSettings.settings.get(NotificationType.ManagerAbsenceCancelled.value) == true
                            ))
                        }
                    }
                    NotificationType.ManagerNewExtraDay -> {
                        // Director only, like ManagerNewAbsence.
                        if (currentProfileType == ProfileType.DIRECTOR) {
                            //send notification to current director
                            availablePushNotificationsList.add(PushNotificationsSettings(
                                NotificationType.ManagerNewExtraDay,
                                getString(R.string.manager_notification_title_new_extra_day),
                                getString(R.string.manager_notification_subtitle_new_extra_day),
                                currentNotificationSettings.settings.get(NotificationType.ManagerNewExtraDay.value) == true
                            ))
                        }
                    }
                    NotificationType.ManagerExtraDayCancelled -> {
                        // Director only, like ManagerNewAbsence.
                        if (currentProfileType == ProfileType.DIRECTOR) {
                            //send notification to current director
                            availablePushNotificationsList.add(PushNotificationsSettings(
                                NotificationType.ManagerExtraDayCancelled,
                                getString(R.string.manager_notification_title_extra_day_cancelled),
                                getString(R.string.manager_notification_subtitle_extra_day_cancelled),
                                currentNotificationSettings.settings.get(NotificationType.ManagerExtraDayCancelled.value) == true
                            ))
                        }
                    }
                    NotificationType.ManagerExtraDayStatusChange -> {
                        // Guardian only, and only once some child has manager contract ids; if the
                        // scope arrives after the first build, the managerScope observer rebuilds
                        // and this entry appears then.
                        if (currentProfileType == ProfileType.GUARDIAN && isManagerEnabledForAnyChild) {
                            availablePushNotificationsList.add(PushNotificationsSettings(
                                NotificationType.ManagerExtraDayStatusChange,
                                getString(R.string.manager_notification_title_extra_day_status_change),
                                getString(R.string.manager_notification_subtitle_extra_day_status_change),
                                currentNotificationSettings.settings.get(NotificationType.ManagerExtraDayStatusChange.value) == true
                            ))
                        }
                    }
                    NotificationType.ManagerNewSuggestion -> {
                        // Same gate as ManagerExtraDayStatusChange, so both guardian manager
                        // entries appear or disappear together.
                        if (currentProfileType == ProfileType.GUARDIAN && isManagerEnabledForAnyChild) {
                            availablePushNotificationsList.add(PushNotificationsSettings(
                                NotificationType.ManagerNewSuggestion,
                                getString(R.string.manager_notification_title_new_suggestion),
                                getString(R.string.manager_notification_subtitle_new_suggestion),
                                currentNotificationSettings.settings.get(NotificationType.ManagerNewSuggestion.value) == true
                            ))
                        }
                    }
                    else -> {
                    }
                }
            }

            // Holds only the disabled entries; its emptiness decides the master switch. Example:
            // three entries with one off gives one element, so the master switch starts off; all
            // three on gives zero elements, so it starts on. An empty shown list also counts as
            // all on.
            val allSettingsList = ArrayList<PushNotificationsSettings>()
            allSettingsList += availablePushNotificationsList.filter {
                !it.enabled
            }

            val allNotificationDisabled = allSettingsList.isEmpty()

            // Receives the shown list, the computed all-on state and the activity; a new adapter
            // is created on every rebuild.
            adapter = PushNotificationSettingsAdapter(
                availablePushNotificationsList,
                allNotificationDisabled,
                this
            )

            // On the first build no checked-change listener is attached yet, so setting the
            // initial state here does not send a save request.
            binding.activeAllSwitch.isChecked = allSettingsList.isEmpty()

            // A fresh layout manager and adapter are set on each rebuild, which resets the list's
            // scroll state.
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = adapter

            // A user toggle of the master switch forces every shown entry to the same value and
            // sends them all in one request. Example: two entries on and one off, switching on
            // sets all three to true and sends three keys with true.
            binding.activeAllSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != adapter.allStatus.value) {
                    // Check-all mode is switched on before allStatus changes; the change result
                    // observer in init switches it off again.
                    adapter.setCheckAllSwitch(true)
                    adapter.allStatus.value = isChecked

                    // Entries are changed in place, so the same objects the adapter was built with
                    // carry the new values.
                    for (settings in availablePushNotificationsList)
                        settings.enabled = isChecked

                    // Must follow the loop so the request carries the updated flags.
                    saveAllNotificationsSettings()

                    // Full refresh because every row may have changed.
                    adapter.notifyDataSetChanged()
                }
            }
            // Mirrors the adapter's aggregate state onto the master switch; together with the
            // equality check in the listener this keeps switch and rows in step without a second
            // save request.
            adapter.allStatus.observe(this) {
                binding.activeAllSwitch.isChecked = it!!
            }
        } ?: noticeDialogBuilder(getString(R.string.error_network)).show()
    }
}
