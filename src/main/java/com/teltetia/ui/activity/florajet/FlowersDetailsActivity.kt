/*
 * Shows a flower catalog item passed in the intent, fetches a fresh copy of it through the view
 * model, and lets the user pick a delivery date in a bottom-sheet date picker before opening the
 * recap screen. onCreate reads the item, fills the views, builds the picker, then wires listeners
 * and starts the product request. When a good response arrives, the item is replaced and the
 * picker rebuilt, so its date bounds follow the fetched delivery dates. The chosen date is kept
 * both on screen and in catalogItem.selectedDeliveryDate.
 */
package com.teltetia.ui.activity.florajet

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.teltetia.R
import com.teltetia.data.model.florajet.CatalogItem
import com.teltetia.databinding.ActivityFlowersDetailBinding
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.Utils
import com.teltetia.util.DateFormats
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class FlowersDetailsActivity : BaseActivity() {

    private val viewModel: FlorajetViewModel = FlorajetViewModel()
    private lateinit var binding:  ActivityFlowersDetailBinding
    /**
     * Replaced by a new sheet on every initDatePicker call; the click listeners dereference it
     * with !!, so it must be built before they can fire.
     */
    private var dialog: BottomSheetDialog? = null
    private lateinit var datePicker: DatePicker
    private var catalogItem: CatalogItem? = null

    override fun onCreate(savedInstances: Bundle?) {
        super.onCreate(savedInstances)

        binding = ActivityFlowersDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        catalogItem = intent.getParcelableExtra("item")

        initUI()

        // Must run before initObservers, which sets a listener on the lateinit datePicker and
        // would throw if it were still uninitialised.
        initDatePicker()

        initObservers()
    }

    private fun initUI() {
        binding.flowersNameTextView.text = catalogItem?.name
        binding.flowersPriceTextView.text = getString(R.string.euro_placeholder, catalogItem?.roundedPrice)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.flowersDescriptionTextView.text = Html.fromHtml(catalogItem?.description.toString(), Html.FROM_HTML_MODE_COMPACT)
        } else {
            binding.flowersDescriptionTextView.text = Html.fromHtml(catalogItem?.description.toString())
        }
        // Rounds the corners with a 20-pixel radius and shows the placeholder drawable until the
        // picture loads.
        Glide.with(this).load(catalogItem?.pictureUrl).transform(
            RoundedCorners(20)).placeholder(R.drawable.image_load).into(binding.flowersImageView)
    }

    private fun initObservers() {
        // On success, the loading state ends and the date row appears; a null, failed or empty
        // response shows a retry message and leaves the screen.
        viewModel.productResult.observe(this) { response ->
            if (response != null && response.isSuccessful && response.body() != null){
                binding.progressBar.visibility = View.GONE
                binding.dateLayout.visibility = View.VISIBLE
                catalogItem = response.body()!!
                // Rebuilds the dialog and picker from the fetched item, so the maximum date now
                // comes from its delivery dates.
                initDatePicker()
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The rebuilt picker is a new view, so the listener set further down in this
                    // method no longer applies and is attached again here.
                    datePicker.setOnDateChangedListener { _, _, _, _ -> showdate() }
                }
            }else{
                Snackbar.make(binding.root, getString(R.string.try_again), Snackbar.LENGTH_LONG).show()
                onBackPressed()
            }
        }

        binding.dateTextView.setOnClickListener { dialog!!.show() }

        binding.orderButton.setOnClickListener {
            if (orderConfirm()){

                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@FlowersDetailsActivity, binding.flowersImageView, "imageMain")

                val intent = Intent(this@FlowersDetailsActivity, FlowersRecapActivity::class.java)
                val b = Bundle()

                // The list sent to the recap screen holds only the date text exactly as displayed,
                // including its "le " prefix.
                catalogItem?.deliveryDates = ArrayList()
                catalogItem?.deliveryDates?.add(binding.dateTextView.text.toString())

                intent.putExtra("item", catalogItem)
                intent.putExtras(b)
                startActivity(intent, options.toBundle())
            }else{
                Snackbar.make(binding.root, R.string.florajet_wait_message, Snackbar.LENGTH_LONG).show()
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            datePicker.setOnDateChangedListener { _, _, _, _ -> showdate() }
        }

        binding.dateLayout.setOnClickListener { dialog!!.show() }

        // The answer arrives through productResult, observed above.
        viewModel.getProduct(catalogItem?.id.toString(), this)

    }

    private fun initDatePicker() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.date_picker_bottom, null)

        dialog = BottomSheetDialog(this)

        datePicker = dialogView.findViewById(R.id.datePicker)

        dialog!!.setContentView(dialogView)

        val cal = Calendar.getInstance()
        val hour = cal[Calendar.HOUR_OF_DAY]

        // By default, the earliest selectable day is today.
        datePicker.minDate = Calendar.getInstance().timeInMillis

        // From 17:00 onward, the minimum moves a full day ahead, so at 17:30 the earliest
        // selectable day is tomorrow.
        if (hour >= 17) {
            val currentDate = Date() // Get the current date

            // Create a Calendar instance and set it to the current date
            val cal = Calendar.getInstance()
            cal.time = currentDate

            // Add one day to the current date
            cal.add(Calendar.DAY_OF_MONTH, 1)

            // The result is the next day's date
            val nextDay = cal.time
            datePicker.minDate = nextDay.time
        }

        // The deprecated Date constructor takes years counted from 1900 and a zero-based month,
        // which matches DatePicker.month.
        val year = datePicker.year - 1900
        val month = datePicker.month
        val day = datePicker.dayOfMonth

        val date = Date(year, month, day)

        binding.dateTextView.text = "le ${DateFormats.BIRTHDAY.format(date)}".format()
        // Stores a default date, so an order carries one even if the picker is never opened.
        catalogItem?.selectedDeliveryDate =  DateFormats.SHORT.format(date)
        binding.dateTextView.visibility =  View.VISIBLE

        val btnDone: TextView = dialogView.findViewById(R.id.validate)

        btnDone.setOnClickListener { showdate() }


        // The last delivery date becomes the upper bound of the picker.
        if(catalogItem!!.deliveryDates!!.size >= 1){
            Timber.tag("initDatePicker").d("Last date %s", catalogItem!!.deliveryDates!![catalogItem!!.deliveryDates!!.size - 1])

            val lastDate = catalogItem!!.deliveryDates!![catalogItem!!.deliveryDates!!.size - 1]

            // Expects year-month-day parts; a value that does not split into exactly three parts
            // sets no maximum.
            val parts = lastDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (parts.size == 3) {
                val year = parts[0].toInt()
                // Converts to Calendar's zero-based month, so a month part of 3 becomes index 2.
                val month = parts[1].toInt() - 1
                val day = parts[2].toInt()

                val calendar = Calendar.getInstance()
                // Sets year, month and day but keeps the current time of day.
                calendar[year, month] = day

                val selectedDate = calendar.time

                datePicker.maxDate = selectedDate.time
            }
        }
    }

    private fun orderConfirm(): Boolean {
        // Both conditions hold only after a successful product response.
        return (binding.progressBar.visibility == View.GONE) && (binding.dateLayout.visibility == View.VISIBLE)
    }

    /**
     * Called by the validate button and, on Android 8.0 and newer, on every date change, so each
     * change there closes the sheet at once.
     */
    private fun showdate() {
        binding.dateTextView.visibility = View.VISIBLE

        val year = datePicker.year - 1900
        val month = datePicker.month
        val day = datePicker.dayOfMonth

        val date = Date(year, month, day)
        binding.dateTextView.text = "le ${DateFormats.BIRTHDAY.format(date)}".format()
        catalogItem?.selectedDeliveryDate = DateFormats.SHORT.format(date)

        dialog!!.dismiss()
    }

    /**
     * Any menu item, including the home/up arrow, leaves the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
