/*
 * Records a short video card, previews it, and then either returns the file to the caller (PRO
 * mode) or uploads it to S3 and creates a postal card for the chosen recipients. onCreate binds
 * the views and builds the recipient list. A guardian uses its own children. A child profile
 * fetches its guardians through getMeta and falls back to bare guardian ids. handle() then wires
 * every button and the camera callbacks. The record button moves between three states: idle, a 3 s
 * countdown followed by recording, and preview. The send button first opens the recipient panel
 * and then uploads. Uploading goes through the shared static AwsUploadingSystem: its listener
 * counts finished transfers and finally calls viewModel.createCp, whose LiveData result closes the
 * screen.
 */
package com.teltetia.ui.activity.postalcard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.teltetia.R
import com.teltetia.data.model.Child
import com.teltetia.data.model.User
import com.teltetia.data.model.aws.AwsRole
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.AwsUploadingSystem
import com.teltetia.ui.activity.events.model.Meta
import com.teltetia.ui.activity.events.model.MetaScopeDTO
import com.teltetia.ui.activity.relative.RelativeFragment
import com.teltetia.ui.adapter.FilterAdapter
import com.teltetia.ui.adapter.FrameFilterAdapter
import com.teltetia.ui.adapter.GridAdapter
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.filter.Filters
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Date

