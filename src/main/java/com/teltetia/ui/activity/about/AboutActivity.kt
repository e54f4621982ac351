/*
 * Shows the app's name and its version name from BuildConfig, under a toolbar titled About with an
 * up button.
 */
package com.teltetia.ui.activity.about

import android.os.Bundle
import com.teltetia.BuildConfig
import com.teltetia.R
import com.teltetia.databinding.ActivityAboutBinding
import com.teltetia.ui.BaseActivity

/**
 * The app's name and version, opened from the menu.
 */
class AboutActivity : BaseActivity() {

    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.about)

        binding.appNameTextView.text = getString(R.string.app_name)
        // app_version is a format string whose argument is filled with VERSION_NAME.
        binding.versionTextView.text = getString(R.string.app_version, BuildConfig.VERSION_NAME)
    }
}
