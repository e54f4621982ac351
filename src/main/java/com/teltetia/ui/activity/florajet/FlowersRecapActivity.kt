/*
 * Shows a recap of one flower item passed in the launching intent under "item" and lets the user
 * type a card message with a live character count. onCreate reads that extra, fills the name,
 * price, fee and date views, wires the listeners and loads the picture. Tapping order runs
 * sendOrder, which writes the selection into companion statics before opening
 * UserShopInfoActivity.
 */
package com.teltetia.ui.activity.florajet

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.teltetia.R
import com.teltetia.data.model.florajet.CatalogItem
import com.teltetia.data.model.florajet.Message
import com.teltetia.databinding.ActivityFlowersRecapBinding
import com.teltetia.ui.BaseActivity

class FlowersRecapActivity : BaseActivity() {

    private lateinit var binding: ActivityFlowersRecapBinding

    private var catalogItem: CatalogItem? = null

    /**
     * Values held in the companion outlive this activity instance and are replaced only when
     * sendOrder runs again.
     */
    companion object {
        var currentName: String? = null

        var currentReference: String? = null

        var currentMessage: Message? = null

        var currentDeliveryDate: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFlowersRecapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // API 33 added the typed getParcelableExtra; older versions use the untyped call with a
        // safe cast, so an extra of another type gives null rather than an exception.
        catalogItem = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("item", CatalogItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("item") as? CatalogItem
        }
        binding.flowersNameTextView.text = catalogItem?.name
        binding.flowersPriceTextView.text = getString(R.string.euro_placeholder, catalogItem?.roundedPrice)
        binding.deliveryFeeTextView.text = getString(R.string.euro_placeholder, catalogItem?.roundedDeliveryFee)
        // A null item or date list leaves the text null, but an empty list makes get(0) throw.
        binding.deliveryDateTextView.text = catalogItem?.deliveryDates?.get(0)

        initObservers()

        Glide.with(this)
            .load(catalogItem?.pictureUrl)
            .transform(RoundedCorners(20))
            .placeholder(R.drawable.image_load)
            .into(binding.flowersImageView)
    }

    private fun initObservers() {
        binding.orderButton.setOnClickListener {
            sendOrder()
        }

        binding.messageEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // For example, 12 typed characters show "12/215".
                binding.sizeTextView.text = String.format("%s/215", s.length)
            }
        })
    }

    private fun sendOrder() {
        // Stores the selection in the statics read by the next activity
        currentName = catalogItem?.name
        currentReference = catalogItem?.ref
        currentMessage = Message()
        // Calling toString on a null date gives the string "null", not a null value.
        currentDeliveryDate = catalogItem?.selectedDeliveryDate.toString()
        // currentMessage was assigned just above, so the !! cannot fail here.
        currentMessage!!.content = binding.messageEditText.text.toString()
        val intent = Intent(this, UserShopInfoActivity::class.java)
        startActivity(intent)
    }

}