import net.steamcrafted.loadtoast.LoadToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class CreateVideoCardActivity : AppCompatActivity() {

    /**
     * Its postalCardCreated LiveData is observed in handle(), and createCp is called from
     * uploadTransferListener once the shared upload counts match.
     */
    var viewModel: PostalCardViewModel = PostalCardViewModel("")

    /**
     * Recipients offered in the grid. For a guardian this is the same list object as the user's
     * children; for a child it is filled from the guardian metadata response or its fallback.
     */
    var sharings = ArrayList<Child>()
    var background: RelativeLayout? = null
    var camera: CameraView? = null
    var send: TextView? = null
    var bottom: RelativeLayout? = null
    var timer: CountDownTimer? = null
    var realtimer: CountDownTimer? = null
    var start: TextView? = null
    var filters: ImageView? = null
    /**
     * filter and filter2 record which of the two panels in the shared recycler is open. Each
     * button's click handler clears the other flag, so at most one is true.
     */
    var filter = false
    var recycler: RecyclerView? = null
    var record: File? = null
    /**
     * True from the end of the pre-record countdown until the record button is pressed again or
     * onVideoTaken fires. While true, the record button stops the recording.
     */
    var isRecording = false
    var adapter: FilterAdapter? = null
    var swich: ImageView? = null
    var timertext: TextView? = null
    var cam: ImageView? = null
    private lateinit var switch1: SwitchCompat
    var fade: ImageView? = null
    var frame: ImageView? = null
    private var frameFilterAdapter: FrameFilterAdapter? = null
    private var grud: GridView? = null
    var gridadapter: GridAdapter? = null
    var current: User? = null
    /**
     * Maximum recording length in milliseconds. onResume resets it to 40000, or to 180000 in PRO
     * mode, before applying it to the camera, and startTiming counts down from it.
     */
    var timerDuration = 40000
    /**
     * Stays -1 until the AWS role response supplies the media attachment id, which createCp later
     * receives.
     */
    var currentMediaAttachmentId: Int = -1

    /**
     * Mirrors switch1's checked state and is passed to createCp.
     */
    var publicb = false

    /**
     * Set when the launching intent carries the "PRO" extra. It makes send return the file instead
     * of uploading, and sets the 180 s limit in onResume.
     */
    private var isPro: Boolean = false

    private var videoView: VideoView? = null // creating object of VideoView Class
    private var play: ImageView? = null
    private var playlist: RelativeLayout? = null
    private var mp: MediaController? = null // creating object of MediaController Class
    /**
     * True while a recorded clip is shown in videoView. In that state the record button discards
     * the preview instead of recording.
     */
    private var isVideoPlaying = false
    private var slidingLayout: SlidingUpPanelLayout? = null
    private var filters2: ImageView? = null
    private var lt: LoadToast? = null
    private var filter2 = false

    /**
     * Receives transfer callbacks through the static AwsUploadingSystem.listener set in
     * sendVideoCard. Each COMPLETED id is added to the shared success collection, and the card is
     * created once its size matches the started-uploads collection.
     */
    private val uploadTransferListener: TransferListener = object : TransferListener {
        override fun onStateChanged(id: Int, state: TransferState) {
            Timber.tag("transfertstate $id").d("$id state : ${state.name}")

            if (state == TransferState.COMPLETED) {
                AwsUploadingSystem.UploadSucceded.add(id)
            }

            Timber.tag("Remaining : ")
                .d("${AwsUploadingSystem.UploadSucceded.size} / ${AwsUploadingSystem.UploadStart.size}")

            // The comparison uses only the sizes of the two shared collections, so whatever else
            // has registered with them affects when this fires.
            if (AwsUploadingSystem.UploadSucceded.size == AwsUploadingSystem.UploadStart.size) {
                AwsUploadingSystem.uploadCompleted()
                // gridadapter is non-null here because sendVideoCard refuses to start an upload
                // without it and without at least one selected recipient.
                viewModel.createCp(
                    currentMediaAttachmentId,
                    "Video",
                    publicb,
                    gridadapter!!.selected
                )
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            Timber.tag("transfert$id").d("$id transfer : $bytesCurrent on / $bytesTotal")
        }

        override fun onError(id: Int, ex: Exception) {
            Timber.tag("error $id").e(ex, "CreateVideoCardActivity - uploadTransferListener error")
            // Any transfer error produces the same toast and overlay reset as the other failures.
            handleError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        grud = findViewById(R.id.grud)
        current = TeltetiaApplication.globalInstance.userManager.currentAccount.user
        this.swich = findViewById<View>(R.id.swich) as ImageView
        switch1 = findViewById<View>(R.id.switch1) as SwitchCompat
        camera = findViewById<View>(R.id.cam) as CameraView
        // This initial 40 s limit is overwritten by onResume, which runs after onCreate.
        this.camera!!.setVideoMaxDuration(timerDuration)
        bottom = findViewById<View>(R.id.bottom) as RelativeLayout
        start = findViewById<View>(R.id.start) as TextView
        filters = findViewById<View>(R.id.filters) as ImageView
        filters2 = findViewById<View>(R.id.filters2) as ImageView
        fade = findViewById<View>(R.id.fade) as ImageView
        slidingLayout = findViewById<View>(R.id.sliding_layout) as SlidingUpPanelLayout
        // Touch is disabled, so the recipient panel moves only from code: sendVideoCard expands it
        // and discarding a preview collapses it.
        slidingLayout!!.setTouchEnabled(false)
        play = findViewById<View>(R.id.play) as ImageView
        cam = findViewById<View>(R.id.record) as ImageView
        background = findViewById<View>(R.id.background) as RelativeLayout
        play!!.visibility = View.INVISIBLE
        recycler = findViewById(R.id.recycler)
        recycler = findViewById(R.id.recycler)
        timertext = findViewById(R.id.timer)
        send = findViewById<View>(R.id.send) as TextView
        // handle() is reached only here, or from the child branch once at least one recipient
        // exists. Other profile types never get their buttons wired.
        if (current?.profileType == ProfileType.GUARDIAN && current?.children != null) {
            sharings = current?.children!!
            handle()
        } else if (current?.profileType == ProfileType.CHILD) {
            switch1.visibility = View.GONE
            // Asks the server for metadata about the child's guardians, passing only the guardian
            // ids from the family scope.
            TeltetiaApplication.globalInstance.apiClient.getMeta(
                MetaScopeDTO(
                    listOf(), listOf(), listOf(),
                    TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.user?.familyScope!!.guardianIds
                )
            )
                .enqueue(object : Callback<Meta> {
                    override fun onResponse(
                        call: Call<Meta>,
                        response: Response<Meta>
                    ) {
                        // Clearing first keeps the list from holding stale entries when this
                        // callback fills it.
                        sharings.clear()
                        if (response.isSuccessful && response.body() != null) {
                            val meta = response.body()!!

                            meta.users.forEach {
                                // The display name is built as "first last", and the two parts are
                                // also stored separately on the Child.
                                sharings.add(Child(it.id, "${it.firstname} ${it.lastname}"))
                                sharings.last().firstname = it.firstname
                                sharings.last().lastname = it.lastname
                            }
                            handle()
                        } else {
                            // Without a usable body, each guardian id is converted to Int and gets
                            // a generic label, so the child can still pick a recipient.
                            TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.user?.familyScope!!.guardianIds.forEach {
                                sharings.add(Child(it.toInt(), "Mon proche"))
                            }
                            // With no guardian ids the list stays empty and handle() is skipped.
                            if (sharings.isNotEmpty()) handle()
                        }
                    }

                    override fun onFailure(call: Call<Meta>, t: Throwable) {
                        sharings.clear()
                        TeltetiaApplication.globalInstance.userManager.currentAccount.userData?.user?.familyScope!!.guardianIds.forEach {
                            sharings.add(Child(it.toInt(), "Mon proche"))
                        }
                        if (sharings.isNotEmpty()) handle()
                    }

                })

        }
    }

    /**
     * Prepares the capture screen once recipients are known. The send label it sets ("next" with
     * recipients, "send" otherwise) is the state sendVideoCard checks to choose between opening
     * the panel and uploading.
     */
    private fun handle() {
        if (current != null && sharings.isNotEmpty()) {
            send!!.text = resources.getString(R.string.next)
        } else {
            send!!.text = resources.getString(R.string.send)
        }
        // Both stay hidden until a clip exists; playVideo shows send and startTiming shows the
        // timer.
        timertext!!.visibility = View.INVISIBLE
        send!!.visibility = View.INVISIBLE
        playlist = findViewById(R.id.playit)
        // Colour filters and frame overlays share one recycler; the two toolbar buttons swap which
        // adapter it shows.
        adapter = FilterAdapter(this, camera)
        frameFilterAdapter = FrameFilterAdapter(this, camera)
        recycler!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler!!.adapter = adapter
        initAdapters()

        videoView = findViewById(R.id.videoView)
        mp = MediaController(this)
        videoView!!.setMediaController(mp)

        // Send is visible only after playVideo, which runs from onVideoTaken after record has been
        // set.
        send!!.setOnClickListener {
            if (isPro) {
                val returnIntent = Intent()
                // In PRO mode the caller receives the file URI as a string under "video" with
                // result code 721, and nothing is uploaded.
                returnIntent.putExtra("video", Uri.fromFile(record!!).toString())
                setResult(721, returnIntent)
                finish()
            } else {
                sendVideoCard()
            }
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Opening the frame panel first closes the colour filter state. A second press hides the
        // recycler without changing its adapter.
        filters2!!.setOnClickListener {
            filters!!.setColorFilter(ContextCompat.getColor(this, R.color.transparent))
            filter = false
            if (!filter2) {
                recycler!!.adapter = frameFilterAdapter
                recycler!!.visibility = View.VISIBLE
                filter2 = true
                YoYo.with(Techniques.SlideInUp).duration(300).repeat(0).playOn(recycler)
                filters2!!.setColorFilter(ContextCompat.getColor(this, R.color.primary))
            } else {
                filters2!!.setColorFilter(ContextCompat.getColor(this, R.color.transparent))
                filter2 = false
                recycler!!.visibility = View.INVISIBLE
            }
        }

        // Mirror of the frame button, for the colour filter adapter.
        filters!!.setOnClickListener {
            filters2!!.setColorFilter(ContextCompat.getColor(this, R.color.transparent))
            filter2 = false
            if (!filter) {
                filter = true
                recycler!!.adapter = adapter
                recycler!!.visibility = View.VISIBLE
                YoYo.with(Techniques.SlideInUp).duration(300).repeat(0).playOn(recycler)
                filters!!.setColorFilter(ContextCompat.getColor(this, R.color.primary))
            } else {
                filters!!.setColorFilter(ContextCompat.getColor(this, R.color.transparent))
                filter = false
                recycler!!.visibility = View.INVISIBLE
            }
        }

        // The label shows the current privacy choice, and publicb keeps the value sent with the
        // card.
        switch1.setOnCheckedChangeListener { buttonView, isChecked ->
            publicb = isChecked
            if (isChecked) {
                switch1.text = getString(R.string.cpnoprivacy)
            } else {
                switch1.text = getString(R.string.cpprivacy)
            }
        }

        cam!!.visibility = View.VISIBLE

        // Installs the record button's three-state click handler; cameraListener then registers
        // the callbacks that end a recording.
        cameraAction()

        cameraListener()

        try {
            // isPro is read here as well as in onResume, because handle() can run later, after the
            // metadata request returns.
            if (intent != null && "PRO" == intent.getStringExtra("PRO")) {
                isPro = true
            }

            // PRO files go to a package-named folder under the app's external files dir, named by
            // the current epoch milliseconds with ".avi". Other modes use a temp file.
            val file = if (isPro) {
                val dir = File(
                    getExternalFilesDir(null).toString() + "/"
                            + packageName + "/"
                )
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                File(
                    getExternalFilesDir(null).toString() + "/"
                            + packageName + "/" + Date().time.toString() + ".avi"
                )
            } else {
                File.createTempFile(
                    Date().time.toString(),
                    ".avi"
                )
            }

            if (isRecording) camera!!.takeVideoSnapshot(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Toggles facing. The filter is reset to NONE and the camera is closed and reopened for
        // the new side. onResume resets front to false along with the back camera.
        swich!!.setOnClickListener {
            if (front) {
                camera!!.filter = Filters.NONE.newInstance()
                front = false
                camera!!.close()
                camera!!.facing = Facing.BACK
                camera!!.open()

            } else {
                camera!!.filter = Filters.NONE.newInstance()
                front = true
                camera!!.close()
                camera!!.facing = Facing.FRONT
                camera!!.open()
            }
        }

        camera!!.mode = Mode.PICTURE

        camera!!.takePictureSnapshot()

        // The camera is left in VIDEO mode for the recordings the record button starts.
        camera!!.mode = Mode.VIDEO

        // On success the overlay fades out after 1 s. At 1.5 s the relatives list is flagged for
        // refresh and the activity finishes. A false result reuses the shared error path.
        viewModel.postalCardCreated.observe(this) { success: Boolean? ->
            if (success!!) {
                Handler(Looper.getMainLooper()).postDelayed({
                    fade?.animate()?.setDuration(400)?.alpha(0f)?.start()
                }, 1000)
                Handler(Looper.getMainLooper()).postDelayed({
                    RelativeFragment.refresh = true;
                    this.finish();
                }, 1500)
            } else {
                handleError()
            }
        }
    }

    /**
     * Shared failure path for transfer errors, a false createCp result and exceptions while
     * preparing the upload. The dimming overlay is faded back only if it is still visible.
     */
    private fun handleError() {
        Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_LONG).show()
        lt?.error()

        Handler(Looper.getMainLooper()).postDelayed({
            if (fade != null) {
                if (fade!!.alpha > 0) {
                    fade!!.animate()?.setDuration(400)?.alpha(0f)?.start()
                }
            }
        }, 1000)
    }

    /**
     * Fills the colour adapter with nine filters, NONE first so the first entry clears the effect.
     * The frame adapter gets a blank View followed by four inflated overlays. A recipient grid is
     * created only when recipients exist.
     */
    private fun initAdapters() {
        adapter!!.apply {
            add(Filters.NONE.newInstance())
            add(Filters.CONTRAST.newInstance())
            add(Filters.FILL_LIGHT.newInstance())
            add(Filters.TEMPERATURE.newInstance())
            add(Filters.CROSS_PROCESS.newInstance())
            add(Filters.LOMOISH.newInstance())
            add(Filters.BLACK_AND_WHITE.newInstance())
            add(Filters.SEPIA.newInstance())
            add(Filters.TINT.newInstance())

            notifyDataSetChanged()
        }

        frameFilterAdapter!!.apply {
            // The blank View first gives the frame list a "no frame" entry.
            add(View(this@CreateVideoCardActivity))

            add(
                LayoutInflater.from(this@CreateVideoCardActivity)
                    .inflate(R.layout.frame_filter, null, true).apply {
                        findViewById<ImageView>(R.id.image).setImageDrawable(
                            ContextCompat.getDrawable(
                                this@CreateVideoCardActivity,
                                R.drawable.f_ane
                            )
                        )
                    }
            )

            add(
                LayoutInflater.from(this@CreateVideoCardActivity)
                    .inflate(R.layout.frame_filter, null, true).apply {
                        findViewById<ImageView>(R.id.image).setImageDrawable(
                            ContextCompat.getDrawable(
                                this@CreateVideoCardActivity,
                                R.drawable.f_ani
                            )
                        )
                    }
            )

            add(
                LayoutInflater.from(this@CreateVideoCardActivity)
                    .inflate(R.layout.frame_filter, null, true).apply {
                        findViewById<ImageView>(R.id.image).setImageDrawable(
                            ContextCompat.getDrawable(
                                this@CreateVideoCardActivity,
                                R.drawable.f_ne
                            )
                        )
                    }
            )

            add(
                LayoutInflater.from(this@CreateVideoCardActivity)
                    .inflate(R.layout.frame_filter, null, true).apply {
                        findViewById<ImageView>(R.id.image).setImageDrawable(
                            ContextCompat.getDrawable(
                                this@CreateVideoCardActivity,
                                R.drawable.f_pe
                            )
                        )
                    }
            )
        }

        // Without a current user or recipients, gridadapter stays null, and sendVideoCard then
        // asks for a recipient instead of sending.
        if (current != null&& sharings.isNotEmpty()) gridadapter =
            GridAdapter(this@CreateVideoCardActivity, sharings)

        if (grud != null && gridadapter != null) {
            grud!!.adapter = gridadapter
            current = TeltetiaApplication.globalInstance.userManager.currentAccount.user
            if (current != null) {
                // Evaluating currentChild reloads currentChildPos from preferences, so the index
                // read on the else branch is the saved one.
                if (currentChild != null) {
                    gridadapter!!.selected.add(currentChild!!.id)
                } else {
                    // Falls back to the recipient at the saved child position. For a child profile
                    // this indexes the guardian list rather than children.
                    gridadapter!!.selected.add(sharings[current!!.currentChildPos].id)
                }
            }
        }
    }

    /**
     * Each read has a side effect: it stores the saved position (default 0) back into
     * current.currentChildPos. Example: with 3 children and a saved position of 2, it returns
     * children[2]. With a saved position of 5, it falls to children[0]. With no children it
     * returns null.
     */
    private val currentChild: Child?
        private get() {
            if (current != null) {
                // Both the preference file name and the key are "child" followed by the user id.
                val pref =
                    getSharedPreferences("child" + current!!.id, MODE_PRIVATE)
                if (pref != null) {
                    current!!.currentChildPos = pref.getInt("child" + current!!.id, 0)
                }
            }
            return if (current != null && current!!.isGuardianAndHasChildren
                && current!!.children.size > current!!.currentChildPos
            ) {
                current!!.children[current!!.currentChildPos]
            } else if (current != null && current!!.children.size > 0) {
                current!!.children[0]
            } else {
                null
            }
        }

    /**
     * Only onVideoTaken has effects here; the other callbacks just log.
     */
    private fun cameraListener() {

        camera!!.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {

                Timber.tag("onPictureTaken").d("onPictureTaken")

            }

            override fun onOrientationChanged(orientation: Int) {
            }

            override fun onCameraClosed() {
                Timber.tag("onCameraClosed").d("onCameraClosed")
            }

            override fun onCameraError(exception: CameraException) {
                Timber.tag("onCameraError").e(exception)
            }

            // End of a recording, whether the button stopped it or the max duration was reached.
            // It stores the file, restores the record icon, cancels the on-screen countdown and
            // starts the preview.
            override fun onVideoTaken(result: VideoResult) {
                swich!!.visibility = View.VISIBLE
                Timber.tag("onVideoTaken").d("onVideoTaken")
                record = result.file

                cam!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@CreateVideoCardActivity,
                        R.drawable.rec_cam
                    )
                )
                start!!.text = ""
                timertext!!.visibility = View.INVISIBLE
                // realtimer was created by startTiming right after recording began, so it exists
                // whenever a video result arrives.
                realtimer!!.cancel()
                YoYo.with(Techniques.BounceIn).duration(300).repeat(0).playOn(cam)
                cam!!.visibility = View.VISIBLE
                isRecording = false

                playVideo(record!!)
                if (swich != null) {
                    swich!!.visibility = View.VISIBLE
                }
            }

            override fun onVideoRecordingStart() {
                super.onVideoRecordingStart()
                Timber.tag("onVideoRecordingStart").d("onVideoRecordingStart")

            }

            override fun onVideoRecordingEnd() {
                super.onVideoRecordingEnd()
                Timber.tag("onVideoRecordingEnd").d("onVideoRecordingEnd")
            }
        })

    }

    /**
     * The click goes one of three ways: while recording it stops the camera, and onVideoTaken
     * finishes the cleanup. While previewing it discards the clip and returns to the live camera.
     * Otherwise it runs a countdown and then records.
     */
    private fun cameraAction() {
        cam!!.setOnClickListener {
            if (isRecording) {
                // The flag is cleared immediately, so a second press before onVideoTaken falls to
                // the preview or countdown branch.
                isRecording = false
                camera!!.stopVideo()
                timertext!!.visibility = View.INVISIBLE
            } else if (isVideoPlaying) {
                if (slidingLayout != null) {
                    slidingLayout!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                }
                playlist!!.visibility = View.INVISIBLE
                isVideoPlaying = false

                YoYo.with(Techniques.BounceIn).duration(300).repeat(0).playOn(cam)
                cam!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@CreateVideoCardActivity,
                        R.drawable.rec_cam
                    )
                )
                videoView!!.visibility = View.INVISIBLE
                camera!!.visibility = View.VISIBLE
                background!!.visibility = View.VISIBLE
                send!!.visibility = View.INVISIBLE
                // Back to the label handle() gave: "next" opens the recipient panel first.
                if (current != null && sharings.isNotEmpty()) {
                    send!!.text = resources.getString(R.string.next)
                } else {
                    send!!.text = resources.getString(R.string.send)
                }

            } else {
                // Hiding the button during the countdown keeps it from being pressed again until
                // recording has started.
                cam!!.visibility = View.INVISIBLE
                // Short countdown shown before the recording starts
                timer = object : CountDownTimer(3000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Shows the whole seconds left, rounded up: about 2999 ms gives 3, 1999
                        // gives 2 and 999 gives 1.
                        start!!.text = (millisUntilFinished / 1000 + 1).toString()
                    }

                    override fun onFinish() {
                        start!!.text = ""
                        swich!!.visibility = View.INVISIBLE
                        // Set before recording starts, so the next press of the record button
                        // stops it.
                        isRecording = true
                        // This recording always goes to a temp file, PRO mode included. The file
                        // that send uses is the one onVideoTaken reports.
                        camera!!.takeVideoSnapshot(
                            File.createTempFile(Date().time.toString(), ".avi")
                        )
                        cam!!.visibility = View.VISIBLE
                        startTiming()
                    }
                }.start()
            }
        }
    }

    /**
     * Two steps keyed on the button's label. A non-"send" label expands the recipient panel and
     * relabels the button. "send" validates the recipients and starts compression and upload.
     */
    private fun sendVideoCard() {
        if (send!!.text == resources.getString(R.string.send)) {
            if (gridadapter == null || gridadapter!!.selected.size <= 0) {
                Toast.makeText(
                    applicationContext,
                    "Vous devez choisir au moins un destinataire",
                    Toast.LENGTH_LONG
                ).show()
            } else {

                lt = LoadToast(this)
                lt!!.setText(resources.getString(R.string.sending))
                lt!!.show()

                fade!!.animate().setDuration(400).alpha(0.7f).start()

                try {
                    // Exactly one file is compressed, and only compressFiles[0] is uploaded.
                    val files = ArrayList<File>().apply { add(record!!) }
                    val compressFiles = AwsUploadingSystem.CompressSystem(files)

                    // The listener goes on the shared static before the request, so transfer
                    // callbacks for this upload reach this activity.
                    AwsUploadingSystem.listener = uploadTransferListener
                    // The callback receives an AWS role. Only a successful, non-null response
                    // starts the upload and records the media attachment id that createCp needs.
                    AwsUploadingSystem(compressFiles, object : Callback<AwsRole> {
                        override fun onResponse(
                            call: Call<AwsRole>,
                            response: Response<AwsRole>
                        ) {
                            if (response.isSuccessful) {
                                if (response.body() != null) {
                                    val role = response.body()!!
                                    currentMediaAttachmentId = role.mediaAttachment.id
                                    AwsUploadingSystem.Upload(
                                        role,
                                        compressFiles[0],
                                        this@CreateVideoCardActivity.baseContext
                                    )
                                }
                            } else {
                                Timber.tag("UploadError").e(
                                    "${response.errorBody()} CreateVideoCardActivity - UploadError"
                                )
                                Toast.makeText(
                                    this@CreateVideoCardActivity,
                                    getString(R.string.unexpected_error_format),
                                    Toast.LENGTH_LONG
                                ).show()
                                lt?.error()
                                // Request-level failures clear the dimming overlay at once, unlike
                                // handleError's 1 s delay.
                                fade?.animate()?.setDuration(400)?.alpha(0f)?.start()
                            }
                        }

                        override fun onFailure(call: Call<AwsRole>, t: Throwable) {
                            Timber.tag("UploadFailure")
                                .e(t, "CreateVideoCardActivity - UploadFailure")
                            Toast.makeText(
                                this@CreateVideoCardActivity,
                                getString(R.string.unexpected_error_format),
                                Toast.LENGTH_LONG
                            ).show()
                            lt?.error()
                            fade?.animate()?.setDuration(400)?.alpha(0f)?.start()
                        }
                    })
                } catch (error: Exception) {
                    // Catches exceptions raised while compressing or creating the request, before
                    // any callback runs.
                    Timber.tag("UploadError").e(error, "CreateVideoCardActivity - UploadError")
                    handleError()
                }

                fade!!.animate().setDuration(400).alpha(0.7f).start()
            }
        } else {
            // The label changes to "send", so the next press of the same button takes the upload
            // branch.
            slidingLayout!!.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            send!!.text = resources.getString(R.string.send)
        }
    }

    /**
     * True while the front camera is active, and the switch button uses it to pick the other side.
     */
    private var front = false
    /**
     * Shows the remaining recording time as "<seconds>:00", counting down from timerDuration once
     * per second.
     */
    fun startTiming() {
        timertext!!.text = "40:00"

        YoYo.with(Techniques.BounceIn)
            .duration(300)
            .repeat(0)
            .playOn(timertext)

        timertext!!.visibility = View.VISIBLE


        // CountDownTimer needs a Long, and timerDuration is kept as an Int of milliseconds.
        val l: Long = timerDuration.toLong()

        realtimer = object : CountDownTimer(l, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: with 12500 ms left, 12500/1000 + 1 = 13, which displays "13:00".
                timertext!!.text =
                    (millisUntilFinished / 1000 + 1).toString() + ":" + "00"
            }

            // The camera's own max duration ends the recording; this only hides the counter.
            override fun onFinish() {
                timertext!!.visibility = View.INVISIBLE
            }
        }.start()
    }

    /**
     * Switches the screen from live camera to a preview of the recorded file. It shows send, hides
     * the filter panel and changes the record icon to close, which sets isVideoPlaying.
     */
    fun playVideo(file: File) {
        send!!.visibility = View.VISIBLE
        recycler!!.visibility = View.INVISIBLE
        filters!!.setColorFilter(ContextCompat.getColor(this, R.color.transparent))
        isVideoPlaying = true
        YoYo.with(Techniques.BounceIn).duration(300).repeat(0).playOn(send)
        cam!!.setImageDrawable(
            ContextCompat.getDrawable(
                this@CreateVideoCardActivity,
                R.drawable.close_cam
            )
        )
        YoYo.with(Techniques.BounceIn).duration(300).repeat(0).playOn(cam)
        videoView!!.visibility = View.VISIBLE
        camera!!.visibility = View.INVISIBLE
        videoView!!.setVideoPath(file.path) // setting path
        videoView!!.setOnCompletionListener {
            playlist!!.visibility = View.VISIBLE
        }
        // Playback is started and then paused 300 ms later, leaving the preview still until the
        // overlay is tapped.
        videoView!!.start()
        Handler(Looper.getMainLooper()).postDelayed({
            videoView!!.pause()
        }, 300)
        playlist!!.visibility = View.VISIBLE
        YoYo.with(Techniques.FadeIn).duration(300).repeat(0).playOn(playlist)
        // Tapping the overlay resumes playback and hides it; the completion listener shows it
        // again.
        playlist!!.setOnClickListener {
            videoView!!.start()
            videoView!!.visibility = View.VISIBLE
            camera!!.visibility = View.INVISIBLE
            playlist!!.visibility = View.INVISIBLE
        }
        // The MediaController is hidden 100 ms after setup.
        Handler(Looper.getMainLooper()).postDelayed({ mp!!.hide() }, 100)
    }

    /**
     * Runs on every resume. It resets to the back camera, sets the limit for the mode (3*60*1000 =
     * 180000 ms in PRO, 40000 otherwise) with a matching label, and reopens the camera that
     * onPause closed.
     */
    override fun onResume() {
        super.onResume()
        if (intent != null && "PRO" == intent.getStringExtra("PRO")) {
            isPro = true
        }

        if (isPro) {
            camera!!.facing = Facing.BACK
            timerDuration = 3 * 60 * 1000
            camera!!.setVideoMaxDuration(timerDuration)
            timertext!!.text = "180:00"

        } else {
            camera!!.facing = Facing.BACK
            timerDuration = 40 * 1000
            camera!!.setVideoMaxDuration(timerDuration)
            timertext!!.text = "40:00"
        }
        front = false
        camera!!.open()
    }

    override fun onPause() {
        super.onPause()
        // The camera is closed on every pause and opened again in onResume.
        camera!!.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        camera!!.destroy()
    }
}
