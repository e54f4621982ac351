/*
 * Lets the signed-in user choose which email notifications they receive, showing only the switches
 * that fit their profile type. onCreate inflates the layout and calls init, which reveals layouts,
 * attaches switch listeners and observes three view-model results. Each onResume shows the
 * progress bar and asks the view model to reload settings. Loaded or changed settings are written
 * back into the switches by updateSwitchesValues, which raises updatingSwitches so those
 * programmatic changes send no new requests. The private-message switch goes through
 * changeChatUserOption instead of the keyed mail-settings call.
 */
package com.teltetia.ui.activity.settings

import android.os.Bundle
import android.view.View
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityChangeMailNotificationSettingsBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.settings.model.ProfileSettings

class ChangeMailNotificationsSettingsActivity : BaseActivity() {

  private lateinit var binding: ActivityChangeMailNotificationSettingsBinding

  private val viewModel = SettingsViewModel()

  // Set while switches are updated from loaded settings, so their listeners send nothing.
  private var updatingSwitches = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityChangeMailNotificationSettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)

    // init reads binding, so it must run only after binding is assigned above.
    init()
  }

  override fun onResume() {
    super.onResume()
    // Settings are reloaded on every resume, not just on creation; the profileSettings observer
    // hides this progress bar again whether the load succeeds or fails.
    binding.progressBar.visibility = View.VISIBLE
    viewModel.getProfileSettings()
  }

  fun init() {

    // Each profile type only shows the mail notification settings that apply to it
    when (global.userManager.currentAccount.user?.profileType) {
      // Guardians always get the weekly switch and get the new-guardian switch only when
      // global.isFamilizzApp is false. Any other or null profile type falls to the empty else
      // branch, which leaves every layout hidden while the observers below are still registered.
      ProfileType.GUARDIAN -> {
        binding.weeklyLayout.visibility = View.VISIBLE
        binding.weeklySwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("weeklyNotifications", isChecked)
        }

        if (!global.isFamilizzApp) {
          binding.newGuardianOnReferentChildLayout.visibility = View.VISIBLE
          binding.newGuardianOnReferentChildSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!updatingSwitches) viewModel.changeMailNotificationsSettings("newGuardianOnReferentChildNotifications", isChecked)
          }

        }
      }
      ProfileType.CHILD -> {
        binding.weeklyLayout.visibility = View.VISIBLE
        binding.weeklySwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("weeklyNotifications", isChecked)
        }
      }
      // Teachers, directors and coordinators all get postal card and private message switches;
      // teachers add birthday, directors add birthday and moderation, and coordinators add
      // moderation only.
      ProfileType.TEACHER -> {
        binding.birthdayLayout.visibility = View.VISIBLE
        binding.postalCardLayout.visibility = View.VISIBLE
        binding.privateMessageLayout.visibility = View.VISIBLE

        // Only the label changes here; the setting key sent by the postal card switch stays
        // newPostalCardNotifications.
        if (TeltetiaApplication.globalInstance.isFamilizzApp) {
          binding.postalCardTextView.text = getString(R.string.new_postal_card_notifications_familizz)
        }

        binding.birthdaySwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("birthdayNotifications", isChecked)
        }
        binding.postalCardSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("newPostalCardNotifications", isChecked)
        }
        // This switch sends only the checked state, with no settings key.
        binding.privateMessageSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeChatUserOption(isChecked)
        }
      }
      ProfileType.DIRECTOR -> {
        binding.birthdayLayout.visibility = View.VISIBLE
        binding.moderationLayout.visibility = View.VISIBLE
        binding.postalCardLayout.visibility = View.VISIBLE
        binding.privateMessageLayout.visibility = View.VISIBLE

        if (TeltetiaApplication.globalInstance.isFamilizzApp) {
          binding.postalCardTextView.text = getString(R.string.new_postal_card_notifications_familizz)
        }

        binding.birthdaySwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("birthdayNotifications", isChecked)
        }
        binding.moderationSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("emailModerationNotifications", isChecked)
        }
        binding.postalCardSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("newPostalCardNotifications", isChecked)
        }
        binding.privateMessageSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeChatUserOption(isChecked)
        }
      }
      ProfileType.COORDINATOR -> {
        binding.moderationLayout.visibility = View.VISIBLE
        binding.postalCardLayout.visibility = View.VISIBLE
        binding.privateMessageLayout.visibility = View.VISIBLE

        if (TeltetiaApplication.globalInstance.isFamilizzApp) {
          binding.postalCardTextView.text = getString(R.string.new_postal_card_notifications_familizz)
        }

        binding.moderationSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("emailModerationNotifications", isChecked)
        }
        binding.postalCardSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeMailNotificationsSettings("newPostalCardNotifications", isChecked)
        }
        binding.privateMessageSwitch.setOnCheckedChangeListener { _, isChecked ->
          if (!updatingSwitches) viewModel.changeChatUserOption(isChecked)
        }
      }
      else -> {}
    }

    // A null value marks a failed load and shows the network error dialog; otherwise the switches
    // are filled from the result.
    viewModel.profileSettings.observe(this) {
      binding.progressBar.visibility = View.GONE
      if (it != null) {
        updateSwitchesValues(it)
      } else {
        noticeDialogBuilder(getString(R.string.error_network)).show()
      }
    }

    // On success, the switch's current state is copied into the cached user permissions, which is
    // where updateSwitchesValues reads the private-message value on later refreshes. On failure,
    // only the dialog is shown.
    viewModel.chatUserOptionChanged.observe(this) {
      if (!it) {
        noticeDialogBuilder(getString(R.string.error_network)).show()
      } else {
        userManager.currentAccount.userData?.user?.userPermission?.chatUserOptions?.jsonb?.sendEmailOnMessage = binding.privateMessageSwitch.isChecked
      }
    }

    // A change request returns the full settings object, so every switch is re-synced from it
    // rather than only the toggled one.
    viewModel.profileSettingsChanged.observe(this) {
      if (it == null) {
        noticeDialogBuilder(getString(R.string.error_network)).show()
      } else {
        updateSwitchesValues(it)
      }
    }
  }

  private fun updateSwitchesValues(profileSettings: ProfileSettings) {
    updatingSwitches = true
    // Any profile other than guardian or child takes this branch and sets all four switches,
    // including ones whose layouts stay hidden for that type, such as a teacher's moderation
    // switch. The private-message value becomes false when any link in the cached permission chain
    // is null.
    if (global.userManager.currentAccount.user?.profileType != ProfileType.GUARDIAN && global.userManager.currentAccount.user?.profileType != ProfileType.CHILD) {
      binding.birthdaySwitch.isChecked = profileSettings.settings.birthdayNotifications
      binding.moderationSwitch.isChecked = profileSettings.settings.emailModerationNotifications
      binding.postalCardSwitch.isChecked = profileSettings.settings.newPostalCardNotifications
      binding.privateMessageSwitch.isChecked = userManager.currentAccount.userData?.user?.userPermission?.chatUserOptions?.jsonb?.sendEmailOnMessage ?: false
    } else {
      binding.weeklySwitch.isChecked = profileSettings.settings.weeklyNotifications
      binding.newGuardianOnReferentChildSwitch.isChecked = profileSettings.settings.newGuardianOnReferentChildNotifications
    }
    // CompoundButton calls its change listener synchronously inside setChecked, so every listener
    // fired above saw the flag set and skipped its request.
    updatingSwitches = false
  }
}
