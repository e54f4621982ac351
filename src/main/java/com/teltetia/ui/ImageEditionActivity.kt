/*
 * Loads one picture into the photo editor at its full size and saves the edited copy when the Save
 * menu item is picked. A cancelled result is set before anything else. A successful save replaces
 * it with the new file's path and closes the screen. A failed save only shows a toast.
 */
package com.teltetia.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.teltetia.R
import com.teltetia.databinding.ActivityImageEditionBinding
import com.teltetia.util.FileUtil
import timber.log.Timber
import java.io.FileOutputStream

/**
 * Edits one picture (extra "image": a local path or a URL) in the PhotoEditor view and saves the
 * result to a new JPEG file, returned with RESULT_OK under "path". Leaving without saving returns
 * RESULT_CANCELED.
 */
class ImageEditionActivity : BaseActivity() {
    private lateinit var binding: ActivityImageEditionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageEditionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set at the start, so leaving by back or up, without saving, reports cancellation. save
        // overwrites it on success.
        setResult(RESULT_CANCELED)

        // The picture is decoded in full (original size override) so that saving keeps its size.
        Glide.with(this).load(intent.getStringExtra("image"))
            .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL))
            .into(binding.photoEditorView.source)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // SAVE is the item id matched in onOptionsItemSelected. The item is always shown as an
        // action, never in the overflow menu.
        menu.add(0, SAVE, 0, R.string.image_edition_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            SAVE -> save()
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun save() {
        // The picture is read back from the editor's source view. If that view holds no
        // BitmapDrawable, for example before loading finishes, bitmap is null and the error toast
        // is shown.
        val bitmap = (binding.photoEditorView.source.drawable as? BitmapDrawable)?.bitmap
        try {
            if (bitmap != null) {
                // The current time in the name gives each save its own file.
                val file = FileUtil.getTempFile("edited-${System.currentTimeMillis()}.jpg")
                // JPEG at quality 90 of 100. use closes the stream even when compress throws.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                setResult(RESULT_OK, Intent().putExtra("path", file.absolutePath))
                finish()
                return
            }
        } catch (e: Exception) {
            Timber.tag("ImageEditionActivity").e(e)
        }
        // Reached when there was no bitmap or writing failed. The activity stays open so the user
        // can try again.
        Toast.makeText(this, R.string.image_edition_error, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val SAVE = 1
    }
}
