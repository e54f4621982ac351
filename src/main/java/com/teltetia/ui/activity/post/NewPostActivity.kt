/*
 * Runs the publication editor, keeping the form state in this activity and the chosen audience in
 * NewPostViewModel's selection sets. onCreate wires the pickers, the drag-to-reorder photo
 * preview, the audience list and the view-model observers, then loads any publication left to
 * edit. ShareAdapter writes the ticked rows straight into those selection sets. publish() checks
 * the form for the current kind, builds one OfflinePublicationDto and passes it to
 * viewModel.publish (online) or viewModel.saveOffline (offline). Either way, the published
 * LiveData then closes the screen or shows an error and leaves the form open for another try.
 */
package com.teltetia.ui.activity.post

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.NewsImage
import com.teltetia.data.model.OfflinePublicationDto
import com.teltetia.data.model.PostSharings
import com.teltetia.data.model.news.Reference
import com.teltetia.databinding.ActivityNewPostBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.album.PhotoGridViewModel
import com.teltetia.ui.activity.newsfeed.NewsFeedFragment
import com.teltetia.ui.activity.newsfeed.NewsFeedRepository
import com.teltetia.ui.activity.newsfeed.OfflinePublicationStore
import com.teltetia.ui.activity.newsfeed.model.NewsObject
import com.teltetia.ui.activity.newsfeed.model.ReferenceType
import com.teltetia.util.FileUtil
import com.teltetia.util.PermissionUtil
import java.io.File

/**
 * Writes a publication: a post (text, photos), an album (title, photos), a folder (title, text,
 * one file) or a poll (question, up to five choices, who answers), shared with schools, sections
 * or children of the user's publishing scope. The photos are ordered in the preview (drag to
 * reorder, the first one is the cover). Extra "album" starts an album. A publication to edit
 * comes as JSON in the default preference "newsObject" (extra "moderated" when a moderator
 * publishes a pending one). Online it is sent at once; offline it is stored, shown by the feed and
 * sent when the connection is back.
 */
class NewPostActivity : BaseActivity() {
    private lateinit var binding: ActivityNewPostBinding
    private lateinit var viewModel: NewPostViewModel
    private lateinit var previewAdapter: PreviewAdapter
    /**
     * Not private, unlike the other launchers. When it returns OK, its "path" extra replaces the
     * photo at previewAdapter.selected and the cover is redrawn.
     */
    lateinit var editImageCallback: ActivityResultLauncher<Intent>
    private lateinit var pickImages: ActivityResultLauncher<Intent>
    private lateinit var pickFile: ActivityResultLauncher<Intent>

    /** Attachment ids of the edited publication's photos still in the preview. */
    private val imageIds = ArrayList<Int>()
    /**
     * The current kind. It starts as POST and is then set by fill for an edit, by the "album"
     * extra, or by the kind radio group. It drives showKind, showCover, the checks in publish and
     * the dto's type.
     */
    private var type = ReferenceType.POST
    /**
     * Non-null means an edit: its reference id becomes publicationId, and send treats any id other
     * than 0 as an update. It is kept across recreation through onSaveInstanceState.
     */
    private var editedNews: NewsObject? = null
    /**
     * Cache path of a file newly picked for a folder. When set, it wins over folderAttachmentId.
     */
    private var folderFile: String? = null
    /**
     * Id of the edited folder's first attachment. It is sent only while no new file has been
     * picked.
     */
    private var folderAttachmentId: Int? = null
    /**
     * The latest audience rows from the view model, read by ShareAdapter.
     */
    private var rows: List<NewPostViewModel.ShareRow> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewPostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The view model is scoped to this activity, so the audience selections survive
        // recreation. Because the selections are sets, fill adding the same ids again after a
        // recreation adds no duplicates.
        viewModel = ViewModelProvider(this)[NewPostViewModel::class.java]

