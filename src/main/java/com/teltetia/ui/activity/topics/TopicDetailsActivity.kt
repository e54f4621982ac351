/*
 * Shows one chat channel, called a topic here, and lets the user read, send, edit and attach to
 * its messages. getIntentInfos reads the channel id and members from the launching intent. When
 * that id is 0 it creates the channel on the server first, and the channel observer then loads the
 * first page. TopicDetailsViewModel feeds message pages into onChanged and live socket events into
 * the observers that addObservers registers. Attachments and voice notes go to a temp file, get a
 * media attachment id through AwsUploadingSystem and are uploaded; uploadTransferListener's
 * completion flags then gate or trigger the send in submit. The companion participants list and
 * the static TopicAdapter.userscomplete and userscope caches are shared state that the title, the
 * menu and the participant sheet read.
 */
package com.teltetia.ui.activity.topics

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment.DIRECTORY_MOVIES
import android.os.Environment.DIRECTORY_PICTURES
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.util.IOUtils
import com.devlomi.record_view.OnRecordListener
import com.devlomi.record_view.RecordButton
import com.devlomi.record_view.RecordView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teltetia.R
import com.teltetia.data.model.Viewer
import com.teltetia.data.model.aws.AwsRole
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.global.TeltetiaApplication
import com.teltetia.service.AwsUploadingSystem
import com.teltetia.service.WebSocket
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.topics.adapter.MessagesAdapter
import com.teltetia.ui.activity.topics.adapter.TopicAdapter
import com.teltetia.ui.activity.topics.model.ChannelUser
import com.teltetia.ui.activity.topics.model.ChatMessage
import com.teltetia.ui.adapter.ViewerAdapter
import com.teltetia.util.FileUtil
import com.teltetia.util.PermissionUtil
import com.stfalcon.chatkit.messages.MessageInput

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashSet

