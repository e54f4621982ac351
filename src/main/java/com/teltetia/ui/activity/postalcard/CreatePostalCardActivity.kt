/*
 * Lets the user choose a background image for a postal card, edit it, write a message and pass
 * both to PreviewPostalCardActivity. On creation the bundled default card drawables are written to
 * JPEG files on an IO coroutine, and their paths are fed into DefaultPostalCardsAdapter. A gallery
 * pick or a camera shot is copied into a temp file and appended as the selected adapter item. The
 * edit button sends the selected path to ImageEditionActivity, whose returned path replaces that
 * entry. The selected index in the adapter is the shared state that editing and sending both read.
 */
package com.teltetia.ui.activity.postalcard

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.util.IOUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.teltetia.R
import com.teltetia.databinding.ActivityCreatePostalCardBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.ImageEditionActivity
import com.teltetia.ui.activity.advisor.AnswerPagerAdapter
import com.teltetia.util.FileUtil
import com.teltetia.util.PermissionUtil
import com.teltetia.util.localehelper.getCurrentLocale

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Image paths live in the adapter, not in the activity; the selected index in the adapter decides
 * which image is edited and which is sent.
 */
class CreatePostalCardActivity : AppCompatActivity() {
    internal var adapter: DefaultPostalCardsAdapter? = null
    /**
     * Holds the FileProvider URI given to the camera as its output target, so the photo result
     * callback can find the file it wrote.
     */
    private var cameraPhotoFilePath: Uri? = null
    internal lateinit var binding: ActivityCreatePostalCardBinding
    private var attachmentId: String? = null
    private var postcardid: String? = null
    private lateinit var selectImageLauncher: ActivityResultLauncher<Intent>
    private lateinit var editImageLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Intent>
    private lateinit var imagePaths: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreatePostalCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // finish() does not return from onCreate, so the recycler, listeners and launchers below
        // are still set up when the check fails.
        if (PermissionUtil.checkSdPermission(this)) {
            val resources = ArrayList<Pair<Int, String>>()
            // When the ucpa flag is set, its 16 drawables go before the 12 common ones, giving 28
            // entries with ucpa_1 first; otherwise there are 12 entries with default_postal_card_1
            // first.
            if (TeltetiaApplication.getGlobalInstance().ucpa) {
                resources.addAll(listOf(
                    (Pair(R.drawable.default_postal_card_ucpa_1, "default_postal_card_ucpa_1")),
                    (Pair(R.drawable.default_postal_card_ucpa_2, "default_postal_card_ucpa_2")),
                    (Pair(R.drawable.default_postal_card_ucpa_3, "default_postal_card_ucpa_3")),
                    (Pair(R.drawable.default_postal_card_ucpa_4, "default_postal_card_ucpa_4")),
                    (Pair(R.drawable.default_postal_card_ucpa_5, "default_postal_card_ucpa_5")),
                    (Pair(R.drawable.default_postal_card_ucpa_6, "default_postal_card_ucpa_6")),
                    (Pair(R.drawable.default_postal_card_ucpa_7, "default_postal_card_ucpa_7")),
                    (Pair(R.drawable.default_postal_card_ucpa_8, "default_postal_card_ucpa_8")),
                    (Pair(R.drawable.default_postal_card_ucpa_9, "default_postal_card_ucpa_9")),
                    (Pair(R.drawable.default_postal_card_ucpa_10, "default_postal_card_ucpa_10")),
                    (Pair(R.drawable.default_postal_card_ucpa_11, "default_postal_card_ucpa_11")),
                    (Pair(R.drawable.default_postal_card_ucpa_12, "default_postal_card_ucpa_12")),
                    (Pair(R.drawable.default_postal_card_ucpa_13, "default_postal_card_ucpa_13")),
                    (Pair(R.drawable.default_postal_card_ucpa_14, "default_postal_card_ucpa_14")),
                    (Pair(R.drawable.default_postal_card_ucpa_15, "default_postal_card_ucpa_15")),
                    (Pair(R.drawable.default_postal_card_ucpa_16, "default_postal_card_ucpa_16"))
                ))
            }
            resources.addAll(
                listOf(
                    (Pair(R.drawable.default_postal_card_1, "default_postal_card_1")),
                    (Pair(R.drawable.default_postal_card_2, "default_postal_card_2")),
                    (Pair(R.drawable.default_postal_card_3, "default_postal_card_3")),
                    (Pair(R.drawable.default_postal_card_4, "default_postal_card_4")),
                    (Pair(R.drawable.default_postal_card_5, "default_postal_card_5")),
                    (Pair(R.drawable.default_postal_card_6, "default_postal_card_6")),
                    (Pair(R.drawable.default_postal_card_7, "default_postal_card_7")),
                    (Pair(R.drawable.default_postal_card_8, "default_postal_card_8")),
                    (Pair(R.drawable.default_postal_card_9, "default_postal_card_9")),
                    (Pair(R.drawable.default_postal_card_10, "default_postal_card_10")),
                    (Pair(R.drawable.default_postal_card_11, "default_postal_card_11")),
                    (Pair(R.drawable.default_postal_card_12, "default_postal_card_12"))
                )
            )

            // Shows the first drawable straight away, while its file copy is still being written
            // in the background.
            binding.mainImage.setImageResource(resources.first().first)
            // Runs asynchronously. Its main-thread continuation is posted after onCreate returns,
            // so the adapter assigned below already exists when the paths are added.
            createFilesFromResources(this, resources)
        } else {
            finish()
        }
        binding.recycler.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        // Starts empty; the default files and the user's images arrive later through add().
        adapter = DefaultPostalCardsAdapter(this, ArrayList(), binding.mainImage)
        binding.recycler.adapter = adapter
        binding.messageEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> }
        binding.messageEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Displays the current length against 500, for example "42/500". Nothing here
                // stops input beyond 500 characters.
                binding.size.text = String.format("%s/500", s.length)
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        binding.addImage.setOnClickListener { view -> showImageDialog() }
        binding.editImageButton.setOnClickListener { view -> edit() }
        imagePaths = java.util.ArrayList()
        // The launchers must be registered while the activity is being created, because
        // registerForActivityResult cannot be called once the activity is started.
        registerActivityResultLaunchers()
    }

    private fun registerActivityResultLaunchers() {
        selectImageLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                handleSelectImageResult(result.data)
            }
        }

        editImageLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // A cancelled edit still has to hide the spinner that edit() showed. The success
                // path hides it only when a "path" extra comes back.
                handleImageEditResult(result.data)
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        takePhotoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                handleTakePhotoResult()
            }
        }
    }

    /**
     * Requests a single image of any MIME type through the system content picker.
     */
    private fun addPicture() {
        if (PermissionUtil.checkReadImagePermission(this)) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            selectImageLauncher.launch(intent)
        }
    }

    /**
     * Copies the picked content into a temp file named after the document's display name, so later
     * steps can work on a plain file path.
     */
    private fun handleSelectImageResult(data: Intent?) {
        // The block's value comes from adapter?.let, so the error toast appears both when no URI
        // is returned and when the adapter is null.
        data?.data?.let { uri ->
            val photo = DocumentFile.fromSingleUri(TeltetiaApplication.getInstance(), uri)!!
            // Keeps only the last path segment of the provider-supplied name. An empty name, "."
            // or ".." throws IllegalArgumentException.
            val filename = baseFileName(photo.name!!)
            val outputImage = FileUtil.getTempFile(filename)
            FileOutputStream(outputImage).use { outputStream ->
                val inputStream = TeltetiaApplication.getInstance()
                    .contentResolver
                    .openInputStream(photo.uri)
                // If the resolver returns no stream, nothing is copied and the temp file stays
                // empty.
                inputStream?.use { IOUtils.copy(it, outputStream) }
            }

            // The preview loads the original URI, not the copy, with memory and disk caching
            // turned off.
            Glide.with(this).load(uri)
                .apply(RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                    .placeholder(R.drawable.image_load)).into(binding.mainImage)

            adapter?.let { pagerAdapter ->
                val path = outputImage.absolutePath
                pagerAdapter.add(path)
                // The new image becomes the selection. For example, with 12 defaults the add makes
                // 13 items, so selected becomes 12.
                pagerAdapter.selected = pagerAdapter.itemCount - 1
                pagerAdapter.notifyItemInserted(pagerAdapter.itemCount - 1)
                binding.editImageButton.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        } ?: Toast.makeText(
            this,
            "Une erreur est survenue lors du chargement de l'image",
            Toast.LENGTH_LONG
        ).show()
    }

    private fun handleImageEditResult(data: Intent?) {
        data?.getStringExtra("path")?.let { path ->
            Glide.with(this).load(File(path))
                .apply(RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                    .placeholder(R.drawable.image_load)).into(binding.mainImage)

            // Replaces the selected entry with the edited file's path, so a later send uses the
            // edited image.
            adapter?.modify(adapter!!.selected, path)
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Same copy, preview and append flow as a gallery pick, using the URI saved before the camera
     * was launched.
     */
    private fun handleTakePhotoResult() {
        cameraPhotoFilePath?.let { uri ->
            val photo = DocumentFile.fromSingleUri(TeltetiaApplication.getInstance(), uri)!!
            val filename = baseFileName(photo.name!!)
            val outputImage = FileUtil.getTempFile(filename)
            FileOutputStream(outputImage).use { outputStream ->
                val inputStream = TeltetiaApplication.getInstance()
                    .contentResolver
                    .openInputStream(photo.uri)
                inputStream?.use { IOUtils.copy(it, outputStream) }
            }

            Glide.with(this).load(uri)
                .apply(RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                    .placeholder(R.drawable.image_load)).into(binding.mainImage)

            adapter?.let { pagerAdapter ->
                val path = outputImage.absolutePath
                pagerAdapter.add(path)
                pagerAdapter.selected = pagerAdapter.itemCount - 1
                pagerAdapter.notifyItemInserted(pagerAdapter.itemCount - 1)
                binding.editImageButton.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        } ?: Toast.makeText(
            this,
            "Une erreur est survenue lors du chargement de l'image",
            Toast.LENGTH_LONG
        ).show()
    }

    private fun edit() {
        // The spinner stays visible until the edit result comes back, either through the cancel
        // branch or through handleImageEditResult.
        binding.progressBar.visibility = View.VISIBLE
        val intent = Intent(this, ImageEditionActivity::class.java)

        // Passes the currently selected path, or null when there is no adapter.
        val filePath = if (adapter != null && adapter?.images != null)
            adapter?.images?.get(adapter!!.selected)
        else null

        intent.putExtra("image", filePath)
        editImageLauncher.launch(intent)
    }

    private fun showImageDialog() {
        MaterialAlertDialogBuilder(this, R.style.RoundShapeAppearance)
            .setMessage(R.string.take_or_choose_message)
            .setPositiveButton(R.string.take_photo) { _, _ -> takePicture() }
            .setNegativeButton(R.string.open_gallery) { _, _ -> addPicture() }
            .show()
    }

    private fun takePicture() {
        if (PermissionUtil.checkCameraPermission(this)) {
            // A null file means the name could not be built, and the method returns without
            // telling the user.
            val photoFile = createImageFileInAppDir()
            if (photoFile == null) {
                return
            }
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            val outputImageUri = FileProvider.getUriForFile(
                this, "com.popepoppa.com.provider",
                photoFile
            )
            // Saved before the launch because the camera returns no URI of its own when
            // EXTRA_OUTPUT is set.
            cameraPhotoFilePath = outputImageUri
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputImageUri)
            // Gives the camera app read and write access to the content URI so it can write the
            // photo.
            captureIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            takePhotoLauncher.launch(captureIntent)
        }
    }

    /**
     * For example, "dir/photo.jpg" becomes "photo.jpg".
     */
    private fun baseFileName(name: String): String {
        val baseName = File(name).name
        require(baseName.isNotEmpty() && baseName != "." && baseName != "..") {
            "Invalid file name: $name"
        }
        return baseName
    }

    /**
     * Builds a name from a yyyyMMdd_HHmmss timestamp in the app's current locale, inside the
     * app-specific Pictures directory. The file itself is not created here. Any exception yields
     * null.
     */
    private fun createImageFileInAppDir(): File? {
        var imageFile: File? = null
        try {
            val timeStamp = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                getCurrentLocale(this)
            ).format(Date())
            val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            imageFile = File(storageDir, "JPEG_${timeStamp}.jpg")
        } catch (_: Exception) {
        }
        return imageFile
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_send_postal_card, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden for every menu action, including back.
        AnswerPagerAdapter.hideSoftKeyboard(this)
        if (item.itemId == R.id.action_next) {
            // An empty message shows a toast and the screen stays open.
            if (binding.messageEditText.text.isNullOrEmpty()) {
                Toast.makeText(this, "Vous devez entrer un message", Toast.LENGTH_LONG).show()
            } else if (adapter != null && adapter?.images?.isNotEmpty()!!) {
                val urlImage = adapter?.images?.get(adapter!!.selected)
                val intent = android.content.Intent(
                    this, PreviewPostalCardActivity::class.java
                )
                val bundle = Bundle()
                bundle.putString("text", binding.messageEditText.text.toString())
                bundle.putString("images", urlImage)
                bundle.putString("attachmentId", attachmentId)
                bundle.putString("postcardid", postcardid)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        } else {
            // Every other item, including the home/up arrow, is treated as back navigation.
            onBackPressedDispatcher.onBackPressed()
        }
        // Returning true marks every item as handled.
        return true
    }

    private fun createFilesFromResources(
        context: Context,
        resources: List<Pair<Int, String>>
    ) {
        // Decoding and compressing are kept off the main thread. The scope is created on the spot
        // rather than taken from the activity.
        CoroutineScope(Dispatchers.IO).launch {
            // mapNotNull drops any resource whose file does not exist after the write attempt.
            val createdFiles = resources.mapNotNull { (drawable, name) ->
                val file = createFileFromResource(context, drawable, name)
                if (file.exists()) {
                    file.path
                } else {
                    Timber.e("Failed to create file: $name")
                    null
                }
            }

            // Adapter and view updates have to run on the main thread.
            withContext(Dispatchers.Main) {
                if (createdFiles.isNotEmpty()) {
                    createdFiles.forEach { adapter?.add(it) }
                    binding.editImageButton.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                } else {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        context,
                        "Impossible de créer les images par défaut, veuillez ajouter une image de votre galerie",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Writes the drawable as a JPEG to <external files dir>/<packageName>/<fileName>.jpg and
     * returns that File whether or not the write worked.
     */
    internal fun createFileFromResource(context: Context, resourceId: Int, fileName: String): File {
        val bitmap = BitmapFactory.decodeResource(resources, resourceId)

        val directory = File("${context.getExternalFilesDir(null)}/${packageName}/")
        // mkdir creates only the last directory level and its result is ignored. A failure then
        // shows up as a write exception.
        if (!directory.exists()) {
            directory.mkdir()
        }

        val bitmapFile = File(directory, "$fileName.jpg")
        // On a failed write the partial file is deleted and the exception logged. The caller
        // checks exists() and drops files that were never created.
        if (!bitmapFile.exists()) {
            try {
                // compress returns false when encoding fails. Quality 90 is on JPEG's 0–100 scale.
                val written = FileOutputStream(bitmapFile).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                }
                if (!written) {
                    bitmapFile.delete()
                }
            } catch (e: Exception) {
                bitmapFile.delete()
                Timber.tag("createFileFromResource")
                    .e(e, "CreatePostalCardActivity")
            }
        }

        return bitmapFile
    }
}
