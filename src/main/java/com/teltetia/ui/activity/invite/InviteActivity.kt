/*
 * Builds one message from the child's name, code and app name, shows it above the code, and hands
 * the same text to the system share sheet.
 */
package com.teltetia.ui.activity.invite

import android.content.Intent
import android.os.Bundle
import com.teltetia.R
import com.teltetia.databinding.ActivityInviteBinding
import com.teltetia.ui.BaseActivity

/**
 * Shows a child's code, with which another relative signs up, and shares it.
 * Extras: "childCode" (String), "childName" (String, may be absent).
 */
class InviteActivity : BaseActivity() {

    private lateinit var binding: ActivityInviteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title string depends on global.familink.
        supportActionBar?.setTitle(if (global.familink) R.string.share_with else R.string.invite)

        // A missing code or name becomes empty text in the message instead of null.
        val childCode = intent.getStringExtra("childCode") ?: ""
        val childName = intent.getStringExtra("childName") ?: ""
        val text = getString(R.string.share_key, childName, childCode, getString(R.string.app_name))
        binding.descriptionTextView.text = text
        binding.codeTextView.text = childCode

        binding.shareButton.setOnClickListener {
            // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app each
            // time.
            val share = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(share, getString(R.string.share_with)))
        }
    }
}