import org.json.JSONArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class TopicDetailsActivity : BaseActivity(), Observer<List<ChatMessage>>,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to true by uploadTransferListener when a transfer completes. submit refuses to send a
     * message with an attachment while this is false. It is cleared after each accepted send, when
     * the attachment chip is tapped away, and on an upload error.
     */
    var uploadFinished = false
    /**
     * Marks the pending upload as a voice note. When the transfer listener sees every started
     * upload finished, it clears this flag and sends the note itself with submit(" ").
     */
    var uploadAudio = false
    /**
     * -1 means no attachment. Otherwise it holds the mediaAttachment.id from the AwsRole response,
     * which addMessage sends with the text.
     */
    var currentMediaAttachmentId = -1
    private lateinit var valide: ImageView
    private lateinit var adapter: MessagesAdapter
    /**
     * Built with the activity itself, so a recreated activity gets a fresh view model and reloads
     * its data.
     */
    private val topicsDetailViewModel = TopicDetailsViewModel()
    /**
     * 0 means no server channel exists yet. It is replaced by the channel and singleChannel
     * observers and by the CreateTopicActivity result.
     */
    var channelid = 0
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recordButton: RecordButton
    private lateinit var recordView: RecordView
    private lateinit var canceledit: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var input: MessageInput
    private lateinit var adddoc: RelativeLayout
    private lateinit var uploadprogress: ProgressBar
    private lateinit var sendImage: Drawable
    /**
     * While true, submit creates the channel instead of posting, onRefresh does nothing, and the
     * delete menu item stays hidden.
     */
    private var newTopic: Boolean = false
    /**
     * Armed by the channel observer and consumed once in onChanged, which replays the draft kept
     * in saveText.
     */
    private var needsubmit = false
    /**
     * Passed through unchanged to createChannel and to CreateTopicActivity, and replaced from that
     * activity's result.
     */
    private var answersOnlyVisibleByOwner = false
    private lateinit var filename: TextView
    private var recorder: MediaRecorder? = null
    /**
     * Member ids used for createChannel, for the two-member delete rule and for
     * CreateTopicActivity. For a new topic the current user's id is appended last. For example,
     * intent ids [12, 30] and current user 7 give [12, 30, 7].
     */
    private var userids = ArrayList<Int>()
    /**
     * Draft text held between the first submit of a new topic and the replay in onChanged.
     */
    private var saveText = ""
    private lateinit var deleteMenuItem: MenuItem



    /**
     * Single output path for voice recordings, so each recording overwrites the previous file.
     */
    private var fileName = ""
    private var channelName = ""
    private var ownerId = ""
    /**
     * Role and relation labels are filled from string resources in onCreate. showParticipants uses
     * animateur, directeur, coordinator and sponsor as job titles for staff who have no jobTitle
     * of their own.
     */
    private var animateur = ""
    private var directeur = ""
    var coordinator = ""
    var mother = ""
    var father = ""
    var son = ""
    var daughter = ""
    var stepson = ""
    var stepmdaughter = ""
    var grandson = ""
    var granddaughter = ""
    var husband = ""
    var wife = ""
    var sponsor = ""
    var tuteur = ""
    var ayi = ""
    private var legal = ""
    var other = ""
    var stepfather = ""
    var stepmother = ""
    private var grandFather = ""
    var grandmother = ""
    var nany = ""

    /**
     * Content URIs created by FileProvider and handed to the camera app. The matching result
     * callback reads the captured file back from them.
     */
    private var cameraPhotoFilePath: Uri? = null
    private var cameraVideoFilePath: Uri? = null
    /**
     * Tells onChanged that the next page came from loadNewMessages, so it is appended instead of
     * being placed at the top as older history.
     */
    private var messageReceived = false

    /**
     * Reads the labels, wires the views and observers, and loads the first page when the intent
     * named an existing channel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages_new)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)


        animateur = resources.getString(R.string.teacher)
        directeur = resources.getString(R.string.director)
        sponsor = resources.getString(R.string.sponsor)
        coordinator = resources.getString(R.string.coordinator)
        // The application-wide flag decides which pair of strings fills mother and father.
        if (TeltetiaApplication.globalInstance.isFamilizzApp) {
            mother = resources.getString(R.string.Daughterof)
            father = resources.getString(R.string.sonof)
        } else {
            mother = resources.getString(R.string.motherof)
            father = resources.getString(R.string.fatherof)
        }
        son = getString(R.string.son)
        daughter = getString(R.string.daughter)
        stepson = getString(R.string.stepson)
        stepmdaughter = getString(R.string.stepmdaughter)
        grandson = getString(R.string.grandson)
        granddaughter = getString(R.string.granddaughter)
        ayi = getString(R.string.ayi)
        tuteur = getString(R.string.tuteur)
        husband = getString(R.string.husband)
        wife = getString(R.string.wife)
        legal = getString(R.string.relation_legal_guardians)
        other = getString(R.string.relation_other)
        stepfather = getString(R.string.stepfather)
        stepmother = getString(R.string.stepmother)
        grandFather = getString(R.string.grandfather)
        grandmother = getString(R.string.grandmother)
        nany = getString(R.string.nany)


        // Built under the external cache directory, which the recording step in startRecording
        // writes into.
        fileName = externalCacheDir!!.absolutePath + "/audiorecordtest.mp3"

        // The upload listener is assigned on the AwsUploadingSystem class, not on one upload, so
        // transfer events reach this activity's listener.
        AwsUploadingSystem.listener = uploadTransferListener
        // Order matters here. getIntentInfos sets channelid and newTopic first. bindView then
        // creates the adapter and swipeRefreshLayout, which the observers and loadMessages use,
        // and initActionbar runs after the participants are known.
        getIntentInfos()
        bindView()
        addObservers()
        initActionbar()
        // For a new topic, createChannel was already called in getIntentInfos, and the channel
        // observer triggers the first load.
        if (channelid != 0) {
            loadMessages()
        }
    }

    /**
     * channelId 0 means a new topic. getStringExtra returns null for a missing extra, which is
     * taken as an empty string.
     */
    private fun getIntentInfos() {
        channelid = intent.getIntExtra("channelId", 0)
        answersOnlyVisibleByOwner = intent.getBooleanExtra("answersOnlyVisibleByOwner", false)
        if (channelid == 0) {
            newTopic = true
        }
        channelName = intent.getStringExtra("channelName") ?: ""
        ownerId = intent.getStringExtra("ownerId") ?: ""
        // Read with a lowercase key, matching the key that onActivityResult reads back.
        val userList = intent.getIntegerArrayListExtra("userids")

        // participants lives in the companion object and may still hold a previous screen's
        // members, so a new topic starts by clearing it.
        if (newTopic) {
            participants.clear()
            userList?.let {
                for (userid in it) {
                    try {
                        // Users missing from the cache are skipped silently. A lookup or
                        // conversion failure is only logged, and the id is still added to userids
                        // below.
                        TopicAdapter.userscomplete[userid.toInt()]
                            ?.fromUserTochanelUser()?.let { it1 ->
                            participants.add(
                                it1
                            )
                        }

                    } catch (e: Throwable) {
                        Timber.tag(this::class.java.name).e(e)
                    }
                    userids.add(userid)
                }
            }
            // The current user is added only when there is at least one other recipient, both to
            // the ids sent to the server and to the local participant list.
            if (userids.isNotEmpty()) {
                val currentAccount = TeltetiaApplication.globalInstance.userManager.currentAccount
                val userId = currentAccount.user?.id
                userids.add(userId!!)
                try {
                    TopicAdapter.userscomplete[userId]
                        ?.fromUserTochanelUser()?.let { it1 -> participants.add(it1) }
                } catch (e: Throwable) {
                    Timber.tag(this::class.java.name).e(e)
                }
            }
            // Creates the channel as soon as the screen opens. Success arrives through the channel
            // observer, and named errors arrive through the error observer.
            topicsDetailViewModel.createChannel(channelName, userids, answersOnlyVisibleByOwner)
        }
        // For an existing channel, members come from the JSON list stored under "users" in default
        // preferences. When that key is absent, fromJson yields null and participants keeps its
        // current contents.
        if (!newTopic) {
            val sharedPref: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this)
            val json = sharedPref.getString("users", null)
            val type = object : TypeToken<ArrayList<ChannelUser>>() {}.type
            val userschanel: ArrayList<ChannelUser>? =
                Gson().fromJson(json, type)
            if (userschanel != null) {
                participants = userschanel
            }
            // userids is rebuilt from participants, so it matches whichever list was kept above.
            for (userch in participants) {
                userids.add(userch.id)
            }
        }
    }

    private fun addObservers() {
        topicsDetailViewModel.messages.observe(this, this)
        // Result of getAChannel. It replaces the local member list with the server's list,
        // rebuilds the title, and redraws the rows so sender names resolve against the new list.
        topicsDetailViewModel.singleChannel.observe(this) {
            it?.let {
                channelid = it.id
                participants.clear()
                participants = ArrayList(it.users)
                initActionbar()
                adapter.notifyDataSetChanged() // the senders' names
            }
        }
        // Fires when createChannel succeeds. The order sets the id and clears newTopic before
        // loadMessages, so the next submit posts to the real channel. needsubmit lets onChanged
        // send the saved draft. deleteMenuItem is lateinit, so it is touched only once the options
        // menu exists.
        topicsDetailViewModel.channel.observe(this) {
            it?.let {
                channelid = it.id
                newTopic = false
                topicsDetailViewModel.getAChannel(it.id)
                if (::deleteMenuItem.isInitialized) deleteMenuItem.isVisible = true
                needsubmit = true
                loadMessages()
            }
        }
        // The two known error codes are handled apart. CHANNEL_ALREADY_EXISTS shows no toast and
        // only clears newTopic, so the next submit takes the posting branch. Any other code shows
        // a generic toast.
        topicsDetailViewModel.error.observe(this) {
            if (it == "CHAT_NOT_ENABLED_BY_SCOPE") {
                Toast.makeText(
                    this,
                    getString(R.string.error_chat_not_enabled_by_scope),
                    Toast.LENGTH_LONG
                ).show()
            } else if (it == "CHANNEL_ALREADY_EXISTS") {
                newTopic = false
            }
            else {
                Toast.makeText(
                    this,
                    "Une erreur est survenue lors de la création de la conversation",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Answer to the getUserScopeForParticipants request made by showParticipants. An empty
        // tree, which prints as "{}", shows an error toast. Otherwise the static caches are filled
        // and showParticipants runs again, now finding the cache populated.
        topicsDetailViewModel.topicsScopeForParticipants.observe(this) {
            progressBar.visibility = View.GONE

            if (it?.treeScope.toString() == "{}") {
                Toast.makeText(
                    this,
                    "Erreur lors du chargement des informations des participants",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                TopicAdapter.userscope = it!!
                // Caches every scoped user by id, so names, roles, relations and owner lookups
                // elsewhere work without another request.
                TopicAdapter.userscope?.chatUser?.users?.let { it2 ->
                    for (users in TopicAdapter.userscope?.chatUser!!.users!!) {
                        TopicAdapter.userscomplete[users.id] = users
                    }
                }
                // The owner is added only when no participant already has that id, so repeated
                // scope loads never duplicate the owner.
                TopicAdapter.userscomplete[ownerId.toInt()]?.fromUserTochanelUser()
                    ?.let { it3 -> if (participants.none { p -> p.id == it3.id }) participants.add(it3) }
                showParticipants()
            }
        }
        // Answer to the getUserScope request made by initActionbar. It fills the same caches, then
        // reruns initActionbar so the school subtitle can be computed.
        topicsDetailViewModel.topicsScope.observe(this) {
            progressBar.visibility = View.GONE
            if (it?.treeScope.toString() == "{}") {
                Toast.makeText(
                    this,
                    "Erreur lors du chargement des informations des participants",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                TopicAdapter.userscope = it!!
                TopicAdapter.userscope?.chatUser?.users?.let { it2 ->
                    for (users in TopicAdapter.userscope?.chatUser!!.users!!) {
                        TopicAdapter.userscomplete[users.id] = users
                    }
                }
                TopicAdapter.userscomplete[ownerId.toInt()]?.fromUserTochanelUser()
                    ?.let { it3 -> if (participants.none { p -> p.id == it3.id }) participants.add(it3) }
                initActionbar()
            }

        }
        // The payload is a JSON object holding a viewer id and an array of message ids. For
        // example, {"viewedBy":5,"messageIds":[10,11]} marks messages 10 and 11 as seen by user 5.
        // A value that is not an Int fails the cast, and the whole event is only logged.
        topicsDetailViewModel.messageViewedListener.observe(this) {
            if (it != null) {
                try {
                    val viewedBy = it["viewedBy"] as Int
                    val arrayids = ArrayList<Int>()
                    val messageids: JSONArray = it.getJSONArray("messageIds")
                    for (id in 0 until messageids.length()) {
                        arrayids.add(messageids.get(id) as Int)
                    }
                    adapter.addViewsToMultipleMessages(viewedBy, arrayids)
                } catch (t: Throwable) {
                    Timber.tag(this::class.java.name).e(t)
                }
            }
        }

        // Live message from the socket. Messages owned by the current user and messages for other
        // channels are ignored; when the user id is unknown, no message is skipped as its own.
        // messageReceived is set before the fetch, so onChanged appends the page.
        topicsDetailViewModel.messageReceivedListener.observe(this) {
            if (it != null) {
                val currentAccount = TeltetiaApplication.globalInstance.userManager.currentAccount
                val id = currentAccount.user?.id
                if (id == null || it.ownerUserId != id) {
                    if (it.chatChannelId == channelid) {
                        messageReceived = true
                        loadNewMessages()
                    }
                }
            }
        }
        // Deletions use the same filter as new messages: other owners only, this channel only.
        topicsDetailViewModel.messagerDeletedListener.observe(this) {
            if (it != null) {
                val currentAccount = TeltetiaApplication.globalInstance.userManager.currentAccount
                val id = currentAccount.user?.id
                if (id == null || it.ownerUserId != id) {
                    if (it.chatChannelId == channelid) {
                        adapter.removeMessage(it)
                    }
                }
            }
        }
        // Edits use the same owner and channel filter, and the adapter swaps the stored message
        // for the edited one.
        topicsDetailViewModel.messageEditedListener.observe(this) {
            if (it != null) {
                val currentAccount = TeltetiaApplication.globalInstance.userManager.currentAccount
                val id = currentAccount.user?.id
                if (id == null || it.ownerUserId != id) {
                    if (it.chatChannelId == channelid) {
                        adapter.findAndReplace(it)
                    }
                }
            }
        }
        // Reactions are filtered only by channel, so reactions from the current user also replace
        // the stored message.
        topicsDetailViewModel.messageReactionListener.observe(this) {
            if (it != null) {

                if (it.chatChannelId == channelid) {
                    adapter.findAndReplace(it)

                }

            }
        }
        // After a block, the list is emptied and reloaded, so onChanged filters the page again
        // against the updated blocked set.
        topicsDetailViewModel.userBlocked.observe(this) {
            adapter.clear()
            if (channelid != 0) {
                loadMessages()
            }
        }


        // Socket subscriptions start after every observer is attached. onDestroy removes them
        // through socketListeners.
        topicsDetailViewModel.listenForMessageViewed()
        topicsDetailViewModel.listenForNewMessagesReceived()
        topicsDetailViewModel.listenForMessageDeleted()
        topicsDetailViewModel.listenForMessageEdited()
        topicsDetailViewModel.listenForMessageReaction()
        // Receives the message returned for the user's own send, appends it and scrolls to it.
        topicsDetailViewModel.newMessage.observe(this) { newMessage: ChatMessage? ->
            if (newMessage != null) {
                adapter.add(newMessage)
                recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }
        // Result of the delete dialog. true closes the screen. false or null only shows a failure
        // toast and keeps the screen open.
        topicsDetailViewModel.deleteChannel.observe(this) {
            if (it != null && it) {
                Toast.makeText(this, getString(R.string.topic_deleted), Toast.LENGTH_LONG).show()
                finish()
            } else {
                Toast.makeText(this, getString(R.string.deleted_failed), Toast.LENGTH_LONG).show()
            }
        }

    }


    /**
     * Looks up the views, sets the input rules and builds the adapter. The adapter receives the
     * input, the cancel icon, the record button and the attachment chip, so it can drive edit
     * mode.
     */
    private fun bindView() {
        adddoc = findViewById(R.id.docadd)
        filename = findViewById(R.id.filename)
        input = findViewById(R.id.input)
        recordView = findViewById(R.id.record_view)
        recordButton = findViewById(R.id.record_button)
        canceledit = findViewById(R.id.canceledit)
        recordButton.setRecordView(recordView)
        valide = findViewById(R.id.valide)
        uploadprogress = findViewById(R.id.uploadprogress)
        initAudioSystem()
        adddoc.visibility = View.GONE
        // Caps a typed message at 2000 characters.
        input.inputEditText.filters = arrayOf<InputFilter>(LengthFilter(2000))
        input.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // While an attachment chip is shown, typing keeps send enabled, since a message
                // may carry only the attachment.
                if (adddoc.visibility == View.VISIBLE) {
                    input.button.isEnabled = true
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
        // Tapping the chip drops the attachment. The id and the finished flag are reset, so submit
        // treats the next message as text only, and send is disabled again when the field is
        // empty.
        adddoc.setOnClickListener {
            val text = input.inputEditText.getText()
            if (text.isEmpty()) {
                input.button.isEnabled = false
            }
            adddoc.visibility = View.GONE
            currentMediaAttachmentId = -1
            uploadFinished = false
            valide.visibility = View.INVISIBLE
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefresh)
        swipeRefreshLayout.setOnRefreshListener(this)
        progressBar = findViewById(R.id.progressBar)
        progressBar.visibility = View.GONE
        recyclerView = findViewById(R.id.recyclerView)
        adapter = MessagesAdapter(
            topicsDetailViewModel,
            ArrayList(),
            this,
            LinearLayoutManager(this),
            recyclerView
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The original send icon is kept, so submit can restore it whatever edit mode changed, and
        // the adapter gets the same drawable.
        sendImage = input.button.drawable
        adapter.sendImage = sendImage
        adapter.input = input
        adapter.canceledit = canceledit
        adapter.record = recordButton
        adapter.mediaattachmentLayout = adddoc

        input.setAttachmentsListener {
            showSelector()
        }
        // submit's Boolean result becomes the listener's answer. On each refusal path, submit also
        // writes the text back into the field.
        input.setInputListener { input: CharSequence ->
            submit(input)
        }

    }


    /**
     * Builds the delete and info items. The delete item is kept in deleteMenuItem, which the
     * channel observer later reveals for a newly created channel.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.message_detail_menu, menu)

        if (!newTopic) {
            deleteMenuItem = menu.findItem(R.id.delete_topic)

            // The owner can always delete. Ids are compared as strings, so a missing current user
            // becomes "null" and never matches.
            deleteMenuItem.isVisible =
                ownerId == TeltetiaApplication.globalInstance.userManager.currentAccount.user?.id.toString()

            // The channel owner's cached record. It is null when the cache lacks the owner, and
            // then no role rule below applies.
            val isOwner = TopicAdapter.userscomplete[ownerId.toInt()]
            val currentUser =
                TeltetiaApplication.globalInstance.userManager.currentAccount.user

            // The current user may delete when their role is at least as high as the owner's. A
            // teacher's channel allows director, teacher, coordinator with a school, or sponsor. A
            // director's allows director, that coordinator, or sponsor. A coordinator's allows
            // that coordinator or sponsor. A sponsor's allows only sponsor. For example, owner
            // TEACHER and current DIRECTOR shows the item.
            when (isOwner?.profileType) {
                ProfileType.TEACHER -> if (currentUser?.profileType == ProfileType.DIRECTOR || currentUser?.profileType == ProfileType.TEACHER || (currentUser?.isCoordinatorAndHasSchool == true) || (currentUser?.profileType == ProfileType.SPONSOR)) {
                    deleteMenuItem.isVisible = true
                }
                ProfileType.DIRECTOR -> if (currentUser?.profileType == ProfileType.DIRECTOR || (currentUser?.isCoordinatorAndHasSchool == true) || (currentUser?.profileType == ProfileType.SPONSOR)) {
                    deleteMenuItem.isVisible = true
                }
                ProfileType.COORDINATOR -> if ((currentUser?.isCoordinatorAndHasSchool == true) || (currentUser?.profileType == ProfileType.SPONSOR)) {
                    deleteMenuItem.isVisible = true
                }
                ProfileType.SPONSOR -> if (currentUser?.profileType == ProfileType.SPONSOR) {
                    deleteMenuItem.isVisible = true
                }
                else -> {}
            }
            // In a two-member conversation either member may delete, whatever the roles.
            if (userids.size == 2) {
                deleteMenuItem.isVisible = true
            }
        } else {
            // A topic not yet created cannot be deleted. The channel observer turns the item on
            // after creation.
            deleteMenuItem = menu.findItem(R.id.delete_topic)
            deleteMenuItem.isVisible = false
        }
        val infoItem = menu.findItem(R.id.info)
        infoItem.isVisible = true
        // The info icon is tinted black before being set on the item.
        val infoDrawable = AppCompatResources.getDrawable(this, R.drawable.groupeteam)
        infoDrawable?.setTint(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )

        infoItem.icon = infoDrawable
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hides the keyboard first, so the participant sheet or the editor opens unobstructed.
        hideSoftKeyboard()
        val itemId = item.itemId
        if (itemId == R.id.info) {
            showParticipants()
        } else if (itemId == R.id.delete_topic) {
            deleteTopic()
        } else if (itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops and frees the adapter's player when it is playing, then hands the back press to the
     * dispatcher.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (adapter.mediaPlayer != null) {
            if (adapter.mediaPlayer!!.isPlaying) {
                adapter.mediaPlayer!!.stop()
                adapter.mediaPlayer!!.release()
                adapter.mediaPlayer = null
            }
        }
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Asks for confirmation. Only OK sends the delete request, and its result comes back through
     * the deleteChannel observer.
     */
    private fun deleteTopic() {
        AlertDialog.Builder(this)
            .setTitle(R.string.confirm)
            .setMessage(resources.getString(R.string.wish_delete_topic))
            .setPositiveButton(R.string.ok) { _, _ ->
                topicsDetailViewModel.deleteChannel(channelid)

            }
            .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * Needs both the member list and the user cache. Without them it requests the scope and shows
     * the spinner, and the topicsScopeForParticipants observer calls back here.
     */
    private fun showParticipants() {
        if (participants.isNotEmpty() && TopicAdapter.userscomplete.isNotEmpty()) {
            // The owner of a group with more than two members gets the editor instead of a
            // read-only sheet. Its result returns through onActivityResult with
            // CHILDREN_AND_SECTIONS. For example, three members with the current user as owner
            // open CreateTopicActivity, while two members show the sheet.
            if (participants.size > 2 && ownerId == userManager.currentAccount.user?.id.toString()) {
                val intent = Intent(this, CreateTopicActivity::class.java)
                intent.putExtra("channelId", channelid)
                intent.putExtra("ownerId", ownerId)
                intent.putIntegerArrayListExtra("userIds", userids)
                intent.putExtra("channelName", channelName)
                intent.putExtra("answersOnlyVisibleByOwner", answersOnlyVisibleByOwner)
                intent.putExtra("update", true)
                startActivityForResult(intent, CHILDREN_AND_SECTIONS)
            } else {
                val context: Context = this
                val participantsView = LayoutInflater.from(context).inflate(
                    R.layout.ppw_viewer, null
                )
                val recyclerView: RecyclerView = participantsView.findViewById(R.id.recycler)
                recyclerView.layoutManager = LinearLayoutManager(context)
                val viewers = ArrayList<Viewer>()
                // One viewer row per participant. Participants missing from the user cache get no
                // row.
                for (participant in participants) {

                    val viewer = Viewer(
                        participant.id.toString(),
                        participant.id,
                        participant.firstname,
                        participant.lastname,
                        participant.avatar,
                        participant.media_attachment_avatar_id
                    )

                    val userschanel = TopicAdapter.userscomplete[participant.id]
                    if (userschanel != null) {
                        // Guardians and children show their relation from the view model. Other
                        // users show their own jobTitle, or a role label when it is empty, and
                        // roles not listed fall back to the sponsor label.
                        viewer.job =
                            if (userschanel.profileType == ProfileType.GUARDIAN || userschanel.profileType == ProfileType.CHILD) {
                                topicsDetailViewModel.getRelation(context, userschanel)
                            } else {
                                if(userschanel.jobTitle.isNullOrEmpty()){
                                    when (userschanel.profileType) {
                                        ProfileType.TEACHER -> animateur
                                        ProfileType.DIRECTOR -> directeur
                                        ProfileType.COORDINATOR -> coordinator
                                        else -> sponsor
                                    }
                                }else{
                                    userschanel.jobTitle
                                }

                            }

                        viewers.add(viewer)

                    }
                }
                val viewerAdapter = ViewerAdapter(viewers, context)
                viewerAdapter.showReport = true
                recyclerView.adapter = viewerAdapter
                viewerAdapter.notifyDataSetChanged()
                //ShowBottomSheet
                val dialog = BottomSheetDialog(context)
                dialog.setContentView(participantsView)
                dialog.show()
                val window = dialog.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The adapter keeps the sheet, so its own actions can dismiss it.
                viewerAdapter.dialog = dialog
                viewerAdapter.notifyDataSetChanged()

            }
        } else {
            // The spinner stays visible until the scope observer hides it.
            topicsDetailViewModel.getUserScopeForParticipants()
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Bottom sheet with six choices: album, camera photo, video file, camera video, document and
     * cancel. Picked files come back through onActivityResult, and camera captures through the two
     * launchers.
     */
    private fun showSelector() {
        val context: Context = this
        val selectorView = LayoutInflater.from(context).inflate(
            R.layout.choose_document_type, null
        )
        val cameraLayout = selectorView.findViewById<RelativeLayout>(R.id.cameraLayout)
        val album = selectorView.findViewById<RelativeLayout>(R.id.albumLayout)
        val docLayout = selectorView.findViewById<RelativeLayout>(R.id.documentlayout)
        val cancellayout = selectorView.findViewById<RelativeLayout>(R.id.cancellayout)
        val selectVideoLayout = selectorView.findViewById<RelativeLayout>(R.id.selectVideoLayout)
        val takeVideolayout = selectorView.findViewById<RelativeLayout>(R.id.takeVideoLayout)
        val selectorDialog = BottomSheetDialog(context)

        // The sheet closes only when the image read permission check passes, so a failed check
        // leaves it open for another try.
        album.setOnClickListener {
            if (PermissionUtil.checkReadImagePermission(this@TopicDetailsActivity)) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, REQUEST_CODE_IMPORT_IMAGE)
                selectorDialog.dismiss()
            }
        }

        cameraLayout.setOnClickListener {
            takePhoto()
            selectorDialog.dismiss()
        }

        // Picking a video needs the video read permission and also the camera permission. When the
        // camera permission is missing, it is requested with code 206, the sheet stays open, and
        // the user must tap again.
        selectVideoLayout.setOnClickListener {
            if (PermissionUtil.checkReadVideoPermission(this@TopicDetailsActivity)) {
                if (ContextCompat.checkSelfPermission(
                        this@TopicDetailsActivity,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    ActivityCompat.requestPermissions(
                        this@TopicDetailsActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        206
                    )
                } else {
                    selectorDialog.dismiss()
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "video/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    startActivityForResult(intent, PICK_VIDEO_RESULT_CODE)
                }
            }
        }

        takeVideolayout.setOnClickListener {
            takeVideo()
            selectorDialog.dismiss()
        }

        cancellayout.setOnClickListener {
            selectorDialog.dismiss()
        }

        // Unlike the other choices, the sheet is dismissed even when the storage permission check
        // fails.
        docLayout.setOnClickListener {
            if (PermissionUtil.checkSdPermission(this@TopicDetailsActivity)) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, REQUEST_CODE_PICK_FILE)
            }

            selectorDialog.dismiss()
        }

        selectorDialog.setContentView(selectorView)
        selectorDialog.show()
        val window = selectorDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires. Capture results are handled only on RESULT_OK with a
     * known target URI.
     */
    private val takePhotoCallback: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == RESULT_OK && cameraPhotoFilePath != null) {

                // Checked against the chat attachment limit in bytes. The refusal message shows
                // the limit in whole megabytes by integer division; for example, 26214400 bytes
                // shows as 25.
                if (Utils.checkFileSize(
                        this,
                        cameraPhotoFilePath!!,
                        userManager.limits.size.attachments.chatMessage
                    )
                ) {
                    uploadprogress.visibility = View.VISIBLE
                    input.button.isEnabled = true
                    adddoc.visibility = View.VISIBLE
                    val documentFile =
                        DocumentFile.fromSingleUri(this, cameraPhotoFilePath!!)
                    documentFile?.let {
                        filename.text = it.name
                    }
                    val contentResolver = getContentResolver()
                    val inputStream: InputStream? =
                        contentResolver.openInputStream(cameraPhotoFilePath!!)

                    // The captured file is copied to a temp file with the same display name, and
                    // both streams are closed by use. The copy is then uploaded.
                    val f = FileUtil.getTempFile(documentFile?.name)
                    inputStream.use { FileOutputStream(f).use { out -> IOUtils.copy(inputStream, out) } }
                    uploadFile(f)
                } else {
                    showAlertDialog(
                        this,
                        getString(R.string.warning_limits_title),
                        getString(
                            R.string.warning_limits,
                            userManager.limits.size.attachments.chatMessage / 1024 / 1024
                        ),
                        getString(R.string.close)
                    )

                }
            }
        }

    /**
     * Handles video captured by takeVideo, with the same size check, chip display and copy as the
     * photo callback.
     */
    private val takeVideoCallback: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == RESULT_OK && cameraVideoFilePath != null) {
                if (Utils.checkFileSize(
                        this,
                        cameraVideoFilePath!!,
                        userManager.limits.size.attachments.chatMessage
                    )
                ) {
                    uploadprogress.visibility = View.VISIBLE
                    input.button.isEnabled = true
                    uploadprogress.visibility = View.VISIBLE
                    input.button.isEnabled = true
                    adddoc.visibility = View.VISIBLE
                    val documentFile =
                        DocumentFile.fromSingleUri(this, cameraVideoFilePath!!)
                    documentFile?.let {
                        filename.text = it.name
                    }
                    val contentResolver = getContentResolver()
                    val inputStream: InputStream? =
                        contentResolver.openInputStream(cameraVideoFilePath!!)
                    val f = FileUtil.getTempFile(documentFile?.name)
                    IOUtils.copy(inputStream, FileOutputStream(f))
                    uploadFile(f)
                } else {
                    showAlertDialog(
                        this,
                        getString(R.string.warning_limits_title),
                        getString(
                            R.string.warning_limits,
                            userManager.limits.size.attachments.chatMessage / 1024 / 1024
                        ),
                        getString(R.string.close)
                    )

                }
            }
        }

    /**
     * Creates the target file, exposes it through FileProvider, and launches the camera app with
     * write and read grants on that URI. If creating the file throws IOException, the method
     * returns without launching anything.
     */
    private fun takePhoto() {
        if (PermissionUtil.checkCameraPermission(this)) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile: File? = try {
                createImageFileInAppDir()
            } catch (ex: IOException) {
                return
            }

            photoFile?.also {
                cameraPhotoFilePath =
                    FileProvider.getUriForFile(
                        this,
                        "com.popepoppa.com" + ".provider",
                        it
                    )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoFilePath)
            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePhotoCallback.launch(takePictureIntent)
        }
    }

    /**
     * Same steps as takePhoto, but for a video capture with an .mp4 target in the movies
     * directory.
     */
    private fun takeVideo() {
        if (PermissionUtil.checkCameraPermission(this)) {
            val takePictureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            val photoFile: File? = try {
                createVideoFileInAppDir()
            } catch (ex: IOException) {
                return
            }

            photoFile?.also {
                cameraVideoFilePath =
                    FileProvider.getUriForFile(
                        this,
                        "com.popepoppa.com" + ".provider",
                        it
                    )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraVideoFilePath)
            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takeVideoCallback.launch(takePictureIntent)
        }
    }

    /**
     * The name has minute precision, so two captures in the same minute share a path, and the
     * later one overwrites the earlier.
     */
    @Throws(IOException::class)
    private fun createImageFileInAppDir(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyy-MM-dd_HH-mm").format(Date())
        val storageDir: File? = getExternalFilesDir(DIRECTORY_PICTURES)

        return File(storageDir, "JPEG_${timeStamp}" + ".jpg")
    }

    @Throws(IOException::class)
    private fun createVideoFileInAppDir(): File {
        // Create a video file name
        val timeStamp: String = SimpleDateFormat("yyyy-MM-dd_HH-mm").format(Date())
        val storageDir: File? = getExternalFilesDir(DIRECTORY_MOVIES)

        return File(storageDir, "MP4_${timeStamp}" + ".mp4")
    }

    /**
     * Releasing the recorder drops a recording in progress. Playback is stopped and freed only
     * when it is playing.
     */
    override fun onPause() {
        recorder?.release()

        recorder = null
        if (adapter.mediaPlayer != null) {
            if (adapter.mediaPlayer!!.isPlaying) {
                adapter.mediaPlayer!!.stop()
                adapter.mediaPlayer!!.release()
                adapter.mediaPlayer = null
            }
        }
        super.onPause()
    }

    /**
     * Unlike onPause, the player is released even when paused. The socket listeners added in
     * addObservers are detached so they stop reaching this screen.
     */
    override fun onDestroy() {
        if (adapter.mediaPlayer != null) {
            if (adapter.mediaPlayer!!.isPlaying) {
                adapter.mediaPlayer!!.stop()
            }
            adapter.mediaPlayer!!.release()
            adapter.mediaPlayer = null
        }

        recorder?.release()
        recorder = null
        WebSocket.removeListeners(topicsDetailViewModel.socketListeners)
        super.onDestroy()
    }

    /**
     * Fetches messages newer than the adapter's last id. The page arrives in onChanged, which
     * appends it because messageReceived was set.
     */
    private fun loadNewMessages() {
        topicsDetailViewModel.getNewMessages(channelid, adapter.lastMessageId)

    }

    /**
     * Fetches the page older than the adapter's oldest id. The spinner runs until onChanged clears
     * it.
     */
    private fun loadMessages() {
        swipeRefreshLayout.isRefreshing = true
        topicsDetailViewModel.getOldsMessage(channelid, adapter.oldestMessageId)
    }

    /**
     * Returns true when the message was sent or handed off, and false when the input was refused
     * and its text restored.
     */
    private fun submit(input: CharSequence): Boolean {
        // Edit-mode visuals are reset first, on every path, including refusals.
        val button = this.input.button
        button.setImageDrawable(sendImage)
        canceledit.visibility = View.GONE
        recordButton.visibility = View.VISIBLE

        // First send of a new topic. The text is parked and the channel is created. The replay
        // from onChanged then takes the else branch. currentMediaAttachmentId and uploadFinished
        // are kept, so the replay can still send an attachment.
        if (newTopic) {
            adddoc.visibility = View.GONE
            saveText = input.toString()
            topicsDetailViewModel.createChannel(channelName, userids, answersOnlyVisibleByOwner)
        } else {
            // A channel without members refuses the send and puts the text back.
            if (userids.isEmpty()) {
                this.input.inputEditText.setText(input)
                Toast.makeText(this, getString(R.string.add_recipients), Toast.LENGTH_LONG).show()
                return false
            }
            // Refuses only when there is neither text nor attachment. A voice note passes with " "
            // because its attachment id is set.
            if (input.isEmpty() && currentMediaAttachmentId == -1) {
                this.input.inputEditText.setText(input)
                Toast.makeText(this, getString(R.string.messageHint), Toast.LENGTH_LONG).show()
                return false
            }
            // An edit is sent only when both the edited row's position and its message id are
            // valid. The adapter updates the row's text either way, and both indexes return to -1.
            if (adapter.editing) {
                adapter.editing = false
                if (adapter.editingposition >= 0) {
                    if (adapter.editiongId >= 0) {
                        topicsDetailViewModel.editMessage(
                            channelid, input.toString(),
                            adapter.editingposition, adapter.editiongId
                        )
                    }
                }
                adapter.notifyItemChanged(input.toString())
                adapter.editiongId = -1
                adapter.editingposition = -1
            } else {
                // An attachment is sent only once its upload has finished. Until then the text is
                // restored and the user is asked to wait.
                if (currentMediaAttachmentId != -1) {
                    if (uploadFinished) {
                        adddoc.visibility = View.GONE
                        topicsDetailViewModel.addMessage(
                            channelid,
                            input.toString(),
                            currentMediaAttachmentId
                        )
                        uploadFinished = false
                        currentMediaAttachmentId = -1
                    } else {
                        this.input.inputEditText.setText(input)
                        Toast.makeText(
                            this,
                            getString(R.string.wait_for_traitement),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        return false
                    }
                } else {
                    topicsDetailViewModel.addMessage(channelid, input.toString())
                }
            }
            // Each accepted send or edit ends with uploadFinished false, and with the attachment
            // id cleared when its upload had finished.
            if (uploadFinished) {
                currentMediaAttachmentId = -1

            }
            uploadFinished = false
        }
        return true
    }

    /**
     * MediaRecorder.stop throws RuntimeException when nothing usable was recorded.
     * onLessThanSecond catches that case.
     */
    private fun stopRecording() {
        recorder?.apply {
            stop()
            release()
        }
        recorder = null
    }

    /**
     * Records from the microphone as 3GPP with the AMR narrowband encoder. The setters run in the
     * order MediaRecorder requires: source, format, output file and encoder, then prepare before
     * start.
     */
    private fun startRecording() {
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setOutputFile(fileName)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)

            try {
                prepare()
            } catch (e: IOException) {
                Timber.tag("startRecording()").e(e, "prepare() failed")
                release()
                // This return leaves startRecording before the assignment, so recorder keeps its
                // earlier value instead of holding the released instance.
                return
            }
            start()
        }
    }

    private fun initAudioSystem() {
        // Before API 23, permissions are granted at install. Otherwise it requests RECORD_AUDIO
        // with code 0 and answers false, so the library does not start recording on this press.
        recordView.setRecordPermissionHandler {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return@setRecordPermissionHandler true
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    return@setRecordPermissionHandler true
                }
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    0
                )
                return@setRecordPermissionHandler false
            }
        }

        recordView.setOnRecordListener(object : OnRecordListener {
            override fun onStart() {

                // The recorder starts 200 ms after the library reports the gesture, while the
                // record view is shown at once.
                Handler(Looper.getMainLooper()).postDelayed({
                    startRecording()
                }, 200)

                Timber.tag("RecordView").d("onStart")
                recordView.visibility = View.VISIBLE
            }

            // The recording is discarded, and the view is hidden after 1500 ms.
            override fun onCancel() {
                stopRecording()
                Handler(Looper.getMainLooper()).postDelayed({
                    recordView.visibility = View.GONE
                }, 1500)
                Timber.tag("RecordView").d("onCancel")
            }

            // Stops the recorder, then registers the audio file for upload. The callback stores
            // the attachment id, marks the upload as audio and starts the transfer, and the
            // transfer listener sends the message.
            override fun onFinish(recordTime: Long, limitReached: Boolean) {
                Timber.tag("RecordView").d("onFinish")
                stopRecording()

                val files = ArrayList<File>()
                val audioFile = File(fileName)
                files.add(audioFile)
                // The single recorded file goes through CompressSystem, and only the first
                // returned file is uploaded.
                val compressFiles = AwsUploadingSystem.CompressSystem(files)
                uploadAndSendAudio(compressFiles, object : Callback<AwsRole> {
                    override fun onResponse(call: Call<AwsRole>, response: Response<AwsRole>) {
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                val createRoleResponse: AwsRole = response.body()!!
                                currentMediaAttachmentId = createRoleResponse.mediaAttachment.id
                                // the transfer listener sends the message once the audio upload completes
                                uploadAudio = true
                                AwsUploadingSystem.Upload(
                                    createRoleResponse,
                                    compressFiles[0],
                                    this@TopicDetailsActivity
                                )
                            }
                        } else {
                            Timber.tag("UploadFailure")
                                .e("TopicDetailsActivity - else UploadFailure")
                            Toast.makeText(
                                this@TopicDetailsActivity,
                                getString(R.string.unexpected_error_format),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }

                    override fun onFailure(call: Call<AwsRole>, t: Throwable) {
                        Timber.tag("UploadFailure")
                            .e(t, "TopicDetailsActivity - UploadFailure")
                        Toast.makeText(
                            this@TopicDetailsActivity,
                            getString(R.string.unexpected_error_format),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                })

                // The record view hides 300 ms after the finish, independent of the upload's
                // progress.
                Handler(Looper.getMainLooper()).postDelayed({
                    recordView.visibility = View.GONE
                }, 300)

                val time = recordTime.toString()
                Timber.tag("RecordTime").d(time)
            }

            // A press shorter than a second may leave stop() with no data. The catch frees the
            // recorder so the next recording starts clean.
            override fun onLessThanSecond() {
                try {
                    stopRecording()
                } catch (e: RuntimeException) {
                    recorder?.release()
                    recorder = null
                    Timber.tag("RecordView").e(e, "stop() failed")
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    recordView.visibility = View.GONE
                }, 0)

                Timber.tag("RecordView").d("onLessThanSecond")
            }
        })
    }

    /**
     * Sets the title and, for one-to-one conversations of professional users, a subtitle with the
     * schools involved.
     */
    private fun initActionbar() {
        if (channelName.isEmpty() && newTopic) {
            supportActionBar?.setTitle(R.string.create_topic)
        } else {

            // An unnamed channel is titled with the first participant who is not the current user.
            // Only the first two entries are checked. The name is stored in channelName, so later
            // calls keep it.
            if (channelName.isEmpty() && participants.isNotEmpty()) {
                val firstParticipant = participants[0]
                if (participants[0].id != TeltetiaApplication.globalInstance
                        .userManager.currentAccount.user?.id!!
                ) {
                    channelName = firstParticipant.firstname + " " + firstParticipant.lastname
                } else if (participants.size > 1) {
                    channelName = participants[1].firstname + " " + participants[1].lastname
                }
            }

            // Runs only for two members and a user marked isPro. Without the user cache it
            // requests the scope, and the topicsScope observer calls this method again.
            if (participants.size == 2 && userManager.currentAccount.user?.isPro == true) {
                if (TopicAdapter.userscomplete.isNotEmpty()) {
                    val currentUser =
                        userManager.currentAccount.user
                    val isOwner =
                        participants.firstOrNull { it.id != currentUser?.id }
                    val family = TopicAdapter.userscomplete[isOwner?.id]?.family
                    val meta = family?.meta
                    if (meta != null) {
                        // Each family meta entry lists child section ids. Each section is mapped
                        // to its school_id, and the school to its name.
                        val listIds: List<Int> = meta
                            .flatMap { it.childSectionIds ?: emptyList() }
                        // A HashSet keeps each school name once but not in order. For example,
                        // sections 4 and 9 of the same school give that school's name a single
                        // time.
                        val uniqueSchoolNames = HashSet<String>()
                        listIds.forEach { id ->
                            val idSchool = id.let { schoolId ->
                                TopicAdapter.userscope?.chatUser?.sections?.find { it.id == schoolId }?.school_id
                            }
                            TopicAdapter.userscope?.chatUser?.schools?.find { it.id == idSchool }?.name?.let { schoolName ->
                                uniqueSchoolNames.add(schoolName)
                            }
                        }
                        val joinSchool = uniqueSchoolNames.joinToString(", ")
                        supportActionBar?.subtitle = joinSchool
                    }
                } else {
                    topicsDetailViewModel.getUserScope()
                    progressBar.visibility = View.VISIBLE
                }
            }

            // The title is set after the subtitle, from the name chosen above.
            supportActionBar?.title = channelName
        }
    }


    /**
     * Receives every message page from the view model and places it by context. When the list is
     * empty it is filled and scrolled to the bottom. After a live message it appends. Otherwise
     * the page came from a swipe-refresh and is older history, so it goes at the top. An empty
     * page only stops the refresh spinner and sends any saved first message.
     */
    override fun onChanged(value: List<ChatMessage>) {
        swipeRefreshLayout.isRefreshing = false
        if (value.isNotEmpty()) {
            val users = ArrayList<ChatMessage>()
            // Blocked owners are stored as id strings under "usersBlocked". For example, the set
            // {"42"} drops every message whose ownerUserId is 42.
            val blockedUsersSet =
                PreferenceManager.getDefaultSharedPreferences(
                    this
                )!!.getStringSet("usersBlocked", LinkedHashSet())
            Timber.tag("UsersBLOCKED").d(blockedUsersSet.toString())
            if (blockedUsersSet.isNullOrEmpty()) {
                users.addAll(value)
            } else {
                users.addAll(value.filter { !blockedUsersSet.contains(it.ownerUserId.toString()) })
            }
            // A null or empty list, or a live-message page, is placed at the bottom. Any other
            // page counts as older history.
            if (adapter.messages == null || adapter.messages.isEmpty() || messageReceived) {
                if (messageReceived) {
                    messageReceived = false
                    adapter.addNewMessages(users)
                } else {
                    adapter.addAll(users)
                }
                // Scrolls only when the list has items.
                if (::recyclerView.isInitialized && adapter.itemCount > 0) {
                    recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                }
            } else {
                adapter.addAllAtbegining(users)
            }
        }
        // This finishes the first send of a new topic. The text saved by submit while the
        // channel did not exist yet is sent now, once. It runs on the first page that arrives,
        // even an empty one.
        if (needsubmit) {
            needsubmit = false
            submit(saveText)
            saveText = ""
        }
    }

    /**
     * Focuses the field and asks for the soft keyboard with SHOW_IMPLICIT.
     */
    private fun openKeyboard(editText: EditText) {
        editText.requestFocus()
        val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imeManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onResume() {
        // A new topic opens with the keyboard ready for the first message.
        if (newTopic) {
            if (::input.isInitialized) {
                openKeyboard(input.inputEditText)
            }
        }
        super.onResume()
    }


    /**
     * Hands the audio files and the callback that receives the AwsRole response to
     * AwsUploadingSystem.
     */
    fun uploadAndSendAudio(compressFiles: ArrayList<File>, callback: Callback<AwsRole>){
        AwsUploadingSystem(compressFiles, callback)
    }

    /**
     * Registers one file for upload. On success it stores the attachment id and starts the
     * transfer, whose progress and completion reach uploadTransferListener. A failed registration
     * only logs and shows a toast.
     */
    private fun uploadFile(f: File) {
        val files = ArrayList<File>()
        files.add(f)
        val compressFiles = AwsUploadingSystem.CompressSystem(files)
        AwsUploadingSystem(compressFiles, object : Callback<AwsRole> {
            override fun onResponse(call: Call<AwsRole>, response: Response<AwsRole>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val createRoleResponse: AwsRole = response.body()!!
                        currentMediaAttachmentId = createRoleResponse.mediaAttachment.id
                        AwsUploadingSystem.Upload(
                            createRoleResponse,
                            compressFiles[0],
                            this@TopicDetailsActivity
                        )
                    }
                } else {
                    Timber.tag(
                        "UploadFailure"
                    )
                        .e("TopicDetailsActivity - else UploadFailure")
                    Toast.makeText(
                        this@TopicDetailsActivity,
                        getString(R.string.unexpected_error_format),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }

            override fun onFailure(call: Call<AwsRole>, t: Throwable) {
                Timber.tag(
                    "UploadFailure"
                )
                    .e(t, "TopicDetailsActivity - UploadFailure")
                Toast.makeText(
                    this@TopicDetailsActivity,
                    getString(R.string.unexpected_error_format),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        })
    }

    /**
     * Receives every transfer event for uploads started from this screen, and turns completion
     * into the flags that submit checks.
     */
    private val uploadTransferListener: TransferListener = object : TransferListener {
        override fun onStateChanged(id: Int, state: TransferState) {
            // The check mark hides on each state change and shows again only on completion.
            valide.visibility = View.INVISIBLE
            Timber.tag("transfertstate $id").d("$id state : ${state.name}")
            if (state == TransferState.COMPLETED) {
                AwsUploadingSystem.UploadSucceded.add(id)

                uploadFinished = true
                uploadprogress.visibility = View.GONE
                valide.visibility = View.VISIBLE
            }
            uploadprogress.max = AwsUploadingSystem.UploadStart.size
            Timber.tag("REMAINING :")
                .d("${AwsUploadingSystem.UploadSucceded.size} / ${AwsUploadingSystem.UploadStart.size}")
            // AwsUploadingSystem tracks started and finished transfer ids. Equal counts mean the
            // batch is done; for example, one started id that completes gives 1 of 1. Only then is
            // a pending voice note sent.
            if (AwsUploadingSystem.UploadSucceded.size == AwsUploadingSystem.UploadStart.size) {
                AwsUploadingSystem.uploadCompleted()
                uploadprogress.visibility = View.GONE
                valide.visibility = View.VISIBLE
                uploadFinished = true
                if (uploadAudio) {
                    uploadAudio = false
                    recordView.visibility = View.GONE
                    submit(" ")
                }
            }
        }

        // The progress bar switches to byte progress of the current transfer.
        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            Timber.tag("Transfer $id").d("Transfer $id : $bytesCurrent on / $bytesTotal")
            uploadprogress.max = bytesTotal.toInt()
            uploadprogress.isIndeterminate = false
            uploadprogress.progress = bytesCurrent.toInt()
        }

        // A failed transfer drops the attachment entirely: the id, the flags, the progress bar and
        // the chip are reset.
        override fun onError(id: Int, ex: Exception) {
            Timber.tag("Error $id")
                .e(ex, "TopicDetailsActivity - uploadTransferListener - onError $id")
            currentMediaAttachmentId = -1
            uploadFinished = false
            uploadAudio = false
            uploadprogress.visibility = View.GONE
            adddoc.visibility = View.GONE
            Toast.makeText(
                this@TopicDetailsActivity,
                getString(R.string.unexpected_error_format),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * Results from CreateTopicActivity and the three pickers are told apart by request code. A
     * null data intent is ignored for all of them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // The editor returns the channel's new state. A missing string extra becomes "null"
            // through toString, which is mapped back to an empty string. newTopic is recomputed
            // from the returned id, and messages reload when a channel exists.
            if (requestCode == CHILDREN_AND_SECTIONS && resultCode == RESULT_OK) {
                val userList = data.getIntegerArrayListExtra("userids")
                userids = userList!!
                channelid = data.getIntExtra("channelId", 0)
                answersOnlyVisibleByOwner =
                    data.getBooleanExtra("answersOnlyVisibleByOwner", false)
                channelName = data.getStringExtra("channelName").toString()
                ownerId = data.getStringExtra("ownerId").toString()
                if (channelName == "null") {
                    channelName = ""
                }
                if (ownerId == "null") {
                    ownerId = ""
                }
                newTopic = channelid == 0
                initActionbar()
                if (channelid != 0) {
                    loadMessages()
                }
            }
            // Imported images show the progress bar and enable send before the URI is checked.
            // They are copied to a temp file and uploaded.
            if (requestCode == REQUEST_CODE_IMPORT_IMAGE) {
                uploadprogress.visibility = View.VISIBLE
                input.button.isEnabled = true
                if (data.data != null) {
                    adddoc.visibility = View.VISIBLE
                    val uri: Uri? = data.data
                    var documentFile: DocumentFile? = null
                    data.data?.let {
                        documentFile =
                            DocumentFile.fromSingleUri(this, it)
                    }

                    documentFile?.let {
                        filename.text = it.name
                    }

                    val contentResolver = getContentResolver()
                    val inputStream: InputStream? = contentResolver.openInputStream(uri!!)
                    val f = FileUtil.getTempFile(documentFile?.name)
                    inputStream.use { FileOutputStream(f).use { out -> IOUtils.copy(inputStream, out) } }
                    uploadFile(f)
                }
            }
            // Documents are size-checked first, then copied to a temp file and uploaded. The file
            // length is logged before and after the copy.
            if (requestCode == REQUEST_CODE_PICK_FILE) {
                if (data.data != null) {
                    if (Utils.checkFileSize(
                            this,
                            data.data!!,
                            userManager.limits.size.attachments.chatMessage
                        )
                    ) {
                        val uri: Uri? = data.data
                        uploadprogress.visibility = View.VISIBLE
                        adddoc.visibility = View.VISIBLE
                        input.button.isEnabled = true
                        var documentFile: DocumentFile? = null
                        data.data?.let {
                            documentFile = DocumentFile.fromSingleUri(this, it)
                        }
                        documentFile?.let {
                            filename.text = it.name
                        }
                        val contentResolver = getContentResolver()
                        val inputStream: InputStream? = contentResolver.openInputStream(uri!!)
                        val f = FileUtil.getTempFile(documentFile?.name)
                        val outputStream = FileOutputStream(f)
                        Timber.tag("length before copy").d(f.length().toString())
                        inputStream.use { outputStream.use { _ -> IOUtils.copy(inputStream, outputStream) } }
                        Timber.tag("length after copy").d(f.length().toString())
                        uploadFile(f)
                    } else {
                        showAlertDialog(
                            this,
                            getString(R.string.warning_limits_title),
                            getString(
                                R.string.warning_limits,
                                userManager.limits.size.attachments.chatMessage / 1024 / 1024
                            ),
                            getString(R.string.close)
                        )
                    }

                }
            }
            // Picked videos follow the same size check and copy as documents.
            if (requestCode == PICK_VIDEO_RESULT_CODE) {
                if (data.data != null) {
                    if (Utils.checkFileSize(
                            this,
                            data.data!!,
                            userManager.limits.size.attachments.chatMessage
                        )
                    ) {
                        input.button.isEnabled = true
                        uploadprogress.visibility = View.VISIBLE
                        val uri: Uri? = data.data
                        var documentFile: DocumentFile? = null
                        data.data?.let {
                            documentFile =
                                DocumentFile.fromSingleUri(this, it)
                        }
                        adddoc.visibility = View.VISIBLE
                        documentFile?.let {
                            filename.text = it.name
                        }
                        val contentResolver = getContentResolver()
                        val inputStream: InputStream? =
                            contentResolver.openInputStream(uri!!)
                        val f = FileUtil.getTempFile(documentFile?.name)
                        IOUtils.copy(inputStream, FileOutputStream(f))
                        uploadFile(f)
                    } else {
                        showAlertDialog(
                            this,
                            getString(R.string.warning_limits_title),
                            getString(
                                R.string.warning_limits,
                                userManager.limits.size.attachments.chatMessage / 1024 / 1024
                            ),
                            getString(R.string.close)
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and kept after the screen closes. getIntentInfos clears it for
         * new topics, and the channel observers replace it.
         */
        var participants = ArrayList<ChannelUser>()
        /**
         * Request codes that onActivityResult uses to tell results apart.
         */
        private const val CHILDREN_AND_SECTIONS = 521
        const val REQUEST_CODE_IMPORT_IMAGE = 1000
        const val PICK_VIDEO_RESULT_CODE = 103
        const val REQUEST_CODE_PICK_FILE = 1024
    }

    /**
     * A pull for an existing channel loads the older page, which onChanged places at the top.
     */
    override fun onRefresh() {
        if (!newTopic) {
            loadMessages()
        }
    }
}
