/*
 * Shows a read-only preview of a postal card whose message and image come from the starting
 * intent, lets the user pick recipients, then uploads the image and creates the card. onCreate
 * resolves the recipient list: a guardian's own children, or, for a child account, the guardians
 * found through a meta lookup. Either way, it hands the list to handle, which binds the view and
 * registers the listeners. The send button then runs sendCard, which writes the shown image to a
 * JPEG, uploads it, and gets notified through uploadTransferListener. Once every started transfer
 * has completed, the listener calls createCp on the view model, whose postalCardCreated result
 * either redirects to the main screen or reports an error.
 */
package com.teltetia.ui.activity.postalcard

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import android.widget.Toast.makeText
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.data.model.Redirection
import com.teltetia.data.model.User
import com.teltetia.data.model.aws.AwsRole
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.ActivityPreviewPostalCardBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.AwsUploadingSystem
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.events.model.Meta
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import com.teltetia.ui.activity.relative.RelativeFragment
import com.teltetia.ui.adapter.GridAdapter
import com.teltetia.util.UtilRedirectNewsfeed
import com.squareup.picasso.Picasso
import net.steamcrafted.loadtoast.LoadToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class PreviewPostalCardActivity : BaseActivity() {
    /**
     * Stays -1 until the upload-role response in sendCard supplies the media attachment id that
     * createCp later receives.
     */
    var currentMediaAttachmentId = -1
    var viewModel: PostalCardViewModel = PostalCardViewModel("")
    /**
     * Recipient list built for child accounts; it is cleared at the start of every meta callback
     * so that entries are not duplicated.
     */
    var sharings: ArrayList<Child> = ArrayList<Child>()

    companion object {
        // Serves as the prefix of both the SharedPreferences file name and the key used by
        // getCurrentChild, suffixed with the user id.
        const val CHILD_SELECTED_KEY = "child"
    }


    private lateinit var binding: ActivityPreviewPostalCardBinding

    var adapter: GridAdapter? = null

    var current: User? = null

    private var photoUrlList: ArrayList<String>? = null

    /**
     * Loading toast created on each send; handleError and the upload error paths mark it as
     * failed.
     */
    private var lt: LoadToast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewPostalCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The starting intent must carry extras, because handle reads the text, resource id and
        // image path from this bundle.
        val b = intent.extras!!

        /* Actionbar */
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // A failure to read the current account is swallowed, which leaves current null so that
        // neither profile branch below runs.
        try {
            current = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user
        } catch (e: Throwable) {
        }
        if (current?.profileType == ProfileType.GUARDIAN) {
            if (current?.children != null) {
                handle(current!!.children, b)
            }
        }

        //If profiletype is a child, we need to use scopes to identify our family members.
        if (current?.profileType == ProfileType.CHILD) {
            binding.visibilitySwitch.visibility = View.GONE
            // Asks for meta on the family scope's guardian ids only, with the other three scopes
            // empty, so the returned users are the child's guardians.
            TeltetiaApplication.getGlobalInstance().apiClient.getMeta(MetaScopeDTO(emptyList(), emptyList(), emptyList(),
                    TeltetiaApplication.getGlobalInstance().userManager.currentAccount.userData!!.user.familyScope.guardianIds))
                    .enqueue(object : Callback<Meta> {
                        override fun onResponse(call: Call<Meta>, response: Response<Meta>) {
                            sharings.clear()
                            if (response.isSuccessful && response.body() != null) {
                                val m = response.body()!!
                                for (u in m.users) {
                                    // Each guardian becomes a Child entry with its id and its
                                    // first and last name joined by a space.
                                    val sh = Child(u.id, u.firstname + " " + u.lastname)
                                    sh.firstname = u.firstname
                                    sh.lastname = u.lastname
                                    sharings.add(sh)
                                }
                                handle(sharings, b)
                            } else {
                                // Fallback with one entry per guardian id and a generic label.
                                // handle runs once after the loop, so with no guardian ids it is
                                // never called.
                                for (id in TeltetiaApplication.getGlobalInstance().userManager.currentAccount.userData!!.user.familyScope.guardianIds) {

                                    // Guardian ids are converted with toInt to fit the Int id of
                                    // Child.
                                    sharings.add(Child(id.toInt(), "Mon proche"))
                                }
                                if (sharings.isNotEmpty()) handle(sharings, b)

                            }
                        }

                        override fun onFailure(call: Call<Meta>, t: Throwable) {
                            sharings.clear()
                            // On a network failure, the list is rebuilt from the guardian ids with
                            // the same fixed label as in the unsuccessful-response branch.
                            for (id in TeltetiaApplication.getGlobalInstance().userManager.currentAccount.userData!!.user.familyScope.guardianIds) {

                                sharings.add(Child(id.toInt(), "Mon proche"))
                                handle(sharings, b)
                            }
                        }
                    })

        }


    }

    /**
     * Binds the preview for the given recipient list; the bundle provides the card content, and
     * the same list backs the grid adapter whose selected ids are sent with the card.
     */
    fun handle(sharings: ArrayList<Child>, b: Bundle) {
        // The switch label flips between the two privacy strings, and its checked state is passed
        // to createCp as the visibility flag.
        binding.visibilitySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.visibilitySwitch.text = getString(R.string.cpnoprivacy)
            } else {
                binding.visibilitySwitch.text = getString(R.string.cpprivacy)
            }
        }
        current = TeltetiaApplication.getGlobalInstance().userManager.currentAccount.user
        photoUrlList = ArrayList()
        adapter = GridAdapter(this, sharings)
        binding.childGridView.adapter = adapter
        if (current != null) {
            // Preselects one recipient. It uses the stored current child's id when getCurrentChild
            // finds one; otherwise it uses the entry at the user's currentChildPos in this list.
            if (getCurrentChild() != null) adapter!!.selected.add(getCurrentChild()!!.id) else adapter!!.selected.add(sharings[current!!.currentChildPos].id)
        }
        // The grid is hidden when there is at most one recipient, in which case the preselected id
        // is the only one sent.
        if (sharings.size > 1) {
            binding.childGridView.visibility = View.VISIBLE
        } else {
            binding.childGridView.visibility = View.GONE
        }
        // The message is shown read-only
        binding.messageEditText.isCursorVisible = false
        binding.messageEditText.isLongClickable = false
        binding.messageEditText.isClickable = false
        binding.messageEditText.isFocusable = false
        binding.messageEditText.isSelected = false
        // A null key listener, together with the flags above, stops any typing into the message
        // field.
        val mListener = null
        binding.messageEditText.keyListener = mListener
        //Card content passed in the intent extras
        val text = b.getString("text")
        // A drawable resource id of 0 means that no resource image was passed.
        val ressources: Int = b.getInt("ressources", 0)
        val images: String? = b.getString("images")

        if (ressources != 0) {
            // Loads the resource at 600x600 centre-cropped, with both memory and disk caching
            // turned off, and shows a placeholder while it loads.
            val requestBuilder: RequestBuilder<Drawable?> = Glide.with(this).load(ressources)
            requestBuilder.apply(RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(600, 600)
                    .centerCrop()
                    .placeholder(R.drawable.image_load))
            requestBuilder.into(binding.mainImage)
        }

        if (images != null) {
            // Any path containing "http" is treated as remote and loaded with Picasso; anything
            // else is opened as a local File through Glide.
            if (images.contains("http")) {
                val creator = Picasso.get().load(images).fit().centerCrop()
                creator.into(binding.mainImage)
            } else {
                val requestBuilder: RequestBuilder<Drawable?> = Glide.with(this).load(File(images))
                requestBuilder.apply(RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(600, 600)
                        .centerCrop()
                        .placeholder(R.drawable.image_load))
                requestBuilder.into(binding.mainImage)
            }
        }
        binding.messageEditText.setText(text)
        //Just in case the api result is positive and there as been no issue during file uploading. Notify the user & close the view
        viewModel.postalCardCreated.observe(this,
                { aBoolean ->
                    if (aBoolean) {
                        // On success, the dimming overlay starts fading out after 1000 ms and
                        // takes 400 ms, so it is clear by 1400 ms, before the redirect fires at
                        // 1500 ms.
                        Handler(Looper.getMainLooper()).postDelayed({
                            binding.fade.animate().setDuration(400).alpha(0f).start()
                        }, 1000)
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (current != null) {
                                // Guardian and child accounts both set the relative refresh flag
                                // and redirect to the postal-card section; any other profile type
                                // goes to the news feed.
                                if (current!!.profileType == ProfileType.GUARDIAN) {
                                    RelativeFragment.refresh = true
                                    UtilRedirectNewsfeed.goToMainActivity(this@PreviewPostalCardActivity, Redirection.POSTAL_CARD)
                                    return@postDelayed
                                }
                            }
                            if (current!!.profileType == ProfileType.CHILD) {
                                RelativeFragment.refresh = true
                                UtilRedirectNewsfeed.goToMainActivity(this@PreviewPostalCardActivity, Redirection.POSTAL_CARD)
                            } else {
                                UtilRedirectNewsfeed.goToMainActivity(this@PreviewPostalCardActivity, Redirection.NEWS)
                                return@postDelayed
                            }
                        }, 1500)
                    } else {
                        handleError()
                    }
                })
        //on click Send button
        binding.sendCardButton.setOnClickListener {
            sendCard()
        }
    }

    /**
     * Shows a retry toast, marks the loading toast as failed and, after one second, fades the
     * overlay out only if it is still visible.
     */
    private fun handleError() {
        makeText(this@PreviewPostalCardActivity, getString(R.string.try_again), Toast.LENGTH_LONG).show()
        lt?.error()
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding.fade.getAlpha() > 0) {
                binding.fade.animate().setDuration(400).alpha(0f).start()
            }
        }, 1000)
    }

    /*
    Fetch the current child
     */
    private fun getCurrentChild(): Child? {
        if (current != null) {
            // For user id 42, the position is read from preference file "child42" under key
            // "child42", defaulting to 0, and written into currentChildPos.
            val preferences = getSharedPreferences(CHILD_SELECTED_KEY + current!!.id, MODE_PRIVATE)
            if (preferences != null) {
                val i = preferences.getInt(CHILD_SELECTED_KEY + current!!.id, 0)
                if (current != null) current!!.currentChildPos = i
            }
        }
        if (current != null) {
            // Uses the stored position only for a guardian with children, and only when it is
            // inside the children list; otherwise it falls back to the first child, or null when
            // there are none.
            if (current!!.isGuardianAndHasChildren) {
                if (current!!.children.size > current!!.currentChildPos) return current!!.children[current!!.currentChildPos]
            }
        }
        return if (current != null) if (current!!.children.size > 0) current!!.children[0] else null else null
    }

    /**
     * Receives transfer callbacks through the static listener slot on AwsUploadingSystem, which
     * sendCard fills before any upload starts.
     */
    private var uploadTransferListener = object : TransferListener {
        override fun onStateChanged(id: Int, state: TransferState) {
            Timber.tag("transfertstate $id").d("$id state : ${state.name}")

            // Every completed transfer id is added to the shared success set, which is compared
            // with the set of started uploads on each state change.
            if (state == TransferState.COMPLETED) {
                AwsUploadingSystem.UploadSucceded.add(id)
            }
            Timber.tag("REMAINING :").d("${AwsUploadingSystem.UploadSucceded.size} / ${AwsUploadingSystem.UploadStart.size}")
            // If we have finished uploading all our files
            if (AwsUploadingSystem.UploadSucceded.size == AwsUploadingSystem.UploadStart.size) {
                AwsUploadingSystem.uploadCompleted()
                // Sends the attachment id, the displayed message, the switch state and the grid's
                // selected recipient ids; the outcome comes back through postalCardCreated.
                viewModel.createCp(currentMediaAttachmentId, binding.messageEditText.text.toString(), binding.visibilitySwitch.isChecked,adapter!!.selected)
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            Timber.tag("transfer : $id").d("transfer $id : $bytesCurrent bytes on / $bytesTotal bytes")
        }

        // Errors are logged and reported through handleError. createCp is not reached for this
        // transfer.
        override fun onError(id: Int, ex: Exception) {
            Timber.tag("PreviewPostalCardActivity").e(ex,"uploadTransferListener $id error ")
            // Transfer callbacks may arrive off the main thread, so the toast and the view updates
            // in handleError are posted to the UI thread.
            runOnUiThread { handleError() }
        }
    }

    /*
    Saves the displayed image, uploads it and then creates the postal card
     */
    private fun sendCard() {
        // At least one recipient must be selected before anything is written or uploaded.
        if (adapter!!.selected.size <= 0) {
            makeText(this@PreviewPostalCardActivity, getString(R.string.postal_card_select_one_recipient), Toast.LENGTH_LONG).show()
        } else {
            lt = LoadToast(this)
            lt?.setText(resources.getString(R.string.sending))
            lt?.setTranslationY(100)
            lt?.show()
            // Dims the screen to 0.7 alpha while sending; every error path fades it back to 0.
            binding.fade.animate().setDuration(400).alpha(0.7f).start()
            // The image view's current drawable is taken as the bitmap to send, so the card
            // carries whatever image is displayed at that moment.
            val bitmap = (binding.mainImage.drawable as BitmapDrawable).bitmap
            try {
                val file = createFileFromBitmap(bitmap)
                var smallFiles = ArrayList<File>()
                smallFiles.add(file)
                // The compressed list replaces the original one, and its first entry is the file
                // that is uploaded.
                smallFiles = AwsUploadingSystem.CompressSystem(smallFiles)
                AwsUploadingSystem.listener = uploadTransferListener
                //Call the service class, and handle the callback to make our request to the API
                AwsUploadingSystem(smallFiles, object : Callback<AwsRole?> {
                    override fun onResponse(call: Call<AwsRole?>, response: Response<AwsRole?>) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                val role = response.body()!!
                                currentMediaAttachmentId = role.mediaAttachment.id
                                AwsUploadingSystem.Upload(role,smallFiles[0],baseContext)
                            }
                        } else {
                            makeText(this@PreviewPostalCardActivity, getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
                            Timber.tag("UploadFailure - sendCard()").e("UploadFailure : ${response.errorBody()}")
                            lt?.error()
                            binding.fade.animate().setDuration(400).alpha(0f).start()
                        }
                    }

                    override fun onFailure(call: Call<AwsRole?>, t: Throwable) {
                        Timber.tag("UploadFailure - sendCard()").e(t)
                        lt?.error()
                        binding.fade.animate().setDuration(400).alpha(0f).start()
                        makeText(this@PreviewPostalCardActivity, getString(R.string.unexpected_error_format), Toast.LENGTH_LONG).show()
                    }
                })
            } catch (th: Throwable) {
                Timber.tag("PreviewPC - sendCard()").e(th)
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to a fixed seconds.jpg inside a folder named after
     * the package under the app's external files directory, so each send overwrites the previous
     * file.
     */
    private fun createFileFromBitmap(bitmap: Bitmap): File {
        val folder = File(getExternalFilesDir(null)
                .toString() + "/" + packageName + "/")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val myPath = File(getExternalFilesDir(null)
                .toString() + "/" + packageName + "/" + "seconds" + ".jpg")

        // A write failure is only printed, and the path is still returned, even though the file
        // may be missing or incomplete.
        try {
            val fos: OutputStream = FileOutputStream(myPath)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return myPath
    }
}
