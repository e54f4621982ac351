package com.teltetia.ui.activity.florajet

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.teltetia.R
import com.teltetia.data.model.florajet.PaymentInformation
import com.teltetia.databinding.ActivityUserShopPaymentBinding
import com.teltetia.ui.BaseActivity

/**
 * Pays the order prepared by the server ("pinfo"): its amounts and the card payment with its client
 * secret. The card payment service can't be had in this build: its stand-in answers that the order
 * is unpaid, and the screen says so.
 */
class UserShopPaymentActivity : BaseActivity() {

    private lateinit var binding: ActivityUserShopPaymentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserShopPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val paymentInformation = intent.getParcelableExtra<PaymentInformation>("pinfo")
        val amounts = paymentInformation?.amounts
        binding.productPriceTextView.text = getString(R.string.florajet_product_price, amounts?.productPrice_2?.toPlainString())
        binding.deliveryFeesTextView.text = getString(R.string.florajet_delivery_fees, amounts?.deliveryFees_2?.toPlainString())
        binding.serviceFeesTextView.text = getString(R.string.florajet_service_fees, amounts?.stripeFees?.toString())
        binding.totalPriceTextView.text = getString(R.string.florajet_total_price, amounts?.totalPrice_2?.toPlainString())
        binding.payButton.isEnabled = paymentInformation?.clientSecret != null
        binding.payButton.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // Stand-in for the card payment service: the payment is never confirmed.
            binding.progressBar.visibility = View.GONE
            binding.paymentStatusTextView.text = getString(R.string.florajet_payment_unavailable)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
