/*
 * Drives a chat-settings screen where one switch decides whether the current user can be
 * contacted, with wording that depends on whether the account's profile type is GUARDIAN.
 * setupView reads the stored options from the shared TopicAdapter.userscope and sets the switch
 * before initObservers attaches any listener, so the starting state sends no update. Each later
 * toggle, from the switch or from the row around it, calls viewModel.changeUserOption, shows a
 * toast and refreshes the title. The view model's chatUserOptions result is written back into
 * TopicAdapter.userscope, so later reads of that shared object see the new value.
 */
package com.teltetia.ui.activity.topics

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.teltetia.R
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.TopicSettingActivityBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.topics.adapter.TopicAdapter

class TopicSettingsActivity : BaseActivity() {


    /**
     * Built in a field initializer, so each new activity instance, including one recreated after a
     * configuration change, gets a fresh view model with no earlier state.
     */
    var viewModel: TopicSettingViewModel = TopicSettingViewModel()
    private lateinit var binding: TopicSettingActivityBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TopicSettingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupView must run before initObservers: setting isChecked while no listener is attached
        // keeps the initial value from triggering changeUserOption.
        setupView()
        initObservers()



    }

    /**
     * Chooses the title and subtitle from the four combinations of profile type and switch state;
     * guardians get activation wording, other profiles get wording about visibility to families.
     */
    private fun initTitle(isGuardian: Boolean, activated: Boolean) {
        if (isGuardian) {
            if (activated) {
                binding.titleTextView.text = getString(R.string.topicactivated)
                binding.subtitleTextView.text = getString(R.string.canbecontacted)
            } else {
                binding.titleTextView.text = getString(R.string.chat_disabled)
                binding.subtitleTextView.text = getString(R.string.cantbecontacted)
            }
        }else{
            if(activated){
                binding.titleTextView.text = getString(R.string.visiblefromfamilies)
                binding.subtitleTextView.text = getString(R.string.familycancontact)

            }else{
                binding.titleTextView.text = getString(R.string.invisiblefromfamilizz)
                binding.subtitleTextView.text = getString(R.string.familiescantcontactme)
            }
        }

    }

    private fun setupView() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A null user falls into the non-guardian branch.
        val user = TeltetiaApplication.globalInstance.userManager.getCurrentAccount().user
        if (user?.profileType == ProfileType.GUARDIAN) {
            // For guardians the switch shows userManager.isChatEnabled() only when the shared
            // options chain is fully present, and is forced off when any link in it is null.
            TopicAdapter.userscope?.chatUser?.chatUserOptions?.jsonb?.let {
                binding.messagingSwitch.isChecked =
                    userManager.isChatEnabled()

            } ?: run {

                binding.messagingSwitch.isChecked = false
            }
            initTitle(true, binding.messagingSwitch.isChecked)

        } else {
            // For other profiles the switch mirrors otherFamilyCanContactMe; when the options are
            // missing, it keeps whatever state the layout gave it.
            TopicAdapter.userscope?.chatUser?.chatUserOptions?.jsonb?.let {
                binding.messagingSwitch.isChecked = TopicAdapter.userscope!!.chatUser!!.chatUserOptions!!.jsonb.otherFamilyCanContactMe
            }
            initTitle(false, binding.messagingSwitch.isChecked)
        }



    }

    fun initObservers() {




        binding.activationLayout.setOnClickListener {

            // Flipping the switch fires the checked-change listener below, so tapping the row and
            // tapping the switch follow the same path.
            binding.messagingSwitch.isChecked = !binding.messagingSwitch.isChecked

        }

        // Opens the blocked-users screen only when the shared prohibited list is non-null and has
        // at least one entry; null and empty both end in the toast.
        binding.blockLayout.setOnClickListener { view ->
            if(TopicAdapter.userscope?.chatUser?.chatProhibitedUsers !=null) {
                if (TopicAdapter.userscope?.chatUser?.chatProhibitedUsers!!.size > 0) {
                    val i = Intent(view.context, TopicBlockedUsersActivity::class.java)
                    startActivity(i)
                    return@setOnClickListener
                }
            }
            Toast.makeText(
                this,
                getString(R.string.nonebloqued),
                Toast.LENGTH_LONG
            ).show()

        }

        // The profile type is read again on every change rather than reused from setupView.
        binding.messagingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            val user = TeltetiaApplication.globalInstance.userManager.getCurrentAccount().user
            if ( user?.profileType === ProfileType.GUARDIAN) {

                // Guardians toggle the first argument: on sends (true, true), off sends (false,
                // true).
                if (isChecked) {
                    viewModel.changeUserOption(true, true)
                    Toast.makeText(
                        buttonView.context,
                        getString(R.string.topicactivated),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    viewModel.changeUserOption(false, true)
                    Toast.makeText(
                        buttonView.context,
                        getString(R.string.chat_disabled),
                        Toast.LENGTH_LONG
                    ).show()
                }
                initTitle(true, binding.messagingSwitch.isChecked)
            } else {
                // Other profiles keep the first argument true and toggle the second: on sends
                // (true, true), off sends (true, false).
                if (isChecked) {
                    viewModel.changeUserOption(true, true)
                    Toast.makeText(
                        buttonView.context,
                        getString(R.string.visiblefromfamilies) ,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    viewModel.changeUserOption(true, false)
                    Toast.makeText(
                        buttonView.context,
                        getString(R.string.invisiblefromfamilizz),
                        Toast.LENGTH_LONG
                    ).show()
                }
                initTitle(false, binding.messagingSwitch.isChecked)
            }

        }



        // A null result leaves the stored options unchanged; otherwise only jsonb is replaced, and
        // only if the userscope chain is present.
        viewModel.chatUserOptions.observe(this, Observer { options ->
            if (options != null) {

                TopicAdapter.userscope?.chatUser?.chatUserOptions?.jsonb = options.jsonb
            }
        })

    }


}