        // The adapter gets this activity's imageIds list itself, so fill's changes to it are seen
        // by the adapter.
        previewAdapter = PreviewAdapter(this, ArrayList(), imageIds, viewModel)
        binding.photoRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.photoRecyclerView.adapter = previewAdapter
        // Drags run left and right to match the horizontal list. A swipe mask of 0 turns swiping
        // off, which is why onSwiped is empty.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        ) {
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // Returning true tells ItemTouchHelper the move was accepted. Moving a photo to
                // the first place makes it the cover.
                previewAdapter.onItemMove(from.bindingAdapterPosition, to.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(binding.photoRecyclerView)
        viewModel.refreshCover.observe(this) { showCover() }

        editImageCallback = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The path extra is passed on as-is, even when it is null.
                previewAdapter.modify(previewAdapter.selected, result.data?.getStringExtra("path"))
                showCover()
            }
        }
        // A missing intent or a non-OK result adds nothing.
        pickImages = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // Several picks come back in clipData and a single pick in data. For example, if three
            // images are picked and one cannot be copied, two are added and one error toast is
            // shown, because copy returns null for the failed one.
            val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data.data)
            uris.mapNotNull { copy(it) }.forEach { previewAdapter.add(it) }
            previewAdapter.notifyDataSetChanged()
            showCover()
        }
        pickFile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            if (result.resultCode == RESULT_OK && uri != null) {
                // The button shows the cached file's name, which carries the millisecond prefix
                // that copy adds.
                copy(uri)?.let {
                    folderFile = it
                    binding.fileButton.text = File(it).name
                }
            }
        }
        binding.photoImageButton.setOnClickListener {
            // The picker opens only when the permission check returns true. Otherwise the click
            // does nothing here.
            if (PermissionUtil.checkReadImagePermission(this)) {
                pickImages.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
            }
        }
        binding.fileButton.setOnClickListener {
            // Any MIME type is allowed. CATEGORY_OPENABLE asks for uris that copy can open as a
            // stream.
            pickFile.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE))
        }
        // Hints are numbered 1 to 5 in the order that options() lists the fields.
        options().forEachIndexed { i, option -> option.hint = getString(R.string.poll_choice_number, "${i + 1}") }

        binding.shareRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.shareRecyclerView.adapter = ShareAdapter()
        viewModel.shareRows.observe(this) {
            rows = it
            binding.shareRecyclerView.adapter?.notifyDataSetChanged()
        }
        // The progress bar is hidden on both outcomes. This lets publish run again after a
        // failure, because publish refuses to start while the bar is visible.
        viewModel.published.observe(this) { published ->
            binding.progressBar.visibility = View.GONE
            if (published) {
                // Static flags on NewsFeedFragment, set so that the feed and the pending list
                // reload.
                NewsFeedFragment.reloadNewsFeed = true
                NewsFeedFragment.reloadPendingNews = true
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show()
            }
        }

        // The publication to edit is read once and removed, so that a later new publication
        // does not open as an edit.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Null means this is a first creation. After a recreation, the copy saved by
        // onSaveInstanceState is used instead, because the preference entry is already gone.
        if (savedInstanceState == null) {
            editedNews = prefs.getString("newsObject", null)?.let { Gson().fromJson(it, NewsObject::class.java) }
            prefs.edit().remove("newsObject").apply()
        } else {
            editedNews = savedInstanceState.getString(EDITED_NEWS)?.let { Gson().fromJson(it, NewsObject::class.java) }
        }
        // The moderation title takes precedence over the edit title.
        val moderated = intent.getBooleanExtra("moderated", false)
        supportActionBar?.setTitle(when {
            moderated -> R.string.new_post_moderate_title
            editedNews != null -> R.string.new_post_edit_title
            else -> R.string.new_post_title
        })
        // fill runs before the first showKind, so the edited publication's kind decides which
        // fields are visible.
        editedNews?.let { fill(it) }
        // Edits and albums hide the kind selector, so their kind cannot change. The album extra
        // sets GALLERY only when nothing is being edited.
        if (editedNews != null || intent.getBooleanExtra("album", false)) {
            if (editedNews == null) type = ReferenceType.GALLERY
            binding.kindGroup.visibility = View.GONE
        }
        binding.kindGroup.setOnCheckedChangeListener { _, checkedId ->
            type = when (checkedId) {
                R.id.kindAlbum -> ReferenceType.GALLERY
                R.id.kindFolder -> ReferenceType.FOLDER
                R.id.kindPoll -> ReferenceType.POLL
                else -> ReferenceType.POST
            }
            showKind()
        }
        // Applies the kind that is now settled, whether default, album or edited.
        showKind()
        showShareCount()
        // The rows arrive asynchronously. Selections already filled from an edit show as checked
        // once the rows are bound.
        viewModel.loadScope()
    }

    /**
     * Index i is choice i+1. fill, the hints and publish all rely on this order.
     */
    private fun options(): List<EditText> =
        listOf(binding.option1, binding.option2, binding.option3, binding.option4, binding.option5)

    /** Shows the fields of the current kind. */
    private fun showKind() {
        // Resulting layout per kind: POST shows text and photos. GALLERY shows title and photos.
        // FOLDER shows title, text and the file button. POLL shows the text field as the question,
        // plus the poll block.
        val photos = type == ReferenceType.POST || type == ReferenceType.GALLERY
        binding.titleEditText.visibility = if (type == ReferenceType.GALLERY || type == ReferenceType.FOLDER) View.VISIBLE else View.GONE
        binding.messageEditText.visibility = if (type == ReferenceType.GALLERY) View.GONE else View.VISIBLE
        binding.messageEditText.setHint(if (type == ReferenceType.POLL) R.string.new_post_question_hint else R.string.new_post_content_hint)
        binding.photoImageButton.visibility = if (photos) View.VISIBLE else View.GONE
        binding.photoRecyclerView.visibility = if (photos) View.VISIBLE else View.GONE
        binding.fileButton.visibility = if (type == ReferenceType.FOLDER) View.VISIBLE else View.GONE
        binding.pollLayout.visibility = if (type == ReferenceType.POLL) View.VISIBLE else View.GONE
        // The cover depends on the kind, so it is recomputed here.
        showCover()
    }

    private fun showCover() {
        // The cover is the first preview entry, whether a local path or a URL. It shows only for
        // GALLERY.
        val cover = previewAdapter.data.firstOrNull()
        if (cover == null || type != ReferenceType.GALLERY) {
            binding.coverImageView.visibility = View.GONE
        } else {
            binding.coverImageView.visibility = View.VISIBLE
            Glide.with(this).load(cover).centerCrop().into(binding.coverImageView)
        }
    }

    /** Fills the form with the publication to edit. */
    private fun fill(news: NewsObject) {
        // A missing kind falls back to POST, and a missing reference to an empty one, which leaves
        // the fields blank.
        type = news.referenceType ?: ReferenceType.POST
        val reference = news.reference ?: Reference()
        binding.titleEditText.setText(reference.title)
        binding.messageEditText.setText(
            if (type == ReferenceType.POLL) reference.question ?: news.poll.question else reference.content
        )
        // Only five choice fields exist, so any choices after the fifth are dropped.
        news.poll.optionList.take(5).forEachIndexed { i, option -> options()[i].setText(option.name) }
        // Any value other than the two named modes, GuardianOnly included, selects the guardians
        // button.
        binding.targetModeGroup.check(when (reference.targetMode) {
            Reference.PollTargetMode.ChildOnly.value -> R.id.targetChildren
            Reference.PollTargetMode.GuardianAndChild.value -> R.id.targetBoth
            else -> R.id.targetGuardians
        })
        viewModel.selection(NewPostViewModel.SCHOOL).addAll(news.sharings.schoolIds)
        viewModel.selection(NewPostViewModel.SECTION).addAll(news.sharings.sectionIds)
        viewModel.selection(NewPostViewModel.CHILD).addAll(news.sharings.userIds)
        val attachments = news.attachments.orEmpty()
        // Only the folder's first attachment is used. Its id is kept and its name is shown on the
        // button.
        if (type == ReferenceType.FOLDER) {
            folderAttachmentId = attachments.firstOrNull()?.id
            attachments.firstOrNull()?.filename?.let { binding.fileButton.text = it }
        } else if (attachments.isNotEmpty()) {
            // Photos are shown once their addresses are known, each beside its attachment id.
            val photoGridViewModel = ViewModelProvider(this)[PhotoGridViewModel::class.java]
            // The observer clears the preview and imageIds, then refills both in the same order.
            photoGridViewModel.imagesResult.observe(this) { images ->
                previewAdapter.clear()
                imageIds.clear()
                images.forEach {
                    imageIds.add(it.id.toInt())
                    previewAdapter.add(it.url)
                }
                previewAdapter.notifyDataSetChanged()
                showCover()
            }
            photoGridViewModel.handleImages(attachments.map {
                // The address is prefix_url plus filename. The third argument is true when
                // attached is null or empty.
                NewsImage(it.id, it.prefix_url + it.filename, it.attached.isNullOrEmpty())
            })
        }
    }

    /** Copies a picked document into the app's cache, where the upload reads it. */
    private fun copy(uri: Uri): String? = try {
        // substringAfterLast keeps only the last path segment of the display name.
        val name = DocumentFile.fromSingleUri(this, uri)?.name?.substringAfterLast('/')
        // The millisecond prefix keeps two picks of the same name apart. A blank name is passed to
        // getTempFile as null.
        val file = FileUtil.getTempFile(if (name.isNullOrBlank()) null else "${System.currentTimeMillis()}-$name")
        // A null stream throws at !! and ends in the catch, like any other copy failure.
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_LONG).show()
        null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Needed because the preference entry was removed on first read.
        editedNews?.let { outState.putString(EDITED_NEWS, Gson().toJson(it)) }
    }

    private fun showShareCount() {
        // The count is the total across the school, section and child sets. For example, 2 schools
        // and 3 children show 5.
        binding.shareTextView.text = getString(R.string.new_post_share_count, viewModel.selected.values.sumOf { it.size })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, PUBLISH, 0, R.string.new_post_publish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            PUBLISH -> publish()
            // Leaves without saving the form.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun publish() {
        // A visible progress bar means a send is already in flight, so a second tap is ignored.
        if (binding.progressBar.visibility == View.VISIBLE) return
        val content = binding.messageEditText.text.toString().trim()
        val title = binding.titleEditText.text.toString().trim()
        // Entries starting with "http" are photos the edit already holds. They travel as ids in
        // imageIds, so only local paths are uploaded.
        val photos = previewAdapter.data.filter { !it.startsWith("http") }
        // Blank fields are skipped. For example, "Yes", "" and "No" give two choices, which is
        // enough for a poll.
        val choices = options().map { it.text.toString().trim() }.filter { it.isNotEmpty() }
        // The kind's own message takes precedence. Only when it passes is an empty audience
        // reported. GALLERY checks every preview entry, so an edit that keeps only its existing
        // photos passes. POST needs either text or at least one photo.
        val missing = when (type) {
            ReferenceType.GALLERY -> if (previewAdapter.data.isEmpty()) R.string.new_post_no_photo else null
            ReferenceType.FOLDER -> if (folderFile == null && folderAttachmentId == null) R.string.new_post_no_file else null
            ReferenceType.POLL -> if (content.isEmpty() || choices.size < 2) R.string.new_post_poll_incomplete else null
            else -> if (content.isEmpty() && previewAdapter.data.isEmpty()) R.string.new_post_empty else null
        } ?: if (viewModel.selected.values.all { it.isEmpty() }) R.string.new_post_no_sharing else null
        if (missing != null) {
            Toast.makeText(this, missing, Toast.LENGTH_LONG).show()
            return
        }
        val folder = type == ReferenceType.FOLDER
        val dto = OfflinePublicationDto(
            content = content,
            title = title,
            options = choices,
            targetMode = when (binding.targetModeGroup.checkedRadioButtonId) {
                R.id.targetChildren -> Reference.PollTargetMode.ChildOnly.value
                R.id.targetBoth -> Reference.PollTargetMode.GuardianAndChild.value
                else -> Reference.PollTargetMode.GuardianOnly.value
            },
            sharings = PostSharings(
                viewModel.selection(NewPostViewModel.CHILD).toList(),
                viewModel.selection(NewPostViewModel.SECTION).toList(),
                viewModel.selection(NewPostViewModel.SCHOOL).toList()
            ),
            // A folder holds one file: a newly picked one replaces the edited folder's.
            mediaAttachments = if (folder) listOfNotNull(folderFile) else photos,
            mediaAttachmentsId = (if (folder) listOfNotNull(folderAttachmentId.takeIf { folderFile == null }) else imageIds)
                .map { it.toString() },
            type = type,
            publicationId = editedNews?.reference?.id ?: 0,
            publishedAt = editedNews?.publishedAt
        )
        // The bar stays visible until the published observer hides it.
        binding.progressBar.visibility = View.VISIBLE
        // The store serves the repository when online and acts as the DAO when offline.
        val store = OfflinePublicationStore(this)
        // The connectivity flag decides whether the dto is sent now or kept for later.
        if (global.isCONNECTED) {
            viewModel.publish(dto, NewsFeedRepository(store))
        } else {
            Toast.makeText(this, R.string.new_post_saved_offline, Toast.LENGTH_LONG).show()
            // Set before the save finishes, as is the toast above.
            NewsFeedFragment.addOfflinePost = true
            viewModel.saveOffline(dto, store)
        }
    }

    /** The audience list: a check per school, section and child. */
    private inner class ShareAdapter : RecyclerView.Adapter<ShareAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val check: CheckBox = view.findViewById(R.id.check)
            val name: TextView = view.findViewById(R.id.nameField)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.sharing_cell, parent, false))

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            // This is the view model's own set for the row's kind, so ticks change the audience
            // directly.
            val selection = viewModel.selection(row.type)
            holder.name.text = row.name
            // The old listener is removed first. Otherwise setting isChecked on a recycled holder
            // would fire the previous row's listener and change that row's selection.
            holder.check.setOnCheckedChangeListener(null)
            holder.check.isChecked = row.id in selection
            holder.check.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) selection.add(row.id) else selection.remove(row.id)
                showShareCount()
            }
            // Tapping anywhere on the row toggles the box, and toggling fires the listener above.
            holder.itemView.setOnClickListener { holder.check.toggle() }
        }
    }

    companion object {
        /**
         * Menu item id that onOptionsItemSelected matches.
         */
        private const val PUBLISH = 1
        /**
         * Bundle key for the edited publication's JSON.
         */
        private const val EDITED_NEWS = "editedNews"
    }
}
