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
 * one card each.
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
    }

    private fun addService(title: Int, icon: Int, screen: Class<*>) {
        val item = ItemConciergerieBinding.inflate(layoutInflater, binding.servicesLayout, true)
        item.conciergerieTextView.text = getString(title)
        item.conciergerieImageView.setImageResource(icon)
        item.root.setOnClickListener { startActivity(Intent(this, screen)) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
