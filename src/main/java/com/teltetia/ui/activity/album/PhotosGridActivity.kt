/*
 * Shows a two-column grid of images that it reads from shared preferences, with an optional title
 * and date header taken from the launching intent. onCreate decodes the stored JSON and hands the
 * list to PhotoGridViewModel.handleImages. It rebuilds the adapter each time imagesResult emits,
 * so the preference must already be written when this activity starts.
 */
package com.teltetia.ui.activity.album

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teltetia.R
import com.teltetia.data.model.NewsImage

/**
 * The photos of an album or a publication, two per row; a tap opens the full-screen viewer. The
 * images come as JSON under the default preference "photogrid"; the album header (extra "Header")
 * shows "title" and "date" (or the feed's "dateFormatted").
 */
class PhotosGridActivity : AppCompatActivity() {

    /**
     * Built directly rather than through a ViewModelProvider, so each activity instance, including
     * one recreated after rotation, gets a fresh view model.
     */
    private val viewModel = PhotoGridViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photos_grid)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val title = intent.getStringExtra("title")
        // A plain string date wins; otherwise a CharSequence under dateFormatted is converted, and
        // when both are absent the date view stays empty.
        val date = intent.getStringExtra("date") ?: intent.getCharSequenceExtra("dateFormatted")?.toString()
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        val dateTextView = findViewById<TextView>(R.id.dateTextView)
        titleTextView.text = title
        dateTextView.text = date
        // A title alone is enough to show the header, even when the Header extra is false.
        val header = intent.getBooleanExtra("Header", false) || title != null
        titleTextView.visibility = if (header) View.VISIBLE else View.GONE
        dateTextView.visibility = if (header) View.VISIBLE else View.GONE

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Each emission replaces the adapter with a new one over a copy of the list.
        viewModel.imagesResult.observe(this) {
            recyclerView.adapter = PhotoGridAdapter(ArrayList(it), this)
        }
        val json = PreferenceManager.getDefaultSharedPreferences(this).getString("photogrid", null)
        // A missing preference gives a null json, Gson returns null for null input, and the elvis
        // then falls back to an empty grid.
        val images: List<NewsImage> = Gson().fromJson(json, object : TypeToken<List<NewsImage>>() {}.type) ?: emptyList()
        viewModel.handleImages(images)
    }
}
