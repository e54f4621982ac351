/*
 * Builds the concierge menu at runtime: each enabled service inflates one card into
 * servicesLayout, and tapping the card starts that service's activity. The flower shop and meal
 * cards depend on boolean extras from the caller. The prestation and conviviality cards depend on
 * flags of the current account. The cards appear in that fixed order, and with nothing enabled the
 * screen shows only its toolbar.
 */
package com.teltetia.ui.activity.conciergerie

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.teltetia.R
import com.teltetia.databinding.ActivityConciergerieBinding
import com.teltetia.databinding.ItemConciergerieBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.florajet.GiftShopActivity

/**
 * The concierge services the school offers: the flower shop ("shop") and the meal order ("meal"),
 * then the services and the conviviality space, which the account says (the menu shows the row for
 * any of the four), one card each.
 */
class ConciergerieActivity : BaseActivity() {

    private lateinit var binding: ActivityConciergerieBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConciergerieBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        if (intent.getBooleanExtra("shop", false)) {
            addService(R.string.conciergerie_flower_shop, R.drawable.conciergerie_florajet, GiftShopActivity::class.java)
        }
        if (intent.getBooleanExtra("meal", false)) {
            addService(R.string.conciergerie_meal, R.drawable.conciergerie_meal, MealActivity::class.java)
        }
        // The account flags are read once, here in onCreate, so the menu does not change if the
        // account changes while the screen is open.
        if (userManager.getCurrentAccount().isPrestationEnabled) {
            addService(R.string.book_prestation, R.drawable.conciergerie_prestation, PrestationActivity::class.java)
        }
        if (userManager.getCurrentAccount().isConvivialityEnabled) {
            addService(R.string.conviviality_space, R.drawable.conciergerie_conviviality, ConvivialityActivity::class.java)
        }
    }

    private fun addService(title: Int, icon: Int, screen: Class<*>) {
        // attachToParent is true, so the card is appended straight to servicesLayout and call
        // order is display order.
        val item = ItemConciergerieBinding.inflate(layoutInflater, binding.servicesLayout, true)
        item.conciergerieTextView.text = getString(title)
        item.conciergerieImageView.setImageResource(icon)
        // The target screen is started with no extras.
        item.root.setOnClickListener { startActivity(Intent(this, screen)) }
    }

    /**
     * Any menu item, including the up arrow, closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
