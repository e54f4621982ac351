/*
 * Shows a full-screen popup where the user edits the news feed filters, which live in static
 * fields on NewsFeedFragment. The init block builds the PopupWindow, shows or hides switches by
 * profile type, and loads switches and date labels from those shared fields. The date buttons open
 * a Material date picker. The chosen days are held in startDateString and endDateString and reach
 * the shared fields only when validate is pressed. Reset writes defaults at once, and both
 * validate and reset call fragment.reload(). Nothing appears until show() is called.
 */
package com.teltetia.ui.activity.newsfeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.teltetia.R
import com.teltetia.data.model.User
import com.teltetia.data.model.chatUser.ProfileType
import com.teltetia.databinding.PopupFilterNewsfeedBinding
import com.teltetia.ui.Utils
import com.teltetia.ui.activity.main.MainActivity
import com.teltetia.util.DateFormats
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class FilterPopup(
    private val activity: MainActivity,
    val fragment: NewsFeedFragment,
    currentUser : User,
    dailyEnabled: Boolean
) {
    val binding: PopupFilterNewsfeedBinding = PopupFilterNewsfeedBinding.inflate(LayoutInflater.from(activity))
    private val filterPopupWindow: PopupWindow
    /**
     * Pending start day, copied to the shared filter only on validate. showDatePicker parses it as
     * yyyy-MM-dd, so a value in any other form makes the picker fail with the error toast.
     */
    var startDateString: String? = null
    var endDateString: String? = null

    init {
        // Open popup to define the filters
        // Create the PopupWindow
        filterPopupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        filterPopupWindow.animationStyle = R.style.AnimationFromRight
        // Focusable lets the popup take touches and the back key, so it can be dismissed without
        // the close button.
        filterPopupWindow.isFocusable = true

        binding.closeButton.setOnClickListener { filterPopupWindow.dismiss() }

        // Programmed news
        if (currentUser.profileType != ProfileType.GUARDIAN && currentUser.profileType != ProfileType.CHILD) {
            // The switch reads as on when validate last stored "OWNER_DELAYED". The check looks
            // for the longer string because "OWNER_DELAYED" is a substring of it.
            binding.programmedNewsSwitch.isChecked =  !NewsFeedFragment.publishedStatus.contains("PUBLISHED_AND_OWNER_DELAYED")
            if (currentUser.schools.size == 1) { //On cache pour l'enseignant ayant qu'une seule structure
                binding.allStructuresNewsSwitch.visibility = View.GONE
                binding.allStructuresNewsView.visibility = View.GONE
            }
        } else {
            // The transmissions switch is made visible only here, and validate adds
            // daily_log_items only when the switch is visible, so other profiles never get that
            // type.
            if (dailyEnabled) {
                binding.transmissionsSwitch.visibility = View.VISIBLE
                binding.transmissionsView.visibility = View.VISIBLE
            }
            binding.programmedNewsSwitch.visibility = View.GONE
            binding.programmedView.visibility = View.GONE
            binding.allStructuresNewsSwitch.visibility = View.GONE
            binding.allStructuresNewsView.visibility = View.GONE
        }
        binding.publicationsSwitch.isChecked = NewsFeedFragment.selectedNewsTypes.contains("post")
        binding.documentsSwitch.isChecked = NewsFeedFragment.selectedNewsTypes.contains("folder")
        binding.albumsSwitch.isChecked = NewsFeedFragment.selectedNewsTypes.contains("gallery")
        binding.pollsSwitch.isChecked = NewsFeedFragment.selectedNewsTypes.contains("poll")
        // This is set for every profile, even while the switch is hidden. That is harmless because
        // validate checks visibility first.
        binding.transmissionsSwitch.isChecked = NewsFeedFragment.selectedNewsTypes.contains("daily_log_items")
        binding.allStructuresNewsSwitch.isChecked = NewsFeedFragment.allStructuresNews
        if (NewsFeedFragment.filterStartDate != null) {
            // The stored date is parsed with the shared SHORT format and relabelled as "dd MMM
            // yyyy" in the app locale, for display only.
            val date = DateFormats.SHORT.parse(NewsFeedFragment.filterStartDate!!)
            val dateFormat = SimpleDateFormat("dd MMM yyyy", Utils.locale(fragment.resources))
            binding.dateStartButton.text = dateFormat.format(date).toString()
            startDateString = NewsFeedFragment.filterStartDate
        }
        if (NewsFeedFragment.filterEndDate != null) {
            val date = DateFormats.SHORT.parse(NewsFeedFragment.filterEndDate!!)
            val dateFormat = SimpleDateFormat("dd MMM yyyy", Utils.locale(fragment.resources))
            binding.dateEndButton.text = dateFormat.format(date).toString()
            endDateString = NewsFeedFragment.filterEndDate
        }

        binding.dateStartButton.setOnClickListener { showDatePicker(1) }
        binding.dateEndButton.setOnClickListener { showDatePicker(2) }

        // Reset writes the defaults straight to the shared fields and reloads the feed, but leaves
        // the popup open. The type list becomes the four base types, plus daily_log_items for a
        // guardian or child when dailyEnabled.
        binding.deleteFiltersButton.setOnClickListener {
            startDateString = null
            endDateString = null
            NewsFeedFragment.filterStartDate = null
            NewsFeedFragment.filterEndDate = null
            NewsFeedFragment.publishedStatus = "PUBLISHED_AND_OWNER_DELAYED"
            NewsFeedFragment.selectedNewsTypes = arrayListOf("post", "folder", "gallery", "poll")
            binding.publicationsSwitch.isChecked = true
            binding.documentsSwitch.isChecked = true
            binding.albumsSwitch.isChecked = true
            binding.pollsSwitch.isChecked = true
            binding.allStructuresNewsSwitch.isChecked = false
            NewsFeedFragment.allStructuresNews = false

            binding.dateStartButton.text = null
            binding.dateEndButton.text = null
            if (currentUser.profileType != ProfileType.GUARDIAN && currentUser.profileType != ProfileType.CHILD) {
                // Unchecked matches the "PUBLISHED_AND_OWNER_DELAYED" status just restored above.
                binding.programmedNewsSwitch.isChecked = false
            } else {
                if (dailyEnabled) {
                    binding.transmissionsSwitch.isChecked = true
                    NewsFeedFragment.selectedNewsTypes.add("daily_log_items")
                }
            }
            fragment.reload()
        }

        binding.validateButton.setOnClickListener {
            // The list is rebuilt from scratch so unchecked types drop out. With every switch off,
            // it stays empty.
            NewsFeedFragment.selectedNewsTypes = ArrayList()
            if (binding.publicationsSwitch.isChecked) NewsFeedFragment.selectedNewsTypes.add("post")
            if (binding.documentsSwitch.isChecked) NewsFeedFragment.selectedNewsTypes.add("folder")
            if (binding.albumsSwitch.isChecked) NewsFeedFragment.selectedNewsTypes.add("gallery")
            if (binding.pollsSwitch.isChecked) NewsFeedFragment.selectedNewsTypes.add("poll")
            NewsFeedFragment.allStructuresNews = binding.allStructuresNewsSwitch.isChecked
            if (binding.transmissionsSwitch.visibility == View.VISIBLE
                && binding.transmissionsSwitch.isChecked) NewsFeedFragment.selectedNewsTypes.add("daily_log_items")
            // Checked means only programmed (owner-delayed) news. Otherwise both published and
            // programmed news are requested.
            NewsFeedFragment.publishedStatus = if (binding.programmedNewsSwitch.isChecked) "OWNER_DELAYED" else "PUBLISHED_AND_OWNER_DELAYED"
            NewsFeedFragment.filterStartDate = startDateString
            NewsFeedFragment.filterEndDate = endDateString
            filterPopupWindow.dismiss()
            fragment.reload()
        }
    }

    /**
     * startOrEndInt is 1 for the start button and 2 for the end button. Any other value preselects
     * today and writes to the end date.
     */
    private fun showDatePicker(startOrEndInt: Int) {
        try {
            val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Utils.locale(activity.resources))
            // The stored day is parsed at UTC midnight, because that is how the Material date
            // picker represents a selected day.
            df.timeZone = TimeZone.getTimeZone("UTC")

            var dateSelectedLong: Long? = null
            if (startDateString != null && startOrEndInt == 1) { dateSelectedLong = df.parse(startDateString!!)?.time }
            else if (endDateString != null && startOrEndInt == 2) { dateSelectedLong = df.parse(endDateString!!)?.time }
            else { dateSelectedLong = Calendar.getInstance().timeInMillis } //On affiche le calendrier sur la date d'aujourd'hui

            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(fragment.getString(R.string.daily_selectDate))
                .setSelection(dateSelectedLong)
            // When the end date is picked after a start date exists, a forward validator disables
            // days before the start. Picking the start date is not limited by the end date.
            if (startOrEndInt == 2 && startDateString != null) {
                val constraintsBuilder = CalendarConstraints.Builder()
                val validator = df.parse(startDateString!!)?.time?.let { DateValidatorPointForward.from(it) }
                if (validator != null) constraintsBuilder.setValidator(validator)
                picker.setCalendarConstraints(constraintsBuilder.build())
            }
            picker.build().apply {
                // Only the pending string and the button label change here. The shared filter
                // waits for validate.
                addOnPositiveButtonClickListener { selection ->
                    // The same calendar day at local midnight, as the local-zone formats below read it.
                    val selectedDate = Date(selection - TimeZone.getDefault().getOffset(selection))
                    if (startOrEndInt == 1) {
                        // This uses the local zone, matching the shifted date above, so the string
                        // keeps the chosen calendar day.
                        startDateString = SimpleDateFormat("yyyy-MM-dd", Utils.locale(fragment.resources)).format(selectedDate)
                        val dateFormat = SimpleDateFormat("dd MMM yyyy", Utils.locale(fragment.resources))
                        binding.dateStartButton.text = dateFormat.format(selectedDate)
                    } else {
                        endDateString = SimpleDateFormat("yyyy-MM-dd", Utils.locale(fragment.resources)).format(selectedDate)
                        val dateFormat = SimpleDateFormat("dd MMM yyyy", Utils.locale(fragment.resources))
                        binding.dateEndButton.text = dateFormat.format(selectedDate)
                    }
                }
                // Inside apply, a bare `activity` is the picker's own (null until shown).
                show(this@FilterPopup.activity.supportFragmentManager, "DatePickerDialog")
            }
        } catch (ex: Exception) {
            // Any failure here, such as a stored date that won't parse as yyyy-MM-dd, shows a
            // toast instead of a picker.
            Toast.makeText(activity, activity.getString(R.string.error_try_again), Toast.LENGTH_LONG).show()
        }
    }

    fun show() {
        // The popup is anchored under the fragment's root view. Because it is full size, it covers
        // the area from that anchor down.
        filterPopupWindow.showAsDropDown(fragment.view)
    }
}
