/*
 * Shows a guardian's children, lets them add a child through sign-up and change a child's avatar.
 * On creation, non-guardian users are sent away with a toast. For guardians the children are
 * loaded through the view model, sorted by id and bound to a ProfileChildAdapter. Tapping an
 * avatar stores the child in selectedChild, opens an image picker and, if the picked file fits the
 * size limit, uploads it. When the upload completes, the child is updated with the first
 * attachment id. The avatar-change signal then hides the progress indicator and reloads the list.
 */
package com.teltetia.ui.activity.menu

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.google.android.material.snackbar.Snackbar
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityProfileBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.fragment.menu.MenuRepository
import com.teltetia.ui.fragment.menu.MenuViewModel
import com.teltetia.ui.signup.SignUpActivity
import com.teltetia.util.PermissionUtil
import kotlinx.coroutines.launch

class ProfileActivity : BaseActivity() {
    private lateinit var binding: ActivityProfileBinding
    /**
     * The view model is built directly with a new repository, so each activity instance has its
     * own and it is not kept across configuration changes.
     */
    var viewModel: MenuViewModel = MenuViewModel(MenuRepository())
    var currentUser: User? = null
    lateinit var selectFileCallBack: ActivityResultLauncher<Intent>
    /**
     * Set when an avatar is tapped and read again only when the upload completes, so it ties the
     * picked image to the child whose avatar changes.
     */
    var selectedChild: Child? = null


    /**
     * Receives upload progress for a child avatar, started from the picker result further down.
     */
    private val childUploadTransferListener = object : TransferListener {
        override fun onStateChanged(id: Int, state: TransferState) {
            if (state === TransferState.COMPLETED) {
                // A completed transfer is useful only if the view model recorded an attachment id;
                // only the first id is used.
                if (viewModel.mediaAttachmentId.isNotEmpty()) {
                    // The child update is posted to the main looper and runs 500 milliseconds
                    // after completion.
                    Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.updateChild(
                            selectedChild!!.id.toInt(),
                            viewModel.mediaAttachmentId.first().toInt()
                        )
                    }, 500)
                } else {
                    // Completed with no attachment id, so the progress indicator is cleared and a
                    // generic error is shown.
                    binding.progress.visibility = View.GONE
                    Snackbar.make(
                        binding.root,
                        getString(R.string.unexpected_error_format),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        }

        // A failed transfer ends the same way as a completion without an attachment id.
        override fun onError(id: Int, exception: Exception) {
            binding.progress.visibility = View.GONE
            Snackbar.make(
                binding.root,
                getString(R.string.unexpected_error_format),
                Snackbar.LENGTH_LONG
            ).show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // With this global flag set, the toolbar and add button use resident wording in place of
        // child wording.
        if (TeltetiaApplication.getGlobalInstance().isFamilizzApp){
            binding.toolbar.title = resources.getString(R.string.my_residents)
            binding.toolbar.subtitle = resources.getString(R.string.my_residents_subtitle)
            binding.addChildTextView.text = resources.getString(R.string.add_resident)
        }
        // Observers and the picker launcher are set up before any data request, so the first
        // children result has a receiver.
        initObserver()
        currentUser = userManager.getCurrentAccount().user
        // The profile type is compared by reference, and only guardians load the list; any other
        // type, including a null user, closes the screen.
        if (currentUser?.profileType === ProfileType.GUARDIAN) {
            binding.progress.visibility = View.VISIBLE
            viewModel.getChildrenInfos()
        } else {
            finish()
            Toast.makeText(
                this@ProfileActivity,
                getString(R.string.unexpected_error_format),
                Toast.LENGTH_LONG
            ).show()
        }

        // Opens sign-up with the "Adding" extra set to true.
        binding.addChildLayout.setOnClickListener {
            startActivity(
                Intent(
                    this@ProfileActivity,
                    SignUpActivity::class.java
                ).putExtra(
                    "Adding",
                    true
                )
            )
        }
    }

    /**
     * Only a child with a non-empty isAssignedBy list opens the other-guardians screen; a null
     * child or an empty list does nothing.
     */
    fun onClick(child: Child?) {
        if (child?.isAssignedBy?.isNotEmpty() == true) {
            startActivity(
                Intent(
                    this@ProfileActivity,
                    OtherGuardiansListActivity::class.java
                ).putExtra(
                    "childId",
                    child.id.toInt()
                )
            )
        }
    }


    private fun initObserver() {
        // This LiveData has two observers: this one clears the progress indicator and the next
        // reloads the children, so the list refreshes after an avatar change.
        viewModel.avatarCleanLiveData.observe(this) {
            binding.progress.visibility = View.GONE
        }

        viewModel.avatarCleanLiveData.observe(this) {
            viewModel.getChildrenInfos()
        }

        viewModel.childrenLiveData.observe(this) { t ->
            binding.progress.visibility = View.GONE
            // The profile type is checked again here, so an emission for a non-guardian hides both
            // the list and the add button.
            if (currentUser?.profileType === ProfileType.GUARDIAN) {
                if (!t.isNullOrEmpty()) {
                    // Sorts in place by ascending id, so children with ids 7, 3 and 5 are shown as
                    // 3, 5, 7.
                    if (t.size > 1) {
                        t.sortBy { it.id }
                    }
                    // A new layout manager and adapter are created for each emission and replace
                    // the previous ones.
                    binding.recycler.layoutManager = LinearLayoutManager(this)
                    binding.recycler.adapter =
                        ProfileChildAdapter(
                            this@ProfileActivity,
                            t,
                            object : ProfileChildAdapter.OnChildClickedListener {
                                override fun onCellClick(child: Child) {
                                    onClick(child)
                                }

                                override fun onAvatarClick(child: Child) {
                                    selectedChild = child
                                    lifecycleScope.launch {
                                        // The picker opens only if the permission check returns
                                        // true.
                                        if (PermissionUtil.checkReadImagePermission(this@ProfileActivity)) {
                                            val i = Intent(Intent.ACTION_GET_CONTENT)
                                            // Asks for a single openable item of any image type.
                                            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                                            i.addCategory(Intent.CATEGORY_OPENABLE)
                                            i.type = "image/*"
                                            selectFileCallBack.launch(i)
                                        }
                                    }
                                }
                            })

                    binding.recycler.visibility = View.VISIBLE
                }
                // The add button is shown for guardians even when the list is empty.
                binding.addChildLayout.visibility = View.VISIBLE
            } else {
                binding.addChildLayout.visibility = View.GONE
                binding.recycler.visibility = View.GONE
            }
        }

        // This is registered during onCreate, through initObserver, because the Activity Result
        // API needs launchers registered before the activity starts.
        selectFileCallBack =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK && result.data != null) {
                    val inputUri = result.data!!.data
                    // Compares the picked file's size with the profile-picture attachment limit
                    // from the user manager.
                    if (Utils.checkFileSize(
                            this,
                            inputUri!!,
                            userManager.limits.size.attachments.profilePicture
                        )
                    ) {
                        binding.progress.visibility = View.VISIBLE
                        // Completion or failure is reported to childUploadTransferListener, which
                        // finishes the child update.
                        viewModel.uploadChildAvatar(inputUri, childUploadTransferListener)
                    } else {
                        // Limit is shown in megabytes
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.warning_limits_title))
                            .setMessage(getString(R.string.warning_limits,
                                userManager.limits.size.attachments.profilePicture / 1048576))
                            .setCancelable(true)
                            .setNegativeButton(R.string.close) { d, _ -> d.dismiss() }
                            .create()
                            .show()
                    }
                }
            }
    }
}
