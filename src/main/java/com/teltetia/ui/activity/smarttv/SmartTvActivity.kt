package com.teltetia.ui.activity.smarttv

import android.os.Bundle
import android.view.View
import com.teltetia.R
import com.teltetia.databinding.ActivitySmartTvBinding
import com.teltetia.ui.BaseActivity

/**
 * Pairs a smart TV: the token its QR code carries is validated with the server. No camera scan
 * here: the token is typed into tokenEditText, which stands in for the scan's result.
 */
class SmartTvActivity : BaseActivity() {

    private lateinit var binding: ActivitySmartTvBinding
    private val viewModel = SmartTvViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmartTvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.smart_tv_title)

        viewModel.validateTokenResult.observe(this) { validated ->
            binding.progressBar.visibility = View.GONE
            noticeDialogBuilder(if (validated) R.string.smart_tv_success else R.string.smart_tv_error_validating_token).show()
        }

        binding.scanQrCodeButton.setOnClickListener {
            val token = binding.tokenEditText.text.toString().trim()
            if (token.isEmpty()) {
                noticeDialogBuilder(R.string.smart_tv_error_reading_qr_code).show()
            } else {
                binding.progressBar.visibility = View.VISIBLE
                viewModel.validateSmartTvToken(token)
            }
        }
    }
}
