/*
 * Collects today's morning word for the current child and posts it as JSON. onCreate fills the
 * mood group from MOODS and wires the three time buttons to pickTime, which stores each picked
 * time in a field and shows it on its button. send reads those fields and the form's widgets into
 * a DailyInAndOutPutDto and disables the button while the request runs on the IO dispatcher. It
 * then closes the screen on success or shows a retry toast.
 */
package com.teltetia.ui.activity.transmission

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.teltetia.R
import com.teltetia.databinding.ActivityMorningWordBinding
import com.teltetia.global.Global
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.BaseActivity
import com.teltetia.ui.activity.transmission.model.DailyCheckInOutJsonb
import com.teltetia.ui.activity.transmission.model.DailyCheckInOutMood
import com.teltetia.ui.activity.transmission.model.DailyCheckInOutSleep
import com.teltetia.ui.activity.transmission.model.DailyCheckInStatus
import com.teltetia.ui.activity.transmission.model.DailyInAndOutPutDto
import com.teltetia.util.DateFormats
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The morning word: a guardian's check-in of today for the current child (arrival and departure
 * times, health, mood, sleep, temperature, comment), sent with makeCheckIn. Times are "HH:mm".
 */
class MorningWordActivity : BaseActivity() {

    private lateinit var binding: ActivityMorningWordBinding
    /**
     * Each stays null until its picker is used, and send passes null on as is.
     */
    private var arrival: String? = null
    private var departure: String? = null
    private var wakeUp: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMorningWordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Buttons are added in MOODS order, so a button's position in the group is the mood
        // quality that send() posts and TransmissionActivity reads back.
        MOODS.forEach { binding.moodRadioGroup.addView(RadioButton(this).apply { setText(it) }) }
        binding.arrivalButton.setOnClickListener { pickTime(binding.arrivalButton, R.string.daily_morningWord_arrival) { arrival = it } }
        binding.departureButton.setOnClickListener { pickTime(binding.departureButton, R.string.daily_morningWord_departure) { departure = it } }
        binding.wakeUpButton.setOnClickListener { pickTime(binding.wakeUpButton, R.string.daily_morningWord_sleep_wakeUp) { wakeUp = it } }
        binding.sendButton.setOnClickListener { send() }
    }

    /**
     * Opens a 24-hour picker at the current time; on confirm, hour 7 and minute 5 become "07:05",
     * which goes to set and is shown after the title on the button.
     */
    private fun pickTime(button: TextView, title: Int, set: (String) -> Unit) {
        val now = LocalTime.now()
        TimePickerDialog(this, { _, hour, minute ->
            val time = "%02d:%02d".format(hour, minute)
            set(time)
            button.text = "${getString(title)} $time"
        }, now.hour, now.minute, true).show()
    }

    /** Index of the checked button of the group, -1 when none is checked. */
    private fun RadioGroup.checkedIndex(): Int = indexOfChild(findViewById(checkedRadioButtonId))

    private fun send() {
        // Without a current child nothing is sent and no message shows.
        val child = userManager.currentAccount.user?.currentChild ?: return
        val mood = binding.moodRadioGroup.checkedIndex()
        // The sleep group's child positions are taken in DailyCheckInStatus declaration order:
        // position 1 sends values()[1].value, and -1 means no quality.
        val sleep = binding.sleepRadioGroup.checkedIndex()
        // Sleep is null only when neither a quality nor a wake-up time was given, so a wake-up of
        // "06:30" alone sends DailyCheckInOutSleep(null, "06:30"). A temperature typed "37,5"
        // becomes 37.5, and blank or unparsable text sends null.
        val checkIn = DailyInAndOutPutDto(
            LocalDate.now().format(DateFormats.apiDateFormatter),
            arrival,
            departure,
            binding.hasMedicalSwitch.isChecked,
            binding.commentEditText.text?.toString(),
            DailyCheckInOutJsonb(
                if (mood < 0) null else DailyCheckInOutMood(mood, null),
                if (sleep < 0 && wakeUp == null) null
                else DailyCheckInOutSleep(if (sleep < 0) null else DailyCheckInStatus.values()[sleep].value, wakeUp)
            ),
            binding.temperatureEditText.text?.toString()?.replace(',', '.')?.toFloatOrNull(),
            child.schoolId
        )
        // The button stays disabled until the request ends, so a second tap can't send the form
        // twice.
        binding.sendButton.isEnabled = false
        binding.progressSending.visibility = View.VISIBLE
        lifecycleScope.launch {
            // isSuccessful is true for 2xx codes only; an exception is logged and counted as a
            // failure.
            val sent = withContext(Dispatchers.IO) {
                try {
                    TeltetiaApplication.globalInstance.apiClient
                        .makeCheckIn(child.id.toInt(), "application/json", Global.gson_no_naming.toJson(checkIn))
                        .execute().isSuccessful
                } catch (e: Exception) {
                    Timber.tag("makeCheckIn()").e(e)
                    false
                }
            }
            binding.progressSending.visibility = View.GONE
            binding.sendButton.isEnabled = true
            // On failure the form keeps its values, so the user can tap send again.
            if (sent) {
                Toast.makeText(this@MorningWordActivity, R.string.daily_morningWord_submitFormSuccessfully, Toast.LENGTH_LONG).show()
                finish()
            } else {
                Toast.makeText(this@MorningWordActivity, R.string.error_try_again, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Every menu item, the Up arrow included, just closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    companion object {
        /** The moods offered; a mood's quality is its index here. */
        val MOODS = listOf(
            R.string.daily_morningWord_moodStatus_joyful,
            R.string.daily_morningWord_moodStatus_neutral,
            R.string.daily_morningWord_moodStatus_sad,
            R.string.daily_morningWord_moodStatus_angry,
            R.string.daily_morningWord_moodStatus_anxious,
            R.string.daily_morningWord_moodStatus_sleepy,
            R.string.daily_morningWord_moodStatus_sick
        )
    }
}
